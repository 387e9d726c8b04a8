/*
 * Started and stopped through its static helpers, the service posts an ongoing notification and
 * runs in the foreground. START_STICKY asks the system to recreate it after it is killed.
 */
package com.obrevex.rtccall;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.obrevex.R;

/**
 * 登录音视频通话后的前台服务，让应用在后台也能保持在线接听
 */
public class CallService extends Service {

    private static final String CHANNEL_ID = "call_service_channel";

    public static void start(Context context) {
        context.startService(new Intent(context, CallService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, CallService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O; on earlier versions the notification is
        // built without one and the channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "音视频通话", NotificationManager.IMPORTANCE_LOW));
        }
        // Calling startForeground in onCreate shows the notification as soon as the service
        // starts; the id 1 must be nonzero.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.iv_app)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("音视频通话在线中")
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to the service.
        return null;
    }
}
