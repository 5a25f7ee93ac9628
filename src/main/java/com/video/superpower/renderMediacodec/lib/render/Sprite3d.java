package com.video.superpower.renderMediacodec.lib.render;

import android.opengl.Matrix;

/**
 * A Drawable3d with a texture and a model-view matrix.
 */
public class Sprite3d {
    private final Drawable3d mDrawable;
    private int mTextureId = -1;
    private final float[] mModelViewMatrix = new float[16];
    private final float[] mScratchMatrix = new float[16];

    public Sprite3d(Drawable3d drawable) {
        mDrawable = drawable;
        Matrix.setIdentityM(mModelViewMatrix, 0);
    }

    public void setTextureId(int textureId) {
        mTextureId = textureId;
    }

    public void resetModelViewMatrix() {
        Matrix.setIdentityM(mModelViewMatrix, 0);
    }

    /**
     * Applies matrix on top of the transforms the sprite already has.
     */
    public void transform(float[] matrix) {
        Matrix.multiplyMM(mScratchMatrix, 0, matrix, 0, mModelViewMatrix, 0);
        System.arraycopy(mScratchMatrix, 0, mModelViewMatrix, 0, 16);
    }

    public void draw(Texture2dProgram program, float[] projectionMatrix, float[] texMatrix) {
        Matrix.multiplyMM(mScratchMatrix, 0, projectionMatrix, 0, mModelViewMatrix, 0);
        program.draw(mScratchMatrix, mDrawable, texMatrix, mTextureId);
    }

    /**
     * Builds a model matrix; each call applies before those already made, so translate().scale()
     * scales first and then moves.
     */
    public static class Transformer {
        private final float[] matrix = new float[16];

        public Transformer() {
            Matrix.setIdentityM(matrix, 0);
        }

        public Transformer translate(float x, float y, float z) {
            Matrix.translateM(matrix, 0, x, y, z);
            return this;
        }

        public Transformer scale(float x, float y, float z) {
            Matrix.scaleM(matrix, 0, x, y, z);
            return this;
        }

        public float[] build() {
            return matrix;
        }
    }
}
