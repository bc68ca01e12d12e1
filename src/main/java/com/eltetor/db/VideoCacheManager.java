/*
 * Keeps per-video counters and a collected flag in a video table keyed by videoId, which
 * getInstance creates on its first call. The methods here only update rows in place and never
 * insert, so an update changes nothing for a videoId that has no row yet.
 */
package com.eltetor.db;

import android.database.DatabaseUtils;

import com.ZalvoLix.db.LDBHelper;

public class VideoCacheManager {
    private static VideoCacheManager videoCacheManager;
    private LDBHelper dbHelper;
    public VideoCacheManager(){
        dbHelper = LDBHelper.getInstance();
    }

    public static VideoCacheManager getInstance(){
        if(null == videoCacheManager){
            videoCacheManager = new VideoCacheManager();
            //初始化所有需要的表
            String sql = " create table if not exists video" +
                         "(videoId text, commentCnt integer, isCollected integer, createdTime long, praiseCnt integer, trampleCnt integer)";

            videoCacheManager.dbHelper.execute(sql);
        }
        return videoCacheManager;
    }

    /**
     * 转义为SQL字符串字面量，null时返回null
     * */
    private static String sqlValue(String value){
        // A null value becomes the bare SQL keyword null, so "videoId = null" matches no row. Quotes
        // are doubled.
        return null == value ? "null" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * 本地cache点赞数自增1个
     * */
    public void updatePraiseCnt(String vId){
            String tableName = getTableNameByVideo();
            // The counter is incremented inside SQL, so no read is needed first.
            String SQL = " update "+tableName+" set praiseCnt = praiseCnt + 1 where videoId = "+sqlValue(vId);
        dbHelper.execute(SQL, "更新视频的点赞数失败");
    }

    /**
     * 本地cache点踩数自增1个
     * */
    public void updateTrampeCnt(String vId){
        String tableName = getTableNameByVideo();
        String SQL = " update "+tableName+" set trampleCnt = trampleCnt + 1 where videoId = "+sqlValue(vId);
        dbHelper.execute(SQL, "更新视频的点踩数失败");
    }

    /**
     * 收藏或者取消收藏视频
     * */
    public void collectOrCancel(int type, String vId){
        String SQL = "";
        // Type 0 clears the flag and any other value sets it.
        if(type == 0){
            SQL = " update video set isCollected = 0 where videoId = "+sqlValue(vId);
        }else{
            SQL = " update video set isCollected = 1 where videoId = "+sqlValue(vId);
        }
        dbHelper.execute(SQL, "更新视频的收藏状态失败");
    }

    /**
     * Always returns the same name, so both counter updates target the video table.
     */
    private String getTableNameByVideo(){
        return "video";
    }


}
