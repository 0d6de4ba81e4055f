/*
 * Integer codes for the kinds of video source, with the Type annotation letting lint check int
 * values against them.
 */
package com.talletia.truemeet.refact.viewmodels;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface VideoSource {
    int TYPE_LOCAL = 1;
    int TYPE_SUBSCRIBE = 2;
    int TYPE_BROADCAST = 3;
    int TYPE_SECONDARY = 4;

    @IntDef({TYPE_LOCAL, TYPE_SUBSCRIBE, TYPE_BROADCAST, TYPE_SECONDARY})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
}
