/*
 * Defines what each ad channel adapter must supply: identifying strings, plus an init that builds
 * a channel-specific result of type T. It also offers reflection helpers that resolve classes by
 * their fully qualified name.
 */
package com.fn.sdk.library;

import android.app.Activity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class ChannelAdapter<T> {

    public abstract String getSdkName();

    public abstract String getVersion();

    public abstract String getChannel();

    public abstract String getPackageName();

    public abstract T init(BaseStrategy helper, Activity activity, String slotId, AdBean adData);

    /**
     * Both helpers use Class.forName with public-only lookups. A missing class or a non-public
     * member throws instead of returning null.
     */
    public Constructor<?> getInstanceConstructor(String className, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName(className).getConstructor(parameterTypes);
    }

    public Method getStaticMethod(String className, String functionName, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName(className).getMethod(functionName, parameterTypes);
    }
}
