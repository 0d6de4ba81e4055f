/*
 * Checks SelectedContacts.onContactChanged for the contact picker. Tapping one's own account, read
 * from the truemeet_acount setting, returns false and shows the can_not_add_oneself toast. Tapping
 * a contact set as immutable returns false with no toast, and tapping any other contact adds it or
 * removes it. At MAX_SELECT_NUMBER contacts a new one is refused with a toast, while one already
 * selected can still be removed. contact() builds a CommonContact whose id and name are both the
 * number.
 */
package com.talletia.truemeet.app.zz_refactor_sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The picker's selection rules: oneself, members already in the meeting, at most 100. */
@RunWith(RobolectricTestRunner.class)
public class SelectedContactsTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void oneselfAndFixedMembersStayAndTheSelectionEndsAtAHundred() {
    ConfigXmlManager.getInstance(app).setValueByName("truemeet_acount", "1001");
    SelectedContacts selected = new SelectedContacts();
    // The selection starts out holding oneself, 1001.
    selected.resetSelectedContacts(Collections.singletonList(contact("1001")));
    // a member already in the meeting can be neither added nor removed, and is not taken for oneself
    selected.setImmutableContactsList(Collections.singletonList(contact("1003")));
    assertFalse(selected.onContactChanged(contact("1003")));
    assertNull(TestSupport.lastToast());

    // 1001 is already in the selection and cannot be removed either, since the tap is refused and
    // the list stays the same.
    assertFalse(selected.onContactChanged(contact("1001")));
    assertEquals(app.getString(R.string.can_not_add_oneself), TestSupport.lastToast());

    // a tap adds, a second tap takes away
    assertTrue(selected.onContactChanged(contact("1002")));
    assertTrue(selected.onContactChanged(contact("1002")));
    // After 1002 is added and then taken away, only the initial 1001 is left.
    assertEquals(Collections.singletonList("1001"), selected.getSelectedIds());

    // The loop adds 2002 through 2100, which is 99 contacts. With 1001 that makes the 100 checked
    // below, so MAX_SELECT_NUMBER is expected to be 100.
    for (int i = 2; i <= SelectedContacts.MAX_SELECT_NUMBER; i++) {
      assertTrue(selected.onContactChanged(contact(String.valueOf(2000 + i))));
    }
    assertEquals(100, selected.getSelectedContacts().size());
    // A new contact at the cap is refused, and the toast and the unchanged size show that nothing
    // was added.
    assertFalse(selected.onContactChanged(contact("1004")));
    assertEquals(app.getString(R.string.added_contacts_max_number), TestSupport.lastToast());
    assertEquals(100, selected.getSelectedContacts().size());
  }

  private static CommonContact contact(String number) {
    CommonContact contact = new CommonContact();
    contact.contactId = number;
    contact.contactName = number;
    return contact;
  }

  @Test
  public void atAHundredASelectedContactCanStillBeTakenAway() {
    SelectedContacts selected = new SelectedContacts();
    // Adds 2001 through 2100, reaching the cap of 100 with no oneself in the list.
    for (int i = 1; i <= SelectedContacts.MAX_SELECT_NUMBER; i++) {
      assertTrue(selected.onContactChanged(contact(String.valueOf(2000 + i))));
    }
    // Tapping 2001 again removes it even at the cap, leaving 99.
    assertTrue(selected.onContactChanged(contact("2001")));
    assertEquals(99, selected.getSelectedContacts().size());
  }
}
