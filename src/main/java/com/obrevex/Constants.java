/*
 * Static, non-final settings read across the app: feature switches, page and service URLs,
 * third-party keys and ids, and permission type codes. None is final, so any code can change a
 * value at runtime for every later reader.
 */
package com.obrevex;

/**
 * 应用配置
 * 取不到的服务器地址都指向本机（127.0.0.1:18080 为应用自己服务的替身），密钥留空
 */
public class Constants {

    //禁止截屏
    public static boolean openSecrecy = false;
    //启动页用开屏广告（WelcomeAdActivity）
    public static boolean welcomeAdActivity = false;
    //启动页用视频
    public static boolean sIsVideoWelCome = false;
    //权限由网页申请；false 时启动就申请
    public static boolean jsRequestPermission = true;
    //启动页倒计时结束自动进入
    public static boolean welcomeTimeFinishAutoInto = true;
    //音视频通话
    public static boolean openRTC = true;
    //激励视频广告
    public static boolean openAd = true;

    //首页
    public static String mainUrl = "http://127.0.0.1:18080/";
    public static String sReferer = "http://127.0.0.1:18080/";
    //首页地址里的关键字，空串表示不检查
    public static String mainUrlHomeKey = "";
    public static String pushOpenBundleKey = "pushBundle";
    //启动视频
    public static String welcomeVideoUrl = "android.resource://com.obrevex/raw/welcome";

    //视频上传凭证
    public static String mUploadTokenUrl = "http://127.0.0.1:18080/vod/uploadToken";
    //易盾一键登录换手机号
    public static String mDunLoginUrl = "http://127.0.0.1:18080/dun/login";

    public static String weChatAppKey = "";
    //微信支付商户密钥
    public static String weChatPayKey = "";
    public static String sDouyinActivityName = "com.obrevex.douyinapi.DouYinEntryActivity";
    public static String shareDouyinKey = "";
    public static String shareDouyinSecret = "";
    //抖音开放平台（换 token、取用户信息）
    public static String douyinOpenUrl = "http://127.0.0.1:18080";
    /**
     * MyWebApplication passes this to QuickLogin.getInstance in onCreate, before the privacy
     * clause is checked.
     */
    public static String quickLoginBusinessId = "";

    //广告
    public static String fnAdAppId = "fn_app_id";
    /**
     * Ad-slot id that WelcomeAdActivity passes to FnSplashAd.loadAd.
     */
    public static String fnSplashAdsId = "fn_splash_ads_id";

    //configAuthSate(type, result) 的 type
    public static int permissionResultTypeLocation = 1;
    /**
     * Keep the type codes distinct, because the receiver tells the permissions apart only by this
     * number.
     */
    public static int permissionResultTypeCamera = 2;
    public static int permissionResultTypePhoto = 3;
    public static int permissionResultTypeDeviceId = 4;
}
