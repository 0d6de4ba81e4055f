/*
 * Throttles repeated clicks per element id, keeping one timestamp per id in a SparseArray bound to
 * an activity's lifecycle. On destroy the map is cleared and set to null, so isFastClick must not
 * be called after that.
 */
package com.talletia.truemeet.app.util;

import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class FastClickChecker implements LifecycleObserver {

  private SparseArray<Long> mClickRecordMap = new SparseArray<>();

  /**
   * 与界面的声明周期绑定
   */
  public FastClickChecker(AppCompatActivity appCompatActivity) {
    appCompatActivity.getLifecycle().addObserver(this);
  }

  @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
  private void onDestroy() {
    mClickRecordMap.clear();
    mClickRecordMap = null;
  }

  /**
   * 判断是否为快速点击
   *
   * @param elementType 唯一标识点击事件的类型，可以用click事件中的view的id
   * @param time        最短限制点击的间隔 单位：ms
   * @return true:是; false：否
   */
  public boolean isFastClick(int elementType, long time) {
    // The first click of an id is never fast. Later clicks are compared with the last accepted
    // one, and only accepted clicks refresh the stored time. Example with time 500: clicks at 0,
    // 300 and 600 ms are accepted, fast and accepted, because 600 is measured from 0.
    Object timeObj = mClickRecordMap.get(elementType);

    boolean isFastClick = false;
    if (null == timeObj) {
      mClickRecordMap.put(elementType, System.currentTimeMillis());
    } else {
      isFastClick = (System.currentTimeMillis() - mClickRecordMap.get(elementType)) < time;
      if (!isFastClick) {
        mClickRecordMap.put(elementType, System.currentTimeMillis());
      }
    }
    return isFastClick;
  }
}
