/*
 * Shows saved articles, galleries and videos in a swipe list, where each row slides open from the
 * right to reveal a delete button. generateView inflates a row, gathers its views into a
 * ViewHolder stored as the view's tag and applies the night theme. fillValues then rebinds that
 * holder for each position and picks the image layout by contentType. Tapping delete removes the
 * row locally at once, then sends an uncollect request: videos go through the handler built in the
 * constructor, everything else through the UserHandler supplied by initHandler.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.handler.VideoCollectionHandler;
import com.eltetor.http.request.CollectNewsReq;
import com.eltetor.http.request.VideoCollectionReq;
import com.eltetor.ui.custom.ZListView.adapter.BaseSwipeAdapter;
import com.eltetor.ui.custom.ZListView.enums.DragEdge;
import com.eltetor.ui.custom.ZListView.enums.ShowMode;
import com.eltetor.ui.custom.ZListView.widget.ZSwipeItem;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.DateUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CollectionAdapter extends BaseSwipeAdapter {
    private Context mContext;
    /**
     * Shared slot that each generateView and fillValues call overwrites; it only refers to the
     * holder being built or bound at that moment.
     */
    private ViewHolder mHolder;
    private LayoutInflater inflater = null;
    /**
     * Built with this adapter passed in, and used only to uncollect videos.
     */
    private VideoCollectionHandler videoCollectionHandler;
    /**
     * Stays null until initHandler is called. The delete listener for non-video rows calls it
     * directly, so initHandler has to run before such a row can be deleted.
     */
    private UserHandler userHandler;

    public CollectionAdapter(Context context, List<NewsEntity> list) {
        super(context, list, true);
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        videoCollectionHandler = new VideoCollectionHandler(this);
    }

    public void initHandler(UserHandler userHandler) {
        this.userHandler = userHandler;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_item;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Each call builds a fresh row; the base class reuses rows and hands them to fillValues.
        View view = inflater.inflate(R.layout.collection_list_item, null);
        mHolder = new ViewHolder();
        mHolder.item_divider = view.findViewById(R.id.item_divider);
        mHolder.news_layout = (LinearLayout) view.findViewById(R.id.news_layout);
        mHolder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
        mHolder.info_layout = (RelativeLayout) view.findViewById(R.id.info_layout);
        mHolder.item_title = (TextView) view.findViewById(R.id.item_title);
        mHolder.news_from = (TextView) view.findViewById(R.id.news_from);
        mHolder.comment_count = (TextView) view.findViewById(R.id.comment_count);
        mHolder.left_image = (ImageView) view.findViewById(R.id.left_image);
        mHolder.images_layout = (LinearLayout) view.findViewById(R.id.images_layout);
        mHolder.item_image_0 = (ImageView) view.findViewById(R.id.item_image_0);
        mHolder.item_image_1 = (ImageView) view.findViewById(R.id.item_image_1);
        mHolder.item_image_2 = (ImageView) view.findViewById(R.id.item_image_2);
        mHolder.mNewsTime = (TextView) view.findViewById(R.id.tv_news_time);
        mHolder.swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
        mHolder.newsAtlas = (TextView) view.findViewById(R.id.news_atlas);
        mHolder.del = (LinearLayout) view.findViewById(R.id.ll);
        mHolder.rlytBigImg = (RelativeLayout) view.findViewById(R.id.rlyt_big_img);
        mHolder.imgBig = (ImageView) view.findViewById(R.id.img_big);
        // LayDown with the right drag edge keeps the delete area under the row, and a swipe from
        // the right reveals it.
        mHolder.swipeItem.setShowMode(ShowMode.LayDown);
        mHolder.swipeItem.setDragEdge(DragEdge.Right);
        view.setTag(mHolder);
        // The theme is applied only here, when the row is created, so a recycled row keeps the
        // colors it was built with.
        changeColor(mHolder);
        return view;
    }

    private void changeColor(ViewHolder mHolder) {

        // Theme 0 keeps the layout's own colors; theme 1 switches text, background and divider to
        // night resources; other values change nothing.
        int theme = LSharePreference.getInstance(mContext).getInt("theme_mode", 0);
        switch (theme) {

            case 0:
                break;
            case 1:
                mHolder.comment_count.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
                mHolder.item_title.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
                mHolder.mNewsTime.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
                mHolder.news_from.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
                mHolder.newsAtlas.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
                mHolder.news_layout.setBackgroundResource((R.color.corlor_app_bg_night));
                mHolder.item_divider.setBackgroundResource((R.color.line_bg_night));
                break;
        }

    }


    /**
     * 重用convertView，高效加载数据
     */
    @Override
    public void fillValues(int position, View convertView) {
        // Depends on the tag set in generateView, so convertView has to be a view that method
        // created.
        mHolder = (ViewHolder) convertView.getTag();
        NewsEntity news = (NewsEntity) getItem(position);
        mHolder.item_title.setText(news.getTitle());
        mHolder.news_from.setText(news.getFrom());
        mHolder.comment_count.setText("评论" + news.getCommentCntStr());
        List<String> imgUrlList = news.getImages();//新闻
        List<String> coverImageList = news.getCoverImages();//视频列表
        // For contentType 1, one image goes on the left with a 20dp top margin on the info block.
        // Two or more images fill the three-image strip with a 5dp margin, and with exactly two
        // the third slot is given a null load. A missing or empty list leaves the image views as
        // they were.
        if (news.contentType == 1) {
            mHolder.rlytBigImg.setVisibility(View.GONE);
            if (imgUrlList != null && !imgUrlList.isEmpty())
                if (imgUrlList.size() == 1) {
                    mHolder.images_layout.setVisibility(View.GONE);
                    mHolder.left_image.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(imgUrlList.get(0)).into(mHolder.left_image);
                    CommonUtil.setMargins(mHolder.info_layout, 0, CommonUtil.dip2px(20), 0, 0);
                } else {
                    mHolder.left_image.setVisibility(View.GONE);
                    mHolder.images_layout.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(imgUrlList.get(0)).into(mHolder.item_image_0);
                    Picasso.with(mContext).load(imgUrlList.get(1)).into(mHolder.item_image_1);
                    Picasso.with(mContext).load(imgUrlList.size() > 2 ? imgUrlList.get(2) : null).into(mHolder.item_image_2);
                    CommonUtil.setMargins(mHolder.info_layout, 0, CommonUtil.dip2px(5), 0, 0);
                }
        } else if (news.contentType == 5) {//图集
            // Galleries (contentType 5) always use the single big image from getBigImage, with a
            // 20dp top margin.
            mHolder.left_image.setVisibility(View.GONE);
            mHolder.images_layout.setVisibility(View.GONE);
            mHolder.rlytBigImg.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(news.getBigImage()).into(mHolder.imgBig);
            CommonUtil.setMargins(mHolder.rlytBigImg, 0, CommonUtil.dip2px(20), 0, 0);
        } else if (news.contentType == 6) {//视频
            // Videos (contentType 6) use their cover images: one cover goes to the big image, two
            // or more go to the three-image strip, in the same way as articles.
            mHolder.left_image.setVisibility(View.GONE);
            if (coverImageList != null && !coverImageList.isEmpty()) {
                if (coverImageList.size() == 1) {
                    mHolder.images_layout.setVisibility(View.GONE);
                    mHolder.rlytBigImg.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(coverImageList.get(0)).into(mHolder.imgBig);
                    CommonUtil.setMargins(mHolder.rlytBigImg, 0, CommonUtil.dip2px(20), 0, 0);
                } else {
                    mHolder.rlytBigImg.setVisibility(View.GONE);
                    mHolder.images_layout.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(coverImageList.get(0)).into(mHolder.item_image_0);
                    Picasso.with(mContext).load(coverImageList.get(1)).into(mHolder.item_image_1);
                    Picasso.with(mContext).load(coverImageList.size() > 2 ? coverImageList.get(2) : null).into(mHolder.item_image_2);
                    CommonUtil.setMargins(mHolder.info_layout, 0, CommonUtil.dip2px(5), 0, 0);
                }
            }
        }
        // The selected state is set from the read flag on every bind, so a recycled row never
        // carries over the previous item's state.
        if (!news.isRead()) {
            mHolder.item_layout.setSelected(true);
        } else {
            mHolder.item_layout.setSelected(false);
        }
        // A new listener is made on each bind, holding this row's holder and position.
        mHolder.del.setOnClickListener(new Click(mHolder, position));
        // The sequence value is formatted as month and day with the "MM月dd日" pattern; a null value
        // blanks the field so a recycled row does not show an older date.
        Long createTime = news.getSeqence();
        if (createTime!=null)
        mHolder.mNewsTime.setText(DateUtil.getDateTimeByFormatAndMs(news.getSeqence(), "MM月dd日"));
        else mHolder.mNewsTime.setText("");
    }

    /**
     * Delete handler for one row. It keeps its own holder reference because the shared mHolder
     * field changes on every bind.
     */
    class Click implements View.OnClickListener {
        int position;
        ViewHolder holder;

        public Click(ViewHolder holder, int position) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The item is read before delData, because after the removal this position points at
            // the next item.
            NewsEntity news = (NewsEntity) getItem(position);
            getAdapter().delData(position);//删除数据
            // The swiped row is closed and the list redrawn before any network call, so the row
            // disappears whatever the server answers.
            holder.swipeItem.close();
            notifyDataSetChanged();
            String jsonStr;
            //视频时取消视频收藏，否则取消文章收藏
            if (news.contentType == 6) {
                // Videos send a VideoCollectionReq with the item id and action code 4, under
                // request id 13020.
                jsonStr = JsonUtils.toJson(new VideoCollectionReq(news.getId(), 4)).toString();
                videoCollectionHandler.request(new LReqEntity(Common.URL_VIDEO_COLLECTION, null, jsonStr), 13020);
            } else {
                // Articles send a CollectNewsReq under request id 1012. They then write
                // collectStatus false and the article's id to shared preferences, replacing any id
                // stored there before.
                jsonStr = JsonUtils.toJson(new CollectNewsReq(news.getId())).toString();
                userHandler.request(new LReqEntity(Common.URL_CANCEL_COLLECT, null, jsonStr), 1012);
                LSharePreference.getInstance(getAdapter().getContext()).setBoolean("collectStatus", false);
                LSharePreference.getInstance(getAdapter().getContext()).setString("id", news.getId());
            }

        }
    }

    /**
     * 避免重复findViewById,将每个单元项组合成一个ViewHolder
     */
    static class ViewHolder {
        LinearLayout images_layout;
        LinearLayout item_layout;
        LinearLayout news_layout;
        TextView item_title;
        TextView news_from;
        TextView comment_count;
        //底部分割线
        View item_divider;
        //显示图片
        ImageView left_image;
        ImageView item_image_0;
        ImageView item_image_1;
        ImageView item_image_2;
        TextView mNewsTime;
        ZSwipeItem swipeItem;
        LinearLayout del;

        TextView newsAtlas;
        RelativeLayout info_layout;//包括标题，来源，时间
        RelativeLayout rlytBigImg;
        ImageView imgBig;
    }

    /**
     * Empty, so a failed request does not bring the removed row back.
     */
    @Override
    public void onException(ILNetwork.LReqResultState state, int requestId) {

    }
}
