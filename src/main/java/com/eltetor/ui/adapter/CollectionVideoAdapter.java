/*
 * Shows collected videos in a swipe list whose rows slide open from the right to reveal a delete
 * button. generateView builds a row and stores a ViewHolder in its tag. fillValues reapplies the
 * theme, then fills in the title, author, play count, an mm:ss duration and the thumbnail. Delete
 * removes the row locally and then sends an uncollect request through the VideoCollectionHandler
 * given to initHandler, so initHandler must be called before any delete is tapped.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.VideoCollectionHandler;
import com.eltetor.http.request.VideoCollectionReq;
import com.eltetor.ui.custom.ZListView.adapter.BaseSwipeAdapter;
import com.eltetor.ui.custom.ZListView.enums.DragEdge;
import com.eltetor.ui.custom.ZListView.enums.ShowMode;
import com.eltetor.ui.custom.ZListView.widget.ZSwipeItem;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CollectionVideoAdapter extends BaseSwipeAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Null until initHandler runs; the delete listener calls it directly.
     */
    private VideoCollectionHandler userHandler;

    public CollectionVideoAdapter(Context context, List<VideoBean> list) {
        super(context, list, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void initHandler(VideoCollectionHandler userHandler) {
        this.userHandler = userHandler;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_item;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Each call builds a fresh row; the base class reuses rows and passes them to fillValues.
        View view = inflater.inflate(R.layout.collection_videos_item, null);
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.relatedTitle = (TextView) view.findViewById(R.id.related_title);
        mViewHolder.relatedAuthor = (TextView) view.findViewById(R.id.related_author);
        mViewHolder.relatedCount = (TextView) view.findViewById(R.id.related_count);
        mViewHolder.rlytImgRelated = (RelativeLayout) view.findViewById(R.id.rlyt_img_related);
        mViewHolder.relatedTime = (TextView) view.findViewById(R.id.related_time);
        mViewHolder.itemDivider = view.findViewById(R.id.item_divider);
        mViewHolder.imgRelated = (ImageView) view.findViewById(R.id.img_related);
        mViewHolder.swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
        mViewHolder.del = (LinearLayout) view.findViewById(R.id.ll);
        mViewHolder.swipeItem.setShowMode(ShowMode.LayDown);
        mViewHolder.swipeItem.setDragEdge(DragEdge.Right);
        view.setTag(mViewHolder);
        return view;
    }

    /**
     * 重用convertView，高效加载数据
     */
    @Override
    public void fillValues(int position, View convertView) {
        ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
        VideoBean relatedVideosBean = (VideoBean) getItem(position);
        // The theme is applied on every bind, so recycled rows follow the theme currently stored.
        changeColor(mViewHolder);
        mViewHolder.relatedTitle.setText(relatedVideosBean.getTitle());
        // getUser() has to return a non-null user for every item shown.
        mViewHolder.relatedAuthor.setText(relatedVideosBean.getUser().getName());
        mViewHolder.relatedCount.setText(relatedVideosBean.getViewCount() + "次播放");
        //视频时长，格式 mm:ss
        int min = relatedVideosBean.getDuration() / 60;
        // The duration is in seconds: 125 gives min 2 and second 5, shown as "02:05". Each part is
        // padded to at least two digits, and minutes are not rolled into hours, so 6000 gives
        // "100:00".
        int second = relatedVideosBean.getDuration() % 60;
        String m;
        String s;
        if (min < 10)
            m = "0" + min;
        else
            m = min + "";
        if (second < 10)
            s = "0" + second;
        else
            s = second + "";
        mViewHolder.relatedTime.setText(m + ":" + s);

        // A present thumbnail is loaded resized to 300x400, with ic_ditu as the placeholder.
        // Otherwise any pending load into this recycled ImageView is cancelled first, so it cannot
        // overwrite the default image set next.
        if (relatedVideosBean.getThumbnail() != null && !TextUtils.isEmpty(relatedVideosBean.getThumbnail()))
            Picasso.with(context)
                    .load(relatedVideosBean.getThumbnail())
                    .resize(300, 400)
                    .placeholder(R.drawable.ic_ditu)
                    .into(mViewHolder.imgRelated);
        else {
            Picasso.with(context).cancelRequest(mViewHolder.imgRelated);
            mViewHolder.imgRelated.setImageResource(R.drawable.ic_ditu);
        }
        // A new listener is made on each bind, holding this row's holder and position.
        mViewHolder.del.setOnClickListener(new Click(mViewHolder, position));
    }

    /**
     * Theme 0 uses day text colors and a fully opaque image. Theme 1 uses night colors and alpha
     * 128, which dims the image to about half. The duration stays white in both, and any other
     * value changes nothing.
     */
    private void changeColor(ViewHolder mHolder) {

        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {

            case 0:
                mHolder.relatedTitle.setTextColor(context.getResources().getColor(R.color.topic_text));
                mHolder.relatedAuthor.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
                mHolder.relatedCount.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
                mHolder.relatedTime.setTextColor(context.getResources().getColor(R.color.color_white));
                mHolder.itemDivider.setBackgroundResource(R.color.boom_list_divider_day);
                mHolder.imgRelated.setAlpha(255);
                break;
            case 1:
                mHolder.relatedTitle.setTextColor(context.getResources().getColor(R.color.text_night));
                mHolder.relatedAuthor.setTextColor(context.getResources().getColor(R.color.text_night));
                mHolder.relatedCount.setTextColor(context.getResources().getColor(R.color.text_night));
                mHolder.relatedTime.setTextColor(context.getResources().getColor(R.color.color_white));
                mHolder.itemDivider.setBackgroundColor(context.getResources().getColor(R.color.line_bg_night));
                mHolder.imgRelated.setAlpha(128);
                break;
        }

    }

    /**
     * 避免重复findViewById,将每个单元项组合成一个ViewHolder
     */
    static class ViewHolder {
        ImageView imgRelated;
        TextView relatedTitle;
        TextView relatedAuthor;
        RelativeLayout rlytImgRelated;
        TextView relatedCount;
        TextView relatedTime;
        ZSwipeItem swipeItem;
        LinearLayout del;
        View itemDivider;
    }

    /**
     * Delete handler for one row; it holds the holder of the row it was bound to.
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
            // The item is read before delData, since afterwards this position refers to the
            // following item.
            VideoBean news = (VideoBean) getItem(position);
            getAdapter().delData(position);//删除数据
            // The row is closed and the list redrawn before the request, so it disappears locally
            // whatever the server replies.
            holder.swipeItem.close();
            notifyDataSetChanged();
            // Sends the video id with action code 0, under request id 13020.
            String jsonStr = JsonUtils.toJson(new VideoCollectionReq(news.getVideoId(), 0)).toString();
            userHandler.request(new LReqEntity(Common.URL_VIDEO_COLLECTION, null, jsonStr), 13020);

        }
    }

    /**
     * Empty, so a failed request does not bring the removed row back.
     */
    @Override
    public void onException(ILNetwork.LReqResultState state, int requestId) {

    }

}
