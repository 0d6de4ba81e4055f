/*
 * Signs in through the login screen, opens the home's contacts tab on the phone address book page,
 * and checks the list that page builds from two content providers. Book answers for both the
 * contacts authority and the SIM's "icc" authority, so setup must register it before any activity
 * is built. The test then reads each adapter row's name, number and section header and compares
 * them in order, and finally touches the letter bar. The home controller is kept in a field so the
 * teardown can take it down after each test.
 */
package com.talletia.truemeet.app.contact.frag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.truemeet.AllScreensTest;
import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.contact.addressbook.SideBar;
import com.talletia.truemeet.app.login.LoginActivity;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.AppInit;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The phone's contacts page of the older home: the phone's and the SIM's contacts, A to Z, with the letter bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AllScreensTest.ShadowFramedAudioRecord.class)
public class PhoneTabContactsFragmentTest {

  /** The phone book (the contacts provider's phone numbers) or the SIM card's, with these rows. */
  public static class Book extends ContentProvider {
    /**
     * Every cursor has exactly these five columns in this order, whatever projection is asked for,
     * so each addRow array below must list its values in the same order.
     */
    static final String[] COLUMNS = {"contact_id", "display_name", "data1", "photo_id", "sort_key"};

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // Projection, selection, arguments and sort order are all ignored, so any ordering the list
      // shows is done by the screen itself: Zoe is the first row here but comes last among the
      // letters in the assertions.
      MatrixCursor rows = new MatrixCursor(COLUMNS);
      // The SIM is told apart by authority and the phone book by path; any other URI gets an empty
      // cursor. That makes six rows in all, one of them without a number.
      if (uri.getAuthority().equals("icc")) {
        // Dashes in the number are dropped on the way to the list: this row shows up as
        // 13900000009.
        rows.addRow(new Object[]{0, "Bob", "139-0000-0009", 0, null});
      } else if (uri.getPath().startsWith("/data/phones")) {
        // Spaces are dropped the same way, giving 13800000001. Only Adam's row has a sort_key; the
        // others leave it null.
        rows.addRow(new Object[]{1, "Zoe", "138 0000 0001", 0, null});
        rows.addRow(new Object[]{2, "Adam", "13800000002", 0, "Adam"});
        rows.addRow(new Object[]{3, "李四", "13800000003", 0, null});
        // 4 phone rows with a number: the SIM's contacts must not take the ids up to 4 (their list tells contacts apart by id)
        rows.addRow(new Object[]{4, "007", "13800000004", 0, null});
        // An empty number: this row must not reach the list.
        rows.addRow(new Object[]{5, "No number", "", 0, null});
      }
      return rows;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  private ActivityController<MainActivity> home;

  @Before
  public void afterTheStart() {
    Application app = RuntimeEnvironment.getApplication();
    // READ_CONTACTS is among the granted permissions so the contacts page may query the providers.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
    AppInit.init(app);
    AppActivityManager.setNoException(true);
    AppStatusManager.getInstance().setAppStatus(AppStatusConstant.STATUS_NORMAL);
    ServerInfoNative.setLicenseServerAddress(TestSupport.SERVER);
    // One provider class serves both authorities, and query decides from the URI which rows to
    // return.
    Robolectric.setupContentProvider(Book.class, "com.android.contacts");
    Robolectric.setupContentProvider(Book.class, "icc");
  }

  @After
  public void close() {
    if (home != null) {
      // Pauses, stops and destroys the home after each test, in that lifecycle order.
      home.pause().stop().destroy();
    }
  }

  @Test
  public void listsThePhonesAndSimsContactsFromAToZ() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.activity_login_username_editText)).setText("1001");
    ((EditText) login.findViewById(R.id.activity_login_password_editText)).setText(TestSupport.PASSWORD);
    login.findViewById(R.id.login_log_button).performClick();
    TestSupport.waitUntil(login::isFinishing);
    // The home is built from the intent the login screen started, so it receives what the sign-in
    // passed on.
    home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    MainActivity main = home.get();
    main.findViewById(R.id.activity_main_contact_layout).performClick();
    main.findViewById(R.id.fragment_contacts_cellphone_addressbook_layout_tab).performClick();

    ListView list = main.findViewById(R.id.activity_local_addrbook_listView);
    // The count settles at five: one SIM row plus five phone rows, less the row with an empty
    // number.
    TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
    List<String> names = new ArrayList<>();
    List<String> numbers = new ArrayList<>();
    List<String> headers = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      CommonContact contact = (CommonContact) list.getAdapter().getItem(i);
      names.add(contact.contactName);
      // contactId holds the number here, as the third assertion shows.
      numbers.add(contact.contactId);
      // getView with no view to reuse inflates a fresh row. A hidden header is recorded as an
      // empty string so the headers list keeps one entry per row.
      TextView header = list.getAdapter().getView(i, null, list).findViewById(R.id.activity_local_addrbook_item_top_txt);
      headers.add(header.getVisibility() == View.VISIBLE ? header.getText().toString() : "");
    }
    // the Chinese name files under its pinyin (li si), digits under "#" at the end; a row without a number is left out
    assertEquals(Arrays.asList("Adam", "Bob", "李四", "Zoe", "007"), names);
    assertEquals(Arrays.asList("A", "B", "L", "Z", "#"), headers);
    assertEquals(Arrays.asList("13800000002", "13900000009", "13800000003", "13800000001", "13800000004"), numbers);

    // touching the letter bar at "Z" shows the letter
    SideBar bar = main.findViewById(R.id.activity_local_addrbook_sidrbar);
    // Aims at the middle of Z's slot by taking its index plus one half over the letter count: a
    // 100-pixel bar with 10 letters and Z at index 9 would give 100 × 9.5 / 10 = 95.
    float y = bar.getHeight() * (Arrays.asList(SideBar.letters).indexOf("Z") + 0.5f) / SideBar.letters.length;
    long now = SystemClock.uptimeMillis();
    // A single ACTION_DOWN at x = 1 with no meta state is all the bar receives; no move or up
    // event follows.
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
    TextView letter = main.findViewById(R.id.activity_local_addrbook_txt_dialog);
    // The dialog TextView shows the touched letter and becomes visible.
    assertEquals("Z", letter.getText().toString());
    assertEquals(View.VISIBLE, letter.getVisibility());
  }
}
