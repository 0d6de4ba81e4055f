/*
 * Concrete Room database for recent contacts at schema version 1. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and validates the recentContact table, and passes
 * it to the configured SQLite helper factory as the open callback. When the file opens,
 * RoomOpenHelper checks the identity hash stored in room_master_table against the hashes it is
 * given. The invalidation tracker watches recentContact, clearAllTables empties it, and
 * recentContactDao lazily creates one DAO shared by all callers of this instance.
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

@SuppressWarnings("unchecked")
public class RecentContactDataBase_Impl extends RecentContactDataBase {
    /**
     * Declared volatile so that threads on the unlocked fast path in recentContactDao see a DAO
     * that was fully constructed inside the lock.
     */
    private volatile RecentContactDao _recentContactDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The composite primary key (contactId, serverType) lets the same contact id exist
                // once per server type; contactName is the only column allowed to be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recentContact` (`contactId` TEXT NOT NULL, `contactName` TEXT, `serverType` INTEGER NOT NULL, PRIMARY KEY(`contactId`, `serverType`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                // Same string as the first one passed to RoomOpenHelper after the callback; change
                // both together or neither.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                        + " VALUES(42, \"a7285694efa61aaefec5b69c466f2543\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the entity table; room_master_table stays.
                _db.execSQL("DROP TABLE IF EXISTS `recentContact`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered on the builder, so it is
                // checked before the loop.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored first, so the invalidation tracker and the registered
                // onOpen callbacks run against an initialised database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsRecentContact = new HashMap<String, TableInfo.Column>(3);
                // The fourth argument is the position in the primary key. contactId is 1 and
                // serverType is 2, matching PRIMARY KEY(contactId, serverType), while
                // contactName's 0 means it is not a key column.
                _columnsRecentContact.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 1));
                _columnsRecentContact.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0));
                _columnsRecentContact.put("serverType", new TableInfo.Column("serverType", "INTEGER", true, 2));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentContact = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentContact = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentContact = new TableInfo("recentContact", _columnsRecentContact, _foreignKeysRecentContact, _indicesRecentContact);
                // If the table on disk differs from the expected shape in any column, type,
                // nullability, key position, foreign key or index, opening fails with both
                // descriptions in the exception.
                final TableInfo _existingRecentContact = TableInfo.read(_db, "recentContact");
                if (! _infoRecentContact.equals(_existingRecentContact)) {
                    throw new IllegalStateException("Migration didn't properly handle recentContact(com.talletia.truemeet.refact.database.RecentContact).\n"
                            + " Expected:\n" + _infoRecentContact + "\n"
                            + " Found:\n" + _existingRecentContact);
                }
            }
        }, "a7285694efa61aaefec5b69c466f2543", "a22b5552cbe8bc56c5e55edf55d16b82");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "recentContact");
    }

    @Override
    public void clearAllTables() {
        // Must not be called on the main thread, because the delete, WAL checkpoint and VACUUM all
        // block on I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `recentContact`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after the transaction ends. VACUUM is skipped while an
            // enclosing transaction is still open, because SQLite does not allow it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public RecentContactDao recentContactDao() {
        // Double-checked locking: the unlocked read serves the common case, and the second null
        // check inside synchronized stops two threads from each creating a DAO.
        if (_recentContactDao != null) {
            return _recentContactDao;
        } else {
            synchronized(this) {
                if(_recentContactDao == null) {
                    _recentContactDao = new RecentContactDao_Impl(this);
                }
                return _recentContactDao;
            }
        }
    }
}
