package com.talletia.truemeet.refact.database;

import androidx.j.f;
import androidx.j.h;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class ConferenceRemindDataBase_Impl extends ConferenceRemindDataBase {
    /**
     * volatile so the unsynchronized read in remindDao sees a fully built DAO.
     */
    private volatile ConferenceRemindDao _conferenceRemindDao;

    @Override
    protected androidx.k.a.c_2 createOpenHelper(androidx.j.a_2 configuration) {
        final h _openCallback = new h(configuration, new h.a_2(1) {
            @Override
            public void createAllTables(androidx.k.a.b_2 _db) {
                // Must agree with validateMigration below in column names, types, NOT NULL flags
                // and primary key.
                _db.c("CREATE TABLE IF NOT EXISTS `ConferenceRemind` (`conferenceNumber` TEXT NOT NULL, `reminded` INTEGER NOT NULL, PRIMARY KEY(`conferenceNumber`))");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                // This hash is the same string given first to h after the callback; keep the two
                // identical.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                        + " VALUES(42, \"8c438811c335769a22d63cc4ce562723\")");
            }

            @Override
            public void dropAllTables(androidx.k.a.b_2 _db) {
                _db.c("DROP TABLE IF EXISTS `ConferenceRemind`");
            }

            @Override
            protected void onCreate(androidx.k.a.b_2 _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((f.b_2) mCallbacks.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.k.a.b_2 _db) {
                // Assigned before the tracker and callbacks so they run against the open handle.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        ((f.b_2) mCallbacks.get(_i)).b(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(androidx.k.a.b_2 _db) {
                // Describes the expected table; any difference from the table on disk throws and
                // stops the open. The trailing numbers follow primary-key order: conferenceNumber
                // 1, reminded 0.
                final HashMap<String, androidx.j.b.a_2.a_3> _columnsConferenceRemind = new HashMap<String, androidx.j.b.a_2.a_3>(2);
                _columnsConferenceRemind.put("conferenceNumber", new androidx.j.b.a_2.a_3("conferenceNumber", "TEXT", true, 1));
                _columnsConferenceRemind.put("reminded", new androidx.j.b.a_2.a_3("reminded", "INTEGER", true, 0));
                final HashSet<androidx.j.b.a_2.b_2> _foreignKeysConferenceRemind = new HashSet<androidx.j.b.a_2.b_2>(0);
                final HashSet<androidx.j.b.a_2.d_2> _indicesConferenceRemind = new HashSet<androidx.j.b.a_2.d_2>(0);
                final androidx.j.b.a_2 _infoConferenceRemind = new androidx.j.b.a_2("ConferenceRemind", _columnsConferenceRemind, _foreignKeysConferenceRemind, _indicesConferenceRemind);
                final androidx.j.b.a_2 _existingConferenceRemind = androidx.j.b.a_2.a(_db, "ConferenceRemind");
                if (! _infoConferenceRemind.equals(_existingConferenceRemind)) {
                    throw new IllegalStateException("Migration didn't properly handle ConferenceRemind(com.talletia.truemeet.refact.database.ConferenceRemind).\n"
                            + " Expected:\n" + _infoConferenceRemind + "\n"
                            + " Found:\n" + _existingConferenceRemind);
                }
            }
        }, "8c438811c335769a22d63cc4ce562723", "319ead3a938b399945e9df2a5aea4173");
        final androidx.k.a.c_2.b_2 _sqliteConfig = androidx.k.a.c_2.b_2.a(configuration.b)
                .a(configuration.c)
                .a(_openCallback)
                .a();
        final androidx.k.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected androidx.j.d_2 createInvalidationTracker() {
        // The table name here must match the one created above.
        return new androidx.j.d_2(this, "ConferenceRemind");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final androidx.k.a.b_2 _db = super.getOpenHelper().a();
        try {
            super.beginTransaction();
            _db.c("DELETE FROM `ConferenceRemind`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally after endTransaction, so the checkpoint is attempted even when the
            // delete throws.
            _db.b("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction, so it runs after endTransaction
            // and behind this check.
            if (!_db.d()) {
                _db.c("VACUUM");
            }
        }
    }

    @Override
    public ConferenceRemindDao remindDao() {
        // The lock is taken only while no DAO exists, and at most one is created per database
        // object.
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
