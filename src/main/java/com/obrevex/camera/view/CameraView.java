/*
 * Declares what a camera view implements: state changes by type, picture display, video playback,
 * tips, and handlerFoucs.
 */
package com.obrevex.camera.view;

import android.graphics.Bitmap;

public interface CameraView {
    void resetState(int type);
    void confirmState(int type);
    void showPicture(Bitmap bitmap, boolean isVertical);
    void playVideo(Bitmap bitmap, String url);
    void stopVideo();
    void setTip(String tip);
    boolean handlerFoucs(float x, float y);
}
