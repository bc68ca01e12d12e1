/*
 * Stores channel entries in ChannelTable through a database helper taken from the application
 * object, behind one shared instance returned by get. Inserts and the table clear are built as SQL
 * strings and run through execute, which turns a SQLException into a logged message and a false
 * result. getChannels reads matching rows back into ChannelItem objects.
 */
package com.eltetor.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;

import com.ZalvoLix.db.LDBHelper;
import com.ZalvoLix.db.LDBManager;
import com.ZalvoLix.util.L;
import com.eltetor.bean.ChannelItem;
import com.eltetor.ui.MApplication;

import java.util.ArrayList;
import java.util.List;

public class DBManager extends LDBManager {

    private LDBHelper db;
    private final static String KEY = DBManager.class.getSimpleName();
    private static DBManager instance;

    private DBManager() {
        db = MApplication.get().getDBHelper();
    }

    /**
     * 批量插入频道内容
     */
    public void addChannels(List<ChannelItem> list) {
        // Items are inserted one at a time; a failed insert is logged inside execute and the loop
        // carries on with the next item.
        for (ChannelItem item : list) {
            addChannel(item);
        }
    }

    /**
     * 插入单条数据
     */
    public void addChannel(ChannelItem item) {
        // Numeric fields are turned into strings so the values form one string array matching the
        // column names in the same order.
        String SQL = insertSql("ChannelTable",
                new String[]{"ID",
                        "NAME",
                        "ISFIXED",
                        "TYPE",
                        "ORDERID",
                        "SELECTED"},
                new String[]{item.getId(),
                        item.getChannelName(),
                        String.valueOf(item.getIsFixed()),
                        item.getType(),
                        String.valueOf(item.getOrderId()),
                        String.valueOf(item.getSelected())});
        execute(SQL, "ID 为 " + item.getId() + "的数据插入失败");
    }

    /**
     * 获取table内符合条件的数据
     *
     * @param selection     查询条件
     * @param selectionArgs 查询条件中的参数值
     * @return items 返回的结果列表，出错时返回 null
     */
    public List<ChannelItem> getChannels(String selection, String[] selectionArgs) {
        List<ChannelItem> items = new ArrayList<ChannelItem>();
        SQLiteCursor cursor = null;
        try {
            cursor = db.getCursor("ChannelTable", null,
                    selection, selectionArgs, null, null, null);

            while (cursor.moveToNext()) {
                ChannelItem entity = new ChannelItem();
                entity.id = cursor.getString(cursor.getColumnIndex("ID"));
                entity.channelName = cursor.getString(cursor.getColumnIndex("NAME"));
                entity.isFixed = cursor.getInt(cursor.getColumnIndex("ISFIXED"));
                entity.type = cursor.getString(cursor.getColumnIndex("TYPE"));
                entity.orderId = cursor.getInt(cursor.getColumnIndex("ORDERID"));
                entity.selected = cursor.getInt(cursor.getColumnIndex("SELECTED"));
                items.add(entity);
            }
        } catch (Exception e) {
            // Callers can tell the cases apart: an empty list means no matching rows, while null
            // means the query or a column read threw.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * 清空表
     *
     * @return boolean
     */
    public boolean delChannel() {
        // Only the table name is passed, and the boolean from execute is handed back so callers
        // know whether the clear succeeded.
        String SQL = deleteSql("ChannelTable");
        return execute(SQL, "清空表内所有数据失败");
    }

    /**
     * Synchronized so concurrent first calls still produce a single instance.
     */
    public static synchronized DBManager get() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    /**
     * SQL语句执行过程
     */
    public boolean execute(String SQL, String error) {
        // Only SQLException is caught: it sets the result to false and logs the given message
        // under the class name when that message is non-empty; other exceptions reach the caller.
        boolean result = true;
        try {
            db.execute(SQL);

        } catch (SQLException e) {
            result = false;
            if (error != null && !"".equals(error)) {
                L.e(KEY, error);
            }
            e.printStackTrace();
        }
        return result;
    }


}
