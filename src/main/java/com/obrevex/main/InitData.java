/*
 * Bridges the web page in a WebView to native Android features: payments, sharing, third-party
 * logins, location and navigation, downloads, audio and video recording, calls, ads and app
 * launching. Page script calls the public @JavascriptInterface methods. Results go back by loading
 * "javascript:" URLs on the main thread through loadJsResult, loadJsCoor or loadJsThirdLoginInfo.
 * Most features that need runtime permissions post to the main looper and request them through
 * RxPermissions. On denial they usually call configAuthSate with a permission type and 0. State
 * shared across calls includes the location manager, the navigation target, the current recording
 * path and recorder, the video download progress, the navigation path batch and the ad reward
 * flag.
 */
package com.obrevex.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.AuthTask;
import com.aliyun.svideo.recorder.activity.AlivcSvideoRecordActivity;
import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviTheme;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.obrevex.Constants;
import com.obrevex.MyWebApplication;
import com.obrevex.R;
import com.obrevex.alipay.Alipay;
import com.obrevex.camera.ScanCaptureActivity;
import com.obrevex.douyinapi.DouYinEntryActivity;
import com.obrevex.douyinapi.bean.TokenResponseBean;
import com.obrevex.live.LiveOpener;
import com.obrevex.map.MapNavigationActivity;
import com.obrevex.model.FaceBean;
import com.obrevex.model.MapModel;
import com.obrevex.model.NavigationModel;
import com.obrevex.quick.QuickLoginUiConfig;
import com.obrevex.record.AudioRecordManager;
import com.obrevex.rtccall.CallService;
import com.obrevex.share.ShareContentBean;
import com.obrevex.share.UmShareUtil;
import com.obrevex.upload.UploadHelper;
import com.obrevex.util.ActionSheet;
import com.obrevex.util.DataStorage;
import com.obrevex.util.DeviceUtils;
import com.obrevex.util.HttpUtils;
import com.obrevex.util.JsonUtils;
import com.obrevex.util.LocalUtils;
import com.obrevex.util.LocationManager;
import com.obrevex.util.NavigationUtil;
import com.obrevex.util.PermissionUtils;
import com.obrevex.util.ToastUtils;
import com.obrevex.wxpay.Wxpay;
import com.dueeeke.player.VideoActivity;
import com.fn.sdk.api.reward.FnRewardAd;
import com.fn.sdk.api.reward.FnRewardAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.liteav.login.model.JsUserModel;
import com.tencent.liteav.login.model.ProfileManager;
import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;
import com.tencent.liteav.trtccalling.ui.videocall.TRTCVideoCallActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ActionSheet listener receives the user's choice of map app from showActionSheet. The
 * INaviInfoCallback methods receive events from the navigation page opened by startGPSNavi, and
 * the location ones feed the path batch sent to the page.
 */
public class InitData implements ActionSheet.ActionSheetListener, INaviInfoCallback {

    private UmShareUtil mShareUtil;
    Context context;
    private Activity mActivity;
    private WebView mWebView;
    /**
     * Request code for the location request in checkPermissionForLocationIfNeed. It is public and
     * static, so it can be read without an InitData instance when matching permission results.
     */
    public static int RequestLocationPermissionCode = 10001;
    /**
     * Destination coordinates are stored by getLatitudeLongitude and read later by go. go may run
     * after an action-sheet tap, so they must outlive the call.
     */
    private double destLatitude;
    private double destLongitude;
    /**
     * Holds the most recent fix delivered to getLocation's listener; it is replaced on every fix.
     */
    private MapModel mapModel = new MapModel();
    /**
     * Labels of the installed map apps, cleared and rebuilt on each getLatitudeLongitude call so
     * repeated calls do not pile up entries.
     */
    private List<String> gpsList = new ArrayList();
    /**
     * Only continuous tracking uses this instance, so stopContinuousLocation can stop it. One-shot
     * requests get their own manager in getLocation.
     */
    private LocationManager mLocationManager;
    /**
     * A plain int written by the host through setKeyboardState and read by the page through
     * getKeyBoardState; this class gives the values no meaning.
     */
    private int keyboardState = 0;
    /**
     * Bound to the activity passed in, which must be a FragmentActivity or the constructor's cast
     * throws ClassCastException.
     */
    private RxPermissions mRxPermissions;

    private UploadHelper mUploadHelper;

    /**
     * context and activity are kept separately; some launches go through context and others
     * through mActivity. webView may be null, in which case every JS callback is dropped by the
     * null checks in the loadJs helpers.
     */
    public InitData(Context context, Activity activity, WebView webView) {
        this.context = context;
        mActivity = activity;
        mWebView = webView;
        mShareUtil = new UmShareUtil(activity, activity);
        mLocationManager = new LocationManager(mActivity);
        mRxPermissions = new RxPermissions((FragmentActivity) mActivity);
    }

    /**
     * 键盘状态
     */
    public int getKeyboardState() {
        return keyboardState;
    }

    public void setKeyboardState(int keyboardState) {
        this.keyboardState = keyboardState;
    }

