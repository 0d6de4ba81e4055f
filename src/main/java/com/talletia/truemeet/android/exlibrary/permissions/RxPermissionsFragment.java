/*
 * Headless fragment holding one PublishSubject per pending permission, filled by RxPermissions
 * before it calls requestPermissions. When the system answers, onRequestPermissionsResult emits a
 * Permission to each matching subject, completes it and removes it from the map, so a later
 * request for the same permission starts fresh.
 */
package com.talletia.truemeet.android.exlibrary.permissions;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/**
 * Headless fragment that asks the system for permissions and hands each answer to the subject
 * waiting for it.
 */
public class RxPermissionsFragment extends Fragment {

    /**
     * Results carrying any other request code are ignored.
     */
    private static final int REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Permission>> mSubjects = new HashMap<>();

    PublishSubject<Permission> getSubject(String permission) {
        return mSubjects.get(permission);
    }

    void setSubject(String permission, PublishSubject<Permission> subject) {
        mSubjects.put(permission, subject);
    }

    @SuppressWarnings("deprecation")
    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Bounded by both arrays, so a grant array shorter than the name array cannot cause an
        // out-of-range read.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            emit(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        // An interrupted request comes back empty: the waiting permissions count as denied.
        if (permissions.length == 0) {
            // Copies the keys first because emit removes entries from mSubjects while the loop
            // runs.
            for (String permission : new ArrayList<>(mSubjects.keySet())) {
                emit(permission, false);
            }
        }
    }

    private void emit(String permission, boolean granted) {
        // remove rather than get, so each subject receives exactly one answer and a repeated name
        // in the result finds nothing and is ignored.
        PublishSubject<Permission> subject = mSubjects.remove(permission);
        if (subject != null) {
            subject.onNext(new Permission(permission, granted));
            subject.onComplete();
        }
    }
}
