// Stand-in for JPush's JPushInterface (cn.jpush.android, not served by any registry). Plain: no push
// service runs here. The host (a run or a test) registers the device with setRegistrationID and sends
// the broadcasts that MyReceiver handles itself.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.util.Set;

public class JPushInterface {

    private static String sRegistrationId;

    public static void init(Context context) {
    }

    /** Host side: the id the push service gave this device (null until registered). */
    public static void setRegistrationID(String id) {
        sRegistrationId = id;
    }

    public static String getRegistrationID(Context context) {
        return sRegistrationId;
    }

    public static String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The alias is kept on this device only, so setting it always succeeds. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        // Calls back at once with 0; JPush answers once its server replies.
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
    }
}
