/*
 * Shows followed users in a swipeable list. Each row has an avatar, a nickname, a signature and
 * two counts, and a right-edge swipe reveals the unfollow controls. The base swipe adapter gets
 * rows from generateView and binds them with fillValues. Both the cancel text and the delete area
 * remove the item from the local list first, redraw, then post an unfollow request with the user's
 * uid under request id 38002. A reply carrying an object shows a short toast; onException is left
 * empty.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.AttationBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.CommunityFollowHandler;
import com.eltetor.http.request.CommunityFollowReq;
import com.eltetor.ui.custom.ZListView.adapter.BaseSwipeAdapter;
import com.eltetor.ui.custom.ZListView.enums.DragEdge;
import com.eltetor.ui.custom.ZListView.enums.ShowMode;
import com.eltetor.ui.custom.ZListView.widget.ZSwipeItem;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AttationAdapter extends BaseSwipeAdapter {

    private LayoutInflater inflater = null;
    private Context mContext;
    /**
     * Built with this adapter passed in, so the 38002 replies are handled in onResultHandler
     * below.
     */
    private CommunityFollowHandler communityFollowHandler;
    /**
     * Shared by every row: generateView and fillValues overwrite it, so it only points to the row
     * touched most recently. Listeners use the holder captured when they were made.
     */
    private ViewHolder mHolder;

    public AttationAdapter(Context context, List<AttationBean> data) {
        super(context, data, true);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        communityFollowHandler = new CommunityFollowHandler(this);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_item;
    }

    @Override
    public View generateView(int position, ViewGroup viewGroup) {
        // Inflates a new view each time it is called and attaches a holder for fillValues to read
        // back.
        View view = inflater.inflate(R.layout.attation_item, null);
        mHolder = new ViewHolder();
        mHolder.iconStart = (ImageView) view.findViewById(R.id.companyLogo);
        mHolder.tvTitle = (TextView) view.findViewById(R.id.companyName);
        mHolder.tvIntroduce = (TextView) view.findViewById(R.id.company_introduction);
        mHolder.boomCount = (TextView) view.findViewById(R.id.tv_boom);
        mHolder.commentCounts = (TextView) view.findViewById(R.id.tv_dongtai);
        mHolder.swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
        mHolder.llDel = (LinearLayout) view.findViewById(R.id.ll_del);
        mHolder.tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Set once per inflated row; fillValues leaves the show mode and drag edge alone.
        mHolder.swipeItem.setShowMode(ShowMode.LayDown);
        mHolder.swipeItem.setDragEdge(DragEdge.Right);
        view.setTag(mHolder);
        return view;
    }

    @Override
    public void fillValues(final int position, View view) {
        // Reads the holder that generateView attached, so generateView must have run for this view
        // first.
        mHolder = (ViewHolder) view.getTag();
        final AttationBean bean = (AttationBean) getItem(position);
        mHolder.tvTitle.setText(bean.getNickname());
        mHolder.tvIntroduce.setText(bean.getPersonalSignature());
        // The "" turns each count into a String, so setText does not treat it as a resource id.
        mHolder.boomCount.setText(bean.getTipoffCnt() + "");
        mHolder.commentCounts.setText(bean.getCommentCnt() + "");
        // The default head shows while loading and on failure. fit() resizes the image to the
        // ImageView's measured size, so the request waits until layout is done.
        Picasso.with(mContext)
                .load(bean.getAvatar())
                .placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head)
                .fit()
                .into(mHolder.iconStart);
        // Uses the bean captured at bind time, so the uid sent is the one shown even though the
        // row is removed first. The swipe item is not closed here.
        mHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAdapter().delData(position);
                notifyDataSetChanged();
                String jsonStr = JsonUtils.toJson(new CommunityFollowReq(bean.getUid())).toString();
                communityFollowHandler.request(new LReqEntity(Common.URL_COMMUNITY_UNFOLLOW, null, jsonStr), 38002);
            }
        });
        // A new Click per bind captures this row's holder, position and bean.
        mHolder.llDel.setOnClickListener(new Click(mHolder, position));
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        switch (requestId) {
            case 38002:
                // Any reply carrying an object shows a short toast saying the unfollow succeeded;
                // arg1 is not checked.
                if (msg != null && msg.getObj() != null) {
                    T.ss("取消成功");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onException(ILNetwork.LReqResultState resultState, int requestCode) {

    }

    /**
     * Handles the delete area: it removes the row, closes the swipe animation, redraws, then posts
     * the unfollow.
     */
    class Click implements View.OnClickListener {
        ViewHolder mHolder;
        int position;
        AttationBean attationBean;
        String jsonStr = "";

        public Click(ViewHolder mHolder, int position) {
            this.position = position;
            this.mHolder = mHolder;
            // The bean is fetched when the listener is built, during fillValues, so onClick can
            // still send its uid after delData has shifted the list.
            attationBean = (AttationBean) getItem(position);
        }

        @Override
        public void onClick(View view) {
            getAdapter().delData(position);
            //关闭动画
            mHolder.swipeItem.close();
            notifyDataSetChanged();
            // Rebuilt on every click from the saved bean's uid.
            jsonStr = JsonUtils.toJson(new CommunityFollowReq(attationBean.getUid())).toString();
            communityFollowHandler.request(new LReqEntity(Common.URL_COMMUNITY_UNFOLLOW, null, jsonStr), 38002);
        }
    }

    /**
     * Static holder attached to each row by generateView and read back in fillValues.
     */
    static class ViewHolder {
        ImageView iconStart;
        TextView tvTitle;
        TextView tvIntroduce;
        TextView boomCount;//爆料量
        TextView commentCounts;//动态量
        ZSwipeItem swipeItem;
        LinearLayout llDel;
        TextView tvCancel;
    }
}
