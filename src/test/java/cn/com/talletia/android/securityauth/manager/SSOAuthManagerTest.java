package cn.com.talletia.android.securityauth.manager;

import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SSOAuthManagerTest {

    /** no stored SSO data: there is no token, so SSOAuthManager.getToken sends the user to MOA */
    @Test
    public void noStoredTokenGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(new SSOAuthCheckManager(context).getTokenObject(context));
    }
}
