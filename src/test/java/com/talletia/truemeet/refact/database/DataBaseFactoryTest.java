/*
 * Checks the app's Room databases through the code the screens call: the nickname store including
 * its migration from a version 1 table, recent contacts, and meeting reminders. Room work runs on
 * a worker thread through offMain(), because Room refuses the main thread. The ConfigXmlManager
 * settings are shared across tests, so the server type read when the instance is built is written
 * back after each test. The account and server-type settings choose which rows the nickname and
 * contact code reads and writes.
 */
package com.talletia.truemeet.refact.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talletia.truemeet.TestSupport;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.constants.ServerConstant;
import com.talletia.truemeet.app.zz_multi_stream.video.RecentContactUtil;
import com.talletia.truemeet.refact.adapter.ConferenceRemindBusiness;
import com.talletia.truemeet.refact.bean.UserInformation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The Room databases, through the code that the screens call (Room refuses the main thread). */
@RunWith(RobolectricTestRunner.class)
public class DataBaseFactoryTest {

  /**
   * The application context that the settings manager and the database paths use.
   */
  private final Context context = RuntimeEnvironment.getApplication();
  private final ConfigXmlManager config = ConfigXmlManager.getInstance(context);

  /** The settings outlive a test (ConfigXmlManager keeps the first one's), so the server type is put back. */
  private final int serverType = config.getValueByName("sip_server_type", 0);

  @After
  public void restoreServerType() {
    // Puts back the server type read when the instance was built, because the tests below change
    // it.
    config.setValueByName("sip_server_type", serverType);
  }

  /** A nickname saved by version 1 of the app is read after the update; each account and server type has its own. */
  @Test
  public void aVersion1NicknameSurvivesTheMigrationAndNicknamesArePerAccountAndServerType() throws Exception {
    // The version 1 table is written by hand under the name the nickname database uses and tagged
    // version 1, so the app's first open of the database has to migrate it.
    SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("userNickName"), null);
    v1.execSQL("CREATE TABLE userNickName (account TEXT NOT NULL, nickName TEXT, serverType INTEGER NOT NULL,"
        + " PRIMARY KEY(account, serverType))");
    v1.execSQL("INSERT INTO userNickName VALUES ('1004', 'Dave', 2)");
    v1.setVersion(1);
    v1.close();

    // The account's user part and the server type together pick the nickname row inserted above.
    config.setValueByName("truemeet_acount", "sip:1004@" + TestSupport.SERVER);
    config.setValueByName("sip_server_type", ServerConstant.MMC);
    assertEquals("Dave", offMain(UserInformation::getNickName));
    // The migrated row has no icenter nickname, so whatever field the migration adds starts out
    // null.
    assertNull(offMain(() -> DataBaseFactory.getUserNickNameDataBase().contactDao().getAll()).get(0).getIcenterNickName());

    offMain(() -> {
      UserInformation.saveNickName("Davy");
      return null;
    });
    assertEquals("Davy", offMain(UserInformation::getNickName));
    // The same account under another server type finds no nickname.
    config.setValueByName("sip_server_type", ServerConstant.MS90);
    assertFalse(offMain(UserInformation::isNickNameExist));
    config.setValueByName("truemeet_acount", "1003");
    config.setValueByName("sip_server_type", ServerConstant.MMC);
    // With no row for this account, getNickName gives an empty string rather than null.
    assertEquals("", offMain(UserInformation::getNickName));
  }

  /** A call to a person saves him once, under his directory name and the server type, until deleted. */
  @Test
  public void recentContactsComeFromTheDirectoryOncePerServerType() throws Exception {
    // The server type is set before signing in, so the contacts are saved under it.
    config.setValueByName("sip_server_type", ServerConstant.MMC);
    TestSupport.signIn("1001");
    RecentContactUtil util = new RecentContactUtil();
    offMain(() -> {
      // The same number is saved twice and a number with no directory entry once; only one row
      // results, named from the directory.
      util.saveContactToDataBase("1002");
      util.saveContactToDataBase("1002");
      util.saveContactToDataBase("7777");
      return null;
    });

    RecentContactDao dao = DataBaseFactory.getRecentContactDataBase().recentContactDao();
    List<RecentContact> saved = offMain(() -> dao.getAll(ServerConstant.MMC));
    assertEquals(1, saved.size());
    assertEquals("1002", saved.get(0).getContactId());
    assertEquals("Bob Li", saved.get(0).getContactName());
    // The same contact is absent under the other server type.
    assertTrue(offMain(() -> dao.getAll(ServerConstant.MS90)).isEmpty());

    offMain(() -> {
      util.deleteContactFromDataBase(saved.get(0));
      return null;
    });
    assertTrue(offMain(() -> dao.getAll(ServerConstant.MMC)).isEmpty());
  }

  /** The meeting list's reminder marks outlive the screen; a mark taken off is gone from the table. */
  @Test
  public void meetingRemindersAreKeptForTheNextList() throws Exception {
    // Reminder changes are written to the table asynchronously, while isConferenceReminded answers
    // at once; the row count is polled until it catches up.
    ConferenceRemindBusiness business = new ConferenceRemindBusiness();
    ConferenceRemindDao dao = DataBaseFactory.getConferenceRemindDataBase().remindDao();
    business.addConferenceRemind("70004");
    business.addConferenceRemind("70005");
    assertTrue(business.isConferenceReminded("70005"));
    TestSupport.waitUntil(() -> rows(dao) == 2);
    business.deleteConferenceRemind("70005");
    assertFalse(business.isConferenceReminded("70005"));
    TestSupport.waitUntil(() -> rows(dao) == 1);

    // A new instance loads its marks from the table, so the mark kept for 70004 shows up after a
    // wait and the deleted 70005 does not.
    ConferenceRemindBusiness next = new ConferenceRemindBusiness();
    TestSupport.waitUntil(() -> next.isConferenceReminded("70004"));
    assertFalse(next.isConferenceReminded("70005"));
  }

  /**
   * Wraps the checked exception so the count can be used inside waitUntil's lambda.
   */
  private static int rows(ConferenceRemindDao dao) {
    try {
      return offMain(dao::getAll).size();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  private static <T> T offMain(Callable<T> task) throws Exception {
    // Each task gets its own single-thread executor that is shut down afterwards; get waits up to
    // ten seconds and throws an ExecutionException if the task failed or a TimeoutException if it
    // hangs.
    ExecutorService worker = Executors.newSingleThreadExecutor();
    try {
      return worker.submit(task).get(10, TimeUnit.SECONDS);
    } finally {
      worker.shutdown();
    }
  }
}
