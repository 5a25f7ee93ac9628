/*
 * Builds the main catalogue screen: a grey title bar with a MY VIDEO link, a three-column grid
 * below it, and an error layer over the grid that starts hidden. listData starts with six
 * placeholders and is passed with the error layer to LoadInforFaceAni, which starts right after
 * the loading dialog is shown. refreshList lets code on any thread redraw the grid from the
 * current list. Tapping a real effect opens PreviewGuideActivity with its source_link. width and
 * height are public statics holding the portrait screen size.
 */
package com.video.superpower;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.video.superpower.classlib.InforBorder;
import com.video.superpower.liblayout.Util;

import java.util.ArrayList;

/**
 * The launcher: a grid of the effects of AppConst.CURRENT_STYLE from the feed that
 * AppConst.KIND_LOAD picks. Placeholder "color" cells show until LoadInforFaceAni fills them.
 */
public class ListDesignFaceActivity extends Activity {

    /**
     * Static, so they hold the values from the most recently created instance.
     */
    public static int width, height;
    FrameLayout layoutRoot, layoutTitle, layoutLost;
    GridView gridView;
    /**
     * The adapter and the loader share this same list object, so changes they make show after
     * notifyDataSetChanged.
     */
    public ArrayList<InforBorder> listData = new ArrayList<>();
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // every path lies in the app's own external files folder from here on
        new AppUtil(this);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myvideo_layout);

        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // keep portrait dimensions
        if (width > height) {
            // Swap, e.g. 1920x1080 becomes width 1080, height 1920.
            int temp = width;
            width = height;
            height = temp;
        }
        layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        layoutRoot.setBackgroundColor(Color.WHITE);

        // The bar takes the top 8% of the height; the grid and error layer start at that margin
        // and take the remaining 92%. For height 1920 that is a 153 px margin and a 1766 px area.
        layoutTitle = Util.createLayerTop(this, 0, 0, width, (int) (height * 0.08));
        layoutTitle.setBackgroundColor(Color.parseColor("#e4e4e4"));
        layoutRoot.addView(layoutTitle);
        TextView textTitle = MyVideoActivity.createTextViewCenter(this, 0, 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textTitle.setTextColor(Color.parseColor("#3b393a"));
        textTitle.setText("SUPER POWER EFFECTS");
        layoutTitle.addView(textTitle);
        // Given a horizontal offset of 38% of the width (410 for width 1080), where the title gets
        // 0.
        TextView textMyVideo = MyVideoActivity.createTextViewCenter(this, (int) (width * 0.38), 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textMyVideo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textMyVideo.setTextColor(Color.parseColor("#8338ec"));
        textMyVideo.setText("MY VIDEO");
        layoutTitle.addView(textMyVideo);
        textMyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ListDesignFaceActivity.this, MyVideoActivity2.class));
            }
        });

        gridView = new GridView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) (height - height * 0.08));
        params.gravity = Gravity.TOP;
        params.topMargin = (int) (height * 0.08);
        gridView.setLayoutParams(params);
        gridView.setNumColumns(3);
        layoutRoot.addView(gridView);

        // Added after the grid, so when made visible it draws over it, as FrameLayout draws later
        // children on top.
        layoutLost = Util.createLayer(this, 0, (int) (height * 0.08), width, (int) (height - height * 0.08));
        layoutLost.setBackgroundColor(Color.WHITE);
        TextView textLost = MyVideoActivity.createTextViewCenter(this, 0, 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textLost.setTextColor(Color.parseColor("#3b393a"));
        textLost.setText("Can't load effects, check your internet connection");
        layoutLost.addView(textLost);
        layoutLost.setVisibility(View.INVISIBLE);
        layoutRoot.addView(layoutLost);

        // Six grey placeholder cells fill two rows of the grid until real entries arrive; taps on
        // them are ignored.
        for (int i = 0; i < 6; i++) {
            listData.add(new InforBorder("color", "color"));
        }
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return listData.size();
            }

            @Override
            public Object getItem(int position) {
                return listData.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is not reused, so every call builds a fresh cell, and an effect cell
                // starts a new Glide load.
                return createCell(listData.get(position));
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // source_link is also the kind marker: "color", "ad" and "my_ad" are not effects
                // and must not open a preview.
                String link = listData.get(position).source_link;
                if (link.equals("color") || link.equals("ad") || link.equals("my_ad"))
                    return;
                Intent intent = new Intent(ListDesignFaceActivity.this, PreviewGuideActivity.class);
                intent.putExtra("link", link);
                startActivity(intent);
            }
        });

        // The dialog is raised before the loader starts.
        DialogLoading.getNewIntast(this, "Loading...", true);
        new LoadInforFaceAni(this, listData, layoutLost, true).execute();
    }

    /**
     * An effect shows its icon and name; a "color" placeholder is a plain coloured cell; an "ad" or
     * "my_ad" slot stays empty while no ad is served.
     */
    View createCell(InforBorder item) {
        // Cells are square, each a third of the width: 360 px for width 1080, with the icon 70% of
        // that (252) and a 5% top margin (18).
        int size = width / 3;
        FrameLayout cell = new FrameLayout(this);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        if (item.source_link.equals("color")) {
            cell.setBackgroundColor(Color.parseColor("#d6d6d6"));
        } else if (!item.source_link.equals("ad") && !item.source_link.equals("my_ad")) {
            ImageView icon = new ImageView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (size * 0.7), (int) (size * 0.7));
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.topMargin = (int) (size * 0.05);
            icon.setLayoutParams(lp);
            cell.addView(icon);
            Glide.with(this).load(AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(item.source_link, item.file_name)).into(icon);
            TextView name = new TextView(this);
            FrameLayout.LayoutParams lpName = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lpName.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            name.setLayoutParams(lpName);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.BLACK);
            name.setText(item.textName);
            cell.addView(name);
        }
        return cell;
    }

    /**
     * Callable from any thread: the notify is posted to the UI thread, where adapter changes must
     * run.
     */
    public void refreshList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Back from the catalogue shows the other apps, whose Exit closes the task.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished and stays beneath
        // AllProductsActivity.
        startActivity(new Intent(this, AllProductsActivity.class));
    }
}
