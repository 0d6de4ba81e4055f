/*
 * Checks PermissionUtil against a bare FragmentActivity: checkPermission needs every listed
 * permission granted, and requestPermission asks only for those missing and reports one listener
 * callback per call. Each callback appends its name to a list, so a single comparison shows which
 * callbacks came, how many and in what order; onException is never expected.
 */
package com.talletia.truemeet.refact.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.talletia.truemeet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The camera and microphone asks of the join screen and of a connected meeting. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

  /**
   * The call's pair, microphone and camera; each check and request below uses both.
   */
  private static final String[] CALL = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

  @Test
  public void grantedPermissionsPassAtOnceOthersAreAskedAndARefusalFails() {
    Application app = RuntimeEnvironment.getApplication();
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    List<String> results = new ArrayList<>();
    PermissionUtil.OnPermissionRequestResultListener listener = new PermissionUtil.OnPermissionRequestResultListener() {
      @Override
      public void onSuccess() {
        results.add("success");
      }

      @Override
      public void onFailed() {
        results.add("failed");
      }

      @Override
      public void onException(Throwable throwable) {
        results.add("exception");
      }
    };

    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    // Only RECORD_AUDIO is granted, so the pair as a whole fails the check.
    assertFalse(PermissionUtil.checkPermission(app, CALL));
    PermissionUtil.requestPermission(activity, listener, CALL);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // The already granted microphone is left out; only CAMERA is put in the request.
    assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    // The request is answered with a denial of CAMERA, which must end in onFailed alone.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[]{PackageManager.PERMISSION_DENIED});
    TestSupport.settle();
    assertEquals(List.of("failed"), results);

    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    assertTrue(PermissionUtil.checkPermission(app, CALL));
    // Both are granted now, so the same call ends in onSuccess, appended after the earlier
    // failure.
    PermissionUtil.requestPermission(activity, listener, CALL);
    TestSupport.settle();
    assertEquals(List.of("failed", "success"), results);

    // an answer for a closing screen is dropped
    activity.finish();
    PermissionUtil.requestPermission(activity, listener, CALL);
    TestSupport.settle();
    assertEquals(List.of("failed", "success"), results);
  }
}
