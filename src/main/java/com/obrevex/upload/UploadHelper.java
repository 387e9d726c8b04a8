/*
 * Uploads a local video to Alibaba Cloud VOD in two stages. startUpload first builds the uploader,
 * registers its callbacks and queues the file, then asks the app server for upload credentials.
 * Only when the credentials arrive does it store them and start the uploader, whose started
 * callback applies them to the file. On success, the video id and the stored object name are
 * formatted into a javascript call. That call goes to the static sResult along with the type set
 * by setType.
 */
package com.obrevex.upload;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.google.gson.reflect.TypeToken;
import com.obrevex.Constants;
import com.obrevex.aliyun.BaseResult;
import com.obrevex.aliyun.TokenInfo;
import com.obrevex.util.HttpUtils;
import com.obrevex.util.JsonUtils;
import com.obrevex.util.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * 录好的视频上传到阿里云点播，成功后把要执行的 javascript 交给 sResult
 */
public class UploadHelper {

    /**
     * Static, so one receiver serves every instance. It is checked for null on the UI thread when
     * an upload succeeds, so a result that arrives after it is cleared is dropped.
     */
    public static UploadInterface sResult;

    private int mType;
    private VODUploadClient mUploader;
    /**
     * The credential fields start empty and are filled only by the token response. onUploadStarted
     * reads them, which is why start() is called only after they are set.
     */
    private String mUploadAuth = "";
    private String mUploadAddress = "";
    private String mVideoId = "";

    public void setType(int type) {
        mType = type;
    }

    public void startUpload(final Activity activity, String filePath) {
        File file = new File(filePath);
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(file.getName());
        vodInfo.setDesc("");
        mUploader = new VODUploadClientImpl(activity.getApplicationContext());
        mUploader.init(new VODUploadCallback() {
            @Override
            public void onUploadStarted(UploadFileInfo info) {
                mUploader.setUploadAuthAndAddress(info, mUploadAuth, mUploadAddress);
            }

            @Override
            public void onUploadSucceed(final UploadFileInfo info) {
                activity.runOnUiThread(() -> {
                    if (sResult != null) {
                        // For a video id v1 and object a.mp4 this produces
                        // javascript:vue.upvideo1('v1','a.mp4').
                        sResult.uploadResult("javascript:vue.upvideo1('" + mVideoId + "','" + info.getObject() + "')", mType);
                    }
                });
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, final String message) {
                activity.runOnUiThread(() -> ToastUtils.showToast(activity, "视频上传失败：" + message));
            }
        });
        mUploader.addFile(filePath, vodInfo);

        String url = Uri.parse(Constants.mUploadTokenUrl).buildUpon()
                .appendQueryParameter("title", vodInfo.getTitle())
                .appendQueryParameter("fileName", file.getName())
                .build().toString();
        new HttpUtils().httpGetRequest(url, new HttpUtils.ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResult<TokenInfo> result = JsonUtils.fromJson(response, new TypeToken<BaseResult<TokenInfo>>(){}.getType());
                // Three outcomes: an explicit failure shows the server's description, a missing
                // body or payload shows a generic error, and only a full payload starts the
                // upload.
                if (result != null && !result.isSuccess()) {
                    ToastUtils.showToast(activity, result.getCode_desc());
                } else if (result == null || result.getResult() == null) {
                    ToastUtils.showToast(activity, "系统错误");
                } else {
                    mUploadAuth = result.getResult().getUploadAuth();
                    mUploadAddress = result.getResult().getUploadAddress();
                    mVideoId = result.getResult().getVideoId();
                    mUploader.start();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // On a transport or HTTP error, the uploader is left built but is never started.
                ToastUtils.showToast(activity, e.getMessage());
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(activity, msg);
            }
        });
    }

    public interface UploadInterface {
        void uploadResult(String jsString, int type);
    }
}
