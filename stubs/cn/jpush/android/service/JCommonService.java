// Stand-in for JPush's JCommonService (cn.jpush.android, not served by any registry): a plain
// Service that the app's PushService extends; no push connection is kept here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
