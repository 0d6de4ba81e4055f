/*
 * Exercises SubscribeMeetingChecker under Robolectric. checkSubscribeTime is called with today's
 * date and an "HH:mm" string while the default time zone is shifted so that the current wall-clock
 * time is a chosen hour and minute. The subject rule is checked by typing into the EditText given
 * to the constructor, which the checker then filters. The default zone is global JVM state, so
 * each test's change is undone after it.
 */
package com.talletia.truemeet.refact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** The booking form's checks: a start too close to now, the subject's characters and length. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeMeetingCheckerTest {

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Captured when the instance is built, before any test shifts the default, so restoreZone can
   * put it back; without that a shifted zone would carry into later tests in the same JVM.
   */
  private final TimeZone savedZone = TimeZone.getDefault();

  @After
  public void restoreZone() {
    TimeZone.setDefault(savedZone);
  }

  @Test
  public void aStartWithinFiveMinutesIsRefusedAlsoAcrossTheHour() {
    SubscribeMeetingChecker checker = new SubscribeMeetingChecker(new EditText(app));
    TimeZone.setDefault(zoneWhereItIs(10, 20));
    // At 10:20, a 10:24 start is four minutes ahead and refused with the short-start toast; 10:26
    // is six minutes ahead and passes.
    assertFalse(checker.checkSubscribeTime(today(), "10:24"));
    assertEquals(app.getString(R.string.conf_starttime_short), TestSupport.lastToast());
    assertTrue(checker.checkSubscribeTime(today(), "10:26"));
    assertTrue(checker.checkSubscribeTime(today(), "11:00"));

    // after minute 55 the gap to the next hours is counted in whole
    TimeZone.setDefault(zoneWhereItIs(10, 57));
    // At 10:57, 11:01 is only four minutes away across the hour and is refused; 11:03 is six
    // minutes away and passes.
    assertFalse(checker.checkSubscribeTime(today(), "11:01"));
    assertTrue(checker.checkSubscribeTime(today(), "11:03"));
    assertTrue(checker.checkSubscribeTime(today(), "15:01"));
    // no time at all
    assertFalse(checker.checkSubscribeTime(today(), "1500"));
  }

  @Test
  public void aStartFiveMinutesAwayInTheNextHourIsRefused() {
    SubscribeMeetingChecker checker = new SubscribeMeetingChecker(new EditText(app));
    TimeZone.setDefault(zoneWhereItIs(10, 55));
    // At 10:55, 11:00 in the next hour is exactly five minutes away and is still refused.
    assertFalse(checker.checkSubscribeTime(today(), "11:00"));
  }

  @Test
  public void theSubjectKeepsLettersDigitsAndSpacesUpToThirty() {
    EditText subject = new EditText(app);
    new SubscribeMeetingChecker(subject);
    subject.setText("Q3 review: budget!");
    // The colon and exclamation mark are dropped while letters, digits and spaces stay, and the
    // character-error toast is shown.
    assertEquals("Q3 review budget", subject.getText().toString());
    assertEquals(app.getString(R.string.activity_information_char_error), TestSupport.lastToast());

    subject.setText("Release planning for the team");
    assertEquals(29, subject.length());
    // text that would go past 30 characters is not taken
    subject.getText().insert(29, "s 2025");
    // Inserting six characters at position 29 would make 35, over 30, and the whole insertion is
    // dropped rather than cut to fit.
    assertEquals("Release planning for the team", subject.getText().toString());
  }

  private static String today() {
    // SimpleDateFormat picks up the default zone when built, so "today" is the date in the shifted
    // zone that the time is checked against.
    return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
  }

  /** A time zone in which it is now hour:minute. */
  private static TimeZone zoneWhereItIs(int hour, int minute) {
    long utcMinute = System.currentTimeMillis() / 60_000 % 1440;
    // Example: at UTC 08:00 (utcMinute 480) with 10:20 wanted (620), the offset is 140, giving
    // "GMT+02:20". The double modulo keeps negative differences in 0..1439: for 00:10 at UTC
    // 23:50, (10 - 1430) % 1440 is -1420, plus 1440 gives 20.
    long offset = ((hour * 60 + minute - utcMinute) % 1440 + 1440) % 1440;
    return TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60));
  }
}
