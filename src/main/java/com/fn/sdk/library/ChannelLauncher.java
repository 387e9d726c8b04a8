/*
 * Runs one ad call on a channel adapter by reflection. It creates the adapter with its no-argument
 * constructor, calls its init(BaseStrategy, Activity, String, AdBean), then calls the method whose
 * name is given in method. A missing adapter class, a missing method, an access failure or an
 * exception inside the adapter is logged under the channel name and reported through
 * strategy.reportError with code 106 and final flag false. Nothing is returned; the adapter object
 * is not kept after the call.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ChannelLauncher {
    public static void launch(BaseStrategy strategy, Class<?> adapterClass, Activity activity, String method, ViewGroup container, AdBean adInfo, StrategyCallback callback) {
        try {
            // A null class is treated as a channel SDK that is not present: it is reported as code
            // 106 and the method returns before any reflection.
            if (adapterClass == null) {
                AdLog.logErrorTagged(adInfo.getChannelName(), new SdkError(106, String.format("sdk [sdkName:%s, sdkNumber:%s] no has", adInfo.getChannelName(), adInfo.getChannelNumber())));
                strategy.reportError(adInfo.getChannelNumber(), method, adInfo.thirdAppId, adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, String.format("sdk [sdkName:%s, sdkNumber:%s] no has", adInfo.getChannelName(), adInfo.getChannelNumber())), false);
                return;
            }
            // Class.newInstance needs a no-argument constructor it can reach; otherwise it throws
            // InstantiationException or IllegalAccessException.
            Object adapterObj = adapterClass.newInstance();
            // getDeclaredMethod finds only methods declared on adapterClass itself, not inherited
            // ones; setAccessible lets a private init be called.
            Method initMethod = adapterClass.getDeclaredMethod("init", BaseStrategy.class, Activity.class, String.class, AdBean.class);
            initMethod.setAccessible(true);
            initMethod.invoke(adapterObj, strategy, activity, method, adInfo);
            // The ad method is looked up by the method string, so "splashAd" resolves to
            // splashAd(BaseStrategy, Activity, ViewGroup, String, AdBean, StrategyCallback). It is
            // reached only if init returned normally, since an exception there jumps straight to a
            // catch.
            Method adMethod = adapterClass.getDeclaredMethod(method, BaseStrategy.class, Activity.class, ViewGroup.class, String.class, AdBean.class, StrategyCallback.class);
            adMethod.setAccessible(true);
            adMethod.invoke(adapterObj, strategy, activity, container, method, adInfo, callback);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            AdLog.logErrorTagged(adInfo.getChannelName(), new SdkError(106, e.getMessage()));
            strategy.reportError(adInfo.getChannelNumber(), method, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, e.getMessage()), false);
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps whatever init or the ad method threw, so its
            // toString carries the adapter's own exception.
            e.printStackTrace();
            AdLog.logInfoTagged(adInfo.getChannelName(), e.toString());
            AdLog.logErrorTagged(adInfo.getChannelName(), new SdkError(106, e.toString()));
            strategy.reportError(adInfo.getChannelNumber(), method, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "InvocationTargetException error," + e.toString()), false);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            // Raised when the adapter lacks init or the named method with exactly these parameter
            // types, e.g. a method string such as "fooAd" that the adapter does not declare.
            e.printStackTrace();
            AdLog.logErrorTagged(adInfo.getChannelName(), new SdkError(106, String.format("no ad module api :[%s]-[%s]", method, e.getMessage())));
            strategy.reportError(adInfo.getChannelNumber(), method, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, String.format("no ad module api :[%s]-[%s]", method, e.getMessage())), false);
        }

    }
}
