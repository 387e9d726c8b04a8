package com.fn.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import adserver.AdServerStub;

import com.fn.sdk.config.FnConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared setting for the ad SDK's tests: a fresh ad server stand-in per test (fn.api.host points at
 * it), the SDK initialised, an activity whose content is one container, and listeners that record
 * (and print) the events they get. The SDK calls its listeners on the main looper, which the waits
 * below idle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class AdServerTestBase {
    protected AdServerStub server;
    protected Activity activity;
    protected FrameLayout container;
    protected final List<String> events = new ArrayList<>();
    protected final Map<String, Object[]> args = new HashMap<>();

    @Before
    public void startServerAndInit() throws Exception {
        server = new AdServerStub().start();
        // Set before init so the SDK addresses this test's stub.
        System.setProperty("fn.api.host", server.baseUrl());
        // Each test starts from an SDK initialised with an app id.
        FnAdSDK.initFnSDK(RuntimeEnvironment.getApplication(), new FnConfig.Builder().appId("app-test").build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container is the whole content, so a view found under content is found under the
        // container too.
        activity.setContentView(container);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a later test does not point at this stopped server.
        System.clearProperty("fn.api.host");
    }

    /** A listener of the given type that records each call as its name ("onError:code" for errors). */
    @SuppressWarnings("unchecked")
    protected <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            // Object's methods are answered here and not recorded, so a listener can be compared
            // and hashed.
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            // onError's first argument is the code, so an error records as, for example,
            // "onError:110".
            String event = m.getName().equals("onError") ? "onError:" + a[0] : m.getName();
            // a is null for a method without parameters.
            System.out.println(type.getSimpleName() + " " + event + (a == null ? "" : " " + Arrays.toString(a)));
            events.add(event);
            // Only the last call's arguments are kept for each method name.
            args.put(m.getName(), a);
            return null;
        });
    }

    /** Idles the main looper until cond holds, failing after ms. */
    protected void waitFor(String what, BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // Listener calls are posted to the main looper, so it is idled on each round.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            // On failure the message lists the events and reports seen so far.
            if (System.currentTimeMillis() > end) fail("no " + what + "; events " + events + "; reports " + server.reports());
            Thread.sleep(20);
        }
    }

    protected void awaitEvents(String... names) throws InterruptedException {
        // Each name gets its own 10 s, and the order of the events is not checked.
        for (String name : names) waitFor(name, () -> events.contains(name), 10000);
    }

    /** The report to path, which must come within 5 s. */
    protected AdServerStub.Report report(String path) throws InterruptedException {
        AdServerStub.Report r = server.await(path, 5000);
        if (r == null) fail("no report " + path + "; reports " + server.reports());
        return r;
    }

    /** The shown placeholder that holds the child tagged "close". */
    protected static View placeholder(View root) {
        // A root without a child tagged "close" ends in a NullPointerException.
        return (View) root.findViewWithTag("close").getParent();
    }

    protected static void close(View root) {
        root.findViewWithTag("close").performClick();
    }
}
