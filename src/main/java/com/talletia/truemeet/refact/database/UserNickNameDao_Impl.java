/*
 * Runs the UserNickNameDao operations against the database passed in. The constructor prepares
 * three statements once for reuse: an upsert, a delete by key, and a delete of every row. Each
 * write wraps its statement in its own transaction. getAll and search copy every row of a cursor
 * into new UserNickName objects, then close the cursor and release the query in finally.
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

public class UserNickNameDao_Impl implements UserNickNameDao {
    private final RoomDatabase __db;

    /**
     * Binds a UserNickName into the INSERT statement below; it is created once and reused on every
     * insert.
     */
    private final EntityInsertionAdapter<UserNickName> __insertionAdapterOfUserNickName;

    private final EntityDeletionOrUpdateAdapter<UserNickName> __deletionAdapterOfUserNickName;

    /**
     * Pooled statement that deleteAll must acquire and release around each use.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UserNickNameDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserNickName = new EntityInsertionAdapter<UserNickName>(__db) {
            public String createQuery() {
                // OR REPLACE turns a clash on (account, serverType) into an overwrite, so insert
                // also works as an update. Inserting ("a", 1) twice leaves a single row holding
                // the second values.
                return "INSERT OR REPLACE INTO `userNickName`(`account`,`nickName`,`icenterNickName`,`serverType`) VALUES (?,?,?,?)";
            }

            // The bind positions 1 to 4 follow the column order listed in the INSERT. Null strings
            // are bound as NULL explicitly.
            public void bind(SupportSQLiteStatement stmt, UserNickName value) {
                if (value.getAccount() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAccount());
                }
                if (value.getNickName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNickName());
                }
                if (value.getIcenterNickName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIcenterNickName());
                }
                // The int server type is widened to a long, because SQLite binds integers as
                // longs.
                stmt.bindLong(4, value.getServerType());
            }
        };
        this.__deletionAdapterOfUserNickName = new EntityDeletionOrUpdateAdapter<UserNickName>(__db) {
            public String createQuery() {
                // Matches on the primary key only, so the nickname fields of the passed record
                // play no part in which row is deleted.
                return "DELETE FROM `userNickName` WHERE `account` = ? AND `serverType` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, UserNickName value) {
                if (value.getAccount() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAccount());
                }
                stmt.bindLong(2, value.getServerType());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                final String _query = "DELETE FROM userNickName";
                return _query;
            }
        };
    }

    @Override
    public long insert(UserNickName record) {
        __db.beginTransaction();
        try {
            // Returns the SQLite rowid of the row that was written.
            long _result = __insertionAdapterOfUserNickName.insertAndReturnId(record);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(UserNickName record) {
        __db.beginTransaction();
        try {
            int _total = 0;
            // handle returns the number of rows deleted, which is 0 when no row has that account
            // and serverType.
            _total += __deletionAdapterOfUserNickName.handle(record);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        // Acquired before the transaction and released in finally, so the shared statement goes
        // back to the pool even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Returns the number of rows removed; for example, 3 stored rows give 3.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<UserNickName> getAll() {
        final String _sql = "SELECT * FROM userNickName";
        // Takes a pooled query with 0 arguments; the release in finally returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name, because SELECT * fixes no column order.
            // A missing column throws before any row is read.
            final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
            final int _cursorIndexOfIcenterNickName = _cursor.getColumnIndexOrThrow("icenterNickName");
            final int _cursorIndexOfServerType = _cursor.getColumnIndexOrThrow("serverType");
            // Sized from the cursor's row count. An empty table yields an empty list, not null.
            final List<UserNickName> _result = new ArrayList<UserNickName>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UserNickName _item;
                _item = new UserNickName();
                final String _tmpAccount;
                _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
                _item.setAccount(_tmpAccount);
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                _item.setNickName(_tmpNickName);
                final String _tmpIcenterNickName;
                _tmpIcenterNickName = _cursor.getString(_cursorIndexOfIcenterNickName);
                _item.setIcenterNickName(_tmpIcenterNickName);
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

    @Override
    public List<UserNickName> search(String account, int serverType) {
        // Because both key columns are matched, at most one row can come back. A null account
        // binds NULL, and `account = NULL` is never true in SQL, so that search returns an empty
        // list.
        final String _sql = "SELECT * FROM userNickName WHERE account = ? And serverType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (account == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, account);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, serverType);
        // The query runs outside any explicit transaction; the cursor is closed and the statement
        // released in finally.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
            final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
            final int _cursorIndexOfIcenterNickName = _cursor.getColumnIndexOrThrow("icenterNickName");
            final int _cursorIndexOfServerType = _cursor.getColumnIndexOrThrow("serverType");
            final List<UserNickName> _result = new ArrayList<UserNickName>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UserNickName _item;
                _item = new UserNickName();
                final String _tmpAccount;
                _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
                _item.setAccount(_tmpAccount);
                final String _tmpNickName;
                _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
                _item.setNickName(_tmpNickName);
                final String _tmpIcenterNickName;
                _tmpIcenterNickName = _cursor.getString(_cursorIndexOfIcenterNickName);
                _item.setIcenterNickName(_tmpIcenterNickName);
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
