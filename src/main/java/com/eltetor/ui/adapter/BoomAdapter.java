/*
 * Renders a list of post entities as rows, each with a header, body text carrying clickable topic
 * and link spans, a body that collapses past six lines, an image grid sized by image count, a
 * praise line and a comment thread. Taps become messages on a Handler set from outside, start
 * activities, or send requests through handler objects that report back to onResultHandler with a
 * request id. Praised state is shared through the static TabBoomFragment.boomGoods map and a cache
 * write, and the fields commentTv and commentImg are refilled each time a row's comment area is
 * rebuilt. setHandler and setNotifyHandler must be called before the taps that use them take
 * effect.
 */
package com.eltetor.ui.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.BoomEntity.CommentUsers;
import com.eltetor.bean.BoomEntity.Images;
import com.eltetor.bean.CommentBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.db.BoomCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.NotifycationHandler;
import com.eltetor.http.request.DelReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.activity.BigPictureActivity;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.activity.BoomPolicemanActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.custom.BoomTopicClickSpan;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.EllipsizingTextView;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.UserClickSpan;
import com.eltetor.ui.custom.WebviewClickSpan;
import com.eltetor.ui.fragment.TabBoomFragment;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.AsyncManager;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the listener of the comment and integration-task handlers built in the
 * constructor, so their results arrive in onResultHandler keyed by request id; only 6004 and 13034
 * are acted on.
 */
public class BoomAdapter extends LBaseAdapter<BoomEntity>implements MHandler.OnErroListener {
    public static final int COMMENT_ITEM_DATA = 0x00000010;
    /**
     * Type code given to Click for the comment-count button; the other codes Click handles are 0
     * for praise and 4004 for delete.
     */
    private static final int COMMENT_TYPE = 0x00000003;
    LayoutInflater inflater = null;
    /**
     * Replaced by a fresh map on each praise request, so a request still pending keeps the
     * tipoffid it was sent with.
     */
    Map<String, Object> backParams = new HashMap<String, Object>();
    /**
     * Set by initSinglePraise to the praise row of the row being bound, and cleared by
     * initCommentLayout just before that; getView reads them right after changeColor to give the
     * praise Click this row's views.
     */
    private ImageView commentImg;
    private TextView commentTv;
    /**
     * 1 turns on the rank badge in changeColor, and 2 shows the delete icon and hides the time;
     * any other value does neither.
     */
    private int boomType=-1;
    private NotifycationHandler mNotifyHandler;
    /**
     * Same list handed to the base adapter, so indexing it by position gives the same entity as
     * getItem.
     */
    List<BoomEntity> boomList = new ArrayList<BoomEntity>();
    Context context;
    private LSharePreference sp;
    CommentHandler commentHandler;
    private Handler handler;
    IntegrationTaskHandler integrationTaskHandler;
    private String channelId;
    /**
     * The list is shared, not copied: changes made here to entities (praise counts, filtered
     * images, added comments) are seen by whoever owns the list.
     */
    public BoomAdapter(final Context context, List<BoomEntity> list,
            int type, String channelId) {
        super(context, list, true);
        boomList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        sp = LSharePreference.getInstance(context);
        boomType = type;
        commentHandler = new CommentHandler(this);
        integrationTaskHandler = new IntegrationTaskHandler(this);
        this.channelId=channelId;
    }

    public void initHandler(CommentHandler comment) {
    }

