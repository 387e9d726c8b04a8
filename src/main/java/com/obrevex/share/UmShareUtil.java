/*
 * Shows an Umeng share board and sends share content to the platform the user picks.
 * initializeData stores the bean and builds the board's ShareAction, so it must run before
 * openUmDialog, which posts openBoardRunnable to the handler. The runnable opens a bottom board
 * and routes each click either to the clipboard copy button or to shareWithPlatform.
 * shareWithPlatform builds a new ShareAction for every share, and results come back through the
 * single listener made in the constructor, which drops any queued board post and shows a toast.
 */
package com.obrevex.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.obrevex.MyWebApplication;
import com.obrevex.R;
import com.obrevex.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 友盟自定义分享弹窗，图文格式，自定义
 */
public class UmShareUtil {

    private ShareAction mShareAction;
    /**
     * Created as a field initializer, so it posts to the looper of the thread that constructs this
     * object.
     */
    Handler handler = new Handler();

    private Activity mActivity;
    private Context mContext;
    private UMShareListener umShareListener;
    /**
     * Set only by initializeData and read by both the copy button and shareWithPlatform, so it
     * must be set before the board opens.
     */
    ShareContentBean mShareBean;

    public UmShareUtil(Context context, Activity activity){
        mContext = context;
        mActivity = activity;
        // The app icon drawable becomes the default image whenever the bean has no imageUrl.
        Bitmap bitmap =
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.iv_app);
        image = new UMImage(activity, bitmap);
        umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Removes a board-opening post that is still queued, so a finished share does not
                // open the board again.
                handler.removeCallbacks(openBoardRunnable);
                Log.d("plat", "platform" + platform);
                // The enum name is compared, so WEIXIN_FAVORITE gets the "saved" message and every
                // other platform gets the "shared" one.
                if (platform.name().equals("WEIXIN_FAVORITE")) {
                    Toast.makeText(mActivity, platform + " 收藏成功啦", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                handler.removeCallbacks(openBoardRunnable);
                Toast.makeText(mActivity, t.getMessage() + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                handler.removeCallbacks(openBoardRunnable);
                Toast.makeText(mActivity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        };
    }

    //自定义面板的打开方式
    Runnable openBoardRunnable = new Runnable() {
        public void run() {
            ShareBoardConfig config = new ShareBoardConfig();
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            config.setCancelButtonVisibility(true);
            // The click listener is set again on every opening and replaces the previous one on
            // the same mShareAction.
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    // A null platform means a custom button was tapped, and only the button with
                    // keyword umeng_sharebutton_custom is handled.
                    if (share_media == null) {
                        if(snsPlatform.mKeyword.equals("umeng_sharebutton_custom")){
                            //复制连接
                            String link = mShareBean.shareUrlWeChat;
                            // If the WeChat link is null or empty, the QQ link is copied instead.
                            if (link == null || link.length() == 0) {
                                link = mShareBean.shareUrlQQ;
                            }
                            ClipboardManager cm = (ClipboardManager) MyWebApplication.getInstance().getSystemService
                                    (Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("text", link);
                            cm.setPrimaryClip(mClipData);
                            ToastUtils.showToast(mActivity, "链接已复制成功！");
                        }
                    } else {
                        shareWithPlatform(share_media);
                    }
                }
            });
            mShareAction.open(config);
        }
    };

    public void shareWithPlatform(SHARE_MEDIA share_media) {
        String shareUrl = "";
        UMImage umImage;
        // A non-empty imageUrl is loaded as a remote image; otherwise the preloaded icon image is
        // used.
        if(mShareBean.imageUrl != null && mShareBean.imageUrl.length() > 0){
            umImage = new UMImage(mContext, mShareBean.imageUrl);
        }else {
            umImage = image;
        }
        ShareAction shareAction = new ShareAction(mActivity)
                .setPlatform(share_media)
                .withSubject(mShareBean.subject)
                .withText(mShareBean.content)
                .withMedia(umImage)
                .setCallback(umShareListener);
        // WeChat and Moments use the WeChat link, while QQ, Qzone and Sina use the QQ link; any
        // other platform keeps shareUrl empty and sends only text and image.
        if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN){
            shareUrl = mShareBean.shareUrlWeChat;
        }else if(share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.SINA){
            shareUrl = mShareBean.shareUrlQQ;
        }
        // With a link, a web card is attached, using subject as title, content as description and
        // the same image as thumbnail.
        if(shareUrl != null && shareUrl.length() > 0){
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(mShareBean.subject);//标题
            web.setThumb(umImage);  //缩略图
            web.setDescription(mShareBean.content);//描述
            shareAction.withMedia(web);
        }
        shareAction.share();
    }

    // 初始化的时候将数据穿过来
    public void initializeData(ShareContentBean shareBean) {
        // Each call rebuilds the board with QQ, Qzone, WeChat and Moments, plus a copy button
        // whose keyword the click handler matches.
        mShareBean = shareBean;
        // 分享内容
        mShareAction = new ShareAction(mActivity).setDisplayList(
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("复制链接", "umeng_sharebutton_custom", "copy", "copy")
                .setCallback(umShareListener);

    }

    // 展示出来
    public void openUmDialog() {
        // The board opens later on the handler's thread, and the share listener removes this post
        // if it is still pending.
        handler.post(openBoardRunnable);
    }

    /**
     * Icon image built in the constructor, used as fallback media and thumbnail.
     */
    UMImage image ;
}
