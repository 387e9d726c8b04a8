/*
 * Calls the bridge's consent callback as the page would, then checks that it stores allowClause
 * and starts the ad SDK with the app's own id, leaving channel 4 registered.
 */
package com.obrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fn.sdk.config.FnConfig;
import com.fn.sdk.library.SdkInitializer;
import com.obrevex.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    @Test
    public void acceptedClauseStartsTheAdSdkWithTheAppsId() {
        BridgeSupport.start().bridge.useAllowClauseFinish();

        assertTrue((boolean) SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "allowClause", false));

        assertEquals(Constants.fnAdAppId, FnConfig.config().getAppId());
        assertTrue(FnConfig.config().getIsInitializeSkd());
        assertTrue(SdkInitializer.channelRegistry.findClass("4") != null);
    }
}
