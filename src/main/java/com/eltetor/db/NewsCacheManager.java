/*
 * Keeps a local SQLite cache of three kinds of feed items, all carried as NewsEntity: channel
 * news, jokes, and images split by a numeric type. getInstance creates the news, joker and
 * beautyAndFunImage tables on first use. The save methods insert fetched lists and then trim each
 * table or partition back to MAX_CACHE_NUM rows, and getNewsByChannelId pages rows back out newest
 * first by createdTime. Every statement goes through the shared LDBHelper, string values are
 * written into SQL text through sqlValue, and counters, read flags and collected flags are changed
 * in place by id.
 */
package com.eltetor.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.text.TextUtils;

import com.ZalvoLix.db.LDBHelper;
import com.ZalvoLix.util.L;
import com.eltetor.bean.NewsEntity;

import java.util.ArrayList;
import java.util.List;

//管理新闻内容的缓存工具类
public class NewsCacheManager{

    /**
     * Row limit for each trimmed set: news per channel (non-collected only), the whole joker
     * table, and each beautyAndFunImage type. Trimming runs only when a count is strictly above
     * it, and it keeps about the newest 200 rows by createdTime.
     */
    private static final int MAX_CACHE_NUM = 200;
    /**
     * Lazily created shared instance; getInstance assigns it once and returns it on every later
     * call.
     */
    private static NewsCacheManager newsCacheManager;
    private LDBHelper dbHelper;

    /**
     * Only fetches the helper and creates no tables, since those are made in getInstance. Queries
     * from an instance built with new therefore only work once the tables exist.
     */
    public NewsCacheManager(){
        dbHelper = LDBHelper.getInstance();
    }

    /**
     * Creates the instance and runs the three create-table statements only on the first call. The
     * "if not exists" clause makes them harmless when the database already holds the tables.
     * createdTime and sequence are declared long, which gives them numeric affinity in SQLite, so
     * the numeric comparisons in the reads and deletes apply to them.
     */
    public static NewsCacheManager getInstance(){
        if(null == newsCacheManager){
            newsCacheManager = new NewsCacheManager();
            //初始化所有需要的表
            String sql = "create table if not exists news" +
                    " (id text, title text, channelId text," +
                    "commentCnt integer, images text, newsUrl text, displayUrl text, source text, " +
                    "flag integer, isRead integer, isCollected integer," +
                    " createdTime long, bigImage text, coverImages text, thumbnail text, contentType integer, videoUrl text)";
            newsCacheManager.dbHelper.execute(sql);

            sql = "create table if not exists joker" +
                    " (id text, title text, commentCnt integer, praiseCnt integer, trampleCnt integer," +
                    " content text, sequence long, createdTime long)";
            newsCacheManager.dbHelper.execute(sql);

            sql = "create table if not exists beautyAndFunImage" +
                    " (id text, title text, commentCnt integer, praiseCnt integer, trampleCnt integer," +
                    " image text, originImage text, width integer, height integer, type integer, sequence long, createdTime long)";
            newsCacheManager.dbHelper.execute(sql);

        }
        return newsCacheManager;
    }

