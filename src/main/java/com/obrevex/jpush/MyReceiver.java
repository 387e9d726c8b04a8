/*
 * Handles push SDK broadcasts and reposts arriving notifications as local ones. Each onReceive
 * first parses the cn.jpush.android.EXTRA JSON into pushExtra, then branches on the action. A
 * registration stores the id through DataStorage. A received notification is posted with
 * sendForegroundNotification, and an opened one starts OpenPushActivity; both carry pushExtra's
 * url under the key url. sendForegroundNotification finishes with screenWakeUp, which reads the
 * context field set by onReceive and does nothing on an instance where onReceive has not run.
 */
package com.obrevex.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obrevex.R;
import com.obrevex.main.OpenPushActivity;
import com.obrevex.util.DataStorage;
import com.obrevex.util.JsonUtils;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    private String message;

    /**
     * Starts as an empty PushBean, so getUrl has an object to read when the extras are absent or
     * the parse throws.
     */
    private PushBean pushExtra = new PushBean();

    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[first MyReceiver]" + intent.getAction());

        if (bundle != null) {
            String json = bundle.getString("cn.jpush.android.EXTRA");
            try {
                // A parse failure is only logged, and pushExtra keeps its earlier value.
                pushExtra = JsonUtils.fromJson(json, PushBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The constant is on the left, so a null action falls through to the unhandled branch
        // instead of throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {  // 注册id
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            DataStorage.setData(context, "regId", regId);
            Log.e("reg id", regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] : " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            //通知到达要执行的代码
            Log.d(TAG, "[MyReceiver] ACTION_NOTIFICATION_RECEIVED");
            message = bundle.getString("cn.jpush.android.ALERT");
            // Only notifications with alert text are reposted; a missing title falls back to the
            // app name.
            if (null != message) {
                String title = bundle.getString("cn.jpush.android.TITLE"); //通知标题
                if (null == title) {
                    title = context.getString(R.string.app_name);    //获取当前应用app_name
                }
                sendForegroundNotification(context, message, title, pushExtra.getUrl());
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //点击通知要执行的代码
            Intent openIntent = new Intent();
            Bundle extras = new Bundle();
            extras.putString("url", pushExtra.getUrl());
            openIntent.putExtras(extras);
            openIntent.setClass(context, OpenPushActivity.class);
            // Needed because a receiver's context is not an activity, so the activity must start
            // in a new task.
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);
            Log.d(TAG, "[MyReceiver] ACTION_NOTIFICATION_OPENED");
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    //唤醒屏幕，发送通知
    public void sendForegroundNotification(Context context, String message, String title, String url) {
        // Posts a notification that opens OpenPushActivity with url, then wakes the screen.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "notification_channel_id_01";
        // Channels exist only from API 26. Once a channel exists, recreating it with the same id
        // keeps its importance and vibration, so the values set here take effect only on first
        // creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "TRTC Foreground Service Notification", importance);
            notificationChannel.setDescription("Channel description");
            // Waits 0 ms, vibrates 1000 ms, pauses 500 ms, then vibrates 1000 ms.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.iv_app);
        // A ratio of 1 makes the corner radii half of each side, so the icon becomes an ellipse,
        // or a circle when it is square.
        Bitmap bitmap = bitmapRound(img, 1);
        builder.setLargeIcon(bitmap);
        builder.setSmallIcon(R.drawable.iv_app);//应用在通知栏显示的图标，这是必设项
        builder.setContentTitle(title);//设置通知标题
        builder.setContentText(message);//设置通知内容

        builder.setWhen(System.currentTimeMillis());//设置通知应用时机

        builder.setAutoCancel(true); //返回设置是否能自动取消。当通知被点击时（通过touch或setContentIntent()中指定的行动来确定）
        builder.setDefaults(Notification.DEFAULT_SOUND);//通知默认效果：声音
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);//系统通知的可见度：公开
        //设置PendingIntent
        Intent intent = new Intent(context, OpenPushActivity.class);
        intent.putExtra("url", url);
        // The cast keeps the low 32 bits, so the value can be negative. It serves as both the
        // request code and the notification id, so notifications posted in different milliseconds
        // get separate PendingIntents and do not replace each other.
        int id = (int) System.currentTimeMillis();
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code;
        // FLAG_IMMUTABLE is required from API 31.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(contentIntent);//提供pendingIntent
        // With high priority, the system may launch this intent directly, for example on a locked
        // device, instead of only showing the notification.
        builder.setFullScreenIntent(contentIntent, true);

        Notification notification = builder.build();
        notificationManager.notify(id, notification);
        screenWakeUp();
    }

    //唤醒屏幕
    private void screenWakeUp() {
        if (context != null) {
            if (mPowerManager == null) {
                mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            }
            // Acts only while the screen is off. ACQUIRE_CAUSES_WAKEUP turns the screen on at
            // acquire, and after the immediate release the normal screen timeout applies.
            if (!mPowerManager.isScreenOn()) {
                mWakeLock = mPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "tag");
                mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                mWakeLock.release();
            }
        }

    }

    /**
     * Returns a new ARGB_8888 copy clipped to a rounded rectangle with radii of half the width and
     * half the height times ratio. For example, a 96 by 96 image with ratio 1 gets radii of 48 and
     * becomes a circle.
     */
    private Bitmap bitmapRound(Bitmap bitmap, float ratio) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // Clears the output to transparent so the cut-off corners stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, output.getWidth() / 2.0f * ratio, output.getHeight() / 2.0f * ratio, paint);

        // SRC_IN keeps image pixels only where the rounded shape was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

}
