/*
 * Builds and opens the SQLite store for nickname records through Room. createOpenHelper gives Room
 * a delegate for schema version 2 that creates, drops and checks the single userNickName table.
 * Its onOpen stores the opened database and starts the invalidation tracker before any registered
 * callbacks run. contactDao lazily builds one UserNickNameDao_Impl that shares this database.
 * clearAllTables empties the table off the main thread and then compacts the database file.
 */
package com.talletia.truemeet.refact.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class UserNickDataBase_Impl extends UserNickDataBase {
    /**
     * Volatile, so the unlocked first read in contactDao sees a fully built DAO when another
     * thread has just created it.
     */
    private volatile UserNickNameDao _userNickNameDao;

    @Override
    public void clearAllTables() {
        // Fails fast on the main thread, because the delete, checkpoint and VACUUM below all block
        // on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `userNickName`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction has ended, so the deletion is copied from
            // the write-ahead log into the main file. VACUUM is skipped while any transaction is
            // still open, because SQLite refuses to vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker watches only userNickName, so observers are told about writes to that one
        // table.
        return new InvalidationTracker(this, "userNickName");
    }

    @Override
    public UserNickNameDao contactDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // null check inside the lock stops two threads from each building one.
        if (_userNickNameDao != null) {
            return _userNickNameDao;
        } else {
            synchronized (this) {
                if (_userNickNameDao == null) {
                    _userNickNameDao = new UserNickNameDao_Impl(this);
                }
                return _userNickNameDao;
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version. The two strings after the delegate are compared on open
        // with the hash stored in room_master_table, to detect a schema that does not match this
        // code.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The composite key means one account can hold a separate row for each serverType,
                // but never two rows with the same pair.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `userNickName` (`account` TEXT NOT NULL, `nickName` TEXT, `icenterNickName` TEXT, `serverType` INTEGER NOT NULL, PRIMARY KEY(`account`, `serverType`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the identity hash into the fixed row 42, where it is read back on later
                // opens for the schema check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ed64f97bc13dfb9b5c835a14caac0e3f\")");
            }

            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `userNickName`");
            }

            public void onCreate(SupportSQLiteDatabase _db) {
                if (UserNickDataBase_Impl.this.mCallbacks != null) {
                    int _size = UserNickDataBase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        UserNickDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }

            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before the tracker starts and before the callbacks run, so
                // both already see the open connection.
                UserNickDataBase_Impl.this.mDatabase = _db;
                UserNickDataBase_Impl.this.internalInitInvalidationTracker(_db);
                if (UserNickDataBase_Impl.this.mCallbacks != null) {
                    int _size = UserNickDataBase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        UserNickDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }

            }

            // After a migration, compares the live table with the expected shape. The last Column
            // argument is the primary-key position: 1 for account, 2 for serverType, and 0 for
            // columns outside the key. Any difference throws, and the open fails.
            protected void validateMigration(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsUserNickName = new HashMap(4);
                _columnsUserNickName.put("account", new TableInfo.Column("account", "TEXT", true, 1));
                _columnsUserNickName.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0));
                _columnsUserNickName.put("icenterNickName", new TableInfo.Column("icenterNickName", "TEXT", false, 0));
                _columnsUserNickName.put("serverType", new TableInfo.Column("serverType", "INTEGER", true, 2));
                HashSet<TableInfo.ForeignKey> _foreignKeysUserNickName = new HashSet(0);
                HashSet<TableInfo.Index> _indicesUserNickName = new HashSet(0);
                TableInfo _infoUserNickName = new TableInfo("userNickName", _columnsUserNickName, _foreignKeysUserNickName, _indicesUserNickName);
                TableInfo _existingUserNickName = TableInfo.read(_db, "userNickName");
                if (!_infoUserNickName.equals(_existingUserNickName)) {
                    throw new IllegalStateException("Migration didn't properly handle userNickName(com.talletia.truemeet.refact.database.UserNickName).\n Expected:\n" + _infoUserNickName + "\n" + " Found:\n" + _existingUserNickName);
                }
            }
        }, "ed64f97bc13dfb9b5c835a14caac0e3f", "b753df17e38e477a2c3c1cb6c75ca43e");
        // Passing openHelper as the callback routes SQLite's create, upgrade and open events into
        // the delegate above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }
}
