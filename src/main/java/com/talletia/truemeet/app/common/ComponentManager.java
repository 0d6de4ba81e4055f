/*
 * Hides the views with the given ids under a root view, but acts only when the native layer
 * reports the MS90 server type.
 */
package com.talletia.truemeet.app.common;

import android.content.Context;
import android.view.View;

import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

/**
 * MS90组件管理
 */
public class ComponentManager {

    /**
     * MS90隐藏组件
     */
    public static void ms90HideComponent(Context context, View root, int[] res) {
        if (ServerInfoNative.getServerType() == ConstantValues.SERVER_MS90) {
            for (int i=0; i<res.length; i++) {
                View view = root.findViewById(res[i]);
                // Ids not found under root are skipped.
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
