package com.obrario.libplayer.controller;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video output surface that exposes its backing View and notifies registered callbacks as that
 * surface is created or resized.
 */
public interface RenderView {

    View getView();

    void addRenderCallback(RenderCallback callback);

    void removeRenderCallback(RenderCallback callback);

    void setVideoSize(int videoWidth, int videoHeight);

    void setAspectRatio(int mode);

    void setVideoRotation(int degree);

    interface RenderCallback {
        /**
         * Invoked when the render holder is created.
         *
         * @param holder RenderHolder of the newly created render.
         */
        void onSurfaceCreated(RenderHolder holder);

        /**
         * Invoked when the render holder is changed.
         *
         * @param width the width of the render.
         * @param height the height of the render.
         */
        void onSurfaceChanged(RenderHolder holder, int width, int height);

        /**
         * Same as onSurfaceChanged, but it also passes the surface's pixel format.
         */
        void onSurfaceChangedWithFormat(RenderHolder holder, int format, int width, int height);
    }

    /**
     * Sets size for the surface of this view.
     */
    void setSurfaceSize(int videoWidth, int videoHeight);

    boolean isValid();

    /**
     * Handed to callbacks so a player can be bound to this view's surface.
     */
    interface RenderHolder {
        void bindMediaPlayer(IMediaPlayer player);
        RenderView getRenderView();
    }

}
