// Stand-in for Umeng share's ShareAction (com.umeng.socialize, not served by any registry). open shows
// the board as a list dialog of the display-list platforms and the added buttons (plus a cancel
// button when the config asks); a choice calls the board callback's onclick. share reports onStart
// and onResult for the chosen platform on the main thread; the content goes nowhere.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity mActivity;
    private final List<SnsPlatform> mBoard = new ArrayList<>();
    private UMShareListener mListener;
    private ShareBoardlistener mBoardListener;
    public SHARE_MEDIA platform;
    public String subject;
    public String text;
    public UMImage image;
    public UMWeb web;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA p : platforms) {
            // Each platform is labelled by its enum name, where Umeng shows a localized name and
            // the platform's icon.
            mBoard.add(new SnsPlatform(p.name(), p.name(), p));
        }
        return this;
    }

    /**
     * The icon and grey icon are ignored, so this button appears as plain text. Umeng draws the
     * icon on its board.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        mBoard.add(new SnsPlatform(showWord, keyword, null));
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String[] words = new String[mBoard.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = mBoard.get(i).mShowWord;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setItems(words, (dialog, which) -> {
            SnsPlatform chosen = mBoard.get(which);
            if (mBoardListener != null) {
                mBoardListener.onclick(chosen, chosen.mPlatform);
            }
        });
        if (config.cancelButtonVisible) {
            builder.setNegativeButton("取消", null);
        }
        AlertDialog dialog = builder.show();
        if (config.position == ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Nothing reaches any platform, and onError or onCancel never come: every share reports start,
     * then success. Umeng hands the content to the platform app and reports its real outcome.
     */
    public void share() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onStart(platform);
                mListener.onResult(platform);
            }
        });
    }
}
