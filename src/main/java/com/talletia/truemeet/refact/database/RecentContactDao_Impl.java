/*
 * Implements the recent-contact DAO on a RoomDatabase, using a prepared insert adapter, a delete
 * adapter and a shared delete-all statement, all created in the constructor. Each write runs in
 * its own transaction that commits only once setTransactionSuccessful is reached, so a thrown
 * exception rolls it back. Both reads filter by serverType, bind their arguments into a pooled
 * query, and copy each cursor row into a new RecentContact through its setters. Rows are
 * identified by contactId together with serverType, so the same id under two server types forms
 * two separate rows.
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
public class RecentContactDao_Impl implements RecentContactDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<RecentContact> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<RecentContact> deletionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public RecentContactDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new  EntityInsertionAdapter<RecentContact>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE turns insert into an upsert on (contactId, serverType): inserting
                // ("7", "x", 1) over ("7", "y", 1) leaves one row named "x", while ("7", "x", 2)
                // adds a second row.
                return "INSERT OR REPLACE INTO `recentContact`(`contactId`,`contactName`,`serverType`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentContact value) {
                if (value.getContactId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getContactId());
                }
                // contactName is the one nullable column, so binding NULL here stores a row with
                // no name.
                if (value.getContactName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getContactName());
                }
                // Slots 1 to 3 follow the column order in the INSERT text; reordering one without
                // the other writes values into the wrong columns.
                stmt.bindLong(3, value.getServerType());
            }
        };
        this.deletionAdapter = new  EntityDeletionOrUpdateAdapter<RecentContact>(db) {
            @Override
            public String createQuery() {
                // Both key columns are matched and contactName is ignored, so deleting id "7" with
                // serverType 1 leaves the row for "7" with serverType 2 untouched.
                return "DELETE FROM `recentContact` WHERE `contactId` = ? AND `serverType` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentContact value) {
                // A null id binds NULL, which never equals a stored value, so nothing is deleted.
                if (value.getContactId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getContactId());
                }
                stmt.bindLong(2, value.getServerType());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM recentContact";
                return query;
            }
        };
    }

    @Override
    public long insert(final RecentContact recentContact) {
        db.beginTransaction();
        try {
            long _result = insertionAdapter.insertAndReturnId(recentContact);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(final RecentContact recentContact) {
        db.beginTransaction();
        try {
            int _total = 0;
            // handle returns the affected row count, at most 1 because the two matched columns
            // form the primary key.
            _total += deletionAdapter.handle(recentContact);
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        // The shared statement is acquired before the transaction and released in finally after it
        // ends, so it returns to its holder even when the delete throws.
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
    public List<RecentContact> getAll(final int serverType) {
        // Returns only rows whose serverType equals the argument, not every row in the table.
        final String _sql = "SELECT * FROM recentContact WHERE serverType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, serverType);
        final Cursor _cursor = db.query(_statement);
        try {
            // Column indexes are resolved once before the loop. getColumnIndexOrThrow throws if
            // the result lacks a column rather than reading a wrong one.
            final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
            final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
            final int _cursorIndexOfServerType = _cursor.getColumnIndexOrThrow("serverType");
            // The list is presized to the row count and is empty, not null, when no row has this
            // server type.
            final List<RecentContact> _result = new ArrayList<RecentContact>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final RecentContact _item;
                _item = new RecentContact();
                final String _tmpContactId;
                _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
                _item.setContactId(_tmpContactId);
                final String _tmpContactName;
                _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
                // The stored name goes through setContactName, so whatever TextUtil.filterNull
                // does to a NULL column value applies here too.
                _item.setContactName(_tmpContactName);
                final int _tmpServerType;
                _tmpServerType = _cursor.getInt(_cursorIndexOfServerType);
                _item.setServerType(_tmpServerType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping throws, so the cursor is closed and the pooled query returned
            // in every case.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<RecentContact> search(final String contactId, final int serverType) {
        // Filtering on the full primary key means the result has at most one element; SQL keywords
        // are case-insensitive, so And works as AND.
        final String _sql = "SELECT * FROM recentContact WHERE contactId = ? And serverType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null id is bound as NULL, and `contactId = NULL` matches nothing, so the list is then
        // empty.
        if (contactId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contactId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, serverType);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
            final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
            final int _cursorIndexOfServerType = _cursor.getColumnIndexOrThrow("serverType");
            final List<RecentContact> _result = new ArrayList<RecentContact>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final RecentContact _item;
                _item = new RecentContact();
                final String _tmpContactId;
                _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
                _item.setContactId(_tmpContactId);
                final String _tmpContactName;
                _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
                _item.setContactName(_tmpContactName);
                final int _tmpServerType;
                _tmpServerType = _cursor.getInt(_cursorIndexOfServerType);
                _item.setServerType(_tmpServerType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
