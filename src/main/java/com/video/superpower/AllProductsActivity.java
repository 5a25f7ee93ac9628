/*
 * Builds a full-screen, code-made grid of other apps to promote, with Exit and Rate buttons below
 * it. onCreate sizes everything from two static screen values taken from the display, then lays
 * out a title bar, a two-column GridView and two buttons inside the root FrameLayout. The grid is
 * filled from the static adsList. When that list is empty, the loading is handed to LoadInforAds
 * and the adapter is not built here. Tapping a grid item or Rate opens a Play Store details page
 * and finishes the activity, while Exit closes the task's activities with finishAffinity.
 */
package com.video.superpower;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.video.superpower.adapter.LazyAdapter;
import com.video.superpower.classthread.LoadInforAds;
import com.video.superpower.liblayout.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class AllProductsActivity extends Activity {
    /**
     * Shared static cache of promoted apps, one map per app, read through the keys "link", "image"
     * and "name". Because it is static, a list filled earlier lets onCreate build the adapter
     * directly instead of loading again.
     */
    public static ArrayList<HashMap<String, String>> adsList = new ArrayList<>();
    /**
     * Public static and reassigned on every onCreate, so they hold the values from the most recent
     * layout pass. After the swap below, heightScreen is always the longer side.
     */
    public static int heightScreen;
    public static int witdhScreen;
    LazyAdapter adapter;
    FrameLayout layoutRoot;
    GridView lv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.all_products);
        // Portrait is locked on every SDK level except Android 8.0 (API 26), where no orientation
        // is requested.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Display display = getWindowManager().getDefaultDisplay();
        // Example: on a 1080x1920 display, width becomes 864 and height becomes 1401
        // (1920*0.73=1401.6, truncated). On a 1920x1080 display the values are 1536 and 788, which
        // the swap below turns into 788 and 1536.
        witdhScreen = (int) (display.getWidth() * 0.8d);
        heightScreen = (int) (display.getHeight() * 0.73d);
        // Keep the width as the shorter side
        if (witdhScreen > heightScreen) {
            int height = heightScreen;
            heightScreen = witdhScreen;
            witdhScreen = height;
        }
        this.layoutRoot = (FrameLayout) findViewById(R.id.frameRoot);
        this.layoutRoot.setBackgroundColor(Color.WHITE);
        // The body is given 10% of heightScreen and a height of 80% of it. With heightScreen 1401,
        // that is 140 and 1120 (1401-280.2=1120.8, truncated).
        FrameLayout frameBody = Util.createLayerTopCenter(this, 0, (int) (heightScreen * 0.1d), witdhScreen, (int) (heightScreen - heightScreen * 0.2d));
        frameBody.setBackgroundColor(Color.WHITE);
        this.layoutRoot.addView(frameBody);
        this.lv = new GridView(this);
        // The grid is exactly witdhScreen wide and fills the body's height. The fixed two columns
        // match the cell size passed to LazyAdapter at the end.
        FrameLayout.LayoutParams layoutParamsLV = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsLV.gravity = Gravity.CENTER;
        this.lv.setNumColumns(2);
        this.lv.setLayoutParams(layoutParamsLV);
        frameBody.addView(this.lv);
        FrameLayout frameTitle = new FrameLayout(this);
        // The title strip takes the top 10% of heightScreen, the same share that was passed to the
        // body above.
        FrameLayout.LayoutParams layoutParamsTitle = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.1d));
        layoutParamsTitle.gravity = Gravity.TOP;
        frameTitle.setLayoutParams(layoutParamsTitle);
        this.layoutRoot.addView(frameTitle);
        FrameLayout.LayoutParams layoutParamsTv = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTv.gravity = Gravity.CENTER;
        TextView tvTitle = new TextView(this);
        tvTitle.setTextAppearance(this, android.R.style.TextAppearance_Large);
        tvTitle.setLayoutParams(layoutParamsTv);
        tvTitle.setText("PHOTO APP STUDIO");
        tvTitle.setTextColor(Color.parseColor("#7a7979"));
        frameTitle.addView(tvTitle);
        this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // With an empty list nothing happens, because there is no "link" to build a URL
                // from.
                if (AllProductsActivity.adsList != null && AllProductsActivity.adsList.size() != 0) {
                    try {
                        // The store URL is the details address plus the package id stored under
                        // "link" for the tapped position.
                        String url = "https://play.google.com/store/apps/details?id=" + AllProductsActivity.adsList.get(position).get("link");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        AllProductsActivity.this.startActivity(i);
                        AllProductsActivity.this.finish();
                    } catch (Exception e) {
                        Toast.makeText(AllProductsActivity.this, "Can't open Google Play", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        this.lv.setVerticalScrollBarEnabled(false);
        frameBody.setBackgroundColor(Color.parseColor("#f9f9f9"));
        FrameLayout framebutton = new FrameLayout(this);
        // This strip starts at 88% of heightScreen and is 16% tall. No child view is added to it.
        FrameLayout.LayoutParams layoutParamsButtonLayout = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.16d));
        layoutParamsButtonLayout.topMargin = (int) (heightScreen * 0.88d);
        layoutParamsButtonLayout.leftMargin = 0;
        layoutParamsButtonLayout.gravity = Gravity.TOP;
        framebutton.setLayoutParams(layoutParamsButtonLayout);
        this.layoutRoot.addView(framebutton);
        // Exit and Rate receive mirrored offsets of minus and plus 20% of witdhScreen, and the
        // same 3% value. Each is 33% of witdhScreen wide and 7% of heightScreen tall, so the two
        // buttons form a symmetric pair.
        FrameLayout exit = Util.createFrameBottomCenter(this, -((int) (witdhScreen * 0.2d)), (int) (witdhScreen * 0.03d), (int) (witdhScreen * 0.33d), (int) (heightScreen * 0.07d));
        this.layoutRoot.addView(exit);
        GradientDrawable gradientDrawableExit = new GradientDrawable();
        gradientDrawableExit.setColor(Color.parseColor("#f1f1f1"));
        gradientDrawableExit.setCornerRadius((int) (witdhScreen * 0.01d));
        exit.setBackground(gradientDrawableExit);
        FrameLayout btn = Util.createFrameBottomCenter(this, (int) (witdhScreen * 0.2d), (int) (witdhScreen * 0.03d), (int) (witdhScreen * 0.33d), (int) (heightScreen * 0.07d));
        this.layoutRoot.addView(btn);
        GradientDrawable gradientDrawableRate = new GradientDrawable();
        gradientDrawableRate.setColor(Color.parseColor("#8338ec"));
        gradientDrawableRate.setCornerRadius((int) (witdhScreen * 0.01d));
        btn.setBackground(gradientDrawableRate);
        TextView textExit = new TextView(this);
        FrameLayout.LayoutParams layoutParamsTextExit = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTextExit.gravity = Gravity.CENTER;
        textExit.setText("Exit");
        textExit.setLayoutParams(layoutParamsTextExit);
        textExit.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        textExit.setTextColor(Color.parseColor("#494949"));
        exit.addView(textExit);
        TextView textRate = new TextView(this);
        FrameLayout.LayoutParams layoutParamsTextRate = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTextRate.gravity = Gravity.CENTER;
        textRate.setText("Rate");
        textRate.setLayoutParams(layoutParamsTextRate);
        textRate.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        textRate.setTextColor(Color.parseColor("#ffffff"));
        btn.addView(textRate);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and every activity below it in the task
                // that shares its affinity, not only this screen.
                AllProductsActivity.this.finishAffinity();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rate points at this app's own package id, unlike grid taps, which use the ad's
                // "link".
                String url = "https://play.google.com/store/apps/details?id=" + AllProductsActivity.this.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                AllProductsActivity.this.startActivity(intent);
                AllProductsActivity.this.finish();
            }
        });
        // The adapter field is still null at this point, so LoadInforAds gets a null adapter along
        // with the grid. The early return skips building the adapter from an empty list.
        if (adsList.size() == 0) {
            new LoadInforAds(this, this.lv, true, this.adapter).execute();
            return;
        }
        String[] list_img = new String[adsList.size()];
        String[] list_details = new String[adsList.size()];
        for (int i = 0; i < adsList.size(); i++) {
            // Icon URLs are the server base plus the icon folder plus each entry's "image" value.
            // The names array runs parallel, using the same index.
            list_img[i] = AppConst.URL_SEVER + "/public_html/android_ads/image/icon/" + adsList.get(i).get("image");
            list_details[i] = adsList.get(i).get("name");
        }
        // Cells are 32% of witdhScreen wide and 1.31 times that tall. With witdhScreen 864 that is
        // 276 by 362 (276.48 and 362.18, truncated).
        this.adapter = new LazyAdapter(this, list_img, list_details, (int) (witdhScreen * 0.32d), (int) (witdhScreen * 0.32d * 1.31d));
        this.lv.setAdapter(this.adapter);
    }
}
