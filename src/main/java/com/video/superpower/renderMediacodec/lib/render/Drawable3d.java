package com.video.superpower.renderMediacodec.lib.render;

import java.nio.FloatBuffer;

/**
 * A width x height rectangle centred on the origin, drawn as a triangle strip. The top of the
 * texture lies at -y, so a projection with y pointing down shows a bitmap upright.
 */
public class Drawable3d {
    static final int COORDS_PER_VERTEX = 3;
    static final int VERTEX_COUNT = 4;
    final FloatBuffer vertexArray;
    final FloatBuffer texCoordArray;

    public Drawable3d(int width, int height) {
        float x = width / 2f, y = height / 2f;
        vertexArray = GlUtil.createFloatBuffer(new float[]{-x, -y, 0, x, -y, 0, -x, y, 0, x, y, 0});
        texCoordArray = GlUtil.createFloatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    }
}
