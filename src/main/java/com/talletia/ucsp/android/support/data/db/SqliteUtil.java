/*
 * Static helpers that run SQLite work on a handle passed in: CREATE TABLE built from field
 * descriptors, list-driven insert, update and delete, raw execution and three query forms. A null
 * handle counts as failure. Exceptions become false or null, except in tableIsExist. Batch helpers
 * add one result per list entry to an optional lstResult and append -2 when an exception stops the
 * loop; the entries recorded before it stay in the list.
 */
package com.talletia.ucsp.android.support.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class SqliteUtil {
	public static class DBField {
		public String name; // 字段名称
		public String type; // 字段类型
	}

	// 需要更新的列名 及值
	public static class ColumnValue {
		public String column; // 字段
		public Object value; // 值
	}

	/**
	 * 创建表, SqliteUtil SqliteUtil.DBField field= new SqliteUtil.DBField();
	 * List<SqliteUtil.DBField> fileds = new ArrayList<SqliteUtil.DBField>();
	 * field.name = "NOTES_GUID"; field.type = "integer NOT NULL PRIMARY KEY";
	 * fileds.add(field);
	 * 
	 * @param sDb
	 *            数据库
	 * @param tableName
	 *            表名
	 * @param dbFields
	 *            字段列表
	 * @return
	 */
	public static Boolean createTable(SQLiteDatabase sDb, String tableName, List<DBField> dbFields) {
		Boolean bRlt = false;
		if (sDb != null) {
			try {
				String createSql = "CREATE TABLE IF NOT EXISTS [" + tableName + "] (";
				// Every field but the last gets a trailing comma, and the last one closes the
				// list. With an empty list num is -1, get(-1) throws and the method returns false.
				int num = dbFields.size() - 1;
				int i = 0;
				// Create a table
				for (i = 0; i < num; i++) {
					DBField field = dbFields.get(i);
					createSql += "[" + field.name + "] ";
					createSql += field.type;
					createSql += ",";
				}
				DBField field = dbFields.get(num);
				createSql += "[" + field.name + "] ";
				createSql += field.type;
				// With fields id/integer and name/text this yields CREATE TABLE IF NOT EXISTS [t]
				// ([id] integer,[name] text);.
				createSql += ");";
				sDb.execSQL(createSql); // 创建表
				bRlt = true;
			} catch (Exception ex) {
				bRlt = false;
			}
		}
		return bRlt;
	}

	// 删除
	/**
	 * 批量删除 sDb columnValue 删除的条件 lstResult : 执行结果 执行的返回结果
	 * */
	public static Boolean delete(SQLiteDatabase sDb, String tableName, List<ColumnValue> columnValue, List<Integer> lstResult) {
		Boolean bRlt = false;
		Integer iRlt = -1;
		if (sDb != null) {
			try {
				for (int i = 0; i < columnValue.size(); i++) {
					// Each entry runs as a separate DELETE, so the rows removed are those matching
					// any one condition, and the int recorded is that entry's deleted-row count.
					iRlt = sDb.delete(tableName, columnValue.get(i).column + " = ? ", new String[] { String.valueOf(columnValue.get(i).value) });
					if (lstResult != null) {
						lstResult.add(iRlt);
					}
				}
				bRlt = true;
			} catch (Exception Ex) {
				if (lstResult != null) {
					// For example, if the first entry deletes 3 rows and the second throws,
					// lstResult holds [3, -2] and false is returned.
					lstResult.add(-2); // 返回-2错误
				}
			}
		}
		return bRlt;
	}
	// 执行SQL语句
	public static Boolean execute(SQLiteDatabase sDb, String sql) {
		Boolean bRlt = false;
		if (sDb != null) {
			try {
				sDb.execSQL(sql);
				bRlt = true;
			} catch (Exception ex) {
				bRlt = false;
			}
		}
		return bRlt;
	}
	// 插入多条数据
	public static Boolean insert(SQLiteDatabase sDb, String tableName, List<ContentValues> lstContent, List<Integer> lstResult) {
		Boolean bRlt = false;
		Integer iRlt = -1;
		if (sDb != null) {
			try {
				for (int i = 0; i < lstContent.size(); i++) {
					// SQLiteDatabase.insert returns the new row id, or -1 when an insert fails
					// without throwing, so true can come back with -1 entries in lstResult; the
					// long id is narrowed to int.
					iRlt = (int) sDb.insert(tableName, null, lstContent.get(i));
					if (lstResult != null) {
						lstResult.add(iRlt);
					}
				}
				bRlt = true;
			} catch (Exception Ex) {
				if (lstResult != null) {
					lstResult.add(-2); // 返回-2错误
				}
			}
		}
		return bRlt;
	}
	/**
	 * 查询表中全部记录
	 * */
	public static Cursor query(SQLiteDatabase sDb, String strSql) {
		Cursor cursor = null;
		if (sDb != null) {
			try {
				// strSql is passed as the table name, so this reads every column of every row of
				// that table rather than running a statement.
				cursor = sDb.query(strSql, null, null, null, null, null, null);
			} catch (Exception ex) {
				cursor = null;
			}
		}
		return cursor;
	}
	// query 方式查询 selection 查询条件语句 selectionArgs 参数列表 等同于 where x=? and y=?
	public static Cursor query(SQLiteDatabase sDb, String tableName, String[] columns, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		if (sDb != null) {
			try {
				cursor = sDb.query(tableName, columns, selection, selectionArgs, null, null, null);
			} catch (Exception ex) {
				cursor = null;
			}
		}
		return cursor;
	}
	// 分页查询
	public static Cursor query(SQLiteDatabase sDb, String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		Cursor cursor = null;
		if (sDb != null) {
			try {
				cursor = sDb.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			} catch (Exception ex) {
				cursor = null;
			}
		}
		return cursor;
	}
	// 判断表是否已经存在
	public static boolean tableIsExist(SQLiteDatabase sDb, String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
			// The name is trimmed and bound as a parameter. Because there is no catch, a query
			// error reaches the caller after the cursor is closed.
			cursor = sDb.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				try {
					cursor.close();
				} catch (Exception ex) {
				}
			}
		}
		return result;
	}

	/**
	 * 单条更新或者多条更新
	 * 
	 * columnValue 需要更新的列以及值 与 lstContent.size() 一样
	 * */
	public static Boolean update(SQLiteDatabase sDb, String tableName, List<ContentValues> lstContent, List<ColumnValue> columnValue, List<Integer> lstResult) {
		Boolean bRlt = false;
		Integer iRlt = -1;
		if (sDb != null) {
			try {
				for (int i = 0; i < lstContent.size(); i++) {
					// Entry i of columnValue is the condition for entry i of lstContent; if
					// columnValue is shorter, the out-of-range access is recorded as -2.
					iRlt = sDb.update(tableName, lstContent.get(i), columnValue.get(i).column + " = ? ", new String[] { String.valueOf(columnValue.get(i).value) });
					if (lstResult != null) {
						lstResult.add(iRlt);
					}
				}
				bRlt = true;
			} catch (Exception Ex) {
				if (lstResult != null) {
					lstResult.add(-2); // 返回-2错误
				}
			}
		}
		return bRlt;
	}
}
