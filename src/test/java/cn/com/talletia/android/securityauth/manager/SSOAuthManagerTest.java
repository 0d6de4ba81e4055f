package cn.com.talletia.android.securityauth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.com.talletia.android.securityauth.util.SecurityAuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SSO managers: the token they read from the stored SSO data, and the login address they store. */
@RunWith(RobolectricTestRunner.class)
public class SSOAuthManagerTest {

  /** no stored SSO data: there is no token, so SSOAuthManager.getToken sends the user to MOA */
  @Test
  public void noStoredTokenGivesNull() {
    Context context = RuntimeEnvironment.getApplication();
    assertNull(new SSOAuthCheckManager(context).getTokenObject(context));
  }

  /** the login address is read back by key: the ip for the SSO and EMM requests, the package for MOA */
  @Test
  public void loginAddressIsStoredUnderItsOwnKeys() {
    Context context = RuntimeEnvironment.getApplication();
    new SSOAuthLoginManager(context).setSSOAuthLoginAddress("127.0.0.1", "com.example.moa", "8443", true, false);

    SecurityAuthUtils utils = new SecurityAuthUtils(context);
    assertEquals("127.0.0.1", utils.getSSOAuthLoginIp());
    assertEquals("com.example.moa", utils.getSSOAuthLoginMoaPN());
    assertEquals("8443", utils.getSSOAuthLoginPort());
  }
}
