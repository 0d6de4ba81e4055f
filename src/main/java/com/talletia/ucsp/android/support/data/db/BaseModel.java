/*
 * Gives subclasses one SQLite database handle, opened or created in the constructor from a
 * directory path joined to a file name, plus protected wrappers that pass table creation, inserts,
 * updates, deletes, existence checks and queries on to SqliteUtil. Once _closeDB has cleared the
 * handle, the wrappers return false or null. The handle stays cleared until _createOrOpenDB is
 * called again. Batch operations report their outcome through a list the caller supplies, with one
 * entry per row or -2 on failure.
 */
package com.talletia.ucsp.android.support.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class BaseModel {
	private SQLiteDatabase __db = null;

	/**
	 * 基类构造函数，提供数据库的创建与打开
	 * 
	 * @param zcPath
	 * @param dbFileName
	 */
	public BaseModel(String zcPath, String dbFileName) {
		// The path is plain concatenation, so zcPath needs its trailing separator: "/data/app/"
		// plus "a.db" gives "/data/app/a.db".
		__db = _createOrOpenDB(zcPath, dbFileName);
	}
	// 关闭数据库
	protected Boolean _closeDB() {
		Boolean result = false;
		try {
			if (__db != null) {
				if (__db.isOpen())
					__db.close();
				// Clearing the field sends later wrapper calls down their null branch instead of
				// using a closed handle.
				__db = null;
			}
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	// 创建或者打开数据库
	protected SQLiteDatabase _createOrOpenDB(String zcPath, String dbFileName) {
		// Opens only when no handle is held, so a second call returns the existing handle and
		// ignores the new path.
		if (__db == null)
			__db = SQLiteDatabase.openOrCreateDatabase(zcPath + dbFileName, null);
		return __db;
	}
	// 创建表
	protected Boolean _createTable(String tableName, List<SqliteUtil.DBField> dbFields) {
		Boolean result = false;
		if (__db != null) {
			result = SqliteUtil.createTable(__db, tableName, dbFields);
		}
		return result;
	}

	// 删除
	protected Boolean _delete(String tableName, List<SqliteUtil.ColumnValue> columnValue, List<Integer> lstResult) {
		Boolean bResult = false;
		if (__db != null) {
			bResult = SqliteUtil.delete(__db, tableName, columnValue, lstResult);
		}
		return bResult;
	}

	// 插入多条数据
	protected Boolean _insert(String tableName, List<ContentValues> lstContent, List<Integer> lstResult) {
		Boolean bResult = false;
		if (__db != null) {
			bResult = SqliteUtil.insert(__db, tableName, lstContent, lstResult);
		}
		return bResult;
	}
	/**
	 * 数据库是否已经打开
	 * 
	 * @return
	 */
	protected Boolean _isDBOpen() {
		if (__db != null)
			return __db.isOpen();
		return false;
	}
	// 查询表中全部记录
	protected Cursor _query(String strSql) {
		// There is no null check here because SqliteUtil.query itself returns null for a null
		// handle.
		return SqliteUtil.query(__db, strSql);
	}
	// query 方式查询 selection 查询条件语句 selectionArgs 参数列表 等同于 where x=? and y=?
	protected Cursor _query(String tableName, String[] columns, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		if (__db != null) {
			cursor = SqliteUtil.query(__db, tableName, columns, selection, selectionArgs);
		}
		return cursor;
	}
	// 分页查询
	protected Cursor _query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		Cursor cursor = null;
		if (__db != null) {
			cursor = SqliteUtil.query(__db, tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		}
		return cursor;
	}
	// 表是否存在
	protected boolean _tableIsExist(String tableName) {
		Boolean bResult = false;
		if (__db != null) {
			bResult = SqliteUtil.tableIsExist(__db, tableName);
		}
		return bResult;
	}
	/**
	 * 单条更新或者多条更新 columnValue 需要更新的列以及值 与 lstContent.size() 一样
	 * */
	protected Boolean _update(String tableName, List<ContentValues> lstContent, List<SqliteUtil.ColumnValue> columnValue, List<Integer> lstResult) {
		Boolean bResult = false;
		if (__db != null) {
			bResult = SqliteUtil.update(__db, tableName, lstContent, columnValue, lstResult);
		}
		return bResult;
	}
	// 执行SQL 语句
	protected Boolean excuteSql(String strSql) {
		return SqliteUtil.execute(__db, strSql);
	}
}
