package com.talletia.truemeet.refact.database;

import android.database.Cursor;

import androidx.j.b_2;
import androidx.j.c_2;
import androidx.j.f;
import androidx.j.i;
import androidx.j.j;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes each run in their own transaction; endTransaction in finally means none stays open after
 * an exception.
 */
@SuppressWarnings("unchecked")
public class RecentContactDao_Impl implements RecentContactDao {
    private final f db;

    private final c_2<RecentContact> insertionAdapter;

    private final b_2<RecentContact> deletionAdapter;

    private final j deleteAllStatement;

    public RecentContactDao_Impl(f db) {
        this.db = db;
        this.insertionAdapter = new  c_2<RecentContact>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE on the (contactId, serverType) key: inserting an existing pair
                // overwrites its contactName instead of failing.
                return "INSERT OR REPLACE INTO `recentContact`(`contactId`,`contactName`,`serverType`) VALUES (?,?,?)";
            }

            @Override
            public void bind(androidx.k.a.f stmt, RecentContact value) {
                if (value.getContactId() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getContactId());
                }
                if (value.getContactName() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getContactName());
                }
                // serverType is bound as an integer in both statements and every query, matching
                // its INTEGER column.
                stmt.a(3, value.getServerType());
            }
        };
        this.deletionAdapter = new  b_2<RecentContact>(db) {
            @Override
            public String createQuery() {
                // Both key columns are matched, so the same contactId under another serverType is
                // left alone.
                return "DELETE FROM `recentContact` WHERE `contactId` = ? AND `serverType` = ?";
            }

            @Override
            public void bind(androidx.k.a.f stmt, RecentContact value) {
                if (value.getContactId() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getContactId());
                }
                stmt.a(2, value.getServerType());
            }
        };
        this.deleteAllStatement = new j(db) {
            @Override
            public String createQuery() {
                // Deletes every row of every serverType, unlike getAll, which reads one type.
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
            _total += deletionAdapter.handle(recentContact);
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        // Acquired outside the transaction and released in finally after endTransaction, so it is
        // returned even on failure.
        final androidx.k.a.f _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
            final int _result = _stmt.a();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<RecentContact> getAll(final int serverType) {
        // Only rows for the given serverType; a type with no rows yields an empty list.
        final String _sql = "SELECT * FROM recentContact WHERE serverType = ?";
        final i _statement = i.a(_sql, 1);
        int _argIndex = 1;
        _statement.a(_argIndex, serverType);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
            final int _cursorIndexOfContactName = _cursor.getColumnIndexOrThrow("contactName");
            final int _cursorIndexOfServerType = _cursor.getColumnIndexOrThrow("serverType");
            // Capacity from the row count; the list may be empty but is never null.
            final List<RecentContact> _result = new ArrayList<RecentContact>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final RecentContact _item;
                _item = new RecentContact();
                final String _tmpContactId;
                _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
                _item.setContactId(_tmpContactId);
                final String _tmpContactName;
                _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
                // Goes through setContactName, so a stored null name is passed to
                // TextUtil.filterNull rather than kept as read.
                _item.setContactName(_tmpContactName);
                final int _tmpServerType;
                _tmpServerType = _cursor.getInt(_cursorIndexOfServerType);
                _item.setServerType(_tmpServerType);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed in finally so a failure in the row loop leaks neither cursor nor statement.
            _cursor.close();
            _statement.a();
        }
    }

    @Override
    public List<RecentContact> search(final String contactId, final int serverType) {
        // SQL keywords ignore case, so "And" works; the full key is matched, so at most one row
        // returns.
        final String _sql = "SELECT * FROM recentContact WHERE contactId = ? And serverType = ?";
        final i _statement = i.a(_sql, 2);
        int _argIndex = 1;
        if (contactId == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, contactId);
        }
        // Positions follow the order of the ? marks: contactId first, serverType second.
        _argIndex = 2;
        _statement.a(_argIndex, serverType);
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
            _statement.a();
        }
    }
}
