/*
 * Tests the database-backed data center the screens use: the signed-in account is switched by
 * writing the "truemeet_acount" config value, contacts are saved with type codes and read back
 * with search codes, and results are compared as id/name strings. The account, and for nicknames
 * the licence server address, are read at the time of each call, so a test changes them between
 * calls to see which rows belong where. The upgrade test closes DatabaseService, rebuilds the
 * database file by hand as version 4 and reopens the service before searching.
 */
package com.talletia.truemeet.android.support.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.data.IDataCenter;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** truemeetA.db (DatabaseService, opened by the Application) through the data center the screens use. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseCenterTest {

  /**
   * JUnit 4 creates a new test instance for each test method, so this lookup runs once per test.
   */
  private final IDataCenter center = DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE);

  /** The member search reads recent contacts (200): one row per contact and account, newest first. */
  @Test
  public void recentContactsAreKeptPerAccountNewestFirstAndUpdatedInPlace() {
    signedInAs("1001");
    center.addAll(101, List.of(contact("1002", "Bob Li", ""), contact("1003", "", "")));
    center.addAll(101, List.of(contact("1002", "Bob", "")));
    // Rows saved from here on belong to 1005, so 1004 must not appear in 1001's search below.
    signedInAs("1005");
    center.addAll(101, List.of(contact("1004", "David Zhao", "")));

    signedInAs("1001");
    List<CommonContact> recent = center.searchContact(200);
    // a contact without a name is listed under its number; a second save of 1002 updates its row
    assertEquals("1003/1003 1002/Bob", ids(recent));
    // The row carries the account that was signed in when it was saved.
    assertEquals("1001", recent.get(0).current_login_account);
  }

  /** Collected contacts (202) are deleted (400) by uri, or by number and name when there is no uri. */
  @Test
  public void collectedContactsAreDeletedByUriOrElseByNumberAndName() {
    signedInAs("1001");
    center.addAll(102, List.of(contact("1002", "Bob Li", "sip:1002@example.test"), contact("1003", "Carol Wang", "")));
    assertEquals("1003/Carol Wang 1002/Bob Li", ids(center.searchContact(202)));
    assertEquals("Bob Li", center.getContactById("1002").contactName);

    // The uri matches the saved 1002 row, so it is deleted even though the name differs.
    center.deleteContact(400, contact("1002", "someone else", "sip:1002@example.test"));
    // With no uri, both number and name must match: "Carol" is not "Carol Wang", so this deletes
    // nothing, as the next assertion checks.
    center.deleteContact(400, contact("1003", "Carol", ""));
    assertEquals("1003/Carol Wang", ids(center.searchContact(202)));
    center.deleteContact(400, contact("1003", "Carol Wang", ""));
    assertTrue(center.searchContact(202).isEmpty());
  }

  /** Meeting nicknames (203) belong to the account and the licence server they were saved under. */
  @Test
  public void nicknamesBelongToTheAccountAndLicenceServer() {
    signedInAs("1001");
    ServerInfoNative.setLicenseServerAddress("licence-a.example.test");
    center.addAll(103, List.of(contact("", "Ally", "")));
    // Renames the nickname saved just above, from Ally to Alice, rather than adding a second row.
    center.updateContact(501, contact("", "Alice", ""));
    assertEquals("Alice", center.searchContact(203).get(0).contactName);

    ServerInfoNative.setLicenseServerAddress("licence-b.example.test");
    // The same account under another licence server sees none of the nicknames saved under
    // licence-a.
    assertTrue(center.searchContact(203).isEmpty());
    ServerInfoNative.setLicenseServerAddress("licence-a.example.test");
    // Code 401 is called with no contact; the assertion below checks that the nickname under this
    // account and server is gone.
    center.deleteContact(401, null);
    assertTrue(center.searchContact(203).isEmpty());
  }

  private static void signedInAs(String account) {
    ConfigXmlManager.getInstance(RuntimeEnvironment.getApplication()).setValueByName("truemeet_acount", account);
  }

  private static CommonContact contact(String id, String name, String uri) {
    CommonContact contact = new CommonContact();
    contact.contactId = id;
    contact.contactName = name;
    contact.uri = uri;
    return contact;
  }

  /**
   * For example, 1003 "Carol Wang" and 1002 "Bob Li" give "1003/Carol Wang 1002/Bob Li"; an empty
   * list gives an empty string.
   */
  private static String ids(List<CommonContact> contacts) {
    List<String> ids = new ArrayList<>();
    for (CommonContact contact : contacts) {
      ids.add(contact.contactId + "/" + contact.contactName);
    }
    return String.join(" ", ids);
  }

  /** A recent contact of a version 4 database (uri, origin and company added after calltype) keeps its fields after the upgrade. */
  @Test
  public void recentContactsKeepTheirFieldsAfterTheUpgradeFromVersion4() {
    Context app = RuntimeEnvironment.getApplication();
    // Closes the service first, so the file deleted and rebuilt below is the one init opens again.
    DatabaseService.exit();
    File file = app.getDatabasePath(DataHelper.DATA_BASE);
    SQLiteDatabase.deleteDatabase(file);
    file.getParentFile().mkdirs();
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
    old.execSQL("CREATE TABLE top_contacts(list_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id text,"
        + " current_login_account text default '', contact_name text default '', start_time text default '',"
        + " duration text default '', calltype integer, uri text default '', origin text default '', company text default '')");
    old.execSQL("INSERT INTO top_contacts (contact_id, current_login_account, contact_name, start_time, calltype, uri, origin, company)"
        + " VALUES ('1002', '1001', 'Bob Li', '2026.01.05 10:00', 1, 'sip:1002@example.test', '2', 'Talletia')");
    // The version is stored in the file, so init sees a version 4 database.
    old.setVersion(4);
    old.close();
    DatabaseService.init(app);

    signedInAs("1001");
    List<CommonContact> recent = center.searchContact(200);
    // The saved row is expected to be the only recent contact for 1001, since the file was rebuilt
    // above.
    assertEquals("1002/Bob Li", ids(recent));
    assertEquals("sip:1002@example.test", recent.get(0).uri);
    assertEquals(1, recent.get(0).callType);
    assertEquals("Talletia", recent.get(0).company);
  }
}