    /**
     * Must be set before a delete is confirmed, because dohttp calls request on this handler
     * without a null check.
     */
    public void setNotifyHandler(NotifycationHandler handler) {
        mNotifyHandler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.boom_list_item, null);
            mHolder = new ViewHolder();
            mHolder.user_head = (CircleImageView) convertView
                    .findViewById(R.id.user_head);
            mHolder.user_name = (TextView) convertView
                    .findViewById(R.id.user_name);
            mHolder.item_time = (TextView) convertView
                    .findViewById(R.id.item_time);
            mHolder.item_content = (EllipsizingTextView) convertView
                    .findViewById(R.id.item_content);
            mHolder.images_layout = (LinearLayout) convertView
                    .findViewById(R.id.images_layout);
            mHolder.item_address = (TextView) convertView
                    .findViewById(R.id.item_address);
            mHolder.item_good = (TextView) convertView
                    .findViewById(R.id.item_good);
            mHolder.item_report = (TextView) convertView
                    .findViewById(R.id.item_report);
            mHolder.item_comments = (TextView) convertView
                    .findViewById(R.id.item_comments);
            mHolder.item_comment_ll = (LinearLayout) convertView
                    .findViewById(R.id.dynamic_item_comment_ly);
            mHolder.item_layout = (LinearLayout) convertView
                    .findViewById(R.id.item_layout);
            mHolder.item_show_all_comment = (TextView) convertView
                    .findViewById(R.id.btn_show_all_comments);
            mHolder.tv_comment_share = (TextView) convertView
                    .findViewById(R.id.tv_comment_share);
            mHolder.iv_del_boom = (ImageView) convertView
                    .findViewById(R.id.iv_del_my_boom);
            mHolder.iv_boom_line = (ImageView) convertView
                    .findViewById(R.id.iv_boom_line);
            mHolder.item_divider = (View) convertView
                    .findViewById(R.id.item_divider);
            mHolder.item_level = (TextView) convertView
                    .findViewById(R.id.item_level);
            mHolder.show_more=(RelativeLayout) convertView.findViewById(R.id.show_more);
            mHolder.mShowContentTv=(TextView) convertView.findViewById(R.id.tv_pull_or_push);
            mHolder.tvContents=(TextView) convertView.findViewById(R.id.contents);
            convertView.setTag(mHolder);
        } else {
            // The holder was stored as the view's tag when it was inflated, so the cast always
            // finds the same view references.
            mHolder = (ViewHolder) convertView.getTag();
        }
        final BoomEntity boom = (BoomEntity) getItem(position);
        //修改主题颜色
        changeColor(mHolder,boom,position);
        mHolder.item_good.setText(boom.getPraiseNum() + "");
        mHolder.item_comments.setText(boom.getCommentCnt() + "");
        // Cancelling the Picasso request on the empty branch stops an earlier load for a recycled
        // view from landing after the default image is set.
        if (!TextUtils.isEmpty(boom.getHeadImage())) {
            Picasso.with(context).load(boom.getHeadImage()).placeholder(R.drawable.boom_header_default).into(mHolder.user_head);
        } else {
            Picasso.with(context).cancelRequest(mHolder.user_head);
            mHolder.user_head.setImageResource(R.drawable.boom_header_default);
        }
        if (!TextUtils.isEmpty(boom.getUserName())) {
            mHolder.user_name.setText(boom.getUserName());
        } else {
            mHolder.user_name.setText(context.getResources().getString(R.string.no_tipoff_location_username));
        }
        if (!TextUtils.isEmpty(boom.getAddress())) {
            mHolder.item_address.setText(boom.getAddress());
        } else {
            mHolder.item_address.setText(context
                    .getResources().getString(R.string.no_tipoff_location));
        }
        if (boomType == 2) {
            mHolder.iv_del_boom.setVisibility(View.VISIBLE);
            mHolder.item_time.setVisibility(View.GONE);
        }
        // Keeps characters at indexes 5 through 9 of the date string, so the string must be at
        // least 10 characters long or substring throws.
        mHolder.item_time.setText(boom.getDate().substring(5, 10));
        String contentstr = boom.getContent();
        mHolder.item_content.setMovementMethod(LinkMovementMethod
                .getInstance());
        // With a topic, the body gets a "#title# " prefix; the span set later covers title length
        // + 3 characters, e.g. title "abc" gives "#abc# ", a span from 0 to 6 that takes in both
        // hashes and the space.
        if (!TextUtils.isEmpty(boom.getTopicId()) && !TextUtils.isEmpty(boom.getTopicTitle())) {
            contentstr = "#" + boom.getTopicTitle() + "# " + boom.getContent();
        }
        // The extra text pieces are joined with no separator and shown in their own view, which
        // stays hidden when the list is null or the joined text is empty.
        if(boom.getContents()!=null){
            mHolder.tvContents.setVisibility(View.VISIBLE);
            String contents="";
            for(int i = 0; i<boom.getContents().size();i++){
                contents=contents+boom.getContents().get(i);
            }
            mHolder.tvContents.setText(contents);
            if(contents.length()>0){
                mHolder.tvContents.setVisibility(View.VISIBLE);
            }else{
                mHolder.tvContents.setVisibility(View.GONE);
            }
        }else{
            mHolder.tvContents.setVisibility(View.GONE);
        }
        // isTopURL is expected to return flat start/end pairs; pair i spans index.get(2i) to
        // index.get(2i+1), and with an odd size the last lone value is ignored by size/2. The
        // offsets are taken from contentstr, which already holds the topic prefix, so they line up
        // with tSS.
        List<Integer> index = CommonUtil.isTopURL(contentstr);
        SpannableString tSS = new SpannableString(contentstr);
        if (!TextUtils.isEmpty(boom.getTopicId()) && !TextUtils.isEmpty(boom.getTopicTitle())) {
            tSS.setSpan(new BoomTopicClickSpan(context, boom.getTopicId()), 0, boom.getTopicTitle().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } 
        if (index != null && !index.isEmpty()) {
            for (int i = 0; i < index.size() / 2; i++) {
                tSS.setSpan(new WebviewClickSpan(context, contentstr.substring(index.get(i*2), index.get(i*2+1))), 
                        index.get(i*2), index.get(i*2+1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        final ViewHolder holder1 = mHolder;
        // The cap is lifted before setting the text so that the posted runnable measures the full
        // line count; a recycled view still capped at 6 would never report more than 6.
        mHolder.item_content.setMaxLines(Integer.MAX_VALUE);
        mHolder.item_content.setText(tSS);
        // Posted so it runs after layout, when getLineCount is valid. More than 6 lines marks the
        // post as spread and applies the saved expanded state; exactly 6 shows the toggle only if
        // the post was marked spread before; fewer than 6 clears the mark and hides the toggle.
        mHolder.item_content.post(new Runnable() {
            @Override
            public void run() {
                if (holder1.item_content.getLineCount() > 6) {
                    boom.isSpread = true;
                    if (boom.isContentSpread) {
                        holder1.item_content.setMaxLines(Integer.MAX_VALUE);
                        holder1.item_content.requestLayout();
                        holder1.mShowContentTv.setText("收起");
							holder1.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_atop,0);
                    } else {
                        holder1.item_content.setMaxLines(6);
                        holder1.item_content.requestLayout();
                        holder1.mShowContentTv.setText("展开");
							holder1.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_abottom,0);
                    }
                    holder1.show_more.setVisibility(View.VISIBLE);
                } else if (holder1.item_content.getLineCount() == 6) {
                    if(boom.isSpread){
                        holder1.show_more.setVisibility(View.VISIBLE);
                        holder1.mShowContentTv.setText("展开");
                        holder1.item_content.requestLayout();
							holder1.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_abottom,0);
                    }else{
                        holder1.show_more.setVisibility(View.GONE);
                    }
                }
                else {
                    boom.isSpread=false;
                    holder1.show_more.setVisibility(View.GONE);
                }
            }
        });
        // An entry for this id in the static map overrides the entity: 1 means praised and any
        // other value means not praised. Without an entry, or with a null map, the entity's own
        // flag stands.
        if (TabBoomFragment.boomGoods != null
                && TabBoomFragment.boomGoods.get(boom.getTipoffId()) != null) {
            int isGoods = TabBoomFragment.boomGoods.get(boom.getTipoffId());
            boom.isGood = (isGoods == 1 ) ? true : false;
        }
        // The praise icon is chosen from isGood on every bind, so a recycled row never keeps the
        // pressed icon of another post.
        if (boom.isGood) {
            mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_good_press, 0, 0, 0);
        } else {
            mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_good, 0, 0, 0);
        }
        if (boom.getImages() != null && !boom.getImages().isEmpty()) {
            //Patch:如果图片没有url,忽略显示（其下的说明 contents[j + 1] 一并去掉）
            for (int j = 0; j < boom.getImages().size(); j++) {
                // After a removal the next image shifts into slot j, and the j-- makes the loop
                // check it too; e.g. [a, "", b] removes index 1, then checks b at index 1. The
                // list is changed on the entity, so later binds find nothing left to filter. If
                // all images are dropped, the layout is still shown but gets no children.
                if(TextUtils.isEmpty(boom.getImages().get(j).getImage())){
                    boom.getImages().remove(j);
                    if(boom.getContents() != null){
                        boom.getContents().remove(j + 1);
                    }
                    j--;
                }
            }
            mHolder.images_layout.setVisibility(View.VISIBLE);
            // Drops the image views left in a recycled row before new ones are added.
            mHolder.images_layout.removeAllViewsInLayout();
            // A single image is wrapped in a RelativeLayout so a badge can be laid over its
            // bottom-right corner; the id given to the image is what the badge's alignment rules
            // refer to, and tag 0 is the index handed to skipTo.
            if (boom.getImages().size() == 1) {
                LinearLayout.LayoutParams bigLayoutParam = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                RelativeLayout rlyt = new RelativeLayout(context);
                ImageView iv = new ImageView(context);
                final ImageView bigImgIcon = new ImageView(context);
                int height = boom.getImages().get(0).getOriginHeight();
                int width = boom.getImages().get(0).getOriginWidth();
                iv.setTag(0);
                iv.setId(R.id.iv_call);
                rlyt.setLayoutParams(bigLayoutParam);
                iv.setLayoutParams(new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // setMaxWidth and setMaxHeight only limit the view while adjustViewBounds is true,
                // so this must stay on for the caps below.
                iv.setAdjustViewBounds(true);
                CommonUtil.setMargins(iv, 5, 5, 5, 5);
                if (!TextUtils.isEmpty(boom.getImages().get(0).getOriginImage())) {
                    Picasso.with(context).load(boom.getImages().get(0).getOriginImage()).into(iv);
                } else {
                    iv.setImageResource(R.drawable.default_error);
                }
                final List<Images> imgs = boom.getImages();
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipTo(context, imgs, (Integer) v.getTag());
                    }
                });
                rlyt.addView(iv);
                // Integer division tests for a ratio of at least 2: 900 high by 400 wide gives 2
                // and takes the tall branch, while 700 by 400 gives 1 and takes neither. The zero
                // checks keep both divisions from dividing by zero.
                if(height!=0&&width!=0){
                    // Tall image: centred without scaling, capped at getPx(184f) wide and
                    // getPx(260f) high, with the badge added.
                    if (height / width >= 2) {
                        iv.setScaleType(ScaleType.CENTER);
                        iv.setMaxWidth(CommonUtil.getPx(184f));
                        iv.setMaxHeight(CommonUtil.getPx(260f));
                        RelativeLayout.LayoutParams rr = new RelativeLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        bigImgIcon.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.ic_tipoff_bigimg));
                        bigImgIcon.setLayoutParams(rr);
                        rr.addRule(RelativeLayout.ALIGN_BOTTOM, iv.getId());
                        rr.addRule(RelativeLayout.ALIGN_RIGHT, iv.getId());
                        rlyt.addView(bigImgIcon);
                    }
                    // Wide image: the view takes the full width, height is capped at getPx(200f),
                    // and the same badge is added.
                    if (width / height >= 2) {
                        iv.setLayoutParams(new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT));
                        iv.setMaxHeight(CommonUtil.getPx(200f));
                        RelativeLayout.LayoutParams rr = new RelativeLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        bigImgIcon.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.ic_tipoff_bigimg));
                        bigImgIcon.setLayoutParams(rr);
                        rr.addRule(RelativeLayout.ALIGN_BOTTOM, iv.getId());
                        rr.addRule(RelativeLayout.ALIGN_RIGHT, iv.getId());
                        rlyt.addView(bigImgIcon);
                    }
                }
                mHolder.images_layout.addView(rlyt);
            } else if (boom.getImages().size() == 4) {
                boolean needNewObject = false;
                LinearLayout ll_child = null;
                for (int i = 0; i < boom.getImages().size(); i++) {
                    // A new row starts at every even index or after a row was added; a row is
                    // added at every odd index or at the last image. For four images: 0 starts, 1
                    // adds, 2 starts, 3 adds.
                    if (i%2 == 0 || needNewObject) {
                        needNewObject = false;
                        ll_child = new LinearLayout(context);
                        ll_child.setLayoutParams(new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT));
                    }
                    ImageView iv = new ImageView(context);
                    iv.setTag(i);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(
                            (CommonUtil.getDisWidth() - CommonUtil.getPx(94f)) / 3,
                            (CommonUtil.getDisWidth() - CommonUtil.getPx(94f)) / 3));
                    CommonUtil.setMargins(iv, 5, 5, 5, 5);
                    // The grid shows getImage, while skipTo opens getOriginImage for the same
                    // index; the tag holds that index.
                    Picasso.with(context).load(boom.getImages().get(i).getImage()).into(iv);
                    final List<Images> imgs = boom.getImages();
                    iv.setScaleType(ScaleType.FIT_XY);
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            skipTo(context, imgs, (Integer) v.getTag());
                        }
                    });
                    ll_child.addView(iv);
                    if ((i != 0 && (i + 1) % 2 == 0) || i == boom.getImages().size() - 1) {
                        needNewObject = true;
                        mHolder.images_layout.addView(ll_child);
                    }
                }
            } else {
                boolean needNewObject = false;
                LinearLayout ll_child = null;
                for (int i = 0; i < boom.getImages().size(); i++) {
                    // Same row logic with three per row; e.g. five images: 0 starts, 2 adds
                    // [0..2], 3 starts, 4 is last and adds [3,4].
                    if (i%3 == 0 || needNewObject) {
                        needNewObject = false;
                        ll_child = new LinearLayout(context);
                        ll_child.setLayoutParams(new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT));
                    }
                    ImageView iv = new ImageView(context);
                    iv.setTag(i);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(
                            (CommonUtil.getDisWidth() - CommonUtil.getPx(44f)) / 3,
                            (CommonUtil.getDisWidth() - CommonUtil.getPx(44f)) / 3));
                    CommonUtil.setMargins(iv, 5, 5, 5, 5);
                    Picasso.with(context).load(boom.getImages().get(i).getImage()).into(iv);
                    final List<Images> imgs = boom.getImages();
                    iv.setScaleType(ScaleType.FIT_XY);
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            skipTo(context, imgs, (Integer) v.getTag());
                        }
                    });
                    ll_child.addView(iv);
                    if ((i != 0 && (i + 1) % 3 == 0) || i == boom.getImages().size() - 1) {
                        needNewObject = true;
                        mHolder.images_layout.addView(ll_child);
                    }
                }
            }
        } else {
            mHolder.images_layout.setVisibility(View.GONE);
        }
        // Each bind creates new listeners holding this position and holder. The praise listener
        // gets the praise-row views that changeColor just built through initSinglePraise, plus the
        // praiser list and praise-count text as they are now.
        mHolder.item_good.setOnClickListener(new Click(convertView, mHolder,
                position, 0, commentTv, commentImg, boom
                        .getCommentUsers(),boom.getPraiseNumStr()));
        mHolder.item_comments.setOnClickListener(new Click(convertView, mHolder,
                position, COMMENT_TYPE, null , null , boom
                        .getCommentUsers(),  null ));
        mHolder.iv_del_boom.setOnClickListener(new Click(convertView, mHolder,
                position, 4004, null , null , boom
                        .getCommentUsers(),  null ));
        // Storing the position and registering the view under the position's string lets
        // initSingleComment(int, CommentBean) find this row later and check that it still shows
        // the same post.
        mHolder.position = position;
        addConvertView("" + position, convertView);
        // The show-all link appears at 6 or more comments; a null comment list hides it.
        if (boom.getComments() == null || boom.getComments().size() < 6) {
            mHolder.item_show_all_comment.setVisibility(View.GONE);
        } else if (boom.getComments() != null && boom.getComments().size() >= 6) {
            mHolder.item_show_all_comment.setVisibility(View.VISIBLE);
            // The count shown is getCommentCntStr, the total from the entity, not the size of the
            // loaded comment list.
            mHolder.item_show_all_comment.setText("查看全部"+boom.getCommentCntStr()+"条评论");
        }
        mHolder.item_show_all_comment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The detail screen gets the whole entity as an extra, so BoomEntity has to be
                // Serializable or Parcelable for putExtra to accept it.
                Intent intent = new Intent(context, BoomDetailActivity.class);
                intent.putExtra("boom", boom);
                intent.putExtra("channelId", channelId);
                intent.putExtra("type", "2");
                context.startActivity(intent);
            }
        });
        mHolder.tv_comment_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Message 4 carries the post as obj for the share tap; taps do nothing until
                // setHandler has given a handler.
                if( handler != null )
                    handler.obtainMessage(4, boom).sendToTarget();
            }
        });
        mHolder.user_head.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The avatar and the user name both send message 5 with the post, so the receiver
                // treats them the same.
                if( handler != null )
                    handler.obtainMessage(5, boom).sendToTarget();
            }
        });

        mHolder.user_name.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if( handler != null )
                    handler.obtainMessage(5, boom).sendToTarget();
            }
        });
        mHolder.show_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // holder1 is the holder captured at bind time, and showContent reads its current
                // line count to decide which way to toggle.
                showContent(holder1,boom);
            }
        });
        mHolder.item_report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen gets only the post's tipoffId under the key "tipoffId".
                Intent intent = new Intent(context, BoomPolicemanActivity.class);
                intent.putExtra("tipoffId",boom.getTipoffId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * A line count above 6 means the full text is showing, so it collapses to 6; exactly 6 means
     * it is capped, so it expands. Fewer than 6 does nothing. isContentSpread is saved on the
     * entity so the next bind restores the same state.
     */
    private void showContent(ViewHolder mHolder,BoomEntity boomEntity){
        if (mHolder.item_content.getLineCount() > 6) {
            boomEntity.isContentSpread=false;
            mHolder.item_content.setMaxLines(6);
            mHolder.item_content.requestLayout();
            mHolder.mShowContentTv.setText("展开");
			mHolder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_abottom,0);
        } else if (mHolder.item_content.getLineCount() == 6) {
            boomEntity.isContentSpread=true;
            mHolder.item_content.setMaxLines(Integer.MAX_VALUE);
            mHolder.item_content.requestLayout();
            mHolder.mShowContentTv.setText("收起");
			mHolder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_atop,0);
        }
    }

    /**
     * Always adds a praise row first (hidden when there are no praisers), then one row per
     * comment, with only the first comment getting the comment icon. The parent is shown if there
     * are any praisers or comments, since && binds tighter than || in the test, and hidden
     * otherwise.
     */
    private void initCommentLayout(List<CommentBean> comments, LinearLayout contanier, View convertView, int pos,
            List<CommentUsers> commentUserses, String praiseNum) {
        contanier.removeAllViewsInLayout();
        boolean firstcmtImg = true;
        commentTv = null;
        commentImg = null;
        initSinglePraise(contanier,commentUserses,praiseNum);
        if (commentUserses != null && !commentUserses.isEmpty()
                || comments != null && !comments.isEmpty()) {
            ((View) contanier.getParent()).setVisibility(View.VISIBLE);
            if (comments != null && !comments.isEmpty()) {
                for (CommentBean commnet : comments) {
                    initSingleComment(contanier, convertView, pos, commnet, firstcmtImg);
                    firstcmtImg = false;
                }
            }
        } else {
            ((View) contanier.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Appends a new comment to the entity, and to the row registered in getView for this position
     * while that row still shows it. The entity's comment list must be non-null.
     */
    public void initSingleComment(int pos, final CommentBean commnet) {
        BoomEntity boom = (BoomEntity) getItem(pos);
        boom.getComments().add(commnet);
        ViewHolder holder = (ViewHolder) getConvertView(pos + "").getTag();
        if (holder.position == pos) {
            // The row's item_layout is passed as convertView, so a tap on this comment measures
            // its offset from that layout.
            initSingleComment(holder.item_comment_ll,holder.item_layout, pos, commnet, false);
        }
    }

//BEGIN SPECIAL PRAISE
    private void changeSinglePraise(List<CommentUsers> commentUseres, String praiseNum, TextView commentTv2,
            ImageView commentImg2,int position) {
        if( commentTv2 == null || commentImg2 == null)
            return;
        if (commentTv2.getVisibility() == View.GONE) {
            commentImg2.setVisibility(View.VISIBLE);
            commentTv2.setVisibility(View.VISIBLE);
        }
        commentTv2.setText("");
        String content = "";
        int i = 0;
        for (i = 0; i < commentUseres.size(); i++) {
            String commentName = commentUseres.get(i).getUserName();
            if (TextUtils.isEmpty(commentName))
                commentName = "火星人";
            content = content + commentName + "、";
        }
        // With a null praise count only "等" is added after the names.
        content=content+"等"+(praiseNum==null?"":(praiseNum+"人赞过"));
        int lastdiont = content.lastIndexOf("、");
        content = content.substring(0, lastdiont) +content.substring(lastdiont+1);

        SpannableString tSS = new SpannableString(content);
        int start = 0;
        int end = 0;
        int lastCount = 0;
        for (i = 0; i < commentUseres.size(); i++) {
            String commentName = commentUseres.get(i).getUserName();
            if(!TextUtils.isEmpty(commentName)){
                start = lastCount + ((i == 0) ? 0 : 1);
                end = commentName.length() + start;
                lastCount = end;
            }else{
                continue;
            }
            tSS.setSpan(new UserClickSpan(context,commentUseres.get(i).getUserId(), commentName), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        List<CommentUsers> commentUsers = new ArrayList<CommentUsers>();
        CommentUsers commentUse = new CommentUsers();
        commentUse.setUserId(sp.getString("user_id"));
        commentUse.setUserName(sp.getString("user_name"));
        commentUsers.add(commentUse);
        commentUsers.addAll(boomList.get(position).getCommentUsers());
        boomList.get(position).setCommentUsers(commentUsers);
        commentTv2.setText(tSS);
    }

    /**
     * Same text format as changeSinglePraise; a null name is shown as the placeholder and still
     * moves the offsets forward, but gets no span. E.g. [A, null, CC] gives spans A at 0 to 1 and
     * CC at 6 to 8, skipping the placeholder at 2 to 5. Theme 0 and 1 pick day and night text
     * colours; other values keep the layout's colour.
     */
    private void initSinglePraise(LinearLayout contanier,List<CommentUsers> commentUseres, String praiseNum) {
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        View commentView = inflater.inflate(R.layout.boom_commently_item, null);
        commentTv = (TextView) commentView.findViewById(R.id.tv_comment);
        commentImg = (ImageView) commentView.findViewById(R.id.iv_comment);
        commentImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_subpraise));
        switch (theme) {
            case 0:
                commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_day));
                break;
            case 1:
                commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_night));
                break;
        }
        // LinkMovementMethod is what passes taps on to the ClickableSpans; without it the name
        // spans would not respond.
        commentTv.setMovementMethod(LinkMovementMethod.getInstance());
        if(commentUseres == null || commentUseres.isEmpty()){
            commentImg.setVisibility(View.GONE);
            commentTv.setVisibility(View.GONE);
        }else{
            String content = "";
            for (int i = 0; i < commentUseres.size(); i++) {
                if(commentUseres.get(i).getUserName() != null )
                    content = content + commentUseres.get(i).getUserName() + "、";
                else
                    content = content + "火星人、";
            }
            content=content+"等"+(praiseNum==null?"":(praiseNum+"人赞过"));
            int lastdiont = content.lastIndexOf("、");
            content = content.substring(0, lastdiont) +content.substring(lastdiont+1);
            SpannableString tSS = new SpannableString(content);
            int start = 0;
            int end = 0;
            int lastCount = 0;
            for (int i = 0; i < commentUseres.size(); i++) {
                String userNamesrt = commentUseres.get(i).getUserName();
                if (userNamesrt == null)
                    userNamesrt = "火星人";
                start = lastCount +((i == 0) ? 0 : 1);
                end = userNamesrt.length() + start;
                lastCount = end;
                if(commentUseres.get(i).getUserName() != null )
                    tSS.setSpan(new UserClickSpan(context,commentUseres.get(i).getUserId(), userNamesrt), start,
                        end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            commentTv.setText(tSS);
        }
        // The inflated views are stored in the fields commentTv and commentImg, which getView
        // hands to the praise Click for this row.
        contanier.addView(commentView);
    }
//END SPECIAL PRAISE

//BEGIN COMMET
    private void initSingleComment(final LinearLayout contanier, final View convertView, final int position, final CommentBean commnet, boolean firstcmtImg) {
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        // Shows the comment area's parent in case initCommentLayout hid it for a post that had no
        // comments.
        if (((View) contanier.getParent()).getVisibility() != View.VISIBLE) {
            ((View) contanier.getParent()).setVisibility(View.VISIBLE);
        }
        View commentView = inflater.inflate(R.layout.boom_commently_item, null);
        final TextView commentTv = (TextView) commentView.findViewById(R.id.tv_comment);
        final ImageView readAllIv = (ImageView) commentView.findViewById(R.id.iv_read_all);
        if (firstcmtImg) {
            ImageView commentImg = (ImageView) commentView.findViewById(R.id.iv_comment);
            commentImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_spinglun_detail));
        }
        switch (theme) {
            case 0:
                commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_day));
                break;
            case 1:
                commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_night));
                break;
        }
        commentTv.setMovementMethod(LinkMovementMethod.getInstance());
        if ("-1".equals(commnet.getCommentObjectId())) {
            String content;
            int start = 0;
            int end = commnet
                    .getUserName().length() + 1;
            if (commnet.getComment() == null) {
                content = "";
            } else {
                content = commnet.getComment();
            }
            SpannableString tSS = new SpannableString(commnet
                    .getUserName()
                    + ": " + content);
            tSS.setSpan(new UserClickSpan(context,commnet.getUid(), commnet.getUserName()),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTv.setText(tSS);
            contanier.addView(commentView);
        } else {
            int start1 = 0;
            int end1 = commnet
                    .getUserName().length();
            String s;
            if (commnet.getComment() == null)
                s = "";
            else
                s = commnet.getComment();
            int start = end1 + 2;
            int end = start
                    + commnet.getCommentObjectName().length() + 1;
            SpannableString tSS = new SpannableString(commnet
                    .getUserName()
                    + "回复"
                    + commnet
                            .getCommentObjectName()
                    + ": "
                    + s);
            tSS.setSpan(new UserClickSpan(context,commnet.getUid(), commnet.getUserName()), start1, end1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tSS.setSpan(new UserClickSpan(context,commnet.getCommentObjectId(), commnet
                    .getCommentObjectName()), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTv.setText(tSS);
            contanier.addView(commentView);
        }
        // After layout, text longer than 3 lines is cut to 3 and the read-all icon shown. A
        // comment already expanded keeps isShowAll on the bean, so later rebuilds leave it in
        // full.
        commentTv.post(new Runnable() {
            @Override
            public void run() {
                if(!commnet.isShowAll) {
                    if (commentTv.getLineCount() > 3) {
                        commentTv.setMaxLines(3);
                        readAllIv.setVisibility(View.VISIBLE);
                    } else {
                        readAllIv.setVisibility(View.GONE);
                    }
                }
            }
        });
        readAllIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commnet.isShowAll = true;
                commentTv.setMaxLines(Integer.MAX_VALUE);
                v.setVisibility(View.GONE);
            }
        });
        commentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // UserClickSpan.clickTime is shared and static; a tap within 500 ms of a name-span
                // tap is taken as that same tap, so tapping a name does not also start a reply.
                if (Math.abs(UserClickSpan.clickTime - System.currentTimeMillis()) < 500) {
                    return;
                }
                if (!checkLoginState()) {
                    return;
                }
                // getUid must be non-null here, and the stored user id defaults to an empty string
                // when missing.
                if (commnet.getUid().equals(sp.getString("user_id",""))) {
                    T.ss("不能回复自己哦~");
                } else {
                    // Finds the distance from the row's top to the bottom of the tapped comment:
                    // with the row at y 300, the comment at y 420 and height 40, this gives 160.
                    // That value is sent as arg2 of message 1, with the position as arg1 and the
                    // comment as obj.
                    int[] a1 = new int[2];
                    convertView.getLocationOnScreen(a1);
                    int[] a2 = new int[2];
                    v.getLocationOnScreen(a2);
                    int currentComHeightTolvItem = a2[1] - a1[1]
                            + v.getMeasuredHeight();
                    if( handler != null )
                        handler.obtainMessage(1, position, currentComHeightTolvItem, commnet).sendToTarget();
                }
            }
        });
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Receives messages 1 (reply to a comment), 2 (new comment), 4 (share) and 5 (user); while it
     * is null those taps send nothing.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

