/*
 * Implements the conference reminder DAO on a RoomDatabase. The constructor builds one insert
 * adapter, one delete adapter and one shared delete-all statement, all bound to the same database.
 * Each write runs in a transaction that is marked successful only after the statement returns, so
 * an exception rolls the change back in endTransaction. Reads take a pooled query and copy each
 * cursor row into a new ConferenceRemind, closing the cursor and releasing the query in finally
 * blocks. Rows are keyed by conferenceNumber, so inserting a number that already exists replaces
 * its row.
 */
package com.talletia.truemeet.refact.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ConferenceRemindDao_Impl implements ConferenceRemindDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<ConferenceRemind> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<ConferenceRemind> deletionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public ConferenceRemindDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new  EntityInsertionAdapter<ConferenceRemind>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes insert an upsert on the conferenceNumber primary key: storing
                // ("1001", true) over an existing ("1001", false) leaves one row with reminded =
                // 1.
                return "INSERT OR REPLACE INTO `ConferenceRemind`(`conferenceNumber`,`reminded`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConferenceRemind value) {
                // A null number is bound as SQL NULL rather than passed to bindString. The table
                // declares this column NOT NULL with no default, so the constraint rejects such an
                // insert.
                if (value.getConferenceNumber() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getConferenceNumber());
                }
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
                // the readers turn any non-zero value back into true.
                stmt.bindLong(2, value.isReminded() ? 1 : 0);
            }
        };
        this.deletionAdapter = new  EntityDeletionOrUpdateAdapter<ConferenceRemind>(db) {
            @Override
            public String createQuery() {
                // Only the key column is matched, so the reminded value of the passed object has
                // no effect on which row is removed.
                return "DELETE FROM `ConferenceRemind` WHERE `conferenceNumber` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ConferenceRemind value) {
                // A null number binds NULL, and `conferenceNumber = NULL` is never true in SQL, so
                // the delete then matches no rows and returns 0.
                if (value.getConferenceNumber() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getConferenceNumber());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM conferenceremind";
                return query;
            }
        };
    }

    @Override
    public long insert(final ConferenceRemind conferenceRemind) {
        db.beginTransaction();
        try {
            long _result = insertionAdapter.insertAndReturnId(conferenceRemind);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(final ConferenceRemind conferenceRemind) {
        db.beginTransaction();
        try {
            int _total = 0;
            _total += deletionAdapter.handle(conferenceRemind);
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        // The statement is acquired before the transaction and released in finally after it ends,
        // so the shared compiled statement goes back to its holder even if the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<ConferenceRemind> getAll() {
        final String _sql = "SELECT * FROM conferenceremind";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            // Column indexes are resolved once by name before the loop. getColumnIndexOrThrow
            // throws if the result lacks a column, so a schema mismatch shows up here rather than
            // as a wrong read.
            final int _cursorIndexOfConferenceNumber = _cursor.getColumnIndexOrThrow("conferenceNumber");
            final int _cursorIndexOfReminded = _cursor.getColumnIndexOrThrow("reminded");
            final List<ConferenceRemind> _result = new ArrayList<ConferenceRemind>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ConferenceRemind _item;
                final String _tmpConferenceNumber;
                _tmpConferenceNumber = _cursor.getString(_cursorIndexOfConferenceNumber);
                final boolean _tmpReminded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfReminded);
                // Any non-zero stored value maps to true, for example 1 becomes true and 0 becomes
                // false.
                _tmpReminded = _tmp != 0;
                _item = new ConferenceRemind(_tmpConferenceNumber,_tmpReminded);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is always closed and the pooled query
            // returned.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ConferenceRemind> search(final String conferenceNumber) {
        final String _sql = "SELECT * FROM conferenceremind WHERE conferenceNumber = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument is bound as NULL, and `conferenceNumber = NULL` matches nothing, so the
        // list is then empty; otherwise it holds at most one row because the column is the key.
        if (conferenceNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, conferenceNumber);
        }
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfConferenceNumber = _cursor.getColumnIndexOrThrow("conferenceNumber");
            final int _cursorIndexOfReminded = _cursor.getColumnIndexOrThrow("reminded");
            final List<ConferenceRemind> _result = new ArrayList<ConferenceRemind>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ConferenceRemind _item;
                final String _tmpConferenceNumber;
                _tmpConferenceNumber = _cursor.getString(_cursorIndexOfConferenceNumber);
                final boolean _tmpReminded;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfReminded);
                _tmpReminded = _tmp != 0;
                _item = new ConferenceRemind(_tmpConferenceNumber,_tmpReminded);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
