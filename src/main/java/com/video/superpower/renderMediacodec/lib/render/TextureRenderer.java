/*
 * Draws the frame held in a SurfaceTexture's external texture across the whole viewport.
 * surfaceCreated must run first on the GL thread. It builds the program and creates the external
 * texture, whose id getTextureId returns; before that it returns -1. drawFrame then reads the
 * SurfaceTexture's transform matrix, clears to opaque black and draws a full-viewport quad that
 * samples the texture. changeFragmentShader swaps in another fragment shader but keeps the same
 * vertex shader, attribute names and texture.
 */
package com.video.superpower.renderMediacodec.lib.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws the decoder's frame, latched into a SurfaceTexture's external texture, over the whole
 * surface.
 */
public class TextureRenderer {
    /**
     * Positions pass through untouched because the vertices are already in clip space. Only the
     * texture coordinates go through uSTMatrix.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * An external texture can only be sampled through this extension and samplerExternalOES, so
     * any shader passed to changeFragmentShader must declare both.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    // the whole surface as a triangle strip: x, y, z
    private final FloatBuffer mVertices = GlUtil.createFloatBuffer(new float[]{-1, -1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0});
    /**
     * The coordinates run from 0 to 1, corner to corner. uSTMatrix then adjusts them each frame
     * for the buffer's orientation and crop.
     */
    private final FloatBuffer mTexCoords = GlUtil.createFloatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    /**
     * drawFrame refills this on every call.
     */
    private final float[] mSTMatrix = new float[16];
    private int mProgram;
    private int mTextureID = -1;
    private int muSTMatrixHandle;
    private int maPositionHandle;
    private int maTextureHandle;

    public int getTextureId() {
        return mTextureID;
    }

    /**
     * Call with the GL context current: builds the program and the external texture.
     */
    public void surfaceCreated() {
        createProgram(FRAGMENT_SHADER);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureID = textures[0];
        // Binding to the external target, not GL_TEXTURE_2D, is what makes this id an external
        // texture. The parameter calls below act on whichever texture is bound, so the bind has to
        // come first.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
        checkGlError("glBindTexture mTextureID");
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // The external-image extension allows only clamp-to-edge wrapping on these textures.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");
    }

    private void createProgram(String fragmentShader) {
        mProgram = GlUtil.createProgram(VERTEX_SHADER, fragmentShader);
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTextureHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        muSTMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uSTMatrix");
    }

    public void drawFrame(SurfaceTexture st) {
        // SurfaceTexture returns the matrix for the image it latched last, so it is read on every
        // frame and not cached.
        st.getTransformMatrix(mSTMatrix);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        checkGlError("glUseProgram");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
        // Vertices use 3 floats of 4 bytes, 12 bytes per vertex, and texture coordinates use 2
        // floats, 8 bytes. Both buffers are read from position 0.
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mVertices);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mTexCoords);
        GLES20.glEnableVertexAttribArray(maTextureHandle);
        GLES20.glUniformMatrix4fv(muSTMatrixHandle, 1, false, mSTMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("glDrawArrays");
        // Only the texture is unbound. The program stays in use after the call.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    /**
     * Replaces the fragment shader; it samples the external texture as sTexture at vTextureCoord.
     */
    public void changeFragmentShader(String fragmentShader) {
        // Only the program is rebuilt. The external texture and its id stay the same, so the
        // SurfaceTexture keeps feeding the same texture. createProgram looks up the locations
        // again because a new program can place them differently.
        GLES20.glDeleteProgram(mProgram);
        createProgram(fragmentShader);
    }

    public void checkGlError(String op) {
        GlUtil.checkGlError(op);
    }
}
