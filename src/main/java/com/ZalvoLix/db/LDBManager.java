/*
 * Base for table managers that builds statements through the shared LDBHelper. deleteSql has no
 * where clause, so it clears the whole table.
 */
package com.ZalvoLix.db;

/**
 * 数据表管理类的基类，提供 SQL 语句的拼装。
 */
public class LDBManager {

	protected String insertSql(String table, String[] columns, String[] values) {
		return LDBHelper.getInstance().generateInsertSql(table, columns, values);
	}

	protected String deleteSql(String table) {
		return LDBHelper.getInstance().generateDeleteSql(table, null);
	}
}
