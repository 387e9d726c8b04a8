/*
 * Hosts a web app in a WebView and links it to native features: a welcome mask, file choosing, QR
 * scan results, and picking or recording a video that is uploaded to Alibaba Cloud VOD. onCreate
 * shows a welcome screen over the ivMain frame unless a "defaultUrl" extra was passed, then calls
 * initSetting. initSetting configures the WebView, exposes InitData to pages as "ykAPP" and loads
 * the start URL. Results from launched activities all come back through onActivityResult, told
 * apart by request code. A video upload first fetches credentials over HTTP into fields, then
 * starts the uploader, whose callback reads those fields and reports back to the page through
 * JavaScript.
 */
package com.obrevex.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.obrevex.Constants;
import com.obrevex.R;
import com.obrevex.aliyun.BaseResult;
import com.obrevex.aliyun.TokenInfo;
import com.obrevex.camera.CameraActivity;
import com.obrevex.share.UmShareUtil;
import com.obrevex.util.ContactUtils;
import com.obrevex.util.JsonUtils;
import com.obrevex.util.PermissionUtils;
import com.obrevex.util.SharedPreferencesUtils;
import com.obrevex.util.ToastUtils;
import com.obrevex.util.VideoFileUtil;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.vivo.push.PushClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class MainActivity extends AppCompatActivity {

    /**
     * Window in milliseconds within which a second back press closes the app.
     */
    private static final int TIME_EXIT = 2000;
    /**
     * Time of the last back press that showed the exit hint. It starts at zero, so the first press
     * always shows the hint (0 + 2000 is less than the current time).
     */
    private long mBackPressed;

    /**
     * Created with the activity on the main thread, so posted runnables such as the delayed
     * initSetting run on the UI thread. Its pending messages are cleared in onDestroy.
     */
    private Handler mHandler = new Handler();

    private UmShareUtil mShareUtil;

    /**
     * Pending file-chooser callback from the single-Uri openFileChooser overloads.
     * onActivityResult answers it once and then sets it to null.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending callback from onShowFileChooser, which expects an array of Uris. It is answered and
     * cleared the same way as uploadFile.
     */
    private ValueCallback<Uri[]> uploadFiles;

    /**
     * Frame that holds the welcome mask fragment above the WebView. It is hidden at once when a
     * defaultUrl is given; otherwise hideMaskWelcomeView hides it.
     */
    public FrameLayout ivMain;

    private WebView mWebView;
    private WebSettings webSettings;
    private MyWebViewClient WVClient;
    private MyWebChromeClient chromeClient;
    /**
     * Created in initSetting. It serves both as the JavaScript bridge object and as the holder of
     * keyboard state.
     */
    private InitData initData;

    private WelcomeFragment mWelcomeFragment;

    /**
     * 通过监听软键盘的显示与否，来看是否可见
     **/
    private void onKeyBoardListener() {
        // Reports the soft keyboard to InitData as state 1 when shown and 0 when hidden. The
        // height is only logged.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //软键盘显示；
                Log.e("软键盘","键盘显示 高度"+ height);
                initData.setKeyboardState(1);
            }

            @Override
            public void keyBoardHide(int height) {
                //软键盘消失；
                Log.e("软键盘","键盘隐藏 高度" + height);
                initData.setKeyboardState(0);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's back/forward history in the bundle so that onRestoreInstanceState
        // can rebuild it after the activity is recreated.
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a launch only brings an existing task to the front, this new instance finishes at
        // once, so the running copy and its loaded page are kept.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        //禁止截屏
        if (Constants.openSecrecy) {
            // FLAG_SECURE stops screenshots and screen recording of this window while openSecrecy
            // is set.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        getWindow().setFormat(PixelFormat.OPAQUE);
        getWindow().setBackgroundDrawableResource(R.color.white);

        setTheme(R.style.NoTitleTheme);

        setContentView(R.layout.activity_main);

        // Permits every thread operation, so disk or network work done on the main thread does not
        // trigger StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ZXingLibrary.initDisplayOpinion(this);

        try {
            // Build.VERSION.SDK is a string. If it cannot be parsed, the empty catch leaves
            // hardware acceleration unset and startup continues.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        initView();

        // A push or deep link can pass a "defaultUrl". In that case no welcome screen is added and
        // the mask frame is hidden; otherwise the main URL loads behind a welcome screen.
        loadUrl = getIntent().getStringExtra("defaultUrl");
        if (loadUrl == null || loadUrl.length() == 0) {
            loadUrl = Constants.mainUrl;
            // The ad welcome activity is chosen only when phone-state, location and storage
            // permissions are already granted. If not, the video or the plain welcome fragment is
            // used.
            if (Constants.welcomeAdActivity && hasAdPermission()) {
                addAdWelcomeActivity();
            } else if (Constants.sIsVideoWelCome) {
                addVideoWelcomeFragment(savedInstanceState);
            } else {
                addWelcomeFragment(savedInstanceState);
            }
        } else {
            ivMain.setVisibility(View.GONE);
        }

        // With the video welcome, WebView setup and loading start 500 ms later. Otherwise they
        // start at once.
        if (Constants.sIsVideoWelCome) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initSetting();
                }
            }, 500);
        } else {
            initSetting();
        }

        onKeyBoardListener();

        uploader = new VODUploadClientImpl(getApplicationContext());
        // Part size is 1 × 1024 × 1024 = 1,048,576 bytes for each uploaded chunk.
        uploader.setPartSize(1024 * 1024 * 1);

        // The callback field is assigned where it is declared, before this method body runs, so it
        // is not null here.
        uploader.init(callback);

        // One dialog is built here and reused for every upload. uploadVideo shows it, and each
        // upload outcome or request error dismisses it.
        pd = new ProgressDialog(MainActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pd.setTitle("提示");
        pd.setMessage("视频上传中，请稍候...");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(true);
        pd.setIndeterminate(true);

        // When the page asks for permissions through the bridge, the startup permission request is
        // skipped.
        if (!Constants.jsRequestPermission) {
            checkPermissionForIfNeed();
        }
    }


    private void addPushAlias() {
        String jpushReg = PushClient.getInstance(this).isSupport() + "support";
        Log.d("jpush - tag", jpushReg);

        JPushInterface.getUdid(this);
        JPushInterface.setAlias(this, "szz_push2", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.d("tag", alias);
                if (code != 0) {
                    new Handler().postDelayed(() -> addPushAlias(), 7000);
                }
            }
        });

        Set<String> tagSet = new HashSet<String>();
        tagSet.add("szz.push.tag");
        JPushInterface.addTags(this, 1, tagSet);
    }

    private void fetchContactAddress(Context context) {
        boolean firstContact = (boolean) SharedPreferencesUtils.getParam(context, "firstContact", true);
        if (firstContact) {
            Log.i("contact", ContactUtils.getAllContacts(context).toString());
            SharedPreferencesUtils.setParam(context, "firstContact", false);
        }
    }

    /**
     * Runs only on a fresh start. After recreation, the fragment manager restores the fragment
     * itself, and adding another would stack a second copy.
     */
    private void addWelcomeFragment(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            WelcomeFragment welcomeFragment = new WelcomeFragment();
            transaction.replace(R.id.iv_main, welcomeFragment);
            transaction.commit();
            // Tapping the countdown always hides the mask, whatever the auto-enter setting.
            welcomeFragment.mCountClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideMaskWelcomeView();
                }
            };
                // When the countdown ends, the mask is hidden only if welcomeTimeFinishAutoInto is
                // set. Otherwise the user must tap.
                welcomeFragment.mFinishListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (Constants.welcomeTimeFinishAutoInto) {
                            hideMaskWelcomeView();
                        }
                    }
                };
            mWelcomeFragment = welcomeFragment;
        }
    }

    private void addVideoWelcomeFragment(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            WelcomeVideoFragment fragment = new WelcomeVideoFragment();
            // Unlike the plain welcome fragment, this one is added rather than replacing what is
            // in the frame.
            transaction.add(R.id.iv_main, fragment);
            transaction.commit();
            fragment.mFinishListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (Constants.welcomeTimeFinishAutoInto) {
                        hideMaskWelcomeView();
                    }
                }
            };
        }
    }

    private void addAdWelcomeActivity() {
        startActivity(new Intent(this, WelcomeAdActivity.class));
    }

    /**
     * Below Android M, permissions are granted at install time, so the check passes without a
     * query.
     */
    private boolean hasAdPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (PermissionUtils.hasSelfPermissions(this, permissions)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Requests the missing permissions with request code 123 and returns false; it returns true
     * when all are already held or the system is below M.
     */
    private boolean checkPermissionForIfNeed() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE};
            if(!PermissionUtils.hasSelfPermissions(this, permissions)){
                ActivityCompat.requestPermissions(this, permissions, 123);
                return false;
            }else{
                return true;
            }
        }else {
            return true;
        }
    }

    /**
     * Start URL for initSetting. onCreate sets it either from the "defaultUrl" extra or from
     * Constants.mainUrl.
     */
    private String loadUrl = "";

    private void initView() {
        ivMain = (FrameLayout) findViewById(R.id.iv_main);

        mShareUtil = new UmShareUtil(this, this);
        mWebView = (WebView) findViewById(R.id.webview);
    }

    /**
     * Must run after initView, because it configures and loads mWebView. It may be delayed by 500
     * ms for the video welcome.
     */
    private void initSetting() {
        WVClient = new MyWebViewClient(this);
        chromeClient = new MyWebChromeClient();
        initData = new InitData(this, this, mWebView);
        webSettings = mWebView.getSettings();
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);

        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false); // 不保存密码
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 缓存模式
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        mWebView.setWebViewClient(WVClient);
        // Remote debugging of web contents is turned on only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        setFileChoose();
        String ua = webSettings.getUserAgentString();
        // "ykapp" is appended with no separator, so pages can detect the app by finding that
        // substring in the user agent.
        webSettings.setUserAgentString(ua + "ykapp");
        //加入JS调用AND接口
        mWebView.addJavascriptInterface(initData, "ykAPP");
        // Accepted cookies are flushed to storage: CookieSyncManager is used before Lollipop and
        // CookieManager.flush from Lollipop on.
        CookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

        Map<String, String> heads = new HashMap<>();
        // The referer header goes only with this first request. Later navigations inside the
        // WebView do not carry it.
        heads.put("referer", Constants.sReferer);
        mWebView.loadUrl(loadUrl, heads);
    }

    @Override
    public void onBackPressed() {
        // Goes back through WebView history first. At the first page, two presses within 2000 ms
        // exit: a press at 10000 ms shows the hint, a press at 11500 ms finishes, but one at 12500
        // ms would show the hint again.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
                finish();
            } else {
                ToastUtils.showToast(this, "再按一次返回键退出程序");
                mBackPressed = System.currentTimeMillis();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setFileChoose() {
        // This anonymous client is the one the WebView uses for file chooser, progress and
        // fullscreen video events.
        mWebView.setWebChromeClient(new WebChromeClient() {

            // The openFileChooser overloads carry no @Override because older WebView versions call
            // them by name. Each one stores the callback and opens the system picker.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.i("test", "openFileChooser 1");
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (ivMain.getVisibility() == View.VISIBLE && Constants.mainUrlHomeKey.length() != 0) {
                    view.getUrl().contains(Constants.mainUrlHomeKey);
                }

            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                Log.i("test", "openFileChooser 2");
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:"+ filePathCallback.toString());
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }

            private View mCustomView;
            private CustomViewCallback callback;

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                mCustomView = view;
                FrameLayout videoback = (FrameLayout) findViewById(R.id.video_back);
                videoback.addView(mCustomView);
                callback = customViewCallback;
                mWebView.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                // The WebView is shown again even when no custom view is active, before the early
                // return.
                mWebView.setVisibility(View.VISIBLE);
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                FrameLayout videoback = (FrameLayout) findViewById(R.id.video_back);
                videoback.removeView(mCustomView);
                // Tells the WebView the fullscreen view is gone, then restores portrait
                // orientation; onConfigurationChanged then drops the fullscreen flags.
                callback.onCustomViewHidden();
                mCustomView = null;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onHideCustomView();
            }

        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape, as forced for fullscreen video, hides the status bar. Portrait shows it
        // again.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:  //切换到横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:   //切换到竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    //隐藏蒙版
    private void hideMaskWelcomeView() {

        // The visibility check makes repeat calls do nothing, for example a countdown tap followed
        // by the timer ending.
        if (ivMain.getVisibility() == View.VISIBLE) {

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_miss);
            ivMain.setVisibility(View.GONE);
            ivMain.startAnimation(animation);
            // If the activity was opened from a push bundle holding a non-empty "url",
            // OpenPushActivity is started with that URL once the mask is gone.
            if (getIntent().getBundleExtra(Constants.pushOpenBundleKey) != null) {
                String url = getIntent().getBundleExtra(Constants.pushOpenBundleKey)
                        .getString("url");
                if (url != null && url.length() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    intent.setClass(this, OpenPushActivity.class);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * Opens a chooser for any openable file. Request code 0 routes the result to the file-callback
     * branch of onActivityResult.
     */
    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "test"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //说明：resultCode == RESULT_OK ==  －1
        super.onActivityResult(requestCode, resultCode, data);

        //umeng 微信sudk分享要传回来处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Request codes used here: 0 is a file chooser, 1024 a QR scan, 2048 a camera recording
        // and 4096 a gallery video pick.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }

                if (uploadFiles != null) {
                    Uri uri = (data == null || resultCode != RESULT_OK) ? null : data.getData();
                    // The single picked Uri is wrapped in a one-element array. The callback
                    // receives null when nothing was returned.
                    uploadFiles.onReceiveValue(uri == null ? null : new Uri[]{uri});
                    uploadFiles = null;
                }
            } else if (requestCode == 1024) {
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // The scanner returns its outcome as result_type. A successful scan with empty
                // text is still reported as a failure.
                if (bundle.getInt("result_type") == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString("result_string");
                    if (TextUtils.isEmpty(result)) {
                        Toast.makeText(MainActivity.this, "Scan failed!", Toast
                                .LENGTH_SHORT).show();
                    } else {
                        // 扫码内容作为JS字符串字面量传入，避免注入
                        mWebView.evaluateJavascript("scanCodeBack(" + JSONObject.quote(result) + ")", null);
                    }
                } else if (bundle.getInt("result_type") == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(MainActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 2048) {
                // CameraActivity returns the path of the recorded file in the "video" extra, and
                // that path is uploaded directly.
                String fileName = data.getStringExtra("video");
                uploadVideo(fileName);
            } else if (requestCode == 4096) {
                // A gallery pick returns a content Uri. VideoFileUtil turns it into a file path
                // before upload.
                String path = VideoFileUtil.getPath(this,
                        data.getData());
                uploadVideo(path);
            }
        } else if (resultCode == RESULT_CANCELED) {
            // On cancel, each pending callback is answered with null. The WebView expects every
            // chooser request to be answered before it opens another.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }

            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and pending handler tasks are removed, so a delayed initSetting
        // cannot run on a dead activity. The field is then set to null.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mHandler.removeCallbacksAndMessages(null);
        UMShareAPI.get(this).release();
        super.onDestroy();
        mWebView = null;
    }

    //改写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here only when there is history to return to. Otherwise the default
            // handling runs, which reaches onBackPressed.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    public void shootVideo() {

        // RxPermissions emits one combined result, true only when all four permissions are
        // granted. If any is refused, nothing is shown.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(aBoolean -> {
                    if (aBoolean) {
                        // 用户已经同意该权限
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setItems(new String[]{"选择视频", "拍摄视频"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Item 0 picks an existing video from the gallery (4096);
                                        // item 1 records with CameraActivity (2048). Both results
                                        // end in uploadVideo.
                                        if (which == 0) {
                                            Intent intent = new Intent(
                                                    Intent.ACTION_PICK,
                                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                            intent.setType("video/*");
                                            startActivityForResult(intent,
                                                    4096);
                                        } else if (which == 1) {
                                            Intent intent = new Intent(
                                                    MainActivity.this, CameraActivity.class);
                                            startActivityForResult(intent,
                                                    2048);
                                        }
                                    }
                                });
                        builder.show();

                    }
                });
    }

    private VODUploadClient uploader;
    /**
     * The uploader calls these methods off the main thread, so dialog, toast and WebView work is
     * posted with runOnUiThread.
     */
    private VODUploadCallback callback = new VODUploadCallback() {
        @Override
        public void onUploadSucceed(final UploadFileInfo info) {
            System.out.println("onUploadSucceed:" + info.getFilePath());
            System.out.println("onUploadSucceed:" + info.getBucket());
            System.out.println("onUploadSucceed:" + info.getEndpoint());
            System.out.println("onUploadSucceed:" + info.getObject());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hands the page the videoId from the token response and the uploaded object
                    // key, through the page's vue.upvideo1 function.
                    mWebView.loadUrl("javascript:vue.upvideo1('"+videoId+"','"+info.getObject()+"')");
                    pd.dismiss();
                    ToastUtils.showToast(MainActivity.this, "视频上传成功");
                }
            });

        }

        @Override
        public void onUploadFailed(final UploadFileInfo info, final String errorCode, final String errorMsg) {
            System.out.println("onUploadFailed:" + info.getFilePath() + "-" + errorCode + "-" + errorMsg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.dismiss();
                    ToastUtils.showToast(MainActivity.this, "视频上传失败："+errorMsg);
                }
            });
        }

        @Override
        public void onUploadProgress(final UploadFileInfo info, final long uploadedSize, final long totalSize) {
            System.out.println("onUploadProgress:" + info.getFilePath() + "-" + uploadedSize + "/" + totalSize);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sizes are scaled to KiB so they fit in an int. For example, 52,428,800 bytes
                    // uploaded out of 104,857,600 gives progress 51,200 of max 102,400.
                    pd.setMax((int) (totalSize / 1024));
                    pd.setProgress((int) (uploadedSize / 1024));
                }
            });
        }

        @Override
        public void onUploadTokenExpired() {
            super.onUploadTokenExpired();
            // Resumes with the auth string saved from the last token response.
            uploader.resumeWithAuth(uploadAuth);
        }

        @Override
        public void onUploadRetry(String errorCode, String errorMsg) {
            super.onUploadRetry(errorCode, errorMsg);
            System.out.println("onUploadRetry:" + errorCode + "-" + errorMsg);
        }

        @Override
        public void onUploadRetryResume() {
            super.onUploadRetryResume();
        }

        @Override
        public void onUploadStarted(UploadFileInfo info) {
            super.onUploadStarted(info);
            // Supplies the auth string and address saved by uploadVideo to each file as it starts.
            // This is why start is called only after those fields are set.
            uploader.setUploadAuthAndAddress(info, uploadAuth, uploadAddr);
            System.out.println("onUploadStarted");
        }
    };
    /**
     * uploadAuth, uploadAddr and videoId come from the latest token response and are read by the
     * upload callback.
     */
    private String uploadAuth = "";
    private String uploadAddr = "";
    private String videoId = "";
    private ProgressDialog pd;
    /**
     * Steps run in order: show the dialog, queue the file, fetch a token, then start. Every
     * failure along the way dismisses the dialog and shows a toast.
     */
    public void uploadVideo(String filePath) {
        pd.show();
        File file=new File(filePath);
        VodInfo vodinfo = new VodInfo();
        vodinfo.setTitle(file.getName());
        vodinfo.setDesc("");
        // Clears any earlier queued file, so each upload sends only this one.
        uploader.clearFiles();
        uploader.addFile(filePath, vodinfo);


        String url = Constants.mUploadTokenUrl;

        // Asks the token service for credentials. Both the title and fileName parameters carry the
        // file's name.
        OkHttpUtils.get()
                .url(url)
                .addParams("title",vodinfo.getTitle())
                .addParams("fileName", file.getName())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("onError:" + e.getMessage());
                        pd.dismiss();
                        ToastUtils.showToast(MainActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("onResponse:" + response);

                        // Returns null when the response cannot be parsed into
                        // BaseResult<TokenInfo>, which is reported as a system error.
                        BaseResult<TokenInfo> result = JsonUtils.fromJson(response, new TypeToken<BaseResult<TokenInfo>>(){}.getType());
                        if (result == null) {
                            pd.dismiss();
                            ToastUtils.showToast(MainActivity.this, "系统错误");
                            return;
                        }

                        // Upload starts only when the response reports success and carries a
                        // token. A failure shows the server's code_desc.
                        if ( result.isSuccess()) {
                            if (result.getResult() != null) {
                                TokenInfo tokenInfo = result.getResult();
                                uploadAuth = tokenInfo.getUploadAuth();
                                uploadAddr = tokenInfo.getUploadAddress();
                                videoId = tokenInfo.getVideoId();
                                uploader.start();
                            } else {
                                pd.dismiss();
                                ToastUtils.showToast(MainActivity.this, "系统错误");
                            }
                        } else {
                            pd.dismiss();
                            ToastUtils.showToast(MainActivity.this, result.getCode_desc());
                        }
                    }
                });

    }




}
