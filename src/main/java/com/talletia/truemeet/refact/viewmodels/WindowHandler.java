/*
 * Binds Android SurfaceView and TextureView render targets to VideoPlayer's native output slots:
 * one broadcast slot, one secondary slot, and any number of numbered positions. Each setter
 * detaches the listener or callback it left on the previous view, pushes a surface to the player
 * at once if one exists, and installs a listener or callback that pushes again when the view's
 * surface is created or becomes available. Surfaces built from a SurfaceTexture are created here
 * and released when replaced or in releaseAll. Surfaces taken from a SurfaceHolder belong to the
 * SurfaceView and are never released here. releaseAll unbinds all views and sets every slot to
 * null in the player.
 */
package com.talletia.truemeet.refact.viewmodels;

import android.graphics.SurfaceTexture;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.app.zz_multi_stream.video.SimpleSurfaceCallback;
import com.talletia.truemeet.refact.fragment.meeting.SimpleSurfaceTextureListener;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 窗口管理类，用于绑定窗口句柄
 */
public class WindowHandler {
  private static final String TAG = "WindowHandler, ";
  /**
   * Surface built here around the broadcast TextureView's SurfaceTexture. Only the TextureView
   * path sets it, and it is released when a newer one replaces it or in releaseAll.
   */
  private Surface mBroadCastSurface;
  private Surface mSecondarySurface;

  /**
   * Remembered so that its holder callback can be removed when another view, or null, is set.
   */
  private SurfaceView mBroadcastSurfaceView;
  private SimpleSurfaceCallback mBroadcastSurfaceCallback;

  private SurfaceView mSecondarySurfaceView;
  private SimpleSurfaceCallback mSecondarySurfaceCallback;
  /**
   * The TextureView last passed to setBroadcastTextureView, kept so that its listener can be
   * detached when the view changes.
   */
  private TextureView mBroadcastSurfaceTexture;
  private TextureView mSecondarySurfaceTexture;
  /**
   * Keyed by channel number, which is also the player position. Each channel has at most one
   * entry, and an existing entry is released before it is overwritten.
   */
  private SparseArray<ChannelSurfaceView> channelSurfaceMap;
  private SparseArray<ChannelSurfaceTexture> channelSurfaceTextureMap;
  /**
   * Builds the new Surface and hands it to the player before releasing the previous one, so the
   * player is switched over first.
   */
  private SimpleSurfaceTextureListener mBroadcastTextureListener =
      new SimpleSurfaceTextureListener() {
        @Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
          LoggerNative.info(TAG + "mBroadcastTextureListener onSurfaceTextureAvailable, width = " + width +
                  ", height = " + height);
          super.onSurfaceTextureAvailable(surface, width, height);
          // A zero or negative size, for example a 0x0 view not yet laid out, skips rebinding and
          // keeps whatever surface is already bound.
          if (width > 0 && height > 0) {
            Surface previous = mBroadCastSurface;
            mBroadCastSurface = new Surface(surface);
            VideoPlayer.setBroadCastSurface(mBroadCastSurface);
            if (previous != null) {
              previous.release();
            }
          }
        }

