package com.talletia.truemeet.refact.database;

import androidx.j.f;
import androidx.j.h;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class RecentContactDataBase_Impl extends RecentContactDataBase {
    /**
     * volatile so the lock-free read in recentContactDao sees a fully constructed DAO.
     */
    private volatile RecentContactDao _recentContactDao;

    @Override
    protected androidx.k.a.c_2 createOpenHelper(androidx.j.a_2 configuration) {
        final h _openCallback = new h(configuration, new h.a_2(1) {
            @Override
            public void createAllTables(androidx.k.a.b_2 _db) {
                // The composite key (contactId, serverType) must stay in step with
                // validateMigration and the DAO's delete and search.
                _db.c("CREATE TABLE IF NOT EXISTS `recentContact` (`contactId` TEXT NOT NULL, `contactName` TEXT, `serverType` INTEGER NOT NULL, PRIMARY KEY(`contactId`, `serverType`))");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                // Same string as the first one passed to h after the callback; change both
                // together or neither.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                        + " VALUES(42, \"a7285694efa61aaefec5b69c466f2543\")");
            }

            @Override
            public void dropAllTables(androidx.k.a.b_2 _db) {
                _db.c("DROP TABLE IF EXISTS `recentContact`");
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
                // Set first so the invalidation tracker and callbacks receive an open handle.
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
                // Must match the CREATE TABLE exactly, or opening throws IllegalStateException.
                // contactName is the only nullable column; key positions are contactId 1,
                // serverType 2.
                final HashMap<String, androidx.j.b.a_2.a_3> _columnsRecentContact = new HashMap<String, androidx.j.b.a_2.a_3>(3);
                _columnsRecentContact.put("contactId", new androidx.j.b.a_2.a_3("contactId", "TEXT", true, 1));
                _columnsRecentContact.put("contactName", new androidx.j.b.a_2.a_3("contactName", "TEXT", false, 0));
                _columnsRecentContact.put("serverType", new androidx.j.b.a_2.a_3("serverType", "INTEGER", true, 2));
                final HashSet<androidx.j.b.a_2.b_2> _foreignKeysRecentContact = new HashSet<androidx.j.b.a_2.b_2>(0);
                final HashSet<androidx.j.b.a_2.d_2> _indicesRecentContact = new HashSet<androidx.j.b.a_2.d_2>(0);
                final androidx.j.b.a_2 _infoRecentContact = new androidx.j.b.a_2("recentContact", _columnsRecentContact, _foreignKeysRecentContact, _indicesRecentContact);
                final androidx.j.b.a_2 _existingRecentContact = androidx.j.b.a_2.a(_db, "recentContact");
                if (! _infoRecentContact.equals(_existingRecentContact)) {
                    throw new IllegalStateException("Migration didn't properly handle recentContact(com.talletia.truemeet.refact.database.RecentContact).\n"
                            + " Expected:\n" + _infoRecentContact + "\n"
                            + " Found:\n" + _existingRecentContact);
                }
            }
        }, "a7285694efa61aaefec5b69c466f2543", "a22b5552cbe8bc56c5e55edf55d16b82");
        final androidx.k.a.c_2.b_2 _sqliteConfig = androidx.k.a.c_2.b_2.a(configuration.b)
                .a(configuration.c)
                .a(_openCallback)
                .a();
        final androidx.k.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected androidx.j.d_2 createInvalidationTracker() {
        // Must name the created table, in the same spelling.
        return new androidx.j.d_2(this, "recentContact");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final androidx.k.a.b_2 _db = super.getOpenHelper().a();
        try {
            super.beginTransaction();
            _db.c("DELETE FROM `recentContact`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After endTransaction in finally, so the checkpoint is attempted whether or not the
            // delete succeeded.
            _db.b("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite will not VACUUM inside a transaction, so this waits until after
            // endTransaction and this check.
            if (!_db.d()) {
                _db.c("VACUUM");
            }
        }
    }

    @Override
    public RecentContactDao recentContactDao() {
        // Locks only on first use; later calls skip synchronization, and one DAO is kept per
        // database object.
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
