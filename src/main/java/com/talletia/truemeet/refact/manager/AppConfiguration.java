/*
 * Pushes stored preferences and first-run defaults into the native SDK at startup. init runs
 * server setup, then media, then conference settings, in that order. Both initServer and initMedia
 * read is_first_use, which defaults to 1. On first use they write defaults both to the native
 * layer and to ConfigXmlManager; this class never changes is_first_use itself. The instance
 * getters read the stored flags back, and two helpers convert transport protocols between the ints
 * 0, 1 and 2 and their names.
 */
package com.talletia.truemeet.refact.manager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.StringDef;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.SDKManagerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppConfiguration {
  public static final String TRANSPORT_UDP = "UDP";
  public static final String TRANSPORT_TCP = "TCP";
  public static final String TRANSPORT_TLS = "TLS";
  public static WindowManager mWindowManager;

  /**
   * Any int other than 0, 1 or 2 falls back to TCP, so 5 gives "TCP".
   */
  public static String getProtocolString(int type) {
    switch (type) {
      case 0:
        return TRANSPORT_UDP;
      case 1:
        return TRANSPORT_TCP;
      case 2:
        return TRANSPORT_TLS;
    }
    return TRANSPORT_TCP;
  }

  /**
   * Unknown names map to 1 (TCP). A null argument throws NullPointerException, because a switch on
   * a String dereferences it.
   */
  public static int getProtocolValue(String type) {
    switch (type) {
      case TRANSPORT_UDP:
        return 0;
      case TRANSPORT_TCP:
        return 1;
      case TRANSPORT_TLS:
        return 2;
    }
    return 1;
  }

  public static void init(Context context) {
    initServer(context);
    initMedia(context);
    initConferenceSetting(context);
  }

  private static void initConferenceSetting(Context context) {
    MediaControlAgentNative.setEnableAINR(
        ConfigXmlManager.getInstance(context).getValueByName("open_ainr", true));
  }

  private static void initMedia(Context context) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    // getRealMetrics gives the full display size including system decorations, and the window
    // manager is kept in a public static field.
    mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    mWindowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
    int widthPixels = displayMetrics.widthPixels;
    int heightPixels = displayMetrics.heightPixels;
    SDKManagerNative.setScreenResolution(widthPixels, heightPixels);
    LoggerNative.info(
        "AppConfiguration, widthPixels = " + widthPixels + ", heightPixels = " + heightPixels);
    int isFirst = ConfigXmlManager.getInstance(context).getValueByName("is_first_use", 1);
    if (isFirst == 1) {
      // On first use, SRTP is both stored and applied directly. Later runs take the else branch,
      // which reads the stored value (default true) and applies it.
      MediaControlAgentNative.setCallBandWidth(1, 1024);
      ConfigXmlManager.getInstance(context).setValueByName("is_srtp_encryption", true);
      MediaControlAgentNative.setConfigSrtp(true);
      ConfigXmlManager.getInstance(context).setValueByName("audio_conf", false);
      ConfigXmlManager.getInstance(context).setValueByName("micro_phone_mute", true);
      ConfigXmlManager.getInstance(context).setValueByName("auto_answer", false);
      ConfigXmlManager.getInstance(context).setValueByName("is_open_beauty",
          true); //默认开启美颜
    } else {
      // On later runs, only the SRTP setting is pushed to the native layer here; the other stored
      // media flags are read through the getters below.
      boolean isSrtpEncryption =
          ConfigXmlManager.getInstance(context).getValueByName("is_srtp_encryption",
              true);
      MediaControlAgentNative.setConfigSrtp(isSrtpEncryption);
    }
  }

  private static void initServer(Context context) {
    int isFirst = ConfigXmlManager.getInstance(context).getValueByName("is_first_use", 1);
    if (isFirst == 1) {
      // First-use server defaults are written to the native layer, and the two flags below are
      // persisted; on later runs this method does nothing.
      ServerInfoNative.setSipTransferMode(1);
      ServerInfoNative.setBfcpTransferMode(1);
      ServerInfoNative.setLicenseServerAddress("10.234.23.21");
      ServerInfoNative.setSipServerAddress("");
      ServerInfoNative.setSipServerPort(0);
      ServerInfoNative.setSipServerDomain("");
      ServerInfoNative.setSipEncryptEnable(false);
      ServerInfoNative.setFecEnable(true);
      ConfigXmlManager.getInstance(context).setValueByName("auto_access_server", true);
      ConfigXmlManager.getInstance(context).setValueByName("advanced_settings", false);
    }
  }

  public boolean isAutoAccessServer() {
    return ConfigXmlManager.getInstance(UCSClientApplication.getContext())
        .getValueByName("auto_access_server", true);
  }

  public boolean isAutoAnswer() {
    return ConfigXmlManager.getInstance(UCSClientApplication.getContext())
        .getValueByName("auto_answer", false);
  }

  /**
   * Inverted from the stored mute flag: with the default micro_phone_mute of true, the mic counts
   * as disabled.
   */
  public boolean isMicEnable() {
    return !ConfigXmlManager.getInstance(UCSClientApplication.getContext())
        .getValueByName("micro_phone_mute", true);
  }

  public boolean isOnlyAudio() {
    return ConfigXmlManager.getInstance(UCSClientApplication.getContext())
        .getValueByName("audio_conf", false);
  }

  /**
   * A source-only annotation that limits annotated String values to the three transport constants
   * for lint checks; it has no effect at runtime.
   */
  @StringDef({ TRANSPORT_TCP, TRANSPORT_UDP, TRANSPORT_TLS }) @Retention(
      RetentionPolicy.SOURCE) @interface TransPortProtocol {
  }
}