        @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
          LoggerNative.info(TAG + "mBroadcastTextureListener onSurfaceTextureDestroyed");
          // Only logs. mBroadCastSurface keeps its value until the next available event, a new
          // TextureView, or releaseAll.
          return super.onSurfaceTextureDestroyed(surface);
        }

        // A resize wraps the same SurfaceTexture in a fresh Surface and rebinds it, using the same
        // swap order as onSurfaceTextureAvailable.
        @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
          LoggerNative.info(TAG + "mBroadcastTextureListener onSurfaceTextureSizeChanged, width = " + width +
                  ", height = " + height);
          super.onSurfaceTextureSizeChanged(surface, width, height);
          if (width > 0 && height > 0) {
            Surface previous = mBroadCastSurface;
            mBroadCastSurface = new Surface(surface);
            VideoPlayer.setBroadCastSurface(mBroadCastSurface);
            if (previous != null) {
              previous.release();
            }
          }
        }
      };
  /**
   * Same as the broadcast listener, except that size changes do not rebind.
   */
  private SimpleSurfaceTextureListener mSecondaryTextureListener =
      new SimpleSurfaceTextureListener() {
        @Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
          LoggerNative.info(TAG + "mSecondaryTextureListener onSurfaceTextureAvailable, width = " + width +
                  ", height = " + height);
          super.onSurfaceTextureAvailable(surface, width, height);
          if (width > 0 && height > 0) {
            Surface previous = mSecondarySurface;
            mSecondarySurface = new Surface(surface);
            VideoPlayer.setSecondarySurface(mSecondarySurface);
            if (previous != null) {
              previous.release();
            }
          }
        }

        @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
          LoggerNative.info(TAG + "mSecondaryTextureListener onSurfaceTextureDestroyed");
          return super.onSurfaceTextureDestroyed(surface);
        }

        @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
          LoggerNative.info(TAG + "mSecondaryTextureListener onSurfaceTextureSizeChanged, width = " + width +
                  ", height = " + height);
          // mSecondarySurface stays as it is after a resize. Only an available event or a new
          // TextureView replaces it.
          super.onSurfaceTextureSizeChanged(surface, width, height);
        }
      };

  public WindowHandler() {
    channelSurfaceMap = new SparseArray<>();
    channelSurfaceTextureMap = new SparseArray<>();
  }

  /**
   * Order is channel SurfaceViews, then channel TextureViews, then the broadcast and secondary
   * surfaces. Each position is reset to null in the player after its wrapper is released.
   */
  public void releaseAll() {
    for (int i = 0; i < channelSurfaceMap.size(); i++) {
      ChannelSurfaceView surfaceView = null;
      int key = -1;
      // If the lookup throws, surfaceView stays null and key stays -1, so that index is neither
      // released nor unbound.
      try {
        surfaceView = channelSurfaceMap.valueAt(i);
        key = channelSurfaceMap.keyAt(i);
      } catch (ArrayIndexOutOfBoundsException e) {
      }
      if (surfaceView != null) {
        surfaceView.release();
      }
      if (key != -1) {
        VideoPlayer.setSurfaceByPosition(key, null);
      }
    }
    for (int i = 0; i < channelSurfaceTextureMap.size(); i++) {
      ChannelSurfaceTexture surfaceTexture = null;
      int key = -1;
      try {
        surfaceTexture = channelSurfaceTextureMap.valueAt(i);
        key = channelSurfaceTextureMap.keyAt(i);
      } catch (ArrayIndexOutOfBoundsException e) {
      }
      if (surfaceTexture != null) {
        surfaceTexture.release();
      }
      if (key != -1) {
        VideoPlayer.setSurfaceByPosition(key, null);
      }
    }
    // Fields are nulled after release so that a later setter's "previous" swap does not release
    // the same Surface twice.
    if (null != mBroadCastSurface) {
      mBroadCastSurface.release();
      mBroadCastSurface = null;
    }
    if (null != mSecondarySurface) {
      mSecondarySurface.release();
      mSecondarySurface = null;
    }
    VideoPlayer.setBroadCastSurface(null);
    VideoPlayer.setSecondarySurface(null);
  }

  /**
   * Forwards the int unchanged. VideoPlayer defines what each value means.
   */
  public void setBroadcastRenderType(int surfaceRenderType) {
    VideoPlayer.setBroadCastSurfaceRenderType(surfaceRenderType);
  }

  /**
   * Removing the callback from the old view first stops a later surfaceCreated on that view from
   * overwriting the new binding. The single callback instance is created once and reused for every
   * view.
   */
  public void setBroadcastSurface(SurfaceView surfaceView) {
    if (mBroadcastSurfaceView != null) {
      mBroadcastSurfaceView.getHolder().removeCallback(mBroadcastSurfaceCallback);
    }
    String msg;
    if (surfaceView != null) {
      if (mBroadcastSurfaceCallback == null) {
        mBroadcastSurfaceCallback = new SimpleSurfaceCallback() {
          @Override public void surfaceCreated(SurfaceHolder holder) {
            super.surfaceCreated(holder);
            LogMgr.w(TAG, "surfaceCreated, setBroadcastSurface");
            VideoPlayer.setBroadCastSurface(holder.getSurface());
          }
        };
      }
      surfaceView.getHolder().addCallback(mBroadcastSurfaceCallback);

      // Binds the holder's surface right away. The callback binds it again each time the
      // SurfaceView recreates it.
      VideoPlayer.setBroadCastSurface(surfaceView.getHolder().getSurface());
      msg = "setBroadcastSurface";
    } else {
      VideoPlayer.setBroadCastSurface(null);
      msg = "surfaceCreated, setBroadcastSurface null";
    }
    LogMgr.w(TAG, msg);
    this.mBroadcastSurfaceView = surfaceView;
  }

  /**
   * The old view's listener is cleared only when the view actually changes and the listener is
   * still this class's own. Passing the same view again re-wraps its current texture.
   */
  public void setBroadcastTextureView(TextureView textureView) {
    LoggerNative.info(TAG + "setBroadcastSurface, surfaceTexture = " +
            (textureView == null ? "null" : textureView.hashCode()) + "");
    if (mBroadcastSurfaceTexture != null && mBroadcastSurfaceTexture != textureView) {
      if (mBroadcastSurfaceTexture.getSurfaceTextureListener() == mBroadcastTextureListener)
        mBroadcastSurfaceTexture.setSurfaceTextureListener(null);
    }
    mBroadcastSurfaceTexture = textureView;
    if (mBroadcastSurfaceTexture != null) {
      // If the texture does not exist yet, binding waits for mBroadcastTextureListener's
      // onSurfaceTextureAvailable.
      if (mBroadcastSurfaceTexture.getSurfaceTexture() != null) {
        Surface previous = mBroadCastSurface;
        mBroadCastSurface = new Surface(mBroadcastSurfaceTexture.getSurfaceTexture());
        VideoPlayer.setBroadCastSurface(mBroadCastSurface);
        if (previous != null) {
          previous.release();
        }
      }
      mBroadcastSurfaceTexture.setSurfaceTextureListener(mBroadcastTextureListener);
    } else {
      // Clears the player's slot, but mBroadCastSurface is not released here. That happens on the
      // next swap or in releaseAll.
      VideoPlayer.setBroadCastSurface(null);
      LogMgr.w(TAG, "setBroadcastSurface null");
    }
  }

  public void setSecondaryRenderType(int surfaceRenderType) {
    VideoPlayer.setSecondarySurfaceRenderType(surfaceRenderType);
  }

  /**
   * Mirrors setBroadcastSurface for the secondary slot, with its own callback field.
   */
  public void setSecondarySurface(SurfaceView surfaceView) {
    if (mSecondarySurfaceView != null) {
      mSecondarySurfaceView.getHolder().removeCallback(mSecondarySurfaceCallback);
    }
    String msg;
    if (surfaceView != null) {
      if (mSecondarySurfaceCallback == null) {
        mSecondarySurfaceCallback = new SimpleSurfaceCallback() {
          @Override public void surfaceCreated(SurfaceHolder holder) {
            super.surfaceCreated(holder);
            LogMgr.w(TAG, "surfaceCreated, setBroadcastSurface");
            VideoPlayer.setSecondarySurface(holder.getSurface());
          }
        };
      }
      surfaceView.getHolder().addCallback(mSecondarySurfaceCallback);
      VideoPlayer.setSecondarySurface(surfaceView.getHolder().getSurface());
      msg = "setSecondarySurface";
    } else {
      VideoPlayer.setSecondarySurface(null);
      msg = "surfaceCreated, setSecondarySurface null";
    }
    LogMgr.w(TAG, msg);
    this.mSecondarySurfaceView = surfaceView;
  }

  /**
   * Mirrors setBroadcastTextureView for the secondary slot, owning mSecondarySurface in the same
   * way.
   */
  public void setSecondaryTextureView(TextureView textureView) {
    LoggerNative.info(TAG + "setSecondaryTextureView, surfaceTexture = " +
            (textureView == null ? "null" : textureView.hashCode()) + "");
    if (mSecondarySurfaceTexture != null && mSecondarySurfaceTexture != textureView) {
      if (mSecondarySurfaceTexture.getSurfaceTextureListener() == mSecondaryTextureListener)
        mSecondarySurfaceTexture.setSurfaceTextureListener(null);
    }
    mSecondarySurfaceTexture = textureView;
    if (mSecondarySurfaceTexture != null) {
      if (mSecondarySurfaceTexture.getSurfaceTexture() != null) {
        Surface previous = mSecondarySurface;
        mSecondarySurface = new Surface(mSecondarySurfaceTexture.getSurfaceTexture());
        VideoPlayer.setSecondarySurface(mSecondarySurface);
        if (previous != null) {
          previous.release();
        }
      }
      mSecondarySurfaceTexture.setSurfaceTextureListener(mSecondaryTextureListener);
    } else {
      VideoPlayer.setSecondarySurface(null);
      LogMgr.w(TAG, "setSecondaryTextureView null");
    }
  }

  /**
   * The old entry's release() only removes its callback. The new entry's constructor then binds
   * the view, or null, to position channelNo at once.
   */
  public void setSurfaceByMediaChannel(int channelNo, SurfaceView surfaceView) {
    ChannelSurfaceView channelSurfaceView = channelSurfaceMap.get(channelNo);
    if (channelSurfaceView != null) {
      channelSurfaceView.release();
    }
    channelSurfaceMap.put(channelNo, new ChannelSurfaceView(channelNo, surfaceView));
  }

  /**
   * The old entry drops its listener and releases its own Surface before the new entry is built
   * and binds. A null textureView sets the position to null.
   */
  public void setSurfaceTextureByMediaChannel(int channelNo, TextureView textureView) {
    ChannelSurfaceTexture channelSurfaceTexture = channelSurfaceTextureMap.get(channelNo);
    if (channelSurfaceTexture != null) {
      channelSurfaceTexture.release();
    }
    channelSurfaceTextureMap.put(channelNo, new ChannelSurfaceTexture(channelNo, textureView));
  }

  /**
   * Positions here are the same numbers used as channel keys in the two maps.
   */
  public void setWindowRenderTypeByPosition(int position, int windowRenderType) {
    VideoPlayer.setSurfaceRenderTypeByPosition(position, windowRenderType);
  }

  /**
   * Source-retention marker with no members, so it has no effect at run time.
   */
  @Retention(RetentionPolicy.SOURCE) @interface WindowRenderType {
  }

  /**
   * Binding one SurfaceView to one player position happens as a side effect of construction.
   */
  private class ChannelSurfaceView {
    int mediaChannel;
    SurfaceView surfaceView;
    SurfaceHolder.Callback callback;

    ChannelSurfaceView(int channel, SurfaceView surfaceView) {
      this.surfaceView = surfaceView;
      this.mediaChannel = channel;
      if (null != surfaceView) {
        // The callback captures mediaChannel so that each surfaceCreated rebinds the recreated
        // surface to the same position.
        callback = new SimpleSurfaceCallback() {
          @Override public void surfaceCreated(SurfaceHolder holder) {
            super.surfaceCreated(holder);
            LogMgr.w(TAG, "surfaceCreated "+ "setSurfaceByPosition, position = " + mediaChannel);
            VideoPlayer.setSurfaceByPosition(mediaChannel, holder.getSurface());
          }
        };
        this.surfaceView.getHolder().addCallback(callback);
        LogMgr.w(TAG, "setSurfaceByPosition, position = " + mediaChannel);
        VideoPlayer.setSurfaceByPosition(mediaChannel, surfaceView.getHolder().getSurface());
      } else {
        VideoPlayer.setSurfaceByPosition(mediaChannel, null);
        LogMgr.w(TAG, "setSurfaceByPosition null, position = " + mediaChannel);
      }
    }

    /**
     * Only detaches the callback. Resetting the player position is left to releaseAll or to the
     * entry that replaces this one.
     */
    void release() {
      if (null != surfaceView) {
        surfaceView.getHolder().removeCallback(callback);
      }
    }
  }

  /**
   * Owns mSurface, the Surface it wraps around the TextureView's SurfaceTexture, and releases it
   * in release().
   */
  private class ChannelSurfaceTexture {
    int mediaChannel;
    TextureView textureView;
    SimpleSurfaceTextureListener textureListener;
    Surface mSurface;

    ChannelSurfaceTexture(int channel, TextureView textureView) {
      this.textureView = textureView;
      this.mediaChannel = channel;
      if (null != textureView) {
        // Only the available event is handled. Size changes fall through to
        // SimpleSurfaceTextureListener and do not rebind.
        textureListener = new SimpleSurfaceTextureListener() {
          @Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            super.onSurfaceTextureAvailable(surface, width, height);
            LoggerNative.info(TAG + "ChannelSurfaceTexture, onSurfaceTextureAvailable, position = " + mediaChannel +
                    ", width = " + width + ", height = " + height);
            // The same positive-size guard and build-then-release swap as the broadcast listener,
            // applied per position.
            if (width > 0 && height > 0) {
              Surface previous = mSurface;
              mSurface = new Surface(surface);
              VideoPlayer.setSurfaceByPosition(mediaChannel, mSurface);
              if (previous != null) {
                previous.release();
              }
            }
          }
        };
        LoggerNative.info(TAG + "setSurfaceByPosition, position = " + mediaChannel);
        // The listener is installed before the existing texture is checked. A texture that already
        // exists is bound below, and a later one arrives through onSurfaceTextureAvailable.
        textureView.setSurfaceTextureListener(textureListener);
        if (textureView.getSurfaceTexture() != null) {
          mSurface = new Surface(textureView.getSurfaceTexture());
          VideoPlayer.setSurfaceByPosition(mediaChannel, mSurface);
        }
      } else {
        VideoPlayer.setSurfaceByPosition(mediaChannel, null);
        LoggerNative.info(TAG + "setSurfaceByPosition null, position = " + mediaChannel);
      }
    }

    /**
     * Clears the view's listener unconditionally and nulls both fields, so a second call does
     * nothing.
     */
    void release() {
      if (null != textureView) {
        textureView.setSurfaceTextureListener(null);
        textureView = null;
      }
      if (null != mSurface) {
        mSurface.release();
        mSurface = null;
      }
    }
  }
}
