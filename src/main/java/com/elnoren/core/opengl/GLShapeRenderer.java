package com.elnoren.core.opengl;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Applies fixed GL state first, then hands each callback to glShape. With no shape set, frames are
 * only cleared.
 */
public class GLShapeRenderer implements GLSurfaceView.Renderer{
    GLShape glShape;
    /**初始化配置*/
    protected void configCreated(GL10 gl, EGLConfig config){
        /* Set the Face-Culling Order to CCW */
        gl.glFrontFace(GL10.GL_CCW);
        /* Enable smooth-shading for usual-lighting */
        gl.glShadeModel(GL10.GL_SMOOTH);

        /* Black Background */
        gl.glClearColor(0f, 0f, 0f, 0f);

        /* Depth Buffer Setup */
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);

        /* Enables the Culling of Backfacing Polygons */
        gl.glEnable(GL10.GL_CULL_FACE);
        // Together with GL_CCW, clockwise-wound triangles are dropped, so shapes must wind their
        // front faces counter-clockwise.
        gl.glCullFace(GL10.GL_BACK);

        /* Really Nice Perspective Calculations */
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
    }

    /**每帧绘制*/
    protected void configFrame(GL10 gl){
        // Depth must be cleared every frame. Otherwise the last frame's depth values reject new
        // fragments.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        /* Reset the Modelview Matrix */
        gl.glLoadIdentity();
    } 

    /**缩放变换*/
    protected void configSizeChanged(GL10 gl, int width, int height){
        /* Sets the current view port to the new size. */
        gl.glViewport(0, 0, width, height);
        /* Select the projection matrix */
        gl.glMatrixMode(GL10.GL_PROJECTION);
        /* Reset the projection matrix */
        gl.glLoadIdentity();
        /* Perspective projection with the surface's aspect ratio */
        GLU.gluPerspective(gl, 45.0f, height == 0 ? 1f : (float) width / height,
                        0.01f, 100.0f);
        /* Select the modelview matrix */
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        /* Reset the modelview matrix */
        gl.glLoadIdentity();
    }

    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        configCreated(gl, config);
        if(glShape != null){
            glShape.onCreate(gl);
        }
    }
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        configSizeChanged(gl, width, height);
        if(glShape != null){
            glShape.onChange(gl, width, height);
        }
    }

    public final void onDrawFrame(GL10 gl) {
        configFrame(gl);
        if(glShape != null){
            glShape.onDraw(gl);
        }
        // Any GL error left by the config or the shape throws on the render thread and ends
        // rendering.
        int error = gl.glGetError();
        if(error != 0){
            throw new RuntimeException("Opengl got a error("+error+") "+GLU.gluErrorString(error)+".");
        }
    }
    public void setGLShape(GLShape glShape) {
        this.glShape = glShape;
    }
}
