/*
 * Keeps a pool of four video channel ids, 0 to 3, held in four slots, where a slot holding -1 is
 * empty. Taking a channel empties the lowest-index full slot. Recovering a channel puts its id
 * into the lowest-index empty slot. Both methods synchronize on the instance.
 */
package com.talletia.truemeet.refact.viewmodels;

import android.util.SparseIntArray;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoChannelManager {
    private static final int TOTAL_SIZE = 4;
    /**
     * Maps slot index 0 to 3 to the free channel id it holds, or CHANNEL_INVALID when taken.
     */
    private SparseIntArray mediaChannel = new SparseIntArray();
    private static final int CHANNEL_0 = 0;
    private static final int CHANNEL_1 = 1;
    private static final int CHANNEL_2 = 2;
    private static final int CHANNEL_3 = 3;
    public static final int CHANNEL_INVALID = -1;

    @IntDef({CHANNEL_0, CHANNEL_1, CHANNEL_2, CHANNEL_3, CHANNEL_INVALID,})
    @Retention(RetentionPolicy.SOURCE)
    @interface Channel {
    }

    VideoChannelManager() {
        mediaChannel.put(0, CHANNEL_0);
        mediaChannel.put(1, CHANNEL_1);
        mediaChannel.put(2, CHANNEL_2);
        mediaChannel.put(3, CHANNEL_3);
    }

    /**
     * Three calls on a fresh pool return 0, 1 and 2; a fifth call returns CHANNEL_INVALID.
     */
    public synchronized int getAvaliableChannel() {
        for (int i = 0; i < TOTAL_SIZE; i++) {
            @Channel int channel = mediaChannel.get(i);
            if (CHANNEL_INVALID != channel) {
                mediaChannel.put(i, CHANNEL_INVALID);
                return channel;
            }
        }
        return CHANNEL_INVALID;
    }

    /**
     * An id already in the pool is ignored, so a double recovery does not duplicate it. After
     * taking 0 and 1, recovering 1 stores it in slot 0, so the next call hands out 1.
     */
    public synchronized void recoverChannel(int channel) {
        if (mediaChannel.indexOfValue(channel) > -1) {
            return;
        }
        for (int i = 0; i < TOTAL_SIZE; i++) {
            if (mediaChannel.get(i) == CHANNEL_INVALID) {
                mediaChannel.put(i, channel);
                break;
            }
        }
    }
}
