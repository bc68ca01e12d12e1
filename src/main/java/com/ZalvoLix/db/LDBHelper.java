/*
 * SQLiteOpenHelper that takes its create and drop scripts as arrays. A new database runs the
 * create scripts; a version increase runs the drop scripts and then the create scripts, so stored
 * rows are lost on upgrade. The other methods wrap reads and writes on the helper's database and
 * build insert and delete statements as text.
 */
package com.ZalvoLix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ZalvoLix.application.LApplication;
import com.ZalvoLix.util.L;

/**
 * 数据库帮助类，表结构来自 LApplication.setDBInfo。
 */
public class LDBHelper extends SQLiteOpenHelper {
	private static final String TAG = "LDBHelper";
	private final String[] mCreateSql;
	private final String[] mDropSql;

	public LDBHelper(Context context, String name, int version, String[] createSql, String[] dropSql) {
		super(context, name, null, version);
		mCreateSql = createSql;
		mDropSql = dropSql;
	}

	/**
	 * Reaches the helper through LApplication, so the application must already have started.
	 */
	public static LDBHelper getInstance() {
		return LApplication.getInstance().getDBHelper();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		execAll(db, mCreateSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		execAll(db, mDropSql);
		execAll(db, mCreateSql);
	}

	/**
	 * Statements run in array order; a null array runs nothing.
	 */
	private static void execAll(SQLiteDatabase db, String[] sqls) {
		if (sqls == null) {
			return;
		}
		for (String sql : sqls) {
			db.execSQL(sql);
		}
	}

	public void execute(String sql) throws SQLException {
		getWritableDatabase().execSQL(sql);
	}

	/**
	 * Catches the SQLException and logs errLog, which appears only in debug mode.
	 */
	public void execute(String sql, String errLog) {
		try {
			execute(sql);
		} catch (SQLException e) {
			L.e(TAG, errLog);
		}
	}

	public SQLiteCursor query(String sql) {
		// With no cursor factory the database returns a SQLiteCursor, so this cast holds. The
		// caller must close the cursor.
		return (SQLiteCursor) getReadableDatabase().rawQuery(sql, null);
	}

	public SQLiteCursor getCursor(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return (SQLiteCursor) getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/**
	 * columns and values must have the same length. Each non-null value becomes a quoted text
	 * literal with its single quotes doubled, and null becomes NULL. Example: table city, columns
	 * id and name, values 1 and it's give insert into city (id, name) values ('1', 'it''s').
	 */
	public String generateInsertSql(String table, String[] columns, String[] values) {
		StringBuilder sb = new StringBuilder("insert into ").append(table).append(" (");
		for (int i = 0; i < columns.length; i++) {
			sb.append(i == 0 ? "" : ", ").append(columns[i]);
		}
		sb.append(") values (");
		for (int i = 0; i < values.length; i++) {
			sb.append(i == 0 ? "" : ", ");
			sb.append(values[i] == null ? "NULL" : "'" + values[i].replace("'", "''") + "'");
		}
		return sb.append(")").toString();
	}

	public String generateDeleteSql(String table, String whereClause) {
		String sql = "delete from " + table;
		// A null or blank clause yields a statement that deletes every row.
		if (whereClause != null && whereClause.trim().length() > 0) {
			sql += " where " + whereClause;
		}
		return sql;
	}
}
