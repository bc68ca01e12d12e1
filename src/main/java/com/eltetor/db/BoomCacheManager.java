/*
 * Caches the like state of tipoffs in a local "boom" table, keyed by tipoffId with an isGood flag
 * and a createdTime used for ordering. getInstance builds the shared instance and creates the
 * table on first use. saveBoom inserts only ids not yet stored, stamping each with a time that
 * orders the batch, and then calls deleteExcessedBoom to cut the table back to about MAX_CACHE_NUM
 * newest rows. getBoomGoodMap reads every row into a map, and updateBoomGood changes the flag of
 * one id.
 */
package com.eltetor.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteCursor;
import android.text.TextUtils;

import com.ZalvoLix.db.LDBHelper;
import com.ZalvoLix.util.L;
import com.eltetor.bean.BoomEntity;

import java.util.HashMap;
import java.util.List;

public class BoomCacheManager {
    private LDBHelper dbHelper;
    /**
     * Lazily created shared instance; the boom table is only created at the moment getInstance
     * first builds it.
     */
    private static BoomCacheManager boomCacheManager;
    private static final int MAX_CACHE_NUM = 300;  //最大缓存条数

    public BoomCacheManager() {
        dbHelper = LDBHelper.getInstance();
    }


    /**
     * 获取单例
     */
    public static BoomCacheManager getInstance() {
        // Table creation is tied to this first construction, so an instance made through the
        // public constructor does not create the table itself.
        if (boomCacheManager == null) {
            boomCacheManager = new BoomCacheManager();
            String sql = " create table if not exists boom(tipoffId text , isGood integer, createdTime long)";
            boomCacheManager.dbHelper.execute(sql);
        }
        return boomCacheManager;
    }


    /**
     * 获取表里的所有tipoffId及其点赞状态
     *
     * @return HashMap<String, Integer> tipoffId 到 isGood 的映射，出错时返回 null
     */
    public HashMap<String, Integer> getBoomGoodMap() {
        String sql = "select * from boom";
        SQLiteCursor cursor = null;
        HashMap<String, Integer> boomGoodMap = null;
        try {
            cursor = dbHelper.query(sql);
            boomGoodMap = new HashMap<String, Integer>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _id = cursor.getString(cursor.getColumnIndex("tipoffId"));
                int isGood = cursor.getInt(cursor.getColumnIndex("isGood"));
                // If two rows share a tipoffId they collapse into one key, and the row read later
                // sets isGood.
                boomGoodMap.put(_id, isGood);
            }
        } catch (Exception e) {
            // Any failure, including a failed query, discards the partly filled map so callers get
            // null rather than an incomplete result.
            boomGoodMap = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return boomGoodMap;
    }


    /**
     * 保存爆料
     *
     * @param boomList 最新的爆料列表
     */
    public void saveBoom(List<BoomEntity> boomList) {
        if (boomList == null || boomList.isEmpty()) {
            return;
        }
        // Items are walked from last to first and stamped now + i, so in a three-item list the
        // last item gets now and the first gets now + 2; the head of the list thus holds the
        // largest createdTime and counts as newest when trimming.
        int listCnt = boomList.size() - 1;
        for (int i = 0; i <= listCnt; i++) {

            BoomEntity item = boomList.get((listCnt) - i);
            long now = System.currentTimeMillis() + i;
            // 数据插入
            String SQL = dbHelper.generateInsertSql("boom",
                    new String[]{"tipoffId",
                            "isGood",
                            "createdTime"},
                    new String[]{item.getTipoffId(),
                            item.isGood ? "1" : "0",
                            String.valueOf(now)});

            SQLiteCursor cursor = null;
            // 判断是否已插入此条内容
            try {
                cursor = dbHelper.getCursor("boom", null, "tipoffId = ?",
                        new String[]{item.getTipoffId()}, null, null, null);
                // An id already in the table is skipped, so saving it again keeps its earlier
                // isGood and createdTime.
                if (cursor == null || !cursor.moveToNext()) {
                    dbHelper.execute(SQL, "ID 为 " + item.getTipoffId() + "的数据插入失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Trimming runs once after the whole batch rather than after each insert.
        deleteExcessedBoom();
    }


    /**
     * 删除超过数量的爆料
     * 最新爆料依据 createdTime
     */
    public void deleteExcessedBoom() {

        // Counts rows by selecting a constant per row and reading the cursor size.
        String sql = " select 1 from boom";
        SQLiteCursor count = dbHelper.query(sql);
        int rows = count.getCount();
        count.close();
        if (rows > MAX_CACHE_NUM) {
            // OFFSET MAX_CACHE_NUM - 1 selects the 300th newest createdTime as the cut-off; with
            // 305 rows the 5 rows older than it are deleted, and rows sharing the cut-off time all
            // survive because the delete uses strict less-than.
            sql = " select createdTime from boom order by createdTime desc LIMIT  1   OFFSET " + (MAX_CACHE_NUM - 1);
            SQLiteCursor cursor = dbHelper.query(sql);
            long createdTime = 0;
            if (cursor.moveToLast()) {
                createdTime = cursor.getLong(cursor.getColumnIndex("createdTime"));
            }
            cursor.close();
            String SQL = dbHelper.generateDeleteSql("boom", " createdTime < " + createdTime);
            dbHelper.execute(SQL, "根据频道删除超过数量的段子失败");
        }
    }

    /**
     * 更新爆料的点赞状态
     */
    public void updateBoomGood(String tipoffId, int isGood) {
        // A null or empty id returns without touching the table; an update failure is only logged,
        // not rethrown.
        if (TextUtils.isEmpty(tipoffId)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("isGood", isGood);
            String[] whereArgs = {tipoffId};
            dbHelper.update("boom", values, " tipoffId = ?", whereArgs);
        } catch (Exception e) {
            L.d("boom data update failed:id=" + tipoffId);
        }
    }
}
