/*
 * Lists the saved videos and GIFs from the app's output folder in a vertical RecyclerView, with a
 * title bar on top and an adaptive AdMob banner frame. onCreate styles the status bar, fixes width
 * and height to portrait order and builds the banner frame; initMain then sizes the list around
 * the title and banner heights. On each resume the lists are cleared and a LoadFile task scans the
 * folder. Its results become InforBorder entries in dataContain, and refreshList copies them into
 * dataAdapter, the list given to the RecyclerView adapter. Taps go through onClickItem, which
 * picks the next screen from the entry's path.
 */
package com.video.superpower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.video.superpower.adapter.RecyleViewAdapter2;
import com.video.superpower.classlib.InforBorder;
import com.video.superpower.liblayout.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyVideoActivity2 extends Activity {

    FrameLayout layoutRoot, layoutTitle;
    /**
     * Static and shared with any other instance; every layout size below is a fraction of these
     * two values.
     */
    public static int width, height;

    /**
     * Cleared on resume and by update, but the rows actually shown come from dataAdapter.
     */
    public ArrayList<File> listDirectionCurrent = new ArrayList<>();
    FrameLayout layoutContainTitle, layoutMenu;

    /**
     * Set by loadAdViewButtomLayout and used for the banner and its frame height.
     */
    AdSize adSize;

    AdLoader adLoader;
    AdView adView;

    /**
     * Converts the display width to dp because the adaptive banner call takes its width in dp:
     * 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling needs API 23; the light status bar flag draws dark icons so they stay
        // visible on the white color set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Window window = this.getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // finally change the color
                window.setStatusBarColor(Color.parseColor("#ffffff"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setContentView(R.layout.myvideo_layout);

        // Portrait is requested on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // keep portrait dimensions
        if (width > height) {
            // A 2340 x 1080 landscape reading becomes width 1080, height 2340.
            int temp = width;
            width = height;
            height = temp;
        }

        listDirectionCurrent.clear();

        layoutRoot = (FrameLayout) findViewById(R.id.layout_root);

        // Runs before initMain so the banner frame is added to layoutRoot first; the list and
        // title bar, added later, are drawn above it.
        loadAdViewButtomLayout();
        initMain();

        layoutRoot.setBackgroundColor(Color.WHITE);
        // Only this second color remains, so the root background is gray, matching the banner
        // frame.
        layoutRoot.setBackgroundColor(Color.parseColor("#858585"));

    }

    RecyclerView recyclerView;

    /**
     * The list goes in first and the title bar after it; the list's top margin equals the title
     * bar's 6% height, so the two meet edge to edge.
     */
    public void initMain() {
        int heightMain = height;
        int widthMain = width;

        AdSize adSize = getAdSize();

        // List height removes 6.8% of the screen plus the banner height: at height 2340 and a 132
        // px banner this is 2340 - 159 - 132 = 2049 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthMain, heightMain - (int) (heightMain * 0.068) - adSize.getHeightInPixels(this));
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int) (height * 0.06);

        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(params);

        layoutRoot.addView(recyclerView);

        layoutTitle = Util
                .createLayerTop(this, 0,
                        (int) (height * 0), width,
                        (int) (height * 0.06));
        layoutTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        layoutRoot.addView(layoutTitle);

        // init needs layoutTitle and initGrid needs recyclerView, both created above in this
        // method.
        init();

        initGrid();
    }


    public void loadAdViewButtomLayout() {
        int height2 = height;
        int width2 = width;
        adSize = getAdSize();
        // The frame is as tall as the banner plus 0.8% of the height, the same margin that pushes
        // the ad down inside it.
        FrameLayout frameBottom = Util.createFrameBottom(this,
                0,
                (int) (height2 * 0.0),
                width2,
                adSize.getHeightInPixels(this) + (int) (height2 * 0.008));

        layoutRoot.addView(frameBottom);

        adView = new AdView(MyVideoActivity2.this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        lp.topMargin = (int) (0.008 * height2);
        adView.setLayoutParams(lp);
        // Ad unit id comes from AppConst; both the id and the size must be set before loadAd is
        // called below.
        adView.setAdUnitId(AppConst.id_baner_admob1);

        adView.setAdSize(adSize);
        frameBottom.addView(adView);

        frameBottom.setBackgroundColor(Color.parseColor("#858585"));


        AdRequest adRequest =
                new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // placeholder text shown while the banner loads
        TextView textView = new TextView(this);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp2.topMargin = (int) (0.02 * height2);
        textView.setLayoutParams(lp2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        textView.setTextColor(Color.parseColor("#ffffff"));
        // Added after the AdView, so this label is drawn over the banner area, at half opacity
        // once setAlpha runs.
        frameBottom.addView(textView);


        textView.setText("Space for Ad. Loading Ad..");

        textView.setAlpha(0.5f);
    }


    /**
     * Rounds to the nearest pixel, e.g. 8 dp at density 3 gives 24.5, cast to 24.
     */
    public int convertDipToPixels(float dips) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int pixels = (int) (dips * metrics.density + 0.5f);
        return pixels;
    }


    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // All three lists are emptied before reloading; dataContain matters most, because
        // onPostExecute prepends to it and would otherwise repeat every entry on each resume.
        if (listDirectionCurrent != null) {
            listDirectionCurrent.clear();
        }
        if (dataAdapter != null) {
            dataAdapter.clear();
        }
        if (dataContain != null) {
            dataContain.clear();
        }

        File f =
                new File(AppUtil.getPath_Out_Video_final());
        new LoadFile(f).execute();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Same title bar controls as MyVideoActivity.init, sized from this class's own width and
     * height.
     */
    public void init() {

        int sizeIcon = (int) (height * 0.045);
        ImageView btnBack = Util.createImageViewLeft(this, (int) (width * 0.03),
                (int) (height * 0.0), sizeIcon,
                sizeIcon);
        btnBack.setBackgroundResource(R.drawable.back_change);
        layoutTitle.addView(btnBack);

        // Calls the helper on MyVideoActivity, which is identical to the one defined below in this
        // class.
        TextView textTitle = MyVideoActivity.createTextViewCenter(this,
                (int) (width * 0), (int) (height * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textTitle.setTextColor(Color.parseColor("#282828"));
        textTitle.setText("MY VIDEO");

        layoutTitle.addView(textTitle);


        // Returning true consumes ACTION_DOWN so ACTION_UP arrives here; the activity closes on
        // release.
        btnBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                int action = motionEvent.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        btnBack.setBackgroundColor(Color.parseColor("#e6f131"));

                        break;
                    case MotionEvent.ACTION_UP:
                        btnBack.setBackgroundColor(Color.parseColor("#ffffff"));

                        finish();

                        break;
                }


                return true;
            }

        });

        // Same highlight and close-on-release behavior, applied to the title's text color.
        textTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                int action = motionEvent.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        textTitle.setTextColor(Color.parseColor("#e6f131"));

                        break;
                    case MotionEvent.ACTION_UP:
                        textTitle.setTextColor(Color.parseColor("#ffffff"));

                        finish();

                        break;
                }


                return true;
            }

        });


    }

    public static TextView createTextViewCenter(Context context, final int leftMargin,
                                                final int topMargin, final int width, final int height) {
        TextView textView = new TextView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        lp.gravity = Gravity.CENTER;
        textView.setLayoutParams(lp);
        return textView;
    }


    /**
     * Reads AppUtil.getPath_source_effect() instead of the output folder; dataContain is not
     * cleared here, so files found are prepended to the entries already there.
     */
    public void update() {
        listDirectionCurrent.clear();

        File f =
                new File(AppUtil.getPath_source_effect());
        new LoadFile(f).execute();
    }

    public void doThing(View v) {
        finish();
    }

    protected void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    //  ---------------------- functions and class for the video list -----------


    public RecyleViewAdapter2 mAdapter;

    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<UnifiedNativeAd>();
    /**
     * dataAdapter is the list handed to RecyleViewAdapter2; dataContain collects loaded entries
     * and refreshList copies it into dataAdapter, so both hold the same order.
     */
    ArrayList<InforBorder> dataAdapter = new ArrayList<InforBorder>();
    ArrayList<InforBorder> dataContain = new ArrayList<InforBorder>();


    /**
     * Only configures recyclerView, so initMain must have created it first.
     */
    public void initGrid() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new RecyleViewAdapter2(this, dataAdapter);


        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setClipToPadding(false);
        // Fixed size suits this list because its height is set explicitly in initMain rather than
        // by its content.
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views for reuse before they go back to the shared pool.
        recyclerView.setItemViewCacheSize(20);

        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setBackgroundColor(Color.WHITE);
    }

    /**
     * position indexes dataContain, which matches dataAdapter after refreshList; a stale position
     * throws IndexOutOfBoundsException, which the outer catch turns into the toast.
     */
    public void onClickItem(int position) {
        try {
            // Substring match: a path containing ".mp4" goes to SaveActivityMediaEncoder under
            // KEY_LINK_VIDEO, anything else to PreviewVideoActivity under linksave.
            if (dataContain.get(position).source_link.contains(".mp4")) {

                try {
                    Intent choosePhoto = new Intent(MyVideoActivity2.this, SaveActivityMediaEncoder.class);

                    choosePhoto.putExtra("KEY_LINK_VIDEO", dataContain.get(position).source_link);
                    startActivity(choosePhoto);
                } catch (Exception e) {
                    Toast.makeText(MyVideoActivity2.this, "Can't open video ", Toast.LENGTH_SHORT).show();
                }


            } else {
                try {
                    Intent choosePhoto = new Intent(MyVideoActivity2.this, PreviewVideoActivity.class);
                    choosePhoto.putExtra("linksave", dataContain.get(position).source_link);

                    startActivity(choosePhoto);
                } catch (Exception e) {
                    Toast.makeText(MyVideoActivity2.this, "Can't open video ", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(MyVideoActivity2.this, "Can't open video ", Toast.LENGTH_SHORT).show();
        }

    }


    public class LoadFile extends AsyncTask<File, File, Void> {
        File root;

        public LoadFile(File fileRoot) {
            root = fileRoot;
        }

        ArrayList<String> arrayList = new ArrayList<>();


        @Override
        protected void onProgressUpdate(File... values) {
            super.onProgressUpdate(values);
            // Puts a published file at the front of listDirectionCurrent without touching the
            // RecyclerView lists.
            listDirectionCurrent.add(0, values[0]);
        }

        @Override
        protected Void doInBackground(File... files) {
            // A missing or unreadable folder makes listFiles return null; that and an empty folder
            // leave arrayList empty and lead to the toast.
            File[] listFiles = root.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].getName().contains(".mp4") || listFiles[i].getName().contains(".gif")) {
                        arrayList.add(listFiles[i].getPath());
                    }
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (arrayList.size() == 0) {
                Toast.makeText(MyVideoActivity2.this, "No Video Create", Toast.LENGTH_SHORT).show();
            }
            // Ascending sort then insertion at index 0 reverses the order: a.mp4, b.gif, c.mp4 end
            // up as c.mp4, b.gif, a.mp4.
            Collections.sort(arrayList);

            // newest first
            for (int i = 0; i < arrayList.size(); i++) {
                // The full path is passed as the first two InforBorder arguments and the other six
                // are empty; onClickItem later reads source_link from these entries.
                dataContain.add(0, new InforBorder(arrayList.get(i), arrayList.get(i),
                        "", "", "", "", "", ""));
            }

            refreshList();
        }
    }

    public void refreshList() {
        // Called from onPostExecute this is already the main thread, so runOnUiThread runs the
        // copy at once; dataAdapter's contents are replaced in place, keeping the list object
        // given to the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dataAdapter.clear();
                    dataAdapter.addAll(dataContain);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }

            }
        });


    }


}
