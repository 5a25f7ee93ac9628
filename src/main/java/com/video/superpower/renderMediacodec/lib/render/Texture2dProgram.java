/*
 * Holds one GL program that draws a textured quad blended over the current frame. The vertex
 * shader places each vertex by an MVP matrix and maps its texture coordinate through a texture
 * matrix, and the fragment shader samples a 2D texture. A caller builds the program with a GL
 * context current, makes a texture with createTextureObject and fills it with setBitmap.
 * Sprite3d.draw then calls draw with the projection times the model-view matrix. draw binds
 * everything, draws the quad and unbinds it again. Attribute and uniform locations are looked up
 * once in the constructor and reused on every draw.
 */
package com.video.superpower.renderMediacodec.lib.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Draws a 2D texture (a bitmap) blended over what is already drawn.
 */
public class Texture2dProgram {
    public enum ProgramType {
        TEXTURE_2D
    }

    /**
     * uTexMatrix lets the caller flip or crop the sampled area. Passing GlUtil.IDENTITY_MATRIX
     * samples the texture exactly as uploaded.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    private final int mProgramHandle;
    private final int muMVPMatrixLoc;
    private final int muTexMatrixLoc;
    private final int maPositionLoc;
    private final int maTextureCoordLoc;

    public Texture2dProgram(ProgramType programType) {
        mProgramHandle = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        // Locations can only be queried after a successful link, which createProgram has just
        // ensured.
        maPositionLoc = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        muMVPMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        muTexMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix");
    }

    /**
     * The new texture is left bound to GL_TEXTURE_2D on return. Linear filtering without mipmaps
     * and clamp-to-edge wrapping are what GLES 2.0 requires for textures whose sides are not
     * powers of two, so bitmaps of any size can be used.
     */
    public int createTextureObject() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GlUtil.checkGlError("glGenTextures");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.checkGlError("glTexParameter");
        return textures[0];
    }

    /**
     * Uploads the bitmap into the texture; a null bitmap (one that could not be loaded) leaves the
     * texture as it was.
     */
    public void setBitmap(Bitmap bitmap, int textureId) {
        if (bitmap == null)
            return;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // GLUtils takes the format and size from the bitmap, so each call replaces level 0 with
        // the new bitmap's contents and size.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GlUtil.checkGlError("texImage2D");
    }

    void draw(float[] mvpMatrix, Drawable3d drawable, float[] texMatrix, int textureId) {
        // Only texture unit 0 is used. sTexture is never set, so it keeps its default of unit 0.
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(maPositionLoc);
        // The stride is 3 floats of 4 bytes, 12 bytes per vertex, matching the x, y, z layout of
        // Drawable3d. The texture coordinates below use 2 floats, 8 bytes.
        GLES20.glVertexAttribPointer(maPositionLoc, Drawable3d.COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
                Drawable3d.COORDS_PER_VERTEX * 4, drawable.vertexArray);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, drawable.texCoordArray);
        // bitmaps are uploaded with premultiplied alpha
        GLES20.glEnable(GLES20.GL_BLEND);
        // The result is src + dst * (1 - srcAlpha). For a pixel with alpha 0.25, 75% of what was
        // already drawn shows through.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, Drawable3d.VERTEX_COUNT);
        GlUtil.checkGlError("glDrawArrays");
        // Blending, the texture and the program are all reset after the draw, so a later draw
        // starts without blending or a bound program.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
