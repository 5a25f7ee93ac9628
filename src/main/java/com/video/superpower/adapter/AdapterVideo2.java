/*
 * Shows the entries of a File list as square tiles sized from half of MyVideoActivity2's static
 * width. Each tile is built fresh in getView: a root FrameLayout holds a padded layer from
 * Util.createLayer, and the layer holds a centred ImageView. The file name then decides the
 * content. An "mp4" match loads the file through Glide into the image and overlays a play icon,
 * while a "gif" match decodes it to a Bitmap via a custom Target. MyVideoActivity2.width has to be
 * set before rows are drawn.
 */
package com.video.superpower.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.video.superpower.MyVideoActivity2;
import com.video.superpower.R;
import com.video.superpower.liblayout.Util;

import java.io.File;
import java.util.ArrayList;

public class AdapterVideo2 extends BaseAdapter {
    /**
     * Kept as the caller's own list rather than a copy, so its contents at call time decide the
     * row count; call notifyDataSetChanged after editing it.
     */
    private final ArrayList<File> imageLink;
    private MyVideoActivity2 mContext;
    private LayoutInflater mInflater ;
    boolean change;
    ViewHolder holder = null;

    public AdapterVideo2(MyVideoActivity2 mContext, ArrayList<File> imageLink, boolean change) {
        this.mContext = mContext;
        this.change = change;
        this.imageLink = imageLink;
        mInflater = LayoutInflater.from(mContext);
    }

    protected class ViewHolder {
        public ImageView imageframe ;
    }

    @Override
    public int getCount() {

        return imageLink.size();
    }

    @Override
    public Object getItem(int position) {

        // The item is the File at that index.
        return imageLink.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates its own row, so tiles never share views.
        View view  = mInflater.inflate(R.layout.item_list_frame, null);
        try {
            FrameLayout frameLayout = view.findViewById(R.id.layoutRoot);
            // For a width of 720, the tile is 360 square, the image is (int)(360*0.86) = 309 and
            // the play icon is (int)(360*0.3) = 108.
            int width = MyVideoActivity2.width / 2;
            frameLayout.getLayoutParams().width = MyVideoActivity2.width / 2;
            frameLayout.getLayoutParams().height =  MyVideoActivity2.width / 2;
            FrameLayout layer = Util.createLayer(mContext, 0, 0, width, width);
            frameLayout.addView(layer);
            layer.setPadding(1, 1, 1, 1);
            frameLayout.setBackgroundResource(R.drawable.item_background_photo);
            ImageView image = new ImageView(mContext);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int)(width*0.86), (int)(width*0.86));
            params1.gravity = Gravity.CENTER;
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setLayoutParams(params1);
            layer.addView(image);
            // The match is on any part of the name, so a name containing both "mp4" and "gif"
            // enters both branches.
            if (imageLink.get(position).getName().contains("mp4")) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop();
                // Glide reads a frame from the local video and sets it on the image that is
                // already inside the layer.
                Glide.with(mContext)
                        .load(Uri.fromFile(new File(imageLink.get(position).getPath())))
                        .apply(requestOptions)
                        .into(image);
                // Being added last, the play icon is drawn above the frame, centred at 30% of the
                // tile side.
                ImageView imagePlay = new ImageView(mContext);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int)(width*0.3), (int)(width*0.3));
                params2.gravity = Gravity.CENTER;
                imagePlay.setBackgroundResource(R.drawable.icon_play);
                imagePlay.setLayoutParams(params2);
                layer.addView(imagePlay);
            }
            if (imageLink.get(position).getName().contains("gif")){
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop();
                // Requesting a Bitmap gives a still image of the GIF, which the anonymous Target
                // below applies itself.
                Glide.with(mContext)

                        .asBitmap() // Try to decode GIF into Bitmaps
                        .load(Uri.fromFile(new File(imageLink.get(position).getPath())))
                        .apply(requestOptions)
                        .into(new Target<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // This is the only callback that changes the view; with the rest
                                // empty, a failed load shows just the tile background.
                                image.setImageBitmap(resource);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onDestroy() {

                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            // Reporting SIZE_ORIGINAL right away lets the load start before
                            // layout, decoding at the file's full resolution.
                            @Override
                            public void getSize(SizeReadyCallback cb) {
                                // Glide waits for a size before it starts loading
                                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                            }

                            @Override
                            public void removeCallback(SizeReadyCallback cb) {

                            }

                            // Glide keeps the request here, so it can clear or cancel it
                            Request request;

                            @Override
                            public Request getRequest() {
                                return request;
                            }

                            @Override
                            public void setRequest(Request request) {
                                this.request = request;
                            }
                        });

            }
        } catch (Exception e) {
            // Errors are logged and the partly built view is still returned.
            e.printStackTrace();
        }

        return view;
    }
}
