/*
 * A TextureView.SurfaceTextureListener that does nothing, so a subclass can override only the
 * callbacks it uses.
 */
package com.talletia.truemeet.refact.fragment.meeting;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class SimpleSurfaceTextureListener implements TextureView.SurfaceTextureListener {
  @Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
      int height) {
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

  }

  /**
   * Returning false tells TextureView not to release the SurfaceTexture, so whoever owns it must
   * call release().
   */
  @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    return false;
  }

  @Override public void onSurfaceTextureUpdated(SurfaceTexture surface) {

  }
}
