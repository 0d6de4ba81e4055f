/*
 * Checks the short text that setHeadPortraitText puts into a TextView for several kinds of names;
 * the helper makes a fresh view per call and reads back what was set.
 */
package com.talletia.truemeet.app.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Avatars of the profile, contacts and members show a short form of the name. */
@RunWith(RobolectricTestRunner.class)
public class SubStringUtilTest {

  @Test
  public void initialsOfChineseEnglishAndOtherNames() {
    // A three-character Chinese name keeps its last two characters.
    assertEquals("小明", initials("王小明", false));
    // A four-character name keeps its first two characters.
    assertEquals("欧阳", initials("欧阳小明", false));
    // Two words give the first letter of each word.
    assertEquals("DZ", initials("David Zhao", false));
    assertEquals("Da", initials("David", false));
    // Digits behave like a single word: the first two characters are kept.
    assertEquals("10", initials("1003", false));
    assertEquals("Al", initials("Al", false));
    // With fullText true, the name is shown unchanged.
    assertEquals("David Zhao", initials("David Zhao", true));
  }

  private static String initials(String name, boolean fullText) {
    TextView view = new TextView(RuntimeEnvironment.getApplication());
    new SubStringUtil().setHeadPortraitText(name, fullText, view);
    return view.getText().toString();
  }
}