//END COMMET

    private void skipTo(Context cnt, List<Images> imgs, int tag) {
        Bundle extras = new Bundle();
        ArrayList<HashMap<String, Object>> images = new ArrayList<HashMap<String, Object>>();
        for (Images img : imgs) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("data", img.getOriginImage());
            images.add(map);
        }
        extras.putSerializable("data", images);
        
        BigPictureActivity.skipTo(cnt, images, tag, false);
    }

    /**
     * One listener per button per bind; position, holder and praiser list are those captured when
     * the row was bound, and the entity is fetched again by position when the tap comes.
     */
    class Click implements OnClickListener {
        View view;
        int position;
        int type;
        ViewHolder mHolder;
        TextView commentTv;
        ImageView commentImg;
        private String praiseNum;
        List<CommentUsers> commentUseres = new ArrayList<CommentUsers>();

        public Click(View view, ViewHolder holder, int position, int type, TextView commentTv ,ImageView commentImg,final List<CommentUsers> commentUseres,String praiseNum) {
            this.view = view;
            this.position = position;
            this.type = type;
            this.mHolder = holder;
            this.commentTv = commentTv;
            this.commentImg = commentImg;
            this.commentUseres = commentUseres;
            this.praiseNum = praiseNum;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void onClick(View v) {
            BoomEntity boom = (BoomEntity) getItem(position);
            switch (type) {
            // Praise is only sent when the item is neither praised nor trampled. The count, icon
            // and animation update at once, without waiting for the server. Each request gets its
            // own backParams map, and the tipoffid put into it comes back in the 6004 response.
            case 0:
                if (!boom.isGood && !boom.isBad) {
                    boom.setPraiseNum(boom.getPraiseNum() + 1);
                    String jsonStr = JsonUtils
                            .toJson(new GoodBadReq(1, 0, boom.getTipoffId()))
                            .toString();
                    backParams = new HashMap<String, Object>();
                    backParams.put("tipoffid", boom.getTipoffId());
                    commentHandler.request(
                            new LReqEntity(Common.URL_PRAISE_OR_TRAMP, jsonStr,
                                    backParams), 6004);
                    boom.isGood = true;
                    mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
                    mHolder.item_good.setText(boom.getPraiseNum() + "");
                    AnimationTools.scaleAnimation(mHolder.item_good);
                    // The praise request and local count change happen even with no stored user
                    // id; only adding the user to the praiser line needs one.
                    if(sp.getString("user_id") != null && !sp.getString("user_id").isEmpty()) {
                        CommentUsers commentUser = new CommentUsers();
                        commentUser.setUserId(sp.getString("user_id"));
                        commentUser.setUserName(sp.getString("user_name"));
                        List<CommentUsers> alLusers = new ArrayList<CommentUsers>();
                        alLusers.add(commentUser);
                        boom.setCommentUsers(alLusers);
                        //BEGIN SPECIAL PRAISE
                        if (mHolder.item_layout != null) {
                            // alLusers was already set on the entity, so appending the existing
                            // users here changes the list the entity holds. It must happen before
                            // initCommentLayout so the rebuilt praise line includes everyone.
                            // A null commentUseres adds nothing.
                            if (commentUseres != null)
                                alLusers.addAll(commentUseres);
                            initCommentLayout(boom.getComments(), mHolder.item_comment_ll, mHolder.item_layout, position, boom.getCommentUsers(),boom.getPraiseNumStr());
                        }
                        //END SPECIAL PRAISE
                    }
                    // Sends the integration-task request after every praise accepted here; its
                    // result arrives as request 13034.
                    doHttp(13034);
                } else {
                    // Also shown when the post was trampled, since isBad blocks praising as well.
                    T.ss("您已经赞过");
                }
                break;
            case COMMENT_TYPE:
                // With no login, checkLoginState opens the login screen and nothing is sent.
                if (!checkLoginState())
                    return;
                // Message 2 carries the position, the bound row's measured height and the row view
                // itself.
                if( handler != null)
                    handler.obtainMessage(2,position,view.getMeasuredHeight(),view).sendToTarget();
                break;
            case 4004:
                delNotify(boom);
                break;
            }
        }
    }

    /**
     * position records which list position the recycled view shows now, and is compared in
     * initSingleComment(int, CommentBean).
     */
    public static class ViewHolder {
        int position;
        CircleImageView user_head;
        TextView user_name;
        TextView item_time;
        EllipsizingTextView item_content;
        LinearLayout images_layout;
        TextView item_address;
        TextView item_good;
        TextView item_report;
        TextView item_comments;
        LinearLayout item_layout;
        LinearLayout item_comment_ll;
        TextView item_show_all_comment;
        TextView tv_comment_share;
        ImageView iv_del_boom;
        ImageView iv_boom_line;
        View item_divider;
        TextView item_level;
        RelativeLayout show_more;
        TextView mShowContentTv;
        TextView tvContents;
    }

    /**
     * Deletion needs confirming: button2 sends the delete request and button1 only closes the
     * dialog.
     */
    protected void delNotify(final BoomEntity entity) {
        new PromptDialog.Builder(context).setTitle("删除本条爆料")
        .setTitleSize(17f).setTitleColor(0xFFE62525)
        .setButton2("确定", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                dohttp(4004,entity);
            }
        }).setButton1("取消", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        })
        .show();
    }
    /**
     * Only type 4004 does anything. The entity goes into the request params under
     * "currentDelItem", so the handler that gets the response can find which post was deleted.
     */
    private void dohttp(int type ,BoomEntity entity){
        switch (type) {
        case 4004:
            String jsonStr = JsonUtils.toJson(new DelReq(entity.getTipoffId(),"1")).toString();
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("currentDelItem", entity);
            mNotifyHandler.request(new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM,jsonStr,params),4004);
            break;
        default:
            break;
        }
    }

    /**
     * An empty or missing user id starts LoginActivity and returns false; callers must stop when
     * it is false.
     */
    private boolean checkLoginState() {
        boolean result = false;
        String userId = sp.getString("user_id");
        if( TextUtils.isEmpty(userId) ) {
            Intent intent = new Intent(context,LoginActivity.class);
            context.startActivity(intent);
        } else
            result = true;
        return result;
    }

    /**
     * Ranks apply only when boomType is 1: positions 0 to 8 use the drawable named "level" +
     * (pos+1), looked up by name, e.g. pos 2 gives "level3"; later positions get a plain
     * background with text such as "TOP:10" for pos 9. Background and text are cleared first so a
     * recycled row does not keep an old badge.
     */
    private void changeColor(ViewHolder mHolder,BoomEntity boom,int pos) {
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {
            case 0:
                mHolder.user_name.setTextColor(context.getResources().getColor(
                        R.color.item_title_normal));
                mHolder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line);
                mHolder.item_divider.setBackgroundResource(R.color.boom_list_divider_day);
                if (boomType == 1) {
                    mHolder.item_level.setVisibility(View.VISIBLE);
                    mHolder.item_level.setBackgroundDrawable(null);
                    mHolder.item_level.setText("");
                    if ((pos) < 9) {
                        mHolder.item_level.setBackgroundResource(context.getResources().getIdentifier("level" + (pos+1), "drawable", context.getPackageName()));
                    } else {
                        mHolder.item_level.setBackgroundResource(R.drawable.level_other_bg);
                        mHolder.item_level.setText("TOP:"+(pos+1));
                        mHolder.item_level.setTextColor(context.getResources().getColor(R.color.boom_item_level_textcolor_day));
                    }
                }
                break;
            case 1:
                mHolder.user_name.setTextColor(context.getResources().getColor(
                        R.color.item_title_normal_night));
                mHolder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line_night);
                mHolder.item_divider.setBackgroundResource(R.color.boom_list_divider_night);
                if (boomType == 1) {
                    mHolder.item_level.setVisibility(View.VISIBLE);
                    mHolder.item_level.setBackgroundDrawable(null);
                    mHolder.item_level.setText("");
                    if ((pos) < 9) {
                        mHolder.item_level.setBackgroundResource(context.getResources().getIdentifier("level" + (pos+1), "drawable", context.getPackageName()));
                    } else {
                        mHolder.item_level.setBackgroundResource(R.drawable.level_other_bg_moon);
                        mHolder.item_level.setText("TOP:"+(pos+1));
                        mHolder.item_level.setTextColor(context.getResources().getColor(R.color.boom_item_level_textcolor_night));
                    }
                }
                break;
            }
        // Runs for every theme value, even one matching neither case, so each bind rebuilds the
        // comment area.
        initCommentLayout(boom.getComments(), mHolder.item_comment_ll, mHolder.item_layout, pos, boom
                .getCommentUsers(),boom.getPraiseNumStr());
    }

    @Override
    public void onException(ILNetwork.LReqResultState state, int requestId) {
    }

    @Override
    public void work4Error(int requestId) {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onResultHandler(LMessage msg, int requestId) {
        // The base class sees every result first, before the cases below.
        super.onResultHandler(msg, requestId);
        
        switch (requestId) {
            case 6004:
                // arg1 of 0 marks success. The tipoffid comes back from the backParams map sent
                // with the request. Success is written to the static map and to the cache, and a
                // null map means nothing is recorded.
                if (msg != null && msg.getArg1() == 0 && TabBoomFragment.boomGoods != null) {
                    String tipId = (String) msg.getMap().get("tipoffid");
                    if (!TextUtils.isEmpty(tipId)) {
                        TabBoomFragment.boomGoods.put(tipId, 1);
                        updateGoods(tipId, 1);
                    }
                }
                break;
            case 13034:
                // The result object is cast to IntegrationTaskResp, so the 13034 handler must
                // deliver that type.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    IntegrationTaskResp resp = (IntegrationTaskResp) msg
                            .getObj();
                    pareTask(resp);
                }
                break;
        }
    }

    private void pareTask(IntegrationTaskResp resp) {
        if (resp.data) {
        }
    }

    /**
     * The cache write runs in onExecut through AsyncManager's DbTask, and onOK does nothing once
     * it finishes.
     */
    private void updateGoods(final String tipoffId, final int isGood) {
        AsyncManager.executTask(new AsyncManager.DbTask() {

            @Override
            public void onOK() {
            }

            @Override
            public void onExecut() {
                BoomCacheManager.getInstance().updateBoomGood(tipoffId,
                        isGood);
            }

        });

    }

    /**
     * Sends the integration-task request; the integration handler passes its result to
     * onResultHandler as request 13034.
     */
    private void doHttp(int type) {
        switch (type) {
        case 13034:
            String jsonStr = JsonUtils.toJson(
                    new IntegrationTaskReq(18))
                    .toString();
            integrationTaskHandler.request(new LReqEntity(
                    Common.URL_INTEGRATION_TASK, null, jsonStr),
                    13034);
            break;
        }
    }
}
