/*
 * Small factories for FrameLayout children. A private helper makes LayoutParams of a given size
 * and gravity, and the create methods set margins on them. The centred variants call the top-left
 * or bottom-left builders, then replace only the gravity, keeping the margins. checkExitFile is a
 * plain existence test on a path.
 */
package com.video.superpower.liblayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

/**
 * Views for a FrameLayout parent: each gets FrameLayout.LayoutParams of the given size, placed by
 * the gravity its name says, with the given margins.
 */
public class Util {

    /**
     * width and height may be pixel sizes or MATCH_PARENT / WRAP_CONTENT.
     */
    private static FrameLayout.LayoutParams params(int gravity, int width, int height) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = gravity;
        return lp;
    }

    public static FrameLayout createLayer(Context context, int leftMargin, int topMargin, int width, int height) {
        FrameLayout layout = new FrameLayout(context);
        FrameLayout.LayoutParams lp = params(Gravity.TOP | Gravity.LEFT, width, height);
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        layout.setLayoutParams(lp);
        return layout;
    }

    /**
     * Same result as createLayer: placed from the top-left corner.
     */
    public static FrameLayout createLayerTop(Context context, int leftMargin, int topMargin, int width, int height) {
        return createLayer(context, leftMargin, topMargin, width, height);
    }

    /**
     * leftMargin shifts the layer right of the centre, or left when it is negative.
     */
    public static FrameLayout createLayerTopCenter(Context context, int leftMargin, int topMargin, int width, int height) {
        // The cast holds because createLayer always sets FrameLayout.LayoutParams.
        FrameLayout layout = createLayer(context, leftMargin, topMargin, width, height);
        ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return layout;
    }

    /**
     * Margins count from the bottom-left corner, so bottomMargin lifts the frame above the
     * parent's bottom edge.
     */
    public static FrameLayout createFrameBottom(Context context, int leftMargin, int bottomMargin, int width, int height) {
        FrameLayout layout = new FrameLayout(context);
        FrameLayout.LayoutParams lp = params(Gravity.BOTTOM | Gravity.LEFT, width, height);
        lp.leftMargin = leftMargin;
        lp.bottomMargin = bottomMargin;
        layout.setLayoutParams(lp);
        return layout;
    }

    /**
     * leftMargin shifts the frame right of the centre, or left when it is negative.
     */
    public static FrameLayout createFrameBottomCenter(Context context, int leftMargin, int bottomMargin, int width, int height) {
        FrameLayout layout = createFrameBottom(context, leftMargin, bottomMargin, width, height);
        ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return layout;
    }

    /**
     * Left-aligned and vertically centred; FrameLayout still applies topMargin, so a positive
     * value moves the view down from the centre.
     */
    public static ImageView createImageViewLeft(Context context, int leftMargin, int topMargin, int width, int height) {
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams lp = params(Gravity.LEFT | Gravity.CENTER_VERTICAL, width, height);
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        imageView.setLayoutParams(lp);
        return imageView;
    }

    /**
     * True for a folder as well as a file; PreviewGuideActivity uses it to count frame files.
     */
    public static boolean checkExitFile(String path) {
        return new File(path).exists();
    }
}
