/*
 * Builds product tiles from two parallel arrays: link holds what Glide loads and name holds the
 * label at the same index. getView inflates a fresh item_frame row, puts an ImageView near the top
 * and a black 12sp label under it, and starts a Glide load whose listener resizes the row once the
 * image arrives. All sizes come from AllProductsActivity.witdhScreen, which must be set before
 * rows are drawn.
 */
package com.video.superpower.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.video.superpower.AllProductsActivity;
import com.video.superpower.R;

public class LazyAdapter extends BaseAdapter {

    private Context activity;
    private String[] link;
    private String[] name;

    /**
     * Each adapter has its own, so none keeps a finished activity's context.
     */
    private LayoutInflater inflater = null;
    int sizex , sizey;

    public LazyAdapter(Context allProductsActivity, String[] link, String[] name, int sizex, int sizey) {
        activity = allProductsActivity;
        this.link = link;
        this.sizex =  sizex;
        this.sizey = sizey;
        this.name = name;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // The count follows link only, so name must be at least as long or getView throws at
        // name[position].
        return link.length;
    }

    public Object getItem(int position) {
        // Each item is its own position, and getItemId returns the same.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.item_frame, null);
        // These locals shadow the constructor's sizex and sizey. With witdhScreen 1080, sizex is
        // 540 and sizey is (int)(540*1.21) = 653; the halving is integer division, so 1081 also
        // gives 540.
        int sizex = AllProductsActivity.witdhScreen/2;
        int sizey =(int) (AllProductsActivity.witdhScreen/2*1.21);
        FrameLayout layoutRot = vi.findViewById(R.id.layout_item);
        // Until the image loads, the row spans the full screen width; onResourceReady narrows it
        // to sizex by sizey.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AllProductsActivity.witdhScreen, sizey);
        params.gravity = Gravity.CENTER;
        layoutRot.setLayoutParams(params);
        ImageView image = new ImageView(activity);
        // With sizex 540, the image is 432 square with a top margin of (int)(64.8) = 64, so it
        // ends at 496.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int)(sizex*0.8), (int)(sizex*0.8));
        params1.topMargin = (int)(sizex*0.12);
        params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        image.setLayoutParams(params1);
        layoutRot.addView(image);
        Glide.with(activity).load(link[position]).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false from both callbacks lets Glide still set the drawable, or apply
                // its own error handling, on the ImageView.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizex, sizey);
                layoutRot.setLayoutParams(params);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int)(sizex*0.8), (int)(sizex*0.8));
                params1.topMargin = (int)(sizex*0.12);
                params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                image.setLayoutParams(params1);
                return false;
            }
        }).into(image);
        TextView name_app = new TextView(activity);
        name_app.setText(name[position]);
        name_app.setTextColor(Color.BLACK);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        name_app.setGravity(Gravity.CENTER);
        // The margin 0.94*540 = 507.6 truncates to 507, just below the image's bottom at 496, so
        // the label sits under the picture.
        params2.topMargin = (int) (0.94*sizex);
        name_app.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name_app.setLayoutParams(params2);
        layoutRot.addView(name_app);
        return vi;
    }
}
