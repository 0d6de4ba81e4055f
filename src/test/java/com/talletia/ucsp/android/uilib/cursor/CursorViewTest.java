package com.talletia.ucsp.android.uilib.cursor;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.talletia.truemeet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The focus cursor: its stepped moves. */
@RunWith(RobolectricTestRunner.class)
public class CursorViewTest {

  @Test
  public void aSecondSteppedMoveStartedDuringTheFirstEndsOnItsOwnTarget() {
    CursorView cursor = new CursorView(RuntimeEnvironment.getApplication());
    cursor.moveToRect(new Rect(0, 0, 50, 50));
    Rect first = new Rect(600, 0, 650, 50);
    Rect second = new Rect(100, 0, 150, 50);

    cursor.moveToRect(first, true);
    cursor.moveToRect(second, true);

    TestSupport.waitUntil(() -> second.equals(cursor.getCurrentRect()));
    // time for a first move still running, 30 steps of 5 ms, to end too
    TestSupport.settle();
    assertEquals(second, cursor.getCurrentRect());
  }
}
