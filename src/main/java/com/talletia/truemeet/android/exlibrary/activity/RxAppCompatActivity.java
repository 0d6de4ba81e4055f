package com.talletia.truemeet.android.exlibrary.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle3.a.a_2;
import com.trello.rxlifecycle3.a.c_2;
import com.trello.rxlifecycle3.b_2;
import com.trello.rxlifecycle3.d_2;

/**
 * Publishes each lifecycle event so that streams can be bound to end at a chosen event.
 */
public class RxAppCompatActivity extends AppCompatActivity {
    private final a.a.k.a_2<a_2> lifecycleSubject = a.a.k.a_2.f();

    public final a.a.c_2<a_2> lifecycle() {
        return this.lifecycleSubject.c();
    }

    public final <T> b_2<T> bindUntilEvent(a_2 event) {
        return d_2.a(this.lifecycleSubject, event);
    }

    /**
     * The event must be of the lifecycle event type; any other object throws ClassCastException.
     */
    public b_2 bindUntilEvent(Object event) {
        return bindUntilEvent((a_2) event);
    }

    public final <T> b_2<T> bindToLifecycle() {
        return c_2.a(this.lifecycleSubject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create, start and resume are emitted after super.
        this.lifecycleSubject.a_(a_2.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.lifecycleSubject.a_(a_2.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.lifecycleSubject.a_(a_2.RESUME);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy are emitted before super, so bound streams end before the
        // activity tears down.
        this.lifecycleSubject.a_(a_2.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        this.lifecycleSubject.a_(a_2.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        this.lifecycleSubject.a_(a_2.DESTROY);
        super.onDestroy();
    }
}
