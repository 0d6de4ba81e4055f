package com.talletia.truemeet;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import androidx.startup.InitializationProvider;

import com.talletia.truemeet.android.support.app.UCSClientApplication;

/**
 * The manifest's Application as the host starts it (robolectric.properties' application). Before the
 * Application's onCreate, Android installs the manifest's androidx.startup provider, which runs the initializers
 * its meta-data names (ProcessLifecycleInitializer: ProcessLifecycleOwner follows the activities); Robolectric
 * installs no provider, so this does it first. androidx.startup, like the app's singletons, keeps what it has
 * initialized for the JVM: the later tests of a class find ProcessLifecycleOwner as the first one left it.
 */
public class HostApplication extends UCSClientApplication {

  @Override
  public void onCreate() {
    try {
      new InitializationProvider().attachInfo(this,
          getPackageManager().getProviderInfo(new ComponentName(this, InitializationProvider.class), 0));
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
    super.onCreate();
  }
}
