/*
 * Checks that FastClickChecker reports a repeat click on the same element id inside the given
 * interval as fast, and treats each element id separately.
 */
package com.talletia.truemeet.app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastClickCheckerTest {

  @Test
  public void secondClickWithinTheIntervalIsFastAndEachElementCountsApart() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
    FastClickChecker checker = new FastClickChecker(activity);

    // The first click on element 1 is not fast.
    assertFalse(checker.isFastClick(1, 60_000));
    assertTrue(checker.isFastClick(1, 60_000));
    // Element 2 has no earlier click, so it passes even though element 1 was just clicked.
    assertFalse(checker.isFastClick(2, 60_000));
    // an interval that has passed lets the click through
    assertFalse(checker.isFastClick(1, -1));
  }
}
