/*
 * Wraps the GLES 2.0 calls the renderer classes share. createProgram compiles each shader through
 * loadShader, then links them, and turns any compile, link or GL error into a RuntimeException
 * that carries GL's own message. createFloatBuffer packs vertex data into buffers that
 * glVertexAttribPointer can read. Every GL call here needs a GL context current on the calling
 * thread.
 */
package com.video.superpower.renderMediacodec.lib.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES 2.0 helpers: programs from shader sources, the error check, float buffers.
 */
public class GlUtil {
    /**
     * The static block fills this once, so callers can pass it as a texture or model matrix that
     * leaves coordinates unchanged.
     */
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /**
     * Compiles and links the two shaders; throws with GL's log when either step fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        // Each shader is compiled and checked before it is attached, so a bad shader throws before
        // the link is tried.
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // On a failed link the program is deleted before throwing, so no program handle is left
        // behind.
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + log);
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // The log is read before the shader is deleted because the log belongs to the shader
        // object.
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    public static void checkGlError(String op) {
        // glGetError reports a flag left by any earlier GL call, not just by op, so the label
        // names where the error was found, not where it was made.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Each float takes 4 bytes, so 12 coordinates make 48 bytes. The buffer is direct and in
        // native order so GL can read it as is, and it is rewound after put so reads start at the
        // first coordinate.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords).position(0);
        return buffer;
    }
}