    /**
     * 获取键盘状态
     */
    @JavascriptInterface
    public int getKeyBoardState() {
        return keyboardState;
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void shareTitleTextUrlOneUrlTwo(String subject, String title, String shareUrlOneWeChat, String shareUrlQQ, String content, String imageURL) {
        // Separate QQ and WeChat links go into the bean, and the dialog lets the user pick the
        // platform. The overload taking shareType skips the dialog and shares to one platform
        // directly.
        ShareContentBean contentBean = new ShareContentBean();
        contentBean.content = content;
        contentBean.subject = subject;
        contentBean.shareUrlQQ = shareUrlQQ;
        contentBean.shareUrlWeChat = shareUrlOneWeChat;
        contentBean.imageUrl = imageURL;
        mShareUtil.initializeData(contentBean);
        mShareUtil.openUmDialog();
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void shareTitleTextUrlOneUrlTwo(String subject, String title, String shareUrlOneWeChat, String shareUrlQQ, String content, String imageURL, int shareType) {
        // 1:qq好友   2.qq空间   3:微信好友   4:朋友圈    5:微博  6:Facebook
        SHARE_MEDIA shareMedia = SHARE_MEDIA.QQ;
        // Any shareType outside 1 to 6 keeps the QQ default; for example 0 or 7 both share to
        // SHARE_MEDIA.QQ.
        if (shareType == 1) {
            shareMedia = SHARE_MEDIA.QQ;
        } else if (shareType == 2) {
            shareMedia = SHARE_MEDIA.QZONE;
        } else if (shareType == 3) {
            shareMedia = SHARE_MEDIA.WEIXIN;
        } else if (shareType == 4) {
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (shareType == 5) {
            shareMedia = SHARE_MEDIA.SINA;
        } else if (shareType == 6) {
            shareMedia = SHARE_MEDIA.FACEBOOK;
        }
        ShareContentBean contentBean = new ShareContentBean();
        contentBean.content = content;
        contentBean.subject = subject;
        contentBean.shareUrlQQ = shareUrlQQ;
        contentBean.shareUrlWeChat = shareUrlOneWeChat;
        contentBean.imageUrl = imageURL;
        mShareUtil.initializeData(contentBean);
        // Sharing goes straight to the chosen platform, with no chooser dialog.
        mShareUtil.shareWithPlatform(shareMedia);

    }

    /**
     * Below API 23 permissions are granted at install, so the method returns true at once.
     * Otherwise it returns true only if all four are held. If not, it starts a request with code
     * 123 and returns false. The user's answer arrives later in the activity's permission
     * callback, not here.
     */
    private boolean checkPermissionForLoginIfNeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"
                    , "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"};
            if (!PermissionUtils.hasSelfPermissions(mActivity, perms)) {
                ActivityCompat.requestPermissions(mActivity, perms, 123);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Follows the same pattern for fine location alone, using RequestLocationPermissionCode as the
     * request code.
     */
    private boolean checkPermissionForLocationIfNeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {"android.permission.ACCESS_FINE_LOCATION"};
            if (!PermissionUtils.hasSelfPermissions(mActivity, perms)) {
                ActivityCompat.requestPermissions(mActivity, perms, RequestLocationPermissionCode);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * orderInfo is handed unchanged to Alipay.pay; no JS callback is made from this method.
     */
    @JavascriptInterface
    public void aliPay(String orderInfo) {
        Alipay alipay = new Alipay(mActivity);
        alipay.pay(orderInfo);
        alipay.setListener(new Alipay.OnAlipayListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onWait() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The five values from the page are passed straight to Wxpay.genPayReq; the payment outcome is
     * not reported back through this bridge.
     */
    @JavascriptInterface
    public void wxPayPreNonTimeSign(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp) {
        Wxpay wxpay = new Wxpay(mActivity);
        wxpay.genPayReq(appId, partnerId, prepayId, nonceStr, timeStamp);
    }

    @JavascriptInterface
    public void phone(final String number) {
        // A null or empty number is ignored. Otherwise the permission request is posted to the
        // main looper, because bridge methods run on a WebView background thread and the request
        // needs the UI thread.
        if (!android.text.TextUtils.isEmpty(number)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mRxPermissions.request("android.permission.CALL_PHONE")
                            .subscribe(aBoolean -> {
                                // The dial screen needs no permission: it opens whatever the answer.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mActivity.startActivity(intent);
                            });
                }
            });
        }
    }

    @JavascriptInterface
    public String getCache() {
        // The result of LocalUtils.getFileSize for the "smart_hr" directory is divided by 1024
        // twice, formatted to two decimals and parsed back. For example, 3,145,728 gives 3.0,
        // returned as "3.0", and 2.456 becomes "2.46". Locale.US forces a '.' decimal point, so
        // parseFloat does not fail on locales that format with ','.
        float size = LocalUtils.getFileSize(LocalUtils.createFileDir(context, "smart_hr")) / 1024f / 1024f;
        return Float.parseFloat(String.format(Locale.US, "%.2f", size)) + "";
    }

    @JavascriptInterface
    public void clearCache() {
        // Deletes the same "smart_hr" directory that getCache measures, so a later getCache
        // reflects the cleared size.
        File f = LocalUtils.createFileDir(context, "smart_hr");
        LocalUtils.delFile(f, true);
    }

    @JavascriptInterface
    public String getApplicationId() {
        // Returns whatever loginSuccess last stored under "regId"; before the first loginSuccess
        // it returns DataStorage's value for a missing key.
        return DataStorage.getData(context, "regId");
    }

    @JavascriptInterface
    public void getCoor() {
        // Requests a single fix. A denied permission is reported as configAuthSate with the
        // location type and 0, and a granted one leads to a setCoor callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mRxPermissions.request("android.permission.ACCESS_FINE_LOCATION")
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                getLocation(0);
                            } else {
                                loadJsPermissionResult(Constants.permissionResultTypeLocation, 0);
                            }
                        });
            }
        });
    }


    @JavascriptInterface
    public void continuousLocation(final int time) {
        // A time above 0 starts repeating updates on the shared mLocationManager until
        // stopContinuousLocation. A time of 0 or less behaves like getCoor, using a fresh one-shot
        // manager.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mRxPermissions.request("android.permission.ACCESS_FINE_LOCATION")
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                getLocation(time);
                            } else {
                                loadJsPermissionResult(Constants.permissionResultTypeLocation, 0);
                            }
                        });
            }
        });
    }

    @JavascriptInterface
    public void stopContinuousLocation() {
        // Only the shared manager is stopped; one-shot managers made in getLocation are not held
        // anywhere and cannot be stopped here.
        mLocationManager.stopLocation();
    }

    private void getLocation(int time) {
        // The manager is chosen by time: 0 creates a new LocationManager for one fix, and 5 reuses
        // the shared one for repeated fixes. Each fix overwrites mapModel and is pushed to the
        // page. A failure only shows a toast, and the page receives nothing.
        LocationManager manager = time > 0 ? mLocationManager : new LocationManager(context);
        manager.location(time, new LocationManager.MyLocationListener() {
            @Override
            public void onLocationFailure() {
                ToastUtils.showToast(mActivity, "定位获取失败");
            }

            @Override
            public void onLocation(MapModel model) {
                mapModel = model;
                loadJsCoor(mapModel.getLatitude(), mapModel.getLongitude(), mapModel.getSpeed(), mapModel.getCourse(), mapModel.getTimestamp());
            }
        });
    }

    private void loadJsCoor(final double lat, final double lon, final float speed, final float course, final long time) {
        if (mWebView != null) {
            // WebView.loadUrl must run on the UI thread, while the location listener may fire
            // elsewhere, so the call is posted. The values are inserted as numeric literals, for
            // example setCoor(30.5,114.3,0.0,0.0,<millis>).
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    //js回调
                    String js = "javascript:setCoor(" + lat + "," + lon + "," + speed + "," + course + "," + time + ")";
                    mWebView.loadUrl(js);
                }
            });
        }
    }

    private void loadJsPermissionResult(final int permissionResultType, final int result) {
        // result 0 means denied and 1 granted; devicePermission is the only caller that sends 1.
        // The type values come from Constants.
        String js = "javascript:configAuthSate(" + permissionResultType + "," + result + ")";
        loadJsResult(js);
    }

    /**
     * Takes a complete "javascript:" URL and loads it on the main thread. The call is silently
     * skipped when mWebView is null, so callers need no null checks of their own.
     */
    private void loadJsResult(final String result) {
        if (mWebView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    //js回调
                    mWebView.loadUrl(result);
                }
            });
        }
    }

    private void loadJsThirdLoginInfo(final int resultType, final String json) {
        if (mWebView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    //js回调
                    // A JS string literal; "%" is escaped too, since a javascript: URL is percent-decoded.
                    String js = "javascript:configAuthLoginResult(" + resultType + "," + JSONObject.quote(json).replace("%", "\\u0025") + ")";
                    mWebView.loadUrl(js);
                }
            });
        }
    }

    @JavascriptInterface
    public void getLatitudeLongitude(double latitude, double longitude) {
        // The target is stored before any app is chosen, because go may run later from the action
        // sheet.
        destLatitude = latitude;
        destLongitude = longitude;
        gpsList.clear();
        // Apps are checked in a fixed order: AMap, Baidu, then Google. That order fixes the button
        // order in the sheet.
        if (NavigationUtil.isAvilible(mActivity, "com.autonavi.minimap")) {//检查高德应用
            gpsList.add(mActivity.getResources().getString(R.string.send_goods_gps_gaode));
        }
        if (NavigationUtil.isAvilible(mActivity, "com.baidu.BaiduMap")) {//检查百度应用
            gpsList.add(mActivity.getResources().getString(R.string.send_goods_gps_baidu));
        }
        if (NavigationUtil.isAvilible(mActivity, "com.google.android.apps.maps")) {//检查谷歌应用
            gpsList.add(mActivity.getResources().getString(R.string.send_goods_gps_guge));
        }
        // With no map app installed, the market page for the AMap package opens instead and no
        // navigation starts.
        if (gpsList.size() == 0) {
            Uri marketUri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            mActivity.startActivity(marketIntent);
            return;
        }
        // Exactly one app skips the sheet. With two or more, the labels are copied into gpsButton
        // so the sheet's button indexes match onOtherButtonClick.
        if (gpsList.size() == 1) {
            go(gpsList.get(0));
        } else {
            gpsButton = new String[gpsList.size()];
            for (int i = 0; i < gpsList.size(); i++) {
                gpsButton[i] = gpsList.get(i);
            }
            showActionSheet();
        }
    }

    private void go(String mapName) {
        LatLng endLatLng = new LatLng(destLatitude, destLongitude);
        // Picks the app by comparing the label with the string resources. Any label other than the
        // AMap and Baidu ones falls through to Google Maps.
        if (mapName.equals(mActivity.getResources().getString(R.string.send_goods_gps_gaode))) {
            NavigationUtil.goToGaoDeMap(mActivity, endLatLng);
        } else if (mapName.equals(mActivity.getResources().getString(R.string.send_goods_gps_baidu))) {
            NavigationUtil.goToBaiDuMap(mActivity, endLatLng);
        } else {
            NavigationUtil.goGugeMap(mActivity, endLatLng);
        }
    }

    /**
     * Button labels for the current sheet, filled by getLatitudeLongitude; onOtherButtonClick
     * indexes into it.
     */
    private String[] gpsButton;

    public void showActionSheet() {
        // Only a FragmentActivity supplies the fragment manager the sheet needs; otherwise nothing
        // is shown and no map app opens. A tap outside the sheet dismisses it like the cancel
        // button.
        if (mActivity instanceof FragmentActivity) {
            mActivity.setTheme(R.style.ActionSheetStyleIOS7);
            ActionSheet.createBuilder(mActivity, ((FragmentActivity) mActivity).getSupportFragmentManager())
                    .setCancelButtonTitle(mActivity.getResources().getString(R.string.report_order_zp_cancal))
                    .setOtherButtonTitles(gpsButton)
                    .setCancelableOnTouchOutside(true).setListener(this).show();
        }
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // index counts only the other buttons, in gpsButton order; cancel does not come here.
        go(gpsButton[index]);
    }

    @JavascriptInterface
    public void scan() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mRxPermissions.request("android.permission.CAMERA")
                        .subscribe(aBoolean -> {
                            // The scan screen's result goes to the activity's onActivityResult
                            // under request code 1024, not to this class.
                            if (aBoolean) {
                                Intent intent = new Intent(mActivity, ScanCaptureActivity.class);
                                mActivity.startActivityForResult(intent, 1024);
                            } else {
                                loadJsPermissionResult(Constants.permissionResultTypeCamera, 0);
                            }
                        });
            }
        });
    }

    @JavascriptInterface
    public void goTb(String url) {
        // If the package com.taobao.taobao is installed, url is opened with an intent limited to
        // that package. Otherwise its market page is shown.
        boolean isTaobao = NavigationUtil.isAvilible(mActivity, "com.taobao.taobao");
        if (isTaobao) {
            Uri uri = Uri.parse(url);
            Intent tbIntent = new Intent(Intent.ACTION_VIEW, uri);
            tbIntent.setPackage("com.taobao.taobao");
            context.startActivity(tbIntent);
        } else {
            Uri marketUri = Uri.parse("market://details?id=com.taobao.taobao");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            mActivity.startActivity(marketIntent);
        }
    }

    @JavascriptInterface
    public void downImage(final String[] urls) {
        // Each URL is downloaded; images get a toast and a media scan when done but no JS progress
        // callbacks.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                downFile(urls, false);
            }
        });
    }


    @JavascriptInterface
    public void downVideo(final String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The single URL is wrapped in an array so downFile can be shared with images. The
                // true flag turns on the downVideoProgress and downVideoResult callbacks.
                String[] urls = new String[1];
                urls[0] = url;
                downFile(urls, true);
            }
        });
    }

    @JavascriptInterface
    public void copy(String text) {
        // Writes a plain-text clip labelled "text" through the application's ClipboardManager,
        // replacing the current primary clip.
        ClipboardManager clipboard = (ClipboardManager) MyWebApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }

    @JavascriptInterface
    public void getSource(String html) {
        System.out.println("html:" + html);
    }

    @JavascriptInterface
    public void downBase64Image(String base64) {
        // On grant the image is decoded and saved by LocalUtils.savePicture, and a toast shows
        // whether it worked. On denial the page gets the photo permission type with 0.
        new Handler(Looper.getMainLooper()).post(() -> mRxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        boolean suc = LocalUtils.savePicture(context, base64);
                        ToastUtils.showToast(context, suc ? "保存成功" : "保存失败");
                    } else {
                        loadJsPermissionResult(Constants.permissionResultTypePhoto, 0);
                    }
                }));
    }

    //点击拍摄视频
    @JavascriptInterface
    public void shootVideo() {
        ((MainActivity) mActivity).shootVideo();
    }

    @JavascriptInterface
    public void playVideo(String url, String direction, String autoplay, String full) {
        // The four strings are passed unchanged as extras; VideoActivity decides how to read
        // direction, autoplay and full.
        Intent intent = new Intent(mActivity, VideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("direction", direction);
        intent.putExtra("autoplay", autoplay);
        intent.putExtra("full", full);
        mActivity.startActivity(intent);
    }

    /**
     * Set by regToWx; callUpAndroid creates its own IWXAPI instead of using this one.
     */
    private IWXAPI api;

    @JavascriptInterface
    public void wxLogin() {
        // After authorization, the platform's user-info map is serialized with Gson and sent as
        // result type 1. Errors and cancels only show a toast, so the page hears nothing in those
        // cases.
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Gson gson = new Gson();
                String json = gson.toJson(map);
                loadJsThirdLoginInfo(1, json);
                Toast.makeText(context, "成功：", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(context, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
            }
        };
        UMShareAPI.get(context).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, authListener);
    }

    private void regToWx() {
        // Registers the app ID now and again whenever the ACTION_REFRESH_WXAPP broadcast arrives.
        api = WXAPIFactory.createWXAPI(mActivity, Constants.weChatAppKey, true);
        api.registerApp(Constants.weChatAppKey);
        mActivity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(Constants.weChatAppKey);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @JavascriptInterface
    public void aliLogin(String data) {
        // AuthTask.authV2 blocks until the user finishes, so it runs on a new thread.
        // loadJsThirdLoginInfo posts to the main thread itself, so calling it from this worker
        // thread is fine. A missing or empty "result" sends nothing to the page.
        Runnable alAuthRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(mActivity);
                Map<String, String> resultMap = authTask.authV2(data, true);
                String resultInfo = resultMap.get("result");
                if (resultInfo == null || resultInfo.length() <= 0) return;
                loadJsThirdLoginInfo(2, resultInfo);
            }
        };
        Thread t = new Thread(alAuthRunnable);
        t.start();
    }

    @JavascriptInterface
    public void aliLogin(String appid, String pid, String data) {
        // The auth string is built by plain concatenation. appid, pid and the signature in data
        // are inserted exactly as given, with no URL encoding, and passed on to the
        // single-argument aliLogin.
        String content = "apiname=com.alipay.account.auth&app_id=" + appid + "&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=" + pid + "&product_id" +
                "=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2&target_id=20141225xxxx&sign=" + data;
        aliLogin(content);
    }

    @JavascriptInterface
    public void qqLogin() {
        // The user-info map is serialized with Gson and sent as result type 3; failures only show
        // a toast.
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Gson gson = new Gson();
                String json = gson.toJson(map);
                loadJsThirdLoginInfo(3, json);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(context, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
            }
        };
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        // An existing QQ authorization is deleted first, so getPlatformInfo always runs a fresh
        // authorization. If the deletion fails or is cancelled, the flow stops silently.
        if (umShareAPI.isAuthorize(mActivity, SHARE_MEDIA.QQ)) {
            umShareAPI.deleteOauth(mActivity, SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    umShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.QQ, authListener);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                }
            });
        } else {
            umShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.QQ, authListener);
        }
    }

    @JavascriptInterface
    public void tikTokLogin() {
        // Posted to the main thread. The auth code comes back later through
        // DouYinEntryActivity.sResultCall, which callDouyinLogin sets before authorizing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callDouyinLogin();
            }
        });
    }

    @JavascriptInterface
    public void sinaLogin() {

    }

    @JavascriptInterface
    public void loginSuccess() {
        // Cookies are flushed to storage one second later, which lets the login page's cookies be
        // set first. CookieSyncManager is the pre-Lollipop path and flush the later one. The other
        // two steps run immediately, so they finish before this flush.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CookieManager cm = CookieManager.getInstance();
                cm.setAcceptCookie(true);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            }
        }, 1000);
        // Starts an asynchronous permission request; its true or false result is not used here.
        checkPermissionForLoginIfNeed();
        // Stores the JPush registration ID under "regId", which getApplicationId returns to the
        // page.
        DataStorage.setData(context,"regId",JPushInterface.getRegistrationID(context));
    }

    @JavascriptInterface
    public void useAllowClauseFinish() {
        MyWebApplication.getInstance().useAllowClauseFinish();
    }

    @JavascriptInterface
    public void jump(String a) {
        // Only acts when there is no network. The error page is shown only if the client's class
        // is exactly MyWebViewClient, since equals on classes does not match subclasses.
        if (!isNetWorkAvailable(context))
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WebViewClient client = mWebView.getWebViewClient();
                    if (client.getClass().equals(MyWebViewClient.class)) {
                        ((MyWebViewClient) client).showErrorPage(mWebView, -1);
                    }
                }
            });
    }

    /**
     * 网络是否可用
     */
    public boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, such as in airplane mode, gives false. Only isAvailable is
        // tested, not whether the network is connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            if (netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回唯一设备号
     */
    @JavascriptInterface
    public String deviceId() {
        return DeviceUtils.getDeviceId(context);
    }

    @JavascriptInterface
    public void devicePermission() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Reports the device-ID permission either way: 1 on grant and 0 on denial, both
                // through configAuthSate.
                mRxPermissions.request("android.permission.READ_PHONE_STATE")
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                loadJsPermissionResult(Constants.permissionResultTypeDeviceId, 1);
                            } else {
                                loadJsPermissionResult(Constants.permissionResultTypeDeviceId, 0);
                            }
                        });
            }
        });
    }

    /**
     * 打开直播间
     */
    @JavascriptInterface
    public void openLive(final String pushUrl, final String infoUrl) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // When RxPermissions asks for several permissions at once, it emits true only if
                // all of them are granted. Both camera and microphone are required here, and a
                // denial is reported under the camera type.
                mRxPermissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                LiveOpener opener = new LiveOpener();
                                opener.openLiveRoom(mActivity, pushUrl, infoUrl);
                            } else {
                                loadJsPermissionResult(Constants.permissionResultTypeCamera, 0);
                            }
                        });
            }
        });
    }

    /**
     * 刷脸验证
     */
    @JavascriptInterface
    public void face(String params) {
        // params is a JSON object mapped onto FaceBean. Its fields feed the SDK's InputData in the
        // order the constructor expects, with FaceVerifyStatus.Mode.ACT as the mode.
        FaceBean bean = (FaceBean) JsonUtils.toBean(params, FaceBean.class);
        Bundle data = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(bean.getFaceId(),
                bean.getOrderNo(), bean.getAppid(), bean.getApiVersion(), bean.getNonceStr(), bean.getUserId(),
                bean.getSign(), FaceVerifyStatus.Mode.ACT, bean.getKeyLicence());

        data.putSerializable("inputData", inputData);
        // 设置业务流程的颜色
        data.putString("colorMode", "white");
        // 1.5 设置比对类型，默认为权威库比对,若要使用公安库进行比对， 请修改此值为"idCard"
        data.putString("compareType", "idCard");
        // 不上传视频
        data.putBoolean("videoUpload", false);
        //如果需要检测：请设置为true，默认不需要检测
        data.putBoolean("videoCheck", false);
        data.putBoolean("enableCloseEyes", true);

        // The steps run in order. initSdk must log in successfully before startWbFaceVeirifySdk
        // runs. A failure at either step sends faceResult(0) and a toast with the reason, and only
        // a successful verification sends faceResult(1).
        WbCloudFaceVerifySdk.getInstance().initSdk(context, data, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result.isSuccess()) {
                            loadJsResult("javascript:faceResult(1)");
                        } else {
                            loadJsResult("javascript:faceResult(0)");
                            ToastUtils.showToast(context, result.getError().getReason());
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError wbFaceError) {
                loadJsResult("javascript:faceResult(0)");
                ToastUtils.showToast(context, wbFaceError.getReason());
            }
        });
    }

    private void downFile(String[] urls, boolean isVideo) {
        mRxPermissions
                .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(granted -> {
                    if (granted) {
                        // Files go to a "Download" folder at the root of external storage, which
                        // is created if missing.
                        File appDir = new File(Environment.getExternalStorageDirectory(), "Download");
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }
                        for (String url : urls) {
                            // The file name is the URL's last segment, including its leading
                            // slash. For example, ".../v/clip.mp4" gives "/clip.mp4", so filePath
                            // ends in "Download/clip.mp4". Two URLs with the same last segment
                            // write to the same file.
                            String suffix = url.substring(url.lastIndexOf("/"));
                            String filePath = appDir.getPath() + suffix;
                            OkHttpUtils.get().url(url).build().execute(new FileCallBack(appDir.getPath(), suffix) {
                                @Override
                                public void inProgress(float progress, long total, int id) {
                                    // For videos, progress exactly 1.0 is treated as completion
                                    // and reported through doVideoDownResult with the local path
                                    // and an empty error. Anything lower goes through the
                                    // throttled doVideoProgress.
                                    if (isVideo) {
                                        if (progress == 1.0f)
                                            doVideoDownResult(url, filePath, "");
                                        else
                                            doVideoProgress(url, progress);
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    if (isVideo)
                                        doVideoDownResult(url, "", e.getLocalizedMessage());
                                }

                                @Override
                                public void onResponse(File f, int i) {
                                    // The media-scanner broadcast makes the new file appear in
                                    // gallery apps; this runs for images and videos alike.
                                    if (context == null)
                                        return;
                                    ToastUtils.showToast(context, "下载完成");
                                    Uri uri = Uri.fromFile(f);
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            });
                        }
                    } else {
                        // A denial is always reported as a photo permission result. For a video it
                        // also sends downVideoResult with an empty path and an error for the first
                        // URL.
                        loadJsPermissionResult(Constants.permissionResultTypePhoto, 0);
                        if (isVideo)
                            doVideoDownResult(urls[0], "", "无权限");
                    }
                });
    }

    /**
     * The last progress fraction sent to the page. It is shared by all video downloads and reset
     * to 0 when any download ends.
     */
    private float currentProgress = 0;

    final void doVideoDownResult(final String url, final String path, final String errorStr) {
        // 下载结束后重置进度，以便下次下载重新上报
        currentProgress = 0;
        // Arguments go into single-quoted JS strings. On success the error is empty, and on
        // failure the path is empty.
        String js = "javascript:downVideoResult('" + url + "','" + path + "','" + errorStr + "')";
        loadJsResult(js);
    }

    final void doVideoProgress(final String url, final float percent) {
        Log.e("videoDown:progress", percent + "");
        // Progress is sent only when it rises more than 0.01 above the last value sent. For
        // example, after 0.30 a value of 0.305 is skipped and 0.311 is sent and stored. Completion
        // at 1.0 never reaches this method.
        if (percent - currentProgress > 0.01) {
            currentProgress = percent;
            String js = "javascript:downVideoProgress('" + url + "'," + percent + ")";
            loadJsResult(js);
        }
    }

    /**
     * Created lazily in doRecord and set back to null by doStop, so null means no recording is
     * running.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Path of the latest recording. stopRecord reads it, and the next doRecord deletes that file
     * before starting a new one.
     */
    private String mCurrentRecorderPath;
    private AudioRecordManager mRecorderManager;

    /**
     * Reset at the start of each startRecord and set once permission is granted.
     */
    private boolean mHasPermission = false;

    @JavascriptInterface
    public void startRecord() {
        mHasPermission = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Microphone and both storage permissions must all be granted. Otherwise the page
                // gets recordError with a message instead of a configAuthSate result.
                mRxPermissions.request("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                mHasPermission = aBoolean;
                                doRecord();
                            } else if (!mHasPermission) {
                                loadJsResult("javascript:recordError('请打开录音权限/文件存储权限')");
                            }
                        });
            }
        });
    }

    @JavascriptInterface
    public void cancleRecord() {
        // Stops without sending anything. The file stays on disk until the next doRecord deletes
        // it.
        doStop();
    }

    @JavascriptInterface
    public void stopRecord() {
        // The recorder must be stopped first so the file is complete before it is read. If nothing
        // was ever recorded, recordFileToBase64 returns null and the page receives the text null.
        doStop();
        String base64 = recordFileToBase64();
        loadJsResult("javascript:finishRecord('" + base64 + "')");
    }

    /**
     * 短视频录制
     */
    @JavascriptInterface
    public void shortVideoRecord(String recordParams) {
        // 设置启动视频录制界面必要的输入参数信息；
        AlivcRecordInputParam recordParam = new AlivcRecordInputParam.Builder()
                .setInfoUrl(recordParams)//传入视频录制的一些配置，json数据
                .build();
        // Opens the recorder with recordParams as JSON config. The finish listener is a static
        // field assigned right afterwards, so each call replaces the previous listener.
        AlivcSvideoRecordActivity.startRecord(context, recordParam);

        AlivcSvideoRecordActivity.sFinishListener = new AlivcSvideoRecordActivity.RecordFinishActivityListener() {
            @Override
            public void recordDidFinish(String outputPath, Activity recordActivity, Activity liveActivity) {
                // Collapses doubled slashes, so "/a//b.mp4" becomes "/a/b.mp4", before the path is
                // uploaded with type 1.
                outputPath = outputPath.replace("//","/");
                mUploadHelper = new UploadHelper();
                mUploadHelper.setType(1);
                mUploadHelper.startUpload(liveActivity,outputPath);
                // Also static and replaced on each recording. When the upload ends, the page runs
                // the given JS and both the record and live activities are closed.
                UploadHelper.sResult = new UploadHelper.UploadInterface() {
                    @Override
                    public void uploadResult(String jsString, int type) {
                        mWebView.loadUrl(jsString);
                        recordActivity.finish();
                        liveActivity.finish();
                    }
                };
            }
        };
    }

    public void doRecord() {
        // Deletes the previous recording, so only the latest file is kept in the "Record" folder.
        if (mCurrentRecorderPath != null && mCurrentRecorderPath.length() > 0) {
            File f = new File(mCurrentRecorderPath);
            if (f.exists())
                f.delete();
        }
        // The name comes from local time in the pattern yyyyMMdd_HHmmss plus ".aac", so two
        // recordings started in the same second get the same name.
        CharSequence timestamp = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
        String fileName = timestamp.toString() + ".aac";
        File appDir = new File(Environment.getExternalStorageDirectory(), "Record");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        mCurrentRecorderPath = appDir.getPath() + "/" + fileName;
        if (mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder is a state machine: source, output format, encoder, output file,
            // prepare and start must come in this order, or it throws IllegalStateException.
            // Either failure releases the recorder and sends recordError.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(
                    MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(
                    MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mCurrentRecorderPath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IllegalStateException e) {
            Log.i("failed!", e.getMessage());
            doStop();
            loadJsResult("javascript:recordError('录音失败')");
        } catch (IOException e) {
            Log.i("failed!", e.getMessage());
            doStop();
            loadJsResult("javascript:recordError('录音失败')");
        }
    }

    /**
     * synchronized because it runs from bridge calls on the WebView's thread and from doRecord's
     * error path on the main thread. The null check makes repeated calls harmless.
     */
    private synchronized void doStop() {
        if (mMediaRecorder == null)
            return;
        try {
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
        } catch (RuntimeException stopException) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private String recordFileToBase64() {
        if (mCurrentRecorderPath == null) return null;
        File file = new File(mCurrentRecorderPath);
        FileInputStream inputFile = null;
        byte[] buffer = null;
        String encode = null;
        try {
            inputFile = new FileInputStream(file);
            // available() gives the remaining length of a regular file, so one read fills the
            // whole buffer. If the file is missing or unreadable, the method returns null.
            buffer = new byte[inputFile.available()];
            int len = inputFile.read(buffer);
            // NO_WRAP keeps line breaks out of the output. The Base64 alphabet has no quotes, so
            // the text fits inside finishRecord's single-quoted argument.
            encode = Base64.encodeToString(buffer, 0, len, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputFile != null) {
                try {
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return encode;
    }

    private Boolean callDouyinLogin() {
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(mActivity);
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        request.callerLocalEntry = Constants.sDouyinActivityName;

        // The callback is set before authorize, so the code returned to DouYinEntryActivity
        // reaches requestDouyinInfoCode. The method returns false if the app is missing or
        // authorize returns false.
        DouYinEntryActivity.sResultCall = new DouYinEntryActivity.DouYinResultInterface() {
            @Override
            public void onAuthCode(String code) {
                requestDouyinInfoCode(code);
            }
        };
        if (douYinOpenApi.isAppInstalled()) {
            return douYinOpenApi.authorize(request);
        } else {
            Toast.makeText(mActivity, "未安装抖音", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void requestDouyinInfoCode(String code) {
        // Exchanges the auth code for an access token at /oauth/access_token/; values are appended
        // without URL encoding.
        StringBuilder sb = new StringBuilder();
        sb.append(Constants.douyinOpenUrl).append("/oauth/access_token/?");
        sb.append("client_key=").append(Constants.shareDouyinKey).append("&");
        sb.append("client_secret=").append(Constants.shareDouyinSecret).append("&");
        sb.append("code=").append(code).append("&");
        sb.append("grant_type=authorization_code");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.httpGetRequest(sb.toString(), new HttpUtils.ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                TokenResponseBean bean = (TokenResponseBean) JsonUtils.toBean(s, TokenResponseBean.class);
                // If the token response lacks open_id or access_token, the flow stops and the page
                // hears nothing.
                if (bean.data.open_id == null || bean.data.access_token == null) return;
                StringBuilder sb = new StringBuilder();
                sb.append(Constants.douyinOpenUrl).append("/oauth/userinfo/?");
                sb.append("open_id=").append(bean.data.open_id).append("&");
                sb.append("access_token=").append(bean.data.access_token);
                requestDouyinInfoUrl(sb.toString());
            }

            @Override
            public void onFailure(IOException e) {
                Toast.makeText(mActivity, "token获取失败" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mActivity, "token获取失败" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void requestDouyinInfoUrl(String url) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.httpGetRequest(url, new HttpUtils.ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The user-info response body is passed on unchanged as result type 4.
                loadJsThirdLoginInfo(4, s);
            }

            @Override
            public void onFailure(IOException e) {
                Toast.makeText(mActivity, "info获取失败" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mActivity, "info获取失败" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 跳转至高德地图导航页面 - 实时导航页面。
     */
    @JavascriptInterface
    public void startGPSNavi(int naviType, double startLat, double startLong, double endLat, double endLong, int isNight, String infoUrl) {
        // Stored in a static field of MapNavigationActivity, which the navigation page reads.
        MapNavigationActivity.mGpsInfoUrl = infoUrl;
        Poi start = new Poi("", new LatLng(startLat, startLong), null);
        Poi end = new Poi("", new LatLng(endLat, endLong), null);
        // naviType 1 means driving, 2 walking and 3 riding; any other value falls back to driving.
        // isNight equal to 1 selects the black theme, and anything else the white one.
        AmapNaviType realNaviType = AmapNaviType.DRIVER;
        if (naviType == 1) realNaviType = AmapNaviType.DRIVER;
        else if (naviType == 2) realNaviType = AmapNaviType.WALK;
        else if (naviType == 3) realNaviType = AmapNaviType.RIDE;
        final AmapNaviParams params = new AmapNaviParams(start, null, end, realNaviType,
                AmapPageType.NAVI);
        params.setShowExitNaviDialog(false);
        if (isNight == 1) {
            params.setTheme(AmapNaviTheme.BLACK);
        } else {
            params.setTheme(AmapNaviTheme.WHITE);
        }

        params.setSecondActionVisible(false);
        // Passes this as the INaviInfoCallback, so the navigation events handled below report back
        // to the page. No waypoints are set (null).
        AmapNaviPage.getInstance().showRouteActivity(context.getApplicationContext(), params,
                this, MapNavigationActivity.class);
    }

    /**
     * 退出高德地图导航页面。
     */
    @JavascriptInterface
    public void stopGPSNavi() {
        // Closes the route page; the onExitPage callback then sends any remaining path points and
        // naviFinish.
        AmapNaviPage.getInstance().exitRouteActivity();
    }

    /**
     * Time of the last path flush in milliseconds; 0 means not started yet.
     */
    private long mLastTime = 0;
    /**
     * Cycles 0 to 4; a location is kept only when the counter is 0, so one update in five is
     * stored.
     */
    private int mLocalAddCount = 0;
    private ArrayList<NavigationModel> mLocalList = new ArrayList<>();

    private void postLocationData() {
        if (mLocalList.size() > 0) {
            String json = new Gson().toJson(mLocalList);
            // Gson renders the numeric fields of NavigationModel with double quotes only, so the
            // JSON fits inside the single-quoted naviPath argument. An empty batch sends nothing.
            loadJsResult("javascript:naviPath('" + json + "')");
            mLocalList.clear();
            mLocalAddCount = 0;
        }
    }

    //高德导航---S
    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onArriveDestination(boolean arg0) {

    }

    @Override
    public void onArrivedWayPoint(int arg0) {
    }

    @Override
    public void onInitNaviFailure() {
        // Reports an initialization failure to the page through naviError.
        loadJsResult("javascript:naviError('初始化错误')");
    }


    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        long curTime = System.currentTimeMillis();
        // The first update starts the one-minute timer instead of flushing at once.
        if (mLastTime == 0)
            mLastTime = curTime;
        // Keeps updates 1, 6, 11 and so on. At one update per second that is about 12 points per
        // minute.
        if (mLocalAddCount == 0) {
            NavigationModel navigationModel = new NavigationModel();
            navigationModel.course = aMapNaviLocation.getBearing();
            navigationModel.speed = aMapNaviLocation.getSpeed();
            navigationModel.latitude = aMapNaviLocation.getCoord().getLatitude();
            navigationModel.longitude = aMapNaviLocation.getCoord().getLongitude();
            mLocalList.add(navigationModel);
        }
        mLocalAddCount++;
        if (mLocalAddCount == 5)
            mLocalAddCount = 0;
        // Flushes once more than 60,000 ms have passed since the last flush, so batches go out
        // roughly once a minute while navigating.
        if (curTime - mLastTime > 1 * 60 * 1000) {//1分钟
            mLastTime = curTime;
            postLocationData();//统一整理数据并回调给js
        }
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // Route planning failures reach the page as naviError.
        loadJsResult("javascript:naviError('路线规划错误')");
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onExitPage(int i) {
        //退出
        postLocationData();
        loadJsResult("javascript:naviFinish()");
    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {

        return null;
    }
    //高德导航---E

    //腾讯音视频---S
    @JavascriptInterface
    public void loginWithUser(String userId) {
        // Does nothing when Constants.openRTC is off. On a successful login the call service is
        // started; failures are ignored.
        if (!Constants.openRTC) return;
        ProfileManager.getInstance().login(userId, null, new ProfileManager.ActionCallback() {
            @Override
            public void onSuccess() {
                CallService.start(mActivity);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    @JavascriptInterface
    public void logout() {
        // Guarded by the same flag as loginWithUser. The call service is stopped only after a
        // successful logout.
        if (!Constants.openRTC) return;
        ProfileManager.getInstance().logout(new ProfileManager.ActionCallback() {
            @Override
            public void onSuccess() {
                CallService.stop(mActivity);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * 视频通话
     *
     * @param jsonString
     */
    @JavascriptInterface
    public void videoCall(String jsonString) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Video calls need camera and microphone. Call type 2 selects the video branch of
                // startCallSomeones.
                mRxPermissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                startCallSomeones(2, jsonString);
                            } else {
                                loadJsPermissionResult(Constants.permissionResultTypeCamera, 0);
                            }
                        });
            }
        });
    }

    /**
     * 语音通话
     *
     * @param jsonString
     */
    @JavascriptInterface
    public void audioCall(String jsonString) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Audio calls need only the microphone; a denial is reported with the same camera
                // type as videoCall.
                mRxPermissions.request("android.permission.RECORD_AUDIO")
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                startCallSomeones(1, jsonString);
                            } else {
                                loadJsPermissionResult(Constants.permissionResultTypeCamera, 0);
                            }
                        });
            }
        });
    }

    private void startCallSomeones(int type, String jsonString) {
        // jsonString must be a JSON array of JsUserModel objects with id, avatar and userName. It
        // is parsed twice: here for the participant list, and below for the callees.
        addConnectAllUsers(jsonString);
        ArrayList<JsUserModel> userModelList = new Gson().fromJson(jsonString, new TypeToken<ArrayList<JsUserModel>>() {
        }.getType());
        //视频通话
        String callUser = "";
        if (type == 2) {
            //组装通话者
            TRTCVideoCallActivity.UserInfo sponsorUser = new TRTCVideoCallActivity.UserInfo();
            sponsorUser.userId = ProfileManager.getInstance().getUserId();
            sponsorUser.userAvatar = ProfileManager.getInstance().getUserModel().userAvatar;
            sponsorUser.userName = ProfileManager.getInstance().getUserModel().userName;
            //组装被通话者
            List<TRTCVideoCallActivity.UserInfo> calledUserlist = new ArrayList<>();
            for (JsUserModel model : userModelList) {
                TRTCVideoCallActivity.UserInfo user = new TRTCVideoCallActivity.UserInfo();
                user.userId = model.id;
                user.userAvatar = model.avatar;
                user.userName = model.userName;
                calledUserlist.add(user);
                // The toast names the first callee, plus a suffix when there are several. For
                // example, two users named A and B give "A...等人".
                if (callUser.length() == 0) {
                    callUser = user.userName;
                    if (userModelList.size() > 1) {
                        callUser += "...等人";
                    }
                }
            }
            com.blankj.utilcode.util.ToastUtils.showShort("视频呼叫:" + callUser);
            TRTCVideoCallActivity.startCallSomeone(mActivity, sponsorUser, calledUserlist);
            // Static callback, replaced on each call; call status values go to videoCallStatus as
            // a number.
            TRTCVideoCallActivity.callInterface = status -> loadJsResult("javascript:videoCallStatus(" + String.valueOf(status) + ")");
        } else {
            //语音通话
            //组装通话者
            TRTCAudioCallActivity.UserInfo sponsorUser = new TRTCAudioCallActivity.UserInfo();
            sponsorUser.userId = ProfileManager.getInstance().getUserModel().userId;
            sponsorUser.userAvatar = ProfileManager.getInstance().getUserModel().userAvatar;
            sponsorUser.userName = ProfileManager.getInstance().getUserModel().userName;
            //组装被通话者
            List<TRTCAudioCallActivity.UserInfo> calledUserlist = new ArrayList<>();
            for (JsUserModel model : userModelList) {
                TRTCAudioCallActivity.UserInfo user = new TRTCAudioCallActivity.UserInfo();
                user.userId = model.id;
                user.userAvatar = model.avatar;
                user.userName = model.userName;
                calledUserlist.add(user);
                if (callUser.length() == 0) {
                    callUser = user.userName;
                    if (userModelList.size() > 1) {
                        callUser += "...等人";
                    }
                }
            }
            com.blankj.utilcode.util.ToastUtils.showShort("语音呼叫:" + callUser);
            TRTCAudioCallActivity.startCallSomeone(mActivity, sponsorUser, calledUserlist);
            // Same pattern for audio: the static callback sends status values to audioCallStatus.
            TRTCAudioCallActivity.callInterface = status -> loadJsResult("javascript:audioCallStatus(" + String.valueOf(status) + ")");
        }

    }

    private void addConnectAllUsers(String jsonString) {
        ArrayList<JsUserModel> userModelList = new Gson().fromJson(jsonString, new TypeToken<ArrayList<JsUserModel>>() {
        }.getType());
        JsUserModel selfModel = new JsUserModel();
        selfModel.id = ProfileManager.getInstance().getUserId();
        selfModel.userName = ProfileManager.getInstance().getUserModel().userName;
        selfModel.avatar = ProfileManager.getInstance().getUserModel().userAvatar;
        // The stored list holds every callee plus the caller at the end, saved through
        // setOtherData as JSON.
        userModelList.add(selfModel);
        String otherData = new Gson().toJson(userModelList);
        ProfileManager.getInstance().setOtherData(otherData);
    }

    //腾讯音视频---E

    /**
     * 跳转至其他应用
     *
     * @param packName
     */
    @JavascriptInterface
    public int openApp(String packName) {
        // Returns 0 when the app was launched, and 1 when it is not installed or has no launchable
        // screen.
        boolean hasInstalled = checkPackInfo(packName);
        if (hasInstalled) {
            //有此APP，启动APP
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packName);
            if (intent == null) {
                //无可启动的界面
                return 1;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
            return 0;
        }else{
            //无此app
            return 1;
        }
    }

    /**
     * 跳转至小程序
     */
    @JavascriptInterface
    public int callUpAndroid(String jsonString){
        // Empty input returns 0. Otherwise 1 is returned at once, meaning only that the request
        // was posted; JSON errors on the main thread are just printed.
        if (TextUtils.isEmpty(jsonString)) return 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    //APPID
                    String APPID = Constants.weChatAppKey;
                    //创建微信 API
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, APPID);
                    //拉起微信小程序
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    //小程序原始ID
                    req.userName = jsonObject.optString("appletId");
                    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.path = jsonObject.optString("url");
                    //小程序版本类型
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    //发送拉起小程序请求
                    wxapi.sendReq(req);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return 1;
    }

    private boolean checkPackInfo(String packName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which leaves
            // packageInfo null and the result false.
            packageInfo = mActivity.getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 支付宝小程序支付
     *
     * @param payString
     */
    @JavascriptInterface
    public void unifyAliMinPay(String payString) {
        String appPayRequest = null;
        try {
            JSONObject jsonObject = new JSONObject(payString);
            // If payString is not valid JSON or lacks "appPayRequest", payData stays null and the
            // request is still sent.
            appPayRequest = jsonObject.getString("appPayRequest");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifyPayRequest request = new UnifyPayRequest();
        //支付方式，支付宝小程序里的支付方式为04
        request.payChannel = "04";
        request.payData = appPayRequest;
        UnifyPayPlugin.getInstance(context).sendPayRequest(request);
    }

    /**
     * 激励视频广告
     */
    @JavascriptInterface
    public void loadFNADRewardAd() {
        // Skipped entirely when Constants.openAd is off.
        if (!Constants.openAd) return;
        isAdReward = false;
        FnRewardAd fnRewardAd = new FnRewardAd();
        fnRewardAd.setUserId("userId");
        fnRewardAd.setExtraInfo("extraInfo");
        fnRewardAd.loadAd(mActivity, "YOUR_REWARD_AD_ID", new FnRewardAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("TAG-Ad","xxxxxxxxxxxxxxxxxxxxxerror:"+msg);
                loadJsResult("javascript:adRewardResult(-1)");
            }

            @Override
            public void onLoaded() {
                Log.d("TAG-Ad", "onLoaded");
                isAdReward = false;
            }

            @Override
            public void onReward() {
                Log.d("TAG-Ad", "onReward");//广告达到激励条件
                isAdReward = true;
                // Results are 0 when the reward condition is met, 1 when the ad closes without a
                // reward, and -1 on a load error. A closed ad after a reward sends nothing more,
                // because isAdReward is checked and reset in onClose.
                loadJsResult("javascript:adRewardResult(0)");
            }

            @Override
            public void onClose() {
                Log.d("TAG-Ad", "onClosed");
                if (!isAdReward) loadJsResult("javascript:adRewardResult(1)");
                isAdReward = false;
            }

            @Override
            public void onExpose() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onCached() {

            }

            @Override
            public void onShow() {

            }
        });
    }


    /**
     * Set only by onReward and cleared at load, on load completion and on close, so it marks
     * whether the current ad earned its reward.
     */
    private boolean isAdReward;

    @JavascriptInterface
    public void ntesQuickPass(){
        // Number prefetch and the login dialog are started from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                doPrefetch();
            }
        });
    }

    private void doPrefetch(){
        // The QuickLogin instance belongs to the application. A successful prefetch continues to
        // doQuickLogin; an error is only logged.
        MyWebApplication.getInstance().mQuickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String ydToken, String mobileNumber) {
                doQuickLogin();
            }
            @Override
            public void onGetMobileNumberError(String yiDunToken, String msg) {
                Log.e("error",msg);
            }
        });
    }

    private void doQuickLogin(){
        final QuickLogin quickLogin = MyWebApplication.getInstance().mQuickLogin;
        // The dialog's close button quits the login page. Both token outcomes also quit it:
        // success first starts fetchQuickTel.
        quickLogin.setUnifyUiConfig(QuickLoginUiConfig.getDialogUiConfig(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quickLogin.quitActivity();
            }
        }));
        quickLogin.onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(String yiDunToken, String accessToken) {
                fetchQuickTel(yiDunToken,accessToken);
                quickLogin.quitActivity();
            }

            @Override
            public void onGetTokenError(String yiDunToken, String msg) {
                Log.e("error",yiDunToken);
                quickLogin.quitActivity();
            }
        });
    }

    private void fetchQuickTel(String token,String accessToken) {
        String url = Constants.mDunLoginUrl;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("accessToken", accessToken);
        // Both tokens are sent as form parameters. Only a response with code 200 and a
        // result.data.phone value reaches ntesQuickPassResult. Other codes, missing keys and
        // network errors are only printed.
        OkHttpUtils.post().url(url).params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                System.out.println("onResponse:" + response);
                try {
                    JSONObject responseJson = new JSONObject(response);
                    if (responseJson.getInt("code") == 200) {
                        JSONObject resultJson = responseJson.getJSONObject("result");
                        JSONObject dataJson = resultJson.getJSONObject("data");
                        String phone = dataJson.getString("phone");
                        String str = "javascript:ntesQuickPassResult('"+phone+"'"+", true )";
                        loadJsResult(str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("onResponse: error" + e.getLocalizedMessage());
            }
        });
    }

    @JavascriptInterface
    public void openAd(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // All three permissions must be granted before WelcomeAdActivity opens; a denial
                // does nothing and sends no callback.
                mRxPermissions.request("android.permission.READ_PHONE_STATE","android.permission.ACCESS_FINE_LOCATION"
                        , "android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                Intent intent = new Intent(context, WelcomeAdActivity.class);
                                context.startActivity(intent);
                            }
                        });
            }
        });
    }

}
