/*
 * Turns runtime permission requests into RxJava streams. requestEach defers the work to
 * subscription time. requestImplementation then answers already granted permissions with an
 * immediate value. For the rest, it finds or adds a headless RxPermissionsFragment, registers one
 * PublishSubject per permission there and asks the system once for all new ones. request folds the
 * per-permission answers into one boolean. The fragment's subject map is shared state, so a
 * permission already waiting for an answer reuses its subject instead of being asked for again.
 */
package com.talletia.truemeet.android.exlibrary.permissions;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permission requests as RxJava streams. Permissions already granted are answered at once;
 * the others are asked for together through a headless fragment of the activity. Subscribe on the
 * main thread.
 */
public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsFragment";

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * @return one value: true if every permission is granted
     */
    public Observable<Boolean> request(final String... permissions) {
        // all emits false as soon as one Permission is denied and true only if every one is
        // granted; with no permissions the merged stream is empty and all emits true.
        return requestEach(permissions).all(new Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) {
                return permission.granted;
            }
        }).toObservable();
    }

    /**
     * @return one Permission per requested permission
     */
    public Observable<Permission> requestEach(final String... permissions) {
        // defer runs the check and the request on each subscription, not when this method is
        // called, so permission state is read fresh each time.
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return requestImplementation(permissions);
            }
        });
    }

    private Observable<Permission> requestImplementation(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> toRequest = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true)));
                continue;
            }
            // The fragment is looked up or added only when at least one permission is missing, so
            // a fully granted request never touches the fragment manager.
            if (fragment == null) {
                fragment = getPermissionsFragment();
            }
            PublishSubject<Permission> subject = fragment.getSubject(permission);
            // A null subject means nothing is waiting for this permission yet. A non-null one
            // means an earlier request is still pending, so this subscriber joins it and the
            // permission is not asked for twice.
            if (subject == null) {
                subject = PublishSubject.create();
                fragment.setSubject(permission, subject);
                toRequest.add(permission);
            }
            results.add(subject);
        }
        if (!toRequest.isEmpty()) {
            // fragment is non-null here because toRequest is only filled after fragment has been
            // set.
            fragment.requestPermissions(toRequest.toArray(new String[0]));
        }
        // merge emits answers as they arrive, not in argument order; granted permissions come
        // first because just emits during subscription.
        return Observable.merge(results);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment getPermissionsFragment() {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof RxPermissionsFragment) {
            return (RxPermissionsFragment) fragment;
        }
        RxPermissionsFragment permissionsFragment = new RxPermissionsFragment();
        // commitNow adds the fragment synchronously so requestPermissions can be called on it
        // right away; fragment transactions belong on the main thread.
        fragmentManager.beginTransaction().add(permissionsFragment, FRAGMENT_TAG).commitNow();
        return permissionsFragment;
    }
}
