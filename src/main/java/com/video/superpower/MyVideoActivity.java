/*
 * Shows the saved videos and GIFs from the app's output folder as a two-column grid under a title
 * bar with a back button. onCreate builds the title bar and the grid, fixing width and height to
 * portrait order so every size derives from them. onResume then clears the shared file list and
 * starts a LoadFile task. That task scans the folder off the main thread and collects paths whose
 * names contain ".mp4" or ".gif"; back on the main thread it prepends them in reverse sorted order
 * and notifies the adapter. Tapping a cell opens either the encoder screen or the preview screen,
 * chosen by the file name.
 */
package com.video.superpower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.video.superpower.adapter.AdapterVideo;
import com.video.superpower.liblayout.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyVideoActivity extends Activity {

    FrameLayout layoutRoot, layoutTitle;
    /**
     * Static, so the last computed portrait size is shared by every instance; all layout offsets
     * below are fractions of these two values.
     */
    public static int width, height;
    GridView gridView;

    // GridView adapter
    public AdapterVideo adapter;
    /**
     * Backing list for AdapterVideo. It is changed only on the main thread (onResume, update,
     * LoadFile callbacks), and the adapter must be notified after each change.
     */
    public ArrayList<File> listDirectionCurrent = new ArrayList<>();


    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setContentView, which follows, because window features cannot be
        // requested once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.myvideo_layout);

        // Portrait is requested on every API level except 26 (O), where the request is skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // keep portrait dimensions
        if (width > height) {
            // For a 1920 x 1080 landscape reading the swap yields width 1080 and height 1920.
            int temp = width;
            width = height;
            height = temp;
        }

        // The actual load happens in onResume, which runs after onCreate.
        listDirectionCurrent.clear();

        layoutRoot = (FrameLayout) findViewById(R.id.layout_root);

        // Title bar spans the full width and the top 8% of the height; the grid below is offset by
        // the same 8%.
        layoutTitle = Util
                .createLayerTop(this, 0,
                        (int) (height * 0), width,
                        (int) (height * 0.08));
        layoutTitle.setBackgroundColor(Color.parseColor("#e4e4e4"));
        layoutRoot.addView(layoutTitle);

        // init adds the back button and title into layoutTitle, so layoutTitle must exist first;
        // initGrid creates the adapter that onResume's LoadFile will notify.
        init();

        initGrid();
    }

    public int convertDipToPixels(float dips) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, cast down
        // to 26.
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
        // Clearing before each load keeps entries from doubling, since LoadFile only prepends to
        // this list.
        if (listDirectionCurrent != null) {
            listDirectionCurrent.clear();
        }
        File f =
                new File(AppUtil.getPath_Out_Video_final());
        // Runs on each resume, so files saved while another screen was open appear on return.
        new LoadFile(f).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void init() {

        // Icon side is 4.5% of the height, e.g. 86 px when height is 1920.
        int sizeIcon = (int) (height * 0.045);
        ImageView btnBack = Util.createImageViewLeft(this, (int) (width * 0.03),
                (int) (height * 0.0), sizeIcon,
                sizeIcon);
        btnBack.setBackgroundResource(R.drawable.back_change);
        layoutTitle.addView(btnBack);

        TextView textTitle = createTextViewCenter(this,
                (int) (width * 0), (int) (height * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textTitle.setTextColor(Color.parseColor("#3b393a"));
        textTitle.setText("MY VIDEO");

        layoutTitle.addView(textTitle);


        // Returning true consumes ACTION_DOWN, which is what makes this view receive the following
        // ACTION_UP; the activity closes on release, not on press.
        btnBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                int action = motionEvent.getAction();

                switch (action){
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

        // Same press highlight and close-on-release behavior as the back button, applied to the
        // title's text color.
        textTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                int action = motionEvent.getAction();

                switch (action){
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

    /**
     * Builds an unattached TextView centered in a FrameLayout parent with the given size and
     * margins; MyVideoActivity2 calls this helper too.
     */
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
     * Notifies right after clearing so the grid shows no stale rows while the task reads
     * AppUtil.getPath_source_effect().
     */
    public void update() {
        listDirectionCurrent.clear();
        adapter.notifyDataSetChanged();
        File f =
                new File(AppUtil.getPath_source_effect());
        new LoadFile(f).execute();
    }

    public void doThing(View v) {
        finish();
    }

    /**
     * Walks the tree depth first, dropping background callbacks and ImageView drawables;
     * AdapterView subtrees are neither descended into nor emptied, since AdapterView does not
     * support removeAllViews.
     */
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

    //  ---------------------- functions and class for Gridview -----------

    public void initGrid() {
        gridView = new GridView(this);
        // Height is the 92% of the screen left under the 8% title bar, e.g. 1920 - 153.6 = 1766.4,
        // cast to 1766 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) (height - height * 0.08));
        params.gravity = Gravity.TOP;
        params.topMargin = (int) (height * 0.08);

        gridView.setLayoutParams(params);
        gridView.setNumColumns(2);
        layoutRoot.addView(gridView);

        // Receives listDirectionCurrent; the load tasks refresh the grid through
        // notifyDataSetChanged rather than creating a new adapter.
        adapter = new AdapterVideo(this, listDirectionCurrent, true);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Match is by substring, not suffix: any name containing ".mp4" goes to
                // SaveActivityMediaEncoder under KEY_LINK_VIDEO, every other entry (the .gif
                // files) to PreviewVideoActivity under linksave.
                if (listDirectionCurrent.get(position).getName().contains(".mp4")) {
                    try {
                        Intent choosePhoto = new Intent(MyVideoActivity.this, SaveActivityMediaEncoder.class);

                        choosePhoto.putExtra("KEY_LINK_VIDEO", listDirectionCurrent.get(position).getPath());
                        startActivity(choosePhoto);
                    } catch (Exception e) {
                        Toast.makeText(MyVideoActivity.this, "Can't open video ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        Intent choosePhoto = new Intent(MyVideoActivity.this, PreviewVideoActivity.class);
                        choosePhoto.putExtra("linksave", listDirectionCurrent.get(position).getPath());
                        startActivity(choosePhoto);
                    } catch (Exception e) {
                        Toast.makeText(MyVideoActivity.this, "Can't open video ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * The File arguments passed to execute are ignored; the folder to scan comes from the
     * constructor.
     */
    public class LoadFile extends AsyncTask<File, File, Void> {
        File root;

        public LoadFile(File fileRoot) {
            root = fileRoot;
        }

        /**
         * Filled on the background thread and read only in onPostExecute, after doInBackground has
         * returned.
         */
        ArrayList<String> arrayList = new ArrayList<>();


        @Override
        protected void onProgressUpdate(File... values) {
            super.onProgressUpdate(values);
            // Puts a published file at the front of the list and refreshes the grid immediately.
            listDirectionCurrent.add(0, values[0]);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(File... files) {
            // listFiles returns null when the folder is missing or unreadable; that case and an
            // empty folder both leave arrayList empty and lead to the toast.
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
                Toast.makeText(MyVideoActivity.this, "No Video Create", Toast.LENGTH_SHORT).show();
            }
            // Ascending sort followed by inserting each path at index 0 reverses the order: a.mp4,
            // b.gif, c.mp4 end up as c.mp4, b.gif, a.mp4.
            Collections.sort(arrayList);

            // newest first
            for (int i = 0; i < arrayList.size(); i++) {
                listDirectionCurrent.add(0, new File(arrayList.get(i)));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
