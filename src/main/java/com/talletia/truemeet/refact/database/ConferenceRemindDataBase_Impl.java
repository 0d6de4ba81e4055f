/*
 * Concrete Room database for conference reminders at schema version 1. createOpenHelper wires a
 * RoomOpenHelper whose delegate creates, drops and checks the single ConferenceRemind table, and
 * passes that callback to the configured SQLite helper factory. RoomOpenHelper compares the
 * identity hashes it is given with the one stored in room_master_table when the file opens. The
 * invalidation tracker watches the same table, clearAllTables empties it, and remindDao lazily
 * builds one shared DAO bound to this database.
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
public class ConferenceRemindDataBase_Impl extends ConferenceRemindDataBase {
    /**
     * Declared volatile so that a DAO published inside the synchronized block in remindDao is seen
     * fully built by threads reading it on the unlocked fast path.
     */
    private volatile ConferenceRemindDao _conferenceRemindDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // conferenceNumber is both NOT NULL and the sole primary key, which is what makes
                // the DAO's INSERT OR REPLACE overwrite a row with the same number.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ConferenceRemind` (`conferenceNumber` TEXT NOT NULL, `reminded` INTEGER NOT NULL, PRIMARY KEY(`conferenceNumber`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                // This hash is the same string given first to RoomOpenHelper after the callback;
                // keep the two identical.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                        + " VALUES(42, \"8c438811c335769a22d63cc4ce562723\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the entity table is dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `ConferenceRemind`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds callbacks registered on the builder and may be null when none
                // were added, hence the guard.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened handle is stored before the invalidation tracker is initialised and
                // before the registered callbacks run, so both see a usable database.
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
                final HashMap<String, TableInfo.Column> _columnsConferenceRemind = new HashMap<String, TableInfo.Column>(2);
                // The last argument is the primary key position: 1 marks conferenceNumber as the
                // first and only key column, and 0 marks reminded as not part of the key.
                _columnsConferenceRemind.put("conferenceNumber", new TableInfo.Column("conferenceNumber", "TEXT", true, 1));
                _columnsConferenceRemind.put("reminded", new TableInfo.Column("reminded", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConferenceRemind = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConferenceRemind = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConferenceRemind = new TableInfo("ConferenceRemind", _columnsConferenceRemind, _foreignKeysConferenceRemind, _indicesConferenceRemind);
                // TableInfo.read loads the table shape as it exists on disk. Any difference from
                // the expected columns, types, nullability, keys or indices aborts opening, with
                // both shapes in the message.
                final TableInfo _existingConferenceRemind = TableInfo.read(_db, "ConferenceRemind");
                if (! _infoConferenceRemind.equals(_existingConferenceRemind)) {
                    throw new IllegalStateException("Migration didn't properly handle ConferenceRemind(com.talletia.truemeet.refact.database.ConferenceRemind).\n"
                            + " Expected:\n" + _infoConferenceRemind + "\n"
                            + " Found:\n" + _existingConferenceRemind);
                }
            }
        }, "8c438811c335769a22d63cc4ce562723", "319ead3a938b399945e9df2a5aea4173");
        // The file name comes from the builder configuration, which DataBaseFactory sets to
        // "ConferenceRemind".
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "ConferenceRemind");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, because the delete, checkpoint and VACUUM below block
        // on disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ConferenceRemind`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs. VACUUM then shrinks the file
            // only when no enclosing transaction is open, because SQLite does not allow VACUUM
            // inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ConferenceRemindDao remindDao() {
        // Double-checked lazy creation: the unlocked read returns an existing DAO, and the second
        // check under the lock stops two threads from each building one.
        if (_conferenceRemindDao != null) {
            return _conferenceRemindDao;
        } else {
            synchronized(this) {
                if(_conferenceRemindDao == null) {
                    _conferenceRemindDao = new ConferenceRemindDao_Impl(this);
                }
                return _conferenceRemindDao;
            }
        }
    }
}
