/*
 * Contract for starting a secondary video stream from a MediaProjection and stopping it again.
 */
package com.talletia.truemeet.app.zz_multi_stream.screenShare;

import android.media.projection.MediaProjection;

public interface ISecondaryVideo {
    void startSecondVideo(MediaProjection mediaProjection);

    boolean stopSecondVideo();
}
