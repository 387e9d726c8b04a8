/*
 * Plays the configured welcome video full screen. It calls mFinishListener with the VideoView when
 * playback ends or fails, so the host moves on either way.
 */
package com.obrevex.main;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.obrevex.Constants;
import com.obrevex.R;

/**
 * 启动页：视频，播完（或播不了）即结束
 */
public class WelcomeVideoFragment extends Fragment {

    //视频结束
    public View.OnClickListener mFinishListener;

    private VideoView mVideoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundResource(R.color.white);
        mVideoView = new VideoView(inflater.getContext());
        root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishVideo();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finishVideo();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and does not also call the completion listener.
                return true;
            }
        });
        mVideoView.setVideoURI(Uri.parse(Constants.welcomeVideoUrl));
        mVideoView.start();
        return root;
    }

    private void finishVideo() {
        // With no listener set, the end of the video does nothing.
        if (mFinishListener != null) {
            mFinishListener.onClick(mVideoView);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops and releases the player so it cannot finish later and call the listener from a
        // destroyed view.
        mVideoView.stopPlayback();
        super.onDestroyView();
    }
}
