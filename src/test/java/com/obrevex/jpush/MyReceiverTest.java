/*
 * Drives the app's JPush receiver with broadcasts that carry JPush's action and extra names, then
 * checks the notifications it posts, the activities it starts and what it stores or logs. Pushed
 * urls travel in the JSON of the EXTRA field. A tapped notification and a bundle handed to
 * MainActivity both lead to OpenPushActivity, which passes the url on to MainActivity.
 */
package com.obrevex.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.obrevex.BridgeSupport;
import com.obrevex.Constants;
import com.obrevex.R;
import com.obrevex.main.MainActivity;
import com.obrevex.main.OpenPushActivity;
import com.obrevex.util.DataStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The push broadcasts as JPush sends them to the app, and the screens that open a pushed url. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Extras come as key and value pairs, so an odd count fails on the missing value; the main
     * looper is idled after sending so the receiver has run before the caller checks anything.
     */
    private void push(String action, String... extras) {
        Intent intent = new Intent(action);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        app.sendBroadcast(intent);
        BridgeSupport.idle();
    }

    /**
     * Returns the first posted notification whose text equals the given text, or null; callers
     * check the title separately.
     */
    private Notification posted(String text) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) return n;
        }
        return null;
    }

    @Test
    public void receivedNotificationIsPostedAndOpensItsUrl() {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.ALERT", "Your order shipped",
                "cn.jpush.android.TITLE", "Orders", "cn.jpush.android.EXTRA", "{\"url\":\"https://m.example/order/7\"}");
        Notification n = posted("Your order shipped");
        assertEquals("Orders", n.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, which is
        // what a tap would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OpenPushActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://m.example/order/7", open.getStringExtra("url"));

        // Without a title the app's name is used; without a text nothing is posted.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.ALERT", "Hello",
                "cn.jpush.android.EXTRA", "{\"url\":\"https://m.example/news\"}");
        assertEquals(app.getString(R.string.app_name), posted("Hello").extras.getString(Notification.EXTRA_TITLE));
        // Guards that each notification keeps its own PendingIntent: a second one that cancelled
        // the first would leave the earlier url unreachable.
        assertFalse(shadowOf(n.contentIntent).isCanceled()); // the earlier notification still opens its url
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int count = shadowOf(nm).getAllNotifications().size();
        // This push has no ALERT extra, so the count taken just before must not change.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "{}");
        assertEquals(count, shadowOf(nm).getAllNotifications().size());

        // OpenPushActivity hands the url to MainActivity, which loads it without the welcome mask.
        Intent main = shadowOf(Robolectric.buildActivity(OpenPushActivity.class, open).setup().get()).getNextStartedActivity();
        MainActivity page = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("https://m.example/order/7", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void openedNotificationAndWelcomeMaskPushBundleOpenTheUrl() {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"url\":\"https://m.example/a\"}");
        // The opened broadcast starts OpenPushActivity from the application context, so its intent
        // is read from the application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenPushActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://m.example/a", open.getStringExtra("url"));

        Bundle bundle = new Bundle();
        bundle.putString("url", "https://m.example/b");
        // A bundle under pushOpenBundleKey is held until the welcome mask goes; only after the
        // countdown does MainActivity start OpenPushActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(Constants.pushOpenBundleKey, bundle)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the welcome countdown ends
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenPushActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://m.example/b", open.getStringExtra("url"));
    }

    @Test
    public void registrationStoresTheIdAndMessageAndConnectionAreLogged() {
        push("cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-42");
        assertEquals("reg-42", DataStorage.getData(app, "regId"));

        // Clearing first keeps earlier log lines out of the JPush tag check.
        ShadowLog.clear();
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "custom payload");
        // Sent directly rather than through push because the connection flag is a boolean extra,
        // and push only puts strings.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        BridgeSupport.idle();
        // The joined log list is also the assertion message, so a failure shows what was logged.
        String log = ShadowLog.getLogsForTag("JPush").toString();
        assertTrue(log, log.contains("[MyReceiver] : custom payload"));
        assertTrue(log, log.contains("connected state change to true"));
    }
}