    /**
     * 转义为SQL字符串字面量，null时返回null
     * */
    private static String sqlValue(String value){
        // Produces a quoted literal with embedded single quotes doubled, so O'Neil becomes
        // 'O''Neil'. A null input gives the bare keyword null, and a comparison such as channelId
        // = null then matches no row.
        return null == value ? "null" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * 根据频道类型、频道ID和创建时间获取缓存的新闻，用于下拉分页以及刷新新闻
     * */
    public List<NewsEntity> getNewsByChannelId(int c_type, String channelId, Long c_newsCreatedTime,int status){
        List<NewsEntity> newsEntityList = null;
        // A createdTime of 0 means the first page, so the current time is used as the upper bound.
        // Otherwise only rows strictly older than the given time are returned, which makes the
        // last shown item's createdTime the key for the next page. Example: passing 1000 yields
        // only rows with createdTime below 1000.
        String sqlwhere = " where createdTime < "+(c_newsCreatedTime == 0 ? System.currentTimeMillis() : c_newsCreatedTime);
        String limitOrder = null;
        // Status 0 returns at most 10 rows (offset 0, count 10); any other status returns every
        // older row.
        if(status == 0){
            limitOrder = " order by createdTime desc limit 0,10";
        }else{
            limitOrder = " order by createdTime desc ";
        }
        String sql = "select * from ";
        // Only types 3, 4, 5 and 9 build a query; any other type leaves the result null. Types 3
        // and 5 share beautyAndFunImage and are separated by its type column. Jokes get no channel
        // filter, and only type 9 filters news by channelId.
        switch (c_type) {
            case 3:
                sql +=  "beautyAndFunImage"+
                        sqlwhere +
                        " and type =  3"+
                        limitOrder;
                newsEntityList = getCacheBeautyFromDb(sql);
                break;
              //搞笑段子
            case 4:
                sql +=  "joker"+
                        sqlwhere +
                        limitOrder;
                newsEntityList = getCacheJokerFromDb(sql);
                break;
            case 5:
                sql +=  "beautyAndFunImage"+
                        sqlwhere +
                        " and type =  5"+
                        limitOrder;
                newsEntityList = getCacheBeautyFromDb(sql);
                break;
            //普通新闻
            case 9:
                sql +=  "news"+
                        sqlwhere +
                        " and channelId = "+sqlValue(channelId)+
                        limitOrder;
                newsEntityList = getCacheNewsFromDb(sql);
                break;
            default:
                break;
        }
        return newsEntityList;
    }

    /**
     * 获取已收藏的新闻列表
     * */
    public List<NewsEntity> getCollectedNews(){
        // Returns collected news from every channel, with no ordering or limit applied. The same
        // id can appear once for each channel it was saved under, and the result is null if the
        // read fails.
        String sql =
                "select * " +
                "from news where isCollected = 1 ";
        List<NewsEntity> collectedNewsList = getCacheNewsFromDb(sql);
        return collectedNewsList;
    }

    /**
     * 返回本地缓存的新闻
     * */
    private List<NewsEntity> getCacheNewsFromDb(String sql){
        List<NewsEntity> newsEntityList;
        SQLiteCursor sqLiteCursor = null;
        // Start time for the elapsed-milliseconds log line written after the read.
        long startTime = System.currentTimeMillis();
            try{
                sqLiteCursor = dbHelper.query(sql);
                // The list is sized to the row count. Rows are mapped column by column by name, so
                // the query must return these columns, as select * on news does.
                newsEntityList = new ArrayList<NewsEntity>(sqLiteCursor.getCount());
                while(sqLiteCursor.moveToNext()){
                    NewsEntity newsEntity = new NewsEntity();
                    newsEntity.id = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("id"));
                    // Stored flags are 0 or 1, and only 1 maps to true.
                    newsEntity.isStar = sqLiteCursor.getInt(sqLiteCursor.getColumnIndex("isCollected")) == 1 ? true : false;
                    newsEntity.title = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("title"));
                    newsEntity.commentCnt = sqLiteCursor.getInt(sqLiteCursor.getColumnIndex("commentCnt"));

                    // saveNews stores images as a comma-joined string with a trailing comma. split
                    // drops trailing empty parts, so "a,b," gives [a, b], but an empty string
                    // gives a single empty entry. A null column throws here and, through the
                    // catch, makes the whole result null.
                    String[] images = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("images")).split(",");
                    newsEntity.images = new ArrayList<String>(images.length);
                    for(String image : images){
                        newsEntity.getImages().add(image);
                    }

                    newsEntity.newsUrl = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("newsUrl"));
                    newsEntity.displayUrl = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("displayUrl"));
                    newsEntity.from = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("source"));
                    // The flag column carries the entity's type and the source column carries
                    // from, matching the values saveNews writes.
                    newsEntity.type = sqLiteCursor.getInt(sqLiteCursor.getColumnIndex("flag"));
                    newsEntity.isRead = sqLiteCursor.getInt(sqLiteCursor.getColumnIndex("isRead")) == 1 ? true : false;
                    newsEntity.setCreatedTime(sqLiteCursor.getLong(sqLiteCursor.getColumnIndex("createdTime")));

                    newsEntity.bigImage = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("bigImage"));
                    // Uses the same trailing-comma format as images, with the same empty-string
                    // and null cases.
                    String[] covers = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("coverImages")).split(",");
                    newsEntity.coverImages = new ArrayList<String>(covers.length);
                    for(String cv : covers){
                        newsEntity.getCoverImages().add(cv);
                    }

                    newsEntity.thumbnail = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("thumbnail"));
                    newsEntity.contentType = sqLiteCursor.getInt(sqLiteCursor.getColumnIndex("contentType"));
                    newsEntity.videoUrl = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("videoUrl"));

                    newsEntityList.add(newsEntity);
                }
            } catch (Exception e) {
                // Any failure discards the rows already mapped and returns null rather than a
                // partial list.
                newsEntityList = null;
            }finally {
                if(null != sqLiteCursor){
                    sqLiteCursor.close();
                }
         }
        // Logged on success and failure alike, since it runs after the finally block.
        L.e("cache time used :" + String.valueOf(System.currentTimeMillis() - startTime));
        return newsEntityList;
    }

    /**
     * 返回数据库中缓存的美女或者囧图
     * */
    private List<NewsEntity> getCacheBeautyFromDb(String sql){
        List<NewsEntity> entitiesFromSql;
        SQLiteCursor sqLiteCursor = null;
        try{
            sqLiteCursor = dbHelper.query(sql);
            // Maps the shared columns plus the image fields. The type column is not read back, so
            // the entities carry no type from this table.
            entitiesFromSql = new ArrayList<NewsEntity>(sqLiteCursor.getCount());
            while(sqLiteCursor.moveToNext()){
                NewsEntity entity = new NewsEntity();
                entity.id = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("id"));
                entity.title = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("title"));
                entity.commentCnt = sqLiteCursor.getInt(sqLiteCursor.getColumnIndex("commentCnt"));
                entity.praiseCnt = sqLiteCursor.getInt(sqLiteCursor.getColumnIndex("praiseCnt"));
                entity.trampleCnt = sqLiteCursor.getInt(sqLiteCursor.getColumnIndex("trampleCnt"));
                entity.image = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("image"));
                entity.originImage = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("originImage"));
                entity.seqence = sqLiteCursor.getLong(sqLiteCursor.getColumnIndex("sequence"));
                entity.setCreatedTime(sqLiteCursor.getLong(sqLiteCursor.getColumnIndex("createdTime")));
                entitiesFromSql.add(entity);
            }
            // Returning inside try still runs finally, so the cursor is closed on success and on
            // failure; any exception yields null.
            return entitiesFromSql;
        }catch (Exception e){
            return null;
        }finally {
            if(null != sqLiteCursor){
                sqLiteCursor.close();
            }
        }

    }
    /**
     * 返回数据库中缓存的段子
     * */
    private  List<NewsEntity> getCacheJokerFromDb(String sql){
        List<NewsEntity> newsEntityList;
        SQLiteCursor sqLiteCursor = null;
        try{
            sqLiteCursor = dbHelper.query(sql);
            // Same pattern as the image reader, but maps content instead of the image fields. On
            // failure it returns null after the cursor is closed.
            newsEntityList = new ArrayList<NewsEntity>(sqLiteCursor.getCount());
            while(sqLiteCursor.moveToNext()){
                NewsEntity jokerEntity = new NewsEntity();
                jokerEntity.id = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("id"));
                jokerEntity.title = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("title"));
                jokerEntity.commentCnt = sqLiteCursor.getInt(sqLiteCursor.getColumnIndex("commentCnt"));
                jokerEntity.praiseCnt = sqLiteCursor.getInt(sqLiteCursor.getColumnIndex("praiseCnt"));
                jokerEntity.trampleCnt = sqLiteCursor.getInt(sqLiteCursor.getColumnIndex("trampleCnt"));
                jokerEntity.content = sqLiteCursor.getString(sqLiteCursor.getColumnIndex("content"));
                jokerEntity.seqence = sqLiteCursor.getLong(sqLiteCursor.getColumnIndex("sequence"));
                jokerEntity.setCreatedTime(sqLiteCursor.getLong(sqLiteCursor.getColumnIndex("createdTime")));
                newsEntityList.add(jokerEntity);
            }
        }catch (Exception e){
            return null;
        }finally {
            if(null != sqLiteCursor){
                sqLiteCursor.close();
            }
        }
        return newsEntityList;
    }

    /**
     * 将新闻保存到数据库中，已存在的只更新创建时间
     * */
    public void saveNews(List<NewsEntity> netNewsList, String chType){
        // Nothing is written, and no trimming runs, for a null or empty list or an empty channel
        // type.
        if(null == netNewsList || netNewsList.isEmpty() || TextUtils.isEmpty(chType)){
            return;
        }
        for (int i = 0;i <= netNewsList.size() - 1; i++) {
            // Walks the list from last to first so that, with the +i offset below, earlier list
            // items get larger timestamps. Example: [A, B, C] saved at time T gives C = T, B = T+1
            // and A = T+2, so the descending read returns A, B, C in the original order.
            NewsEntity item = netNewsList.get(netNewsList.size() - 1 - i);
            String SQL = null;
            // Each element is followed by a comma ("a,b,"), the format the reader splits; a null
            // list is stored as an empty string.
            String images = "";
            if(null != item.getImages()){
                for(String image : item.getImages()){
                    images += image+",";
                }
            }
            String coverImages = "";
            if(null != item.getCoverImages()){
                for(String coverImage :item.getCoverImages()){
                    coverImages += coverImage+",";
                }
            }
            //需要将创建时间加上去，否则执行的过于快
            long curntime = System.currentTimeMillis() + i;
            //新闻的 id，title，channelId，commentCnt，images，newsUrl，displayUrl，source，flag
            // isRead，isCollected，createdTime，bigImage，coverImages，thumbnail，contentType，videoUrl
            SQL = dbHelper.generateInsertSql("news",
                                             new String[]{"id", "title", "channelId", "commentCnt",
                                                     "images", "newsUrl", "displayUrl", "source",
                                                     "flag", "isRead", "isCollected",
                                                     "createdTime", "bigImage", "coverImages", "thumbnail", "contentType", "videoUrl"},
                                             new String[]{item.getId(), item.getTitle(), chType,
                                                     String.valueOf(item.getCommentCnt()),
                                                     images, item.getNewsUrl(), item.getDisplayUrl(),
                                                     item.getFrom(), String.valueOf(item.getType()),
                                                     item.isRead ? "1" : "0", item.isCollected ? "1" : "0",
                                                     String.valueOf(curntime), item.getBigImage(), coverImages,
                                                     item.getThumbnail(), String.valueOf(item.getContentType()),
                                                     item.getVideoUrl()
                                             }
                    );
            SQLiteCursor sqLiteCursor = null;
            // A row counts as existing only for the same id and channel, so one id can be cached
            // once for each channel.
            String SelectSql = " select 1 from  news where id = "+ sqlValue(item.getId())+" and channelId="+sqlValue(chType);
            // Exceptions are swallowed for each item, so one failed row does not stop the loop;
            // the cursor is closed either way.
            try{
                sqLiteCursor = dbHelper.query(SelectSql);
                // For an existing row only createdTime is refreshed, which moves it to the top of
                // the next read while its read and collected flags stay. The update matches on id
                // alone, so rows with that id in every channel get the new time.
                if(null != sqLiteCursor && sqLiteCursor.moveToNext()){
                    ContentValues values = new ContentValues();
                    values.put("createdTime",curntime);
                    dbHelper.update("news", values, " id = ?", new String[]{item.getId()});
                }else{
                    // New rows are inserted with the statement built above, which carries the
                    // item's own read and collected flags.
                    dbHelper.execute(SQL, "ID 为 "+item.getId()+"的数据插入失败");
                }
            }catch (Exception e){
            }finally {
                if(null != sqLiteCursor){
                    sqLiteCursor.close();
                }
            }
        }
        //保存成功，需要删除超过200条的数据库记录
        deleteExcessedNews(chType);
    }

    /**
     * 保存段子
     * */
    public void saveJoker(List<NewsEntity> jokerEntityList){
        // Jokes are always inserted with no existence check, so saving the same id again adds
        // another row.
        if(null == jokerEntityList || jokerEntityList.isEmpty()){
            return;
        }
        // Uses the same reverse walk and +i timestamps as saveNews, which keeps list order under
        // the descending read.
        for (int i = 0;i <= jokerEntityList.size() - 1; i++) {
            NewsEntity jokerEntity = jokerEntityList.get(jokerEntityList.size() - 1 - i);
            long curntime = System.currentTimeMillis() + i;
            String SQL = dbHelper.generateInsertSql("joker",
                                                    new String[]{"id", "title", "commentCnt", "praiseCnt",
                                                            "trampleCnt", "content", "sequence",
                                                            "createdTime"
                                                    },
                                                    new String[]{jokerEntity.getId(),
                                                            jokerEntity.getTitle(),
                                                            jokerEntity.getCommentCntStr(),
                                                            jokerEntity.getPraiseCntStr(),
                                                            jokerEntity.getTrampleCntStr(),
                                                            jokerEntity.getContent(),
                                                            String.valueOf(jokerEntity.getSeqence()),
                                                            String.valueOf(curntime)
                                                    });
            dbHelper.execute(SQL, "ID 为 "+jokerEntity.getId()+"的数据插入失败");
        }
        // Trims the whole joker table after every non-empty save.
        deleteExcessedJoker();
    }

    /**
     * 保存美女或者囧图
     * */
    public void saveBeautyAndFun(List<NewsEntity> netEntityList,int type){
        if(null == netEntityList || netEntityList.isEmpty()){
            return;
        }
        for (int i = 0;i <= netEntityList.size() - 1; i++) {
            // Uses the same reverse walk and timestamp offset as saveNews. Rows are always
            // inserted, so repeated ids add rows.
            NewsEntity entity = netEntityList.get(netEntityList.size() - 1 - i);
            String SQL = null;
            long curntime = System.currentTimeMillis() + i;
            // The type argument is stored on every row. Reads and trimming filter by it, which
            // keeps types 3 and 5 as separate lists in one table.
            SQL = dbHelper.generateInsertSql("beautyAndFunImage",
                                             new String[]{"id", "title", "commentCnt", "praiseCnt",
                                                          "trampleCnt", "image", "originImage",
                                                          "sequence", "createdTime", "type"
                                                         },
                                             new String[]{entity.getId(),
                                                          entity.getTitle(),
                                                          entity.getCommentCntStr(),
                                                          entity.getPraiseCntStr(),
                                                          entity.getTrampleCntStr(),
                                                          entity.getImage(),
                                                          entity.getOriginImage(),
                                                          String.valueOf(entity.getSeqence()),
                                                          String.valueOf(curntime),
                                                          String.valueOf(type)
                                                         });
            dbHelper.execute(SQL, "ID 为 "+entity.getId()+"的数据插入失败");
        }
        //删除超过200条数据
        deleteExcessedBeauty(type);
    }

    /**
     * 查询结果的行数，游标随即关闭
     * */
    private int count(String sql){
        // Works with any query, since only the number of rows matters; that is why callers select
        // the constant 1. The cursor is closed before returning.
        SQLiteCursor sqLiteCursor = dbHelper.query(sql);
        int count = sqLiteCursor.getCount();
        sqLiteCursor.close();
        return count;
    }

    /**
     * 删除本地缓存的超过指定数量的新闻，只删除非收藏
     * */
    public void deleteExcessedNews(String channelId){
        // The count covers non-collected news from all channels, while the cutoff and delete below
        // are limited to one channel. Example: 150 rows in each of two channels makes 300, which
        // is above 200, yet neither channel reaches the cutoff.
        String selectSql = "select 1 from news where isCollected = 0 ";
        int success = count(selectSql);
        if(NewsCacheManager.MAX_CACHE_NUM < success){
            // LIMIT 1 with OFFSET 199 picks the 200th newest non-collected row of the channel, and
            // its createdTime becomes the cutoff.
            String sql = "select createdTime from news where channelId =  "+sqlValue(channelId)+" and isCollected = 0 order by createdTime desc" +
                    " LIMIT  1   OFFSET "+ (NewsCacheManager.MAX_CACHE_NUM - 1);
            SQLiteCursor sqLiteCursor = dbHelper.query(sql);
            long date = 0L;
            // If the channel has fewer than 200 rows, the cursor is empty and the cutoff stays 0.
            // The delete below then removes no row with a positive timestamp.
            if(sqLiteCursor.moveToLast()){
                date = sqLiteCursor.getLong(sqLiteCursor.getColumnIndex("createdTime"));
            }
            sqLiteCursor.close();
            // Deletes only strictly older rows, so the cutoff row and any others with the same
            // createdTime are kept, and collected rows are never removed. Example: 250 rows with
            // distinct times leave the newest 200.
            String SQL = dbHelper.generateDeleteSql("news"," channelId = "+sqlValue(channelId)+" and isCollected = 0 and createdTime < "+date);
            dbHelper.execute(SQL,"根据频道删除超过数量的新闻失败") ;
        }
    }

    /**
     * 删除本地缓存指定频道的新闻
     * */
    public void deleteLocalNews(String channelId){
        // Clears a channel's cache except for collected items, which stay available to
        // getCollectedNews.
        String SQL = dbHelper.generateDeleteSql("news"," channelId = "+sqlValue(channelId)+" and isCollected = 0 ");
        dbHelper.execute(SQL,"删除本地频道缓存的新闻失败") ;
    }

    /**
     * 删除本地缓存的超过指定数量的段子
     * */
    public void deleteExcessedJoker(){
        // Counts and trims across the whole joker table, which has no collected state to protect.
        String selectSql = "select 1 from joker";
        int success = count(selectSql);
        if(NewsCacheManager.MAX_CACHE_NUM < success){
            //获取本地缓存的最后一条数据的createTime
            String sql = "select createdTime from joker order by createdTime desc" +
                    " LIMIT  1   OFFSET "+ (NewsCacheManager.MAX_CACHE_NUM - 1);
            SQLiteCursor sqLiteCursor = dbHelper.query(sql);
            long date = 0L;
            if(sqLiteCursor.moveToLast()){
                date = sqLiteCursor.getLong(sqLiteCursor.getColumnIndex("createdTime"));
            }
            sqLiteCursor.close();
            // Rows older than the 200th newest are deleted. A count above 200 always leaves a row
            // at offset 199, so the cutoff is set from real data here.
            String SQL = dbHelper.generateDeleteSql("joker"," createdTime < "+date);
            dbHelper.execute(SQL,"根据频道删除超过数量的段子失败") ;
        }
    }

    /**
     * 本地cache点赞数自增1个
     * */
    public void updatePraiseCnt(int type, String newsId){
        // The table comes from the channel type, and the counter is incremented inside SQL, so no
        // read is needed first. Rows with a different id, or any row when the id is null, are left
        // untouched.
        String tableName = getTableNameByChannelType(type);
        String SQL = " update "+tableName+" set praiseCnt = praiseCnt + 1 where id = "+sqlValue(newsId);
        dbHelper.execute(SQL, "更新新闻的点踩数失败");
    }

    /**
     * 本地cache点踩数自增1个
     * */
    public void updateTrampeCnt(int type, String newsId){
        // Uses the same table lookup and in-place increment as updatePraiseCnt, applied to
        // trampleCnt.
        String tableName = getTableNameByChannelType(type);
        String SQL = " update "+tableName+" set trampleCnt = trampleCnt + 1 where id = "+sqlValue(newsId);
        dbHelper.execute(SQL, "更新新闻的点赞数失败");
    }

    /**
     * 本地cache评论数自增1个
     * */
    public void updateCommentCnt(int type, String newsId){
        // All three tables have a commentCnt column, so this works for every table the type can
        // map to.
        String tableName = getTableNameByChannelType(type);
        String SQL = " update "+tableName+" set commentCnt = commentCnt + 1 where id = "+sqlValue(newsId);
        dbHelper.execute(SQL, "更新新闻的评论数失败");
    }

    /**
     * 本地cache该新闻已读
     * */
    public void updateNewsReadStatus(String newsId){
        // Marks every cached copy with this id as read, whatever its channel.
        String SQL = " update news set isRead = 1 where id = "+sqlValue(newsId);
        dbHelper.execute(SQL, "更新新闻的已读状态失败");
    }

    /**
     * 收藏或者取消收藏新闻
     * */
    public void collectOrCancel(int type, String newsId){
        String SQL = "";
        // Type 0 cancels and any other value collects. The flag is set on every row with this id
        // across channels, and collected rows are then skipped by news trimming and by channel
        // clearing.
        if(type == 0){
            SQL = " update news set isCollected = 0 where id = "+sqlValue(newsId);
        }else{
            SQL = " update news set isCollected = 1 where id = "+sqlValue(newsId);
        }
        dbHelper.execute(SQL, "更新新闻的收藏状态失败");
    }

    /**
     * Types 3 and 5 map to beautyAndFunImage, type 4 to joker. Every other type maps to news.
     */
    private String getTableNameByChannelType(int type){
        String tableName;
        switch (type) {
            case 3:
            case 5:
                tableName = "beautyAndFunImage";
                break;
            case 4:
                tableName = "joker";
                break;
            default:
                tableName = "news";
                break;
        }
        return tableName;
    }
    /**
     * 删除本地缓存的美女或者是囧图，如果数量超过<code>MAX_CACHE_NUM</code>的话
     * */
    public void deleteExcessedBeauty(int type){
        // type is an int, so it is concatenated directly. Counting, the cutoff and the delete all
        // use the same type filter, so each type keeps its own newest 200.
        String selectSql = "select 1 from beautyAndFunImage where type =" + type;
        int success = count(selectSql);
        if(NewsCacheManager.MAX_CACHE_NUM < success){
            String sql = "select createdTime from beautyAndFunImage where type =" + type + " order by createdTime desc" +
                    " LIMIT  1   OFFSET "+ (NewsCacheManager.MAX_CACHE_NUM - 1);
            SQLiteCursor sqLiteCursor = dbHelper.query(sql);
            long date = 0L;
            if(sqLiteCursor.moveToLast()){
                date = sqLiteCursor.getLong(sqLiteCursor.getColumnIndex("createdTime"));
            }
            sqLiteCursor.close();
            // Removes rows of this type that are older than the 200th newest.
            String SQL = dbHelper.generateDeleteSql("beautyAndFunImage"," type = "+type+" and createdTime < "+date);
            dbHelper.execute(SQL,"根据频道删除超过数量的囧图或者美女失败") ;
        }

    }


    /**
     * Removes every row with this id in all channels, collected or not, unlike the other news
     * deletes, which spare collected rows.
     */
    public void deleteCachedNewsById(String newsId){
        String SQL = dbHelper.generateDeleteSql("news"," id = "+sqlValue(newsId));
        dbHelper.execute(SQL,"根据新闻id删除新闻失败") ;
    }

}
