// Stand-in for the Tencent calling demo's TRTCVideoCallActivity (a modified TRTCScenesDemo module, not served by any
// registry): a plain call screen. startCallSomeone opens it with extras "self" (UserInfo) and "callees"
// (ArrayList<UserInfo>); nobody can answer here, so when the screen closes it reports status 0 (call ended)
// through callInterface.
package com.tencent.liteav.trtccalling.ui.videocall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TRTCVideoCallActivity extends Activity {
    public static CallInterface callInterface;

    public interface CallInterface {
        void onCallStatus(int status);
    }

    public static class UserInfo implements Serializable {
        public String userId;
        public String userAvatar;
        public String userName;
    }

    public static void startCallSomeone(Context context, UserInfo selfInfo, List<UserInfo> callUserInfoList) {
        Intent intent = new Intent(context, TRTCVideoCallActivity.class);
        intent.putExtra("self", selfInfo);
        intent.putExtra("callees", new ArrayList<>(callUserInfoList));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callInterface != null) callInterface.onCallStatus(0);
    }
}
