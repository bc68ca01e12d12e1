/*
 * Binds community feed entries (BoomEntity) to list rows. Each row shows the author, the text with
 * topic and link spans and a six-line expand toggle, the images as one large picture or a grid, a
 * line of likers, and the inline comments. Taps go one of three ways: to the external Handler
 * given to setHandler as messages with what codes 1, 2, 4 and 5; to activities; or to network
 * requests through CommentHandler, IntegrationTaskHandler and NotifycationHandler, whose replies
 * return to onResultHandler. Several parts share state: the static TabCommunityFragment.boomGoods
 * like map, the commentTv/commentImg fields that each bind reassigns, and the row views cached by
 * position. setHandler and setNotifyHandler must run before the user taps, and getView must run
 * for a position before the public initSingleComment.
 */
package com.eltetor.ui.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.eltetor.ui.fragment.TabCommunityFragment;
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

public class ComunityAdapter extends LBaseAdapter<BoomEntity> implements
        MHandler.OnErroListener {
    public static final int COMMENT_ITEM_DATA = 0x10;
    /**
     * Click type code for the comment counter. Click.onClick matches it next to the like code 0
     * and the delete code 4004.
     */
    private static final int COMMENT_TYPE = 3;

    LayoutInflater inflater = null;
    /**
     * Extra parameters attached to the latest like request. onResultHandler reads them back
     * through msg.getMap() to learn which tipoffId was liked, and each tap on a like replaces the
     * whole map.
     */
    Map<String, Object> backParams = new HashMap<String, Object>();
    /**
     * List mode given to the constructor. In the shown code, 1 adds rank badges in changeColor and
     * 2 shows the delete icon and hides the time.
     */
    private int boomType = -1;

    /**
     * The same list object the constructor hands to the base adapter, so changes made through
     * either reference reach both.
     */
    List<BoomEntity> boomList = new ArrayList<BoomEntity>();
    Context context;
    private LSharePreference sp;
    /**
     * Set through setNotifyHandler. dohttp calls it without a null check, so it must be set before
     * anyone confirms a delete.
     */
    private NotifycationHandler mNotifyHandler;
    private String channelId;

    public void initHandler(final CommentHandler commentHandler) {
    }

    public void setNotifyHandler(NotifycationHandler mNotifyHandler) {
        this.mNotifyHandler = mNotifyHandler;
    }

    public ComunityAdapter(Context context, List<BoomEntity> list, int type,
                           String channelId) {
        // The adapter builds both handlers with itself as target, so every request reply comes
        // back to onResultHandler below with its request id.
        super(context, list, true);
        boomList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        sp = LSharePreference.getInstance(context);
        this.boomType = type;
        this.channelId = channelId;
        // The adapter builds both handlers with itself as target, so every request reply comes
        // back to onResultHandler below with its request id.
        commentHandler = new CommentHandler(this);
        integrationTaskHandler = new IntegrationTaskHandler(this);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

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
            mHolder.tvContents = (TextView) convertView.findViewById(R.id.contents);
            mHolder.images_layout = (LinearLayout) convertView
                    .findViewById(R.id.images_layout);
            mHolder.item_address = (TextView) convertView
                    .findViewById(R.id.item_address);
            mHolder.item_good = (TextView) convertView
                    .findViewById(R.id.item_good);
            mHolder.item_report = (TextView) convertView.findViewById(R.id.item_report);
            mHolder.item_comments = (TextView) convertView
                    .findViewById(R.id.item_comments);
            mHolder.item_comment_ll = (LinearLayout) convertView
                    .findViewById(R.id.dynamic_item_comment_ly);
            mHolder.item_layout = (LinearLayout) convertView
                    .findViewById(R.id.item_layout);
            mHolder.item_show_all_comment = (TextView) convertView
                    .findViewById(R.id.btn_show_all_comments);
            mHolder.tv_comment_share = (TextView) convertView.findViewById(R.id.tv_comment_share);
            mHolder.iv_del_boom = (ImageView) convertView
                    .findViewById(R.id.iv_del_my_boom);
            mHolder.iv_boom_line = (ImageView) convertView
                    .findViewById(R.id.iv_boom_line);
            mHolder.item_divider = convertView.findViewById(R.id.item_divider);
            mHolder.item_level = (TextView) convertView
                    .findViewById(R.id.item_level);
            mHolder.show_more = (RelativeLayout) convertView.findViewById(R.id.show_more);
            mHolder.mShowContentTv = (TextView) convertView.findViewById(R.id.tv_pull_or_push);

            // The holder is stored on the row so recycled rows skip all the findViewById lookups
            // above.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final BoomEntity boom = (BoomEntity) getItem(position);
        // A final copy of the holder for the show_more listener below, because anonymous classes
        // can only capture final locals.
        final ViewHolder holder1 = mHolder;
        /** 更换夜晚/白天模式颜色 */
        changeColor(mHolder, boom, position);

        // The empty-string prefix makes this the CharSequence overload. TextView.setText(int)
        // would treat the count as a string resource id and fail.
        mHolder.item_good.setText("" + boom.getPraiseNum());
        mHolder.item_comments.setText("" + boom.getCommentCnt());

        if (!TextUtils.isEmpty(boom.getHeadImage())) {
            Picasso.with(context).load(boom.getHeadImage())
                    .placeholder(R.drawable.boom_header_default)
                    .into(mHolder.user_head);
        } else {
            // Cancels any Picasso load still pending from this row's previous binding, so a late
            // image cannot replace the default avatar set next.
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
            mHolder.item_address.setText(context.getResources().getString(R.string.no_tipoff_location));
        }

        // Only the type 2 case changes visibility here. Text and visibility set below still run
        // for every type.
        if (this.boomType == 2) {
            mHolder.iv_del_boom.setVisibility(View.VISIBLE);
            mHolder.item_time.setVisibility(View.GONE);
        }

        // Takes the five characters at indexes 5 through 9 of the date string, so the string must
        // be at least 10 characters long or substring throws.
        mHolder.item_time.setText(boom.getDate().substring(5, 10));


        String contentstr = boom.getContent();
        // LinkMovementMethod makes the ClickableSpans set below respond to taps; without it the
        // topic and link spans render but do nothing.
        mHolder.item_content.setMovementMethod(LinkMovementMethod.getInstance());
        if (!TextUtils.isEmpty(boom.getTopicId()) && !TextUtils.isEmpty(boom.getTopicTitle())) {
            // With a topic, the text becomes "#title# " followed by the content. The topic span
            // below relies on this exact prefix.
            contentstr = "#" + boom.getTopicTitle() + "# " + boom.getContent();
        }
        // Text pieces in getContents() are joined with no separator. The view is hidden when the
        // list is missing or all pieces join to an empty string.
        if (boom.getContents() != null) {
            mHolder.tvContents.setVisibility(View.VISIBLE);
            String  contents = "";
            for (int i = 0; i < boom.getContents().size(); i++) {
                contents += boom.getContents().get(i);
            }
            mHolder.tvContents.setText(contents);
            if (contents.length() > 0) {
                mHolder.tvContents.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvContents.setVisibility(View.GONE);
            }
        } else {
            mHolder.tvContents.setVisibility(View.GONE);
        }
        /**确认爆料内容是否包含链接**/
        List<Integer> index = CommonUtil.isTopURL(contentstr);

        // index holds link offsets into contentstr as pairs, start then end. They are measured on
        // the string that already carries the topic prefix, so the spans line up with the shown
        // text.
        SpannableString tSS = new SpannableString(contentstr);


        /**内容是话题 设置话题span**/
        if (!TextUtils.isEmpty(boom.getTopicId()) && !TextUtils.isEmpty(boom.getTopicTitle())) {
            // The span covers the title plus three characters: both '#' marks and the space. With
            // title "abc" the prefix "#abc# " is 6 characters, and 3 + 3 = 6.
            tSS.setSpan(new BoomTopicClickSpan(context, boom.getTopicId()), 0, boom.getTopicTitle().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**爆料内容中有链接 设置超链接span点击**/
        if (index != null && !index.isEmpty()) {
            // Each pair (i*2, i*2+1) gives one link span. With index [4, 20, 30, 45] two spans are
            // made, and an odd trailing value is left out by the integer division.
            for (int i = 0; i < index.size() / 2; i++) {
                tSS.setSpan(new WebviewClickSpan(context, contentstr.substring(index.get(i * 2), index.get(i * 2 + 1))), index.get(i * 2), index.get(i * 2 + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Resets the limit before setText so the post below measures the full line count. A
        // recycled row could otherwise still be clamped at 6 and hide how long the text is.
        mHolder.item_content.setMaxLines(Integer.MAX_VALUE);
        mHolder.item_content.setText(tSS);

        final ViewHolder holder = mHolder;
        // Runs after the next layout pass, when getLineCount reflects the wrapped text; straight
        // after setText the count is not yet valid.
        mHolder.item_content.post(new Runnable() {
            @Override
            public void run() {
                /**超过6行显示展开按钮**/
                if (holder.item_content.getLineCount() > 6) {
                    // isSpread marks the entry as longer than six lines, and isContentSpread keeps
                    // the user's choice. Both live on the entity, so the state comes back when the
                    // row is recycled and rebound.
                    boom.isSpread = true;
                    if (boom.isContentSpread) {
                        holder.item_content.setMaxLines(Integer.MAX_VALUE);
                        holder.item_content.requestLayout();
                        holder.mShowContentTv.setText("收起");
                        holder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_atop, 0);
                    } else {
                        holder.item_content.setMaxLines(6);
                        holder.item_content.requestLayout();
                        holder.mShowContentTv.setText("展开");
                        holder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_abottom, 0);
                    }
                    holder.show_more.setVisibility(View.VISIBLE);
                /**不超过6行显示原内容**/
                } else if (holder.item_content.getLineCount() == 6) {
                    // Exactly six lines keeps the toggle only for an entry already flagged as
                    // long; otherwise six lines fit and no toggle is shown.
                    if (boom.isSpread) {
                        holder.show_more.setVisibility(View.VISIBLE);
                        holder.mShowContentTv.setText("展开");
                        holder.item_content.requestLayout();
                        holder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_abottom, 0);
                    } else {
                        holder.show_more.setVisibility(View.GONE);
                    }

                } else  {
                    // Five lines or fewer clears the long flag, so a later bind at six lines hides
                    // the toggle.
                    boom.isSpread = false;
                    holder.show_more.setVisibility(View.GONE);
                }
            }
        });

        // The static boomGoods map, keyed by tipoffId, wins over the entity's own flag: 1 means
        // liked and any other stored value means not liked. onResultHandler fills the map after a
        // successful like.
        if (TabCommunityFragment.boomGoods != null && TabCommunityFragment.boomGoods.get(boom.getTipoffId()) != null) {
            int isGoods = TabCommunityFragment.boomGoods.get(boom.getTipoffId());
            boom.isGood = (isGoods == 1 ? true : false);
        }
        if (boom.isGood) {
            mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_good_press, 0, 0, 0);

        } else {
            mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_good, 0, 0, 0);

        }
        if (boom.getImages() != null && !boom.getImages().isEmpty()) {


            // Drops images with an empty thumbnail URL from the entity's own list, in place. j--
            // rechecks the index the next item shifted into; [a, "", b] leaves b at index 1.
            // The caption under the dropped image, contents[j + 1], goes with it.
            // Everything below, including the click tags, indexes this pruned list.
            for (int j = 0; j < boom.getImages().size(); j++) {
                if (TextUtils.isEmpty(boom.getImages().get(j).getImage())) {
                    boom.getImages().remove(j);
                    if (boom.getContents() != null) {
                        boom.getContents().remove(j + 1);
                    }
                    j--;
                }
            }

            // removeAllViewsInLayout clears the image views of this row's previous binding before
            // the new layout is built.
            mHolder.images_layout.setVisibility(View.VISIBLE);

            mHolder.images_layout.removeAllViewsInLayout();
            /**一张图 展示原图**/
            if (boom.getImages().size() == 1) {

                // The wrapper RelativeLayout lets the long-image icon sit over the bottom-right
                // corner of the picture.
                RelativeLayout rlyt = new RelativeLayout(context);
                ImageView iv = new ImageView(context);
                ImageView bigImgIcon = new ImageView(context);
                // Original dimensions are used only to choose the long-image treatment, and a zero
                // in either skips the checks.
                int height = boom.getImages().get(0).getOriginHeight();
                int width = boom.getImages().get(0).getOriginWidth();
                // The tag is the index passed to skipTo, so the viewer opens at this image.
                iv.setTag(0);
                // The id lets the overlay icon's ALIGN_BOTTOM and ALIGN_RIGHT rules point at this
                // view.
                iv.setId(R.id.iv_call);
                rlyt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                iv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                iv.setAdjustViewBounds(true);
                CommonUtil.setMargins(iv, 5, 5, 5, 5);
                // A single image loads the original URL, while the grid branches below load the
                // thumbnail from getImage().
                Picasso.with(context)
                        .load(boom.getImages().get(0).getOriginImage())
                        .into(iv);
                // Captures the pruned list so a click passes the same images the row shows.
                final List<BoomEntity.Images> imgs = boom.getImages();
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        skipTo(context, imgs, (Integer) v.getTag());
                    }
                });
                rlyt.addView(iv);
                /**长图**/
                if (height!=0 && width!=0) {
                    // This is integer division. 400 wide by 900 tall gives 2, which counts as
                    // tall; 500 by 900 gives 1. Both checks cannot pass at once for positive
                    // sizes, so at most one icon is added.
                    if (height / width >= 2) {
                        iv.setScaleType(ImageView.ScaleType.CENTER);
                        iv.setMaxWidth(CommonUtil.getPx(184.0F));
                        iv.setMaxHeight(CommonUtil.getPx(260.0F));

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        bigImgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_bigimg));
                        bigImgIcon.setLayoutParams(params);
                        // The rules go on the params object already attached to the icon, so they
                        // take effect when the icon is added.
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, iv.getId());
                        params.addRule(RelativeLayout.ALIGN_RIGHT, iv.getId());
                        rlyt.addView(bigImgIcon);
                    }

                    // A wide image (1000 by 400 gives 2) stretches to the row width, capped at a
                    // 200 dp height by getPx.
                    if (width / height >= 2) {
                        iv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        iv.setMaxHeight(CommonUtil.getPx(120 + 80));

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        bigImgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_bigimg));
                        bigImgIcon.setLayoutParams(params);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, iv.getId());
                        params.addRule(RelativeLayout.ALIGN_RIGHT, iv.getId());
                        rlyt.addView(bigImgIcon);
                    }
                }

                // In this branch the wrapper is the only child of images_layout.
                mHolder.images_layout.addView(rlyt);
            }/** 2x2 每行两张图 **/

            else if (boom.getImages().size() == 4) {
                // Exactly four images go into two rows of two. A new row starts at an even index
                // and is added after an odd index or the last one, so the rows are [0,1] and
                // [2,3].
                LinearLayout ll_child = null;
                boolean needNewObject = false;
                for (int i = 0; i < boom.getImages().size(); i++) {
                    if (i % 2 == 0 || needNewObject) {
                        needNewObject = false;
                        ll_child = new LinearLayout(context);
                        ll_child.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    if (TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
                        continue;
                    }
                    ImageView iv = new ImageView(context);
                    // The tag is the index in the pruned list, and skipTo uses it as the starting
                    // image.
                    iv.setTag(i);
                    // Each square is (display width - getPx(94)) / 3 on a side. It is the same
                    // size as a 3x3 cell with a wider margin taken off.
                    iv.setLayoutParams(new LinearLayout.LayoutParams(
                            ( CommonUtil.getDisWidth() - CommonUtil.getPx(94)) / 3,
                            (CommonUtil.getDisWidth() - CommonUtil.getPx(94)) / 3));
                    CommonUtil.setMargins(iv, 5, 5, 5, 5);
                    Picasso.with(context)
                            .load(boom.getImages().get(i).getImage())
                            .into(iv);
                    final List<BoomEntity.Images> imgs = boom.getImages();

                    /**2x2 每行两张图 设置缩放**/
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);

                    iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            skipTo(context, imgs, (Integer) v.getTag());
                        }
                    });
                    ll_child.addView(iv);
                    /**每行两张图**/
                    if ((i != 0 && (i + 1) % 2 == 0)
                            || i == boom.getImages().size() - 1) {
                        // Setting needNewObject makes the next pass start a fresh row even when
                        // the index test alone would not.
                        needNewObject = true;
                        mHolder.images_layout.addView(ll_child);
                    }
                }

            } /** 3x3展示 **/
            else {
                // Any other count (2, 3, 5 or more) is laid out three per row. Five images give
                // rows [0,1,2] and [3,4]; the second row is added at the last index.
                LinearLayout ll_child = null;
                boolean needNewObject = false;
                for (int i = 0; i < boom.getImages().size(); i++) {
                    if (i % 3 == 0 || needNewObject) {
                        needNewObject = false;
                        ll_child = new LinearLayout(context);
                        ll_child.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    if (!TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
                        ImageView iv = new ImageView(context);
                        iv.setTag(i);
                        // Cells are (display width - getPx(44)) / 3 square, so three fit across
                        // after margins.
                        iv.setLayoutParams(new LinearLayout.LayoutParams(
                                (CommonUtil.getDisWidth() - CommonUtil.getPx(44)) / 3,
                                (CommonUtil.getDisWidth() - CommonUtil.getPx(44)) / 3));
                        CommonUtil.setMargins(iv, 5, 5, 5, 5);
                        Picasso.with(context)
                                .load(boom.getImages().get(i).getImage())
                                .into(iv);
                        final List<BoomEntity.Images> imgs = boom.getImages();

                        iv.setScaleType(ImageView.ScaleType.FIT_XY);

                        iv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                skipTo(context, imgs, (Integer) v.getTag());
                            }
                        });
                        ll_child.addView(iv);
                    }

                    // A row is added after every third image, or at the last image so a partial
                    // row still appears.
                    if ((i != 0 && (i + 1) % 3 == 0)
                            || i == boom.getImages().size() - 1) {
                        needNewObject = true;
                        mHolder.images_layout.addView(ll_child);
                    }

                }
            }
        } else {
            // No images, or none left after pruning, hides the whole image area.
            mHolder.images_layout.setVisibility(View.GONE);

        }

        // The like listener gets the commentTv/commentImg fields that changeColor →
        // initCommentLayout just set for this row, plus the likers list captured now.
        mHolder.item_good.setOnClickListener(new Click(convertView, mHolder,
                position, 0, commentTv, commentImg,
                boom.getCommentUsers(), boom.getPraiseNumStr() + "1"));
        // The comment counter opens the reply flow; Click.onClick posts what=2 to the external
        // handler.
        mHolder.item_comments.setOnClickListener(new Click(convertView,
                mHolder, position, COMMENT_TYPE, null, null,
                boom.getCommentUsers(), null));
        // Delete is the type 4004 Click, which asks for confirmation in delNotify.
        mHolder.iv_del_boom.setOnClickListener(new Click(convertView, mHolder,
                position, 4004, null, null, boom.getCommentUsers(),
                null));

        // Records which position this row now shows; the public initSingleComment compares against
        // it before drawing into a cached row.
        mHolder.position = position;
        // Registers the row under its position string, which the public initSingleComment looks up
        // through getConvertView.
        addConvertView("" + position, convertView);
        // Six or more inline comments show a "view all" link using the total from
        // getCommentCntStr; fewer, or a null list, hide it.
        if (boom.getComments() == null || boom.getComments().size() < 6) {
            mHolder.item_show_all_comment.setVisibility(View.GONE);
        } else if (boom.getComments() != null && boom.getComments().size() >= 6) {
            mHolder.item_show_all_comment.setVisibility(View.VISIBLE);
            mHolder.item_show_all_comment.setText("查看全部"
                    + boom.getCommentCntStr() + "条评论");
        }

        mHolder.item_show_all_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The detail screen receives the entity itself, the channel id, and type "1".
                Intent intent = new Intent(context, BoomDetailActivity.class);
                intent.putExtra("boom", boom);
                intent.putExtra("channelId", channelId);
                intent.putExtra("type", "1");
                context.startActivity(intent);
            }
        });

        mHolder.tv_comment_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // Posts what=4 with the entity; when no handler is set, the tap does nothing.
                    handler.obtainMessage(4, boom).sendToTarget();
                }
            }
        });

        mHolder.user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // Avatar and name both post what=5 with the entity, so the receiver treats
                    // them the same.
                    handler.obtainMessage(5, boom).sendToTarget();
                }
            }
        });

        mHolder.user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.obtainMessage(5, boom).sendToTarget();
                }
            }
        });
        mHolder.show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // holder1 refers to the row that was bound when the listener was made; showContent
                // reads its current line count to decide the direction.
                showContent(holder1, boom);
            }
        });
        mHolder.item_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen only receives the tipoffId.
                Intent intent = new Intent(context, BoomPolicemanActivity.class);
                intent.putExtra("tipoffId", boom.getTipoffId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Toggles between collapsed and expanded by the visible line count. More than six visible
     * lines means the text is expanded, so it collapses to 6; exactly six means it is clamped, so
     * it expands. isContentSpread is saved for the next bind in getView.
     */
    private void showContent( ViewHolder mHolder, BoomEntity boomEntity) {
        if (mHolder.item_content.getLineCount() > 6) {
                        boomEntity.isContentSpread = false;
            mHolder.item_content.setMaxLines(6);
            mHolder.item_content.requestLayout();
            mHolder.mShowContentTv.setText("展开");
            mHolder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_abottom, 0);
        }
                    else if (mHolder.item_content.getLineCount() == 6) {
                // The flag is set before relayout so a rebind started by the layout change keeps
                // the expanded state.
                boomEntity.isContentSpread = true;
                        mHolder.item_content.setMaxLines(Integer.MAX_VALUE);
                        mHolder.item_content.requestLayout();
            mHolder.mShowContentTv.setText("收起");
            mHolder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_atop, 0);
                }
    }

    /**
     * Rebuilds the row's social area: first the likers line, then one view per comment. The parent
     * of container is shown only if there are likers or comments.
     */
    private void initCommentLayout(final List<CommentBean> comments,
                                   final LinearLayout container, final View convertView,
                                   final int position,
                                   List<BoomEntity.CommentUsers> commentUserses, String praiseNum) {
        // Drops the previous binding's views so comments do not pile up across rebinds.
        container.removeAllViewsInLayout();

        boolean firstcmtImg = true;

        // These fields are cleared and then reassigned by initSinglePraise to the new likers line.
        // The like Click bound afterward in getView captures these values.
        commentTv = null;
        commentImg = null;

        // The likers view is always added first, even when hidden, so comments always follow it.
        initSinglePraise(container, commentUserses, praiseNum);

        if ((commentUserses != null && !commentUserses.isEmpty())
                || (comments != null && !comments.isEmpty())) {
            ((View)container.getParent()).setVisibility(View.VISIBLE);
            if (comments != null && !comments.isEmpty()) {
                for (CommentBean commnet : comments) {
                    // Only the first comment gets the detail icon; firstcmtImg is false from the
                    // second comment on.
                    initSingleComment(container, convertView, position, commnet, firstcmtImg);
                    firstcmtImg = false;
                }
            }
        } else {
            ((View)container.getParent()).setVisibility(View.GONE);
        }

    }

    /**
     * Appends a new comment to the entity and draws it into the row cached by addConvertView while
     * that row still shows this position. The entity's comment list must be non-null, and getView
     * must already have run for this position.
     */
    public void initSingleComment(int position, CommentBean commnet) {
        ((BoomEntity) getItem(position)).getComments().add(commnet);
        // getConvertView returns the view cached for this position string. The row may have been
        // recycled for another position since then, so holder.position is checked before drawing.
        ViewHolder holder = (ViewHolder) getConvertView("" + position).getTag();
        if (holder.position == position) {
            // item_layout goes in as the reference view, so reply offsets are measured from it,
            // the same as in getView.
            initSingleComment(holder.item_comment_ll, holder.item_layout, position, commnet, false);
        }
    }

    /**
     * Shared between initSinglePraise, which writes them, and the Click objects built in getView,
     * which receive them; each new bind overwrites them.
     */
    private TextView commentTv;
    private ImageView commentImg;

    private void changeSinglePraise(List<BoomEntity.CommentUsers> commentUseres,
                                    String praiseNum, TextView commentTv, ImageView commentImg, int position) {

        if (commentTv != null && commentImg != null) {

            if (commentTv.getVisibility() == View.GONE) {
                commentImg.setVisibility(View.VISIBLE);
                commentTv.setVisibility(View.VISIBLE);
            }
            commentTv.setText("");

            String content = "";
            for (int i = 0; i < commentUseres.size(); i++) {
                String commentName = commentUseres.get(i).getUserName();
                if (TextUtils.isEmpty(commentName)) {
                    commentName = "火星人";
                }
                content += commentName + "、";
            }
            content += ("等" + (praiseNum == null ? "" : (praiseNum + "人赞过")));

            int lastdiont = content.lastIndexOf("、");
            content = content.substring(0, lastdiont)
                    + content.substring(lastdiont + 1);
            SpannableString tSS = new SpannableString(content);
            int lastCount = 0;

            for (int i = 0; i < commentUseres.size(); i++) {
                final String commentName = commentUseres.get(i).getUserName();
                if (TextUtils.isEmpty(commentName)) {
                    continue;
                }
                int start = lastCount + ((i == 0) ? 0 : 1);
                int end = start + commentName.length();
                lastCount = end;
                tSS.setSpan(
                        new UserClickSpan(context, commentUseres.get(i).getUserId(), commentName),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            List<BoomEntity.CommentUsers> commentUsers = new ArrayList<BoomEntity.CommentUsers>();
            BoomEntity.CommentUsers commentUse = new BoomEntity.CommentUsers();
            commentUse.setUserId(sp.getString("user_id"));
            commentUse.setUserName(sp.getString("user_name"));
            commentUsers.add(commentUse);
            commentUsers.addAll(boomList.get(position).getCommentUsers());

            boomList.get(position).setCommentUsers(commentUsers);
            commentTv.setText(tSS);
        }
    }

    /**
     * Inflates the likers line and adds it to container, then builds text such as "A、B等5人赞过" with
     * a clickable span on each non-null name. An empty or null list hides both the icon and the
     * text.
     */
    private void initSinglePraise(final LinearLayout container, List<BoomEntity.CommentUsers> commentUseres, String praiseNum) {
        int theme = LSharePreference.getInstance(context).getInt(
                "theme_mode", 0);
        View commentView = inflater.inflate(R.layout.boom_commently_item, null);
        commentTv = (TextView) commentView.findViewById(R.id.tv_comment);
        commentImg = (ImageView) commentView.findViewById(R.id.iv_comment);

        commentImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_subpraise));

        // theme_mode 0 is day and 1 is night. Any other value keeps the layout's own text color.
        if (theme == 0) {
            commentTv.setTextColor(context.getResources().getColor(
                    R.color.boom_list_comment_textcolor_day));
        } else if (theme == 1) {
            commentTv.setTextColor(context.getResources().getColor(
                    R.color.boom_list_comment_textcolor_night));
        }

        commentTv.setMovementMethod(LinkMovementMethod.getInstance());

        // The list is non-empty here, so at least one 、 is written and lastIndexOf below cannot
        // return -1.
        if (!(commentUseres == null || commentUseres.isEmpty())) {

                String content = "";
                for (int i = 0; i < commentUseres.size(); i++) {
                    if (commentUseres.get(i).getUserName() != null) {
                        content += commentUseres.get(i).getUserName() + "、";
                    } else {
                        content += "火星人、";
                    }
                }
                // A null praiseNum leaves only 等 after the names. Otherwise the count and 人赞过
                // follow.
                content += ("等" + (praiseNum == null ? "" : (praiseNum + "人赞过")));

                // Removes the last separator only. "A、B、等5人赞过" becomes "A、B等5人赞过".
                int lastdiont = content.lastIndexOf("、");
                content = content.substring(0, lastdiont)
                        + content.substring(lastdiont + 1);
                SpannableString tSS = new SpannableString(content);
                int lastCount = 0;

                for (int i = 0; i < commentUseres.size(); i++) {
                    String userNamesrt = commentUseres.get(i).getUserName();
                    if (userNamesrt == null) {
                        userNamesrt = "火星人";
                    }

                    // Each later name starts one character after the previous end, skipping the 、.
                    // For A and B the spans are 0..1 and 2..3, and the 火星人 fallback keeps the
                    // offsets right for null names.
                    int start = lastCount + ((i == 0) ? 0 : 1);
                    int end = start + userNamesrt.length();
                    lastCount = end;
                    // A null name still takes up space in the text but gets no span, because there
                    // is no user to open.
                    if (commentUseres.get(i).getUserName() != null) {
                        tSS.setSpan(
                                new UserClickSpan(context, commentUseres.get(i)
                                        .getUserId(), userNamesrt),
                                start,
                                end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }


            commentTv.setText(tSS);

        } else {
            // The view is still added below, so the area stays in the same shape with nothing
            // visible.
            commentImg.setVisibility(View.GONE);
            commentTv.setVisibility(View.GONE);
        }
        // Added before any comment, which keeps the likers line on top.
        container.addView(commentView);
    }

    /**
     * Draws one comment into container and wires its taps. getUserName must be non-null, and in
     * the reply form getCommentObjectName too, because their lengths set the span bounds.
     */
    private void initSingleComment(final LinearLayout container,
                                   final View convertView,
                                   final int position,
                                   final CommentBean commnet,
                                   boolean firstcmtImg) {
        int theme = LSharePreference.getInstance(context).getInt(
                "theme_mode", 0);
        // Makes the comment area visible for comments appended later through the public
        // initSingleComment when the row had nothing to show.
        if (((View)container.getParent()).getVisibility() != View.VISIBLE) {
            ((View)container.getParent()).setVisibility(View.VISIBLE);

        }

        // 初始化评论layout，只处理单条评论的情况
        View commentView = inflater.inflate(R.layout.boom_commently_item, null);
        final TextView commentTv = (TextView) commentView
                .findViewById(R.id.tv_comment);
        final ImageView readAllIv = (ImageView) commentView.findViewById(R.id.iv_read_all);

        // Only the first comment swaps in the detail icon; others keep the layout's default image.
        if (firstcmtImg) {
            ImageView commentImg = (ImageView) commentView.findViewById(R.id.iv_comment);
            commentImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_spinglun_detail));
        }

        if (theme == 0) {
            commentTv.setTextColor(context.getResources().getColor(
                    R.color.boom_list_comment_textcolor_day));
        } else if (theme == 1) {
            commentTv.setTextColor(context.getResources().getColor(
                    R.color.boom_list_comment_textcolor_night));
        }
        commentTv.setMovementMethod(LinkMovementMethod.getInstance());

        final int start = 0;
        int end;
        final int start1 = 0;
        int end1;
        int start2;
        int end2;

        if ("-1".equals(commnet.getCommentObjectId())) {/** 不回复某个人，而是直接评论 */
            // The form is "name: text" when the comment answers no one. The span runs to name
            // length + 1 so it covers the colon: "Li: hi" gives 0..3, "Li:".
            end = commnet.getUserName().length() + 1;

            String content;
            if (commnet.getComment() == null) {
                content = "";
            } else {
                content = commnet.getComment();
            }
            SpannableString tSS = new SpannableString(commnet.getUserName()
                    + ": " + content);
            tSS.setSpan(new UserClickSpan(context, commnet.getUid(), commnet.getUserName()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTv.setText(tSS);
            container.addView(commentView);
        } else {/** 回复某个人 */
            // Reply form: "name回复target: text". The first span covers just the replier's name.
            end1 = commnet.getUserName().length();

            String s;
            if (commnet.getComment() == null) {
                s = "";
            } else {
                s = commnet.getComment();
            }
            // The target starts two characters after the replier's name, skipping 回复. For "Li回复Wu:
            // ok", end1 = 2 and start2 = 4.
            start2 = end1 + 2;

            // The +1 takes in the colon as well, so the example span is 4..7, "Wu:".
            end2 = (start2 + commnet.getCommentObjectName().length())
                    + 1;

            SpannableString tSS = new SpannableString(commnet.getUserName()
                    + "回复" + commnet.getCommentObjectName() + ": " + s);
            tSS.setSpan(new UserClickSpan(context, commnet.getUid(), commnet.getUserName()), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tSS.setSpan(
                    new UserClickSpan(context, commnet.getCommentObjectId(),
                            commnet.getCommentObjectName()), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTv.setText(tSS);
            container.addView(commentView);
        }


        /**
         * 评论只有三行
         */
        commentTv.post(new Runnable() {
            @Override
            public void run() {
                // Once expanded, a comment stays at full length; otherwise anything over three
                // lines is clamped and gets the read-all button. The check waits for layout, when
                // getLineCount is valid.
                if (!commnet.isShowAll) {
                    if (commentTv.getLineCount() > 3) {
                        commentTv.setMaxLines(3);
                        readAllIv.setVisibility(View.VISIBLE);
                    } else {
                        readAllIv.setVisibility(View.GONE);
                    }
                }

            }
        });

        readAllIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShowAll lives on the comment bean, so the post above skips clamping when the
                // row is rebound.
                commnet.isShowAll = true;
                commentTv.setMaxLines(Integer.MAX_VALUE);
                v.setVisibility(View.GONE);
            }
        });
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UserClickSpan.clickTime holds the time of the last name-span tap. A row tap
                // within 500 ms of it is taken as the same touch and ignored, so tapping a name
                // does not also start a reply.
                if (Math.abs(UserClickSpan.clickTime - System.currentTimeMillis()) < 500L) {
                    /**防抖机制，避免span的点击和父布局的点击冲突**/
                } else {
                    // An empty user_id opens the login screen and stops here. Replying to one's
                    // own comment only shows a toast.
                    if (!checkLoginState()) {
                        return;
                    }
                    /** 不能回复自己 */
                    if (commnet.getUid().equals(sp.getString("user_id", ""))) {
                        T.ss("不能回复自己哦~");
                    } else {
                        int[] a1 = new int[2];
                        convertView.getLocationOnScreen(a1);
                        int[] a2 = new int[2];
                        v.getLocationOnScreen(a2);
                        // The offset from the top of the reference view to the bottom of this
                        // comment. With the reference at y=300, the comment at y=420 and 40 px
                        // tall, the offset is 160. It goes out with what=1, the position and the
                        // comment.
                        int currentComHeightTolvItem = a2[1] - a1[1]
                                + v.getMeasuredHeight();
                        if (handler != null) {
                            handler.obtainMessage(1,
                                    position, currentComHeightTolvItem, commnet)
                                    .sendToTarget();
                        }
                    }
                }
            }
        });
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Receives the what=1, 2, 4 and 5 messages. Each sender checks it for null, so taps do nothing
     * until setHandler is called.
     */
    private Handler handler;
    CommentHandler commentHandler;
    IntegrationTaskHandler integrationTaskHandler;

    /**
     * Caches a row's child views. position records the last position bound and is checked by the
     * public initSingleComment.
     */
    public static class ViewHolder {
        int position;
        CircleImageView user_head;
        TextView user_name;
        TextView item_time;
        EllipsizingTextView item_content;
        TextView tvContents;
        LinearLayout images_layout;
        TextView item_address;
        TextView item_good;
        TextView item_comments;
        TextView item_report;
        LinearLayout item_comment_ll;
        LinearLayout item_layout;
        TextView item_show_all_comment;
        TextView tv_comment_share;
        ImageView iv_del_boom;
        ImageView iv_boom_line;
        View item_divider;
        TextView item_level;
        RelativeLayout show_more;
        TextView mShowContentTv;
    }

    /** 跳转到查看大图 **/
    private void skipTo(Context cnt, List<BoomEntity.Images> imgs, int tag) {
        Bundle extras = new Bundle();

        ArrayList<HashMap<String, Object>> images = new ArrayList<HashMap<String, Object>>();

        // Each image becomes a map whose "data" key holds the original-image URL, the list form
        // BigPictureActivity.skipTo receives.
        for (BoomEntity.Images img : imgs) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("data", img.getOriginImage());
            images.add(map);
        }

        extras.putSerializable("data", images);

        // tag is the index in the same list, so the viewer opens at the tapped picture.
        BigPictureActivity.skipTo(cnt, images, tag, false);
    }

    /**
     * Shows a two-button confirmation; only the "确定" button sends the delete request, and both
     * buttons close the dialog.
     */
    protected void delNotify(final BoomEntity entity) {
        new PromptDialog.Builder(context).setTitle("删除本条爆料").setTitleSize(17)
                .setTitleColor(0xFFE62525).setButton2("确定", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                dohttp(4004, entity);
            }
        }).setButton1("取消", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Builds and sends the request for the given type code; only 4004, delete, is handled.
     */
    private void dohttp(int type, BoomEntity entity) {
        String jsonStr = "";
        switch (type) {
            case 4004:
                jsonStr = JsonUtils.toJson(
                        new DelReq(entity.getTipoffId(), "1"))
                        .toString();
                Map<String, Object> params = new HashMap<String, Object>();
                // The deleted entity goes along as a back parameter under "currentDelItem", so the
                // notify handler can tell which item the reply is for.
                params.put("currentDelItem", entity);
                // Reply handling belongs to mNotifyHandler, not this adapter's onResultHandler.
                mNotifyHandler.request(
                        new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM,
                                jsonStr, params), 4004);
                break;
        }
    }

    // 判断是否登录，未登录时跳转登录页
    private boolean checkLoginState() {
        // Only emptiness of user_id is checked; any non-empty value counts as logged in.
        String userId = sp.getString("user_id");
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Applies day or night colors, sets rank badges when boomType is 1, and always rebuilds the
     * comment area at the end.
     */
    private void changeColor(ViewHolder mHolder, BoomEntity boom, int position) {
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {
            case 0:
                mHolder.user_name.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                mHolder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line);
                mHolder.item_divider.setBackgroundResource(R.color.boom_list_divider_day);
                // Ranks are drawn from the position in the list, so the order of the list is the
                // ranking.
                if (boomType == 1) {
                    mHolder.item_level.setVisibility(View.VISIBLE);
                    mHolder.item_level.setBackgroundDrawable(null);
                    mHolder.item_level.setText("");
                    // 前九名使用对应的名次图片
                    if (position < 9) {
                        // The first nine positions look up a drawable by name, "level1" to
                        // "level9"; position 0 gives "level1".
                        mHolder.item_level.setBackgroundResource(context.getResources()
                                .getIdentifier("level" + (position + 1), "drawable", context.getPackageName()));
                        // This break leaves the switch, not the method, so initCommentLayout below
                        // still runs for the top nine.
                        break;
                    }
                    mHolder.item_level.setBackgroundResource(R.drawable.level_other_bg);
                    // Positions from 9 on show text, so position 9 reads "TOP:10".
                    mHolder.item_level.setText("TOP:" + (position + 1));
                    mHolder.item_level.setTextColor(context.getResources()
                            .getColor(R.color.boom_item_level_textcolor_day));
                }
                break;
            case 1:
                mHolder.user_name.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
                mHolder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line_night);
                mHolder.item_divider.setBackgroundResource(R.color.boom_list_divider_night);
                if (boomType == 1) {
                    mHolder.item_level.setVisibility(View.VISIBLE);
                    mHolder.item_level.setBackgroundDrawable(null);
                    mHolder.item_level.setText("");
                    if (position < 9) {
                        mHolder.item_level.setBackgroundResource(context.getResources()
                                .getIdentifier("level" + (position + 1), "drawable", context.getPackageName()));
                        break;
                    }
                    mHolder.item_level.setBackgroundResource(R.drawable.level_other_bg_moon);
                    mHolder.item_level.setText("TOP:" + (position + 1));
                    mHolder.item_level.setTextColor(context.getResources()
                            .getColor(R.color.boom_item_level_textcolor_night));
                }
                break;
            default:
                break;
        }
        // Called from every bind, so the likers line and comments are rebuilt each time a row is
        // reused.
        initCommentLayout(boom.getComments(), mHolder.item_comment_ll, mHolder.item_layout, position,
                boom.getCommentUsers(), boom.getPraiseNumStr());
    }

    /**
     * One listener per tapped view in a row. type picks the action, and the captured position
     * looks up the entity on each click, not once at bind time.
     */
    class Click implements View.OnClickListener {

        View view;
        int position;
        int type;
        ViewHolder mHolder;
        TextView commentTv;
        ImageView commentImg;
        /**
         * Replaced by the constructor argument; a like adds the current user ahead of these names.
         */
        List<BoomEntity.CommentUsers> commentUseres = new ArrayList<BoomEntity.CommentUsers>();
        private String praiseNum;

        public Click(View view, ViewHolder holder, int position, int type,
                     TextView commentTv, ImageView commentImg,
                     List<BoomEntity.CommentUsers> commentUseres, String praiseNum) {
            this.view = view;
            this.position = position;
            this.type = type;
            this.mHolder = holder;
            this.commentTv = commentTv;
            this.commentImg = commentImg;
            this.commentUseres = commentUseres;
            this.praiseNum = praiseNum;
        }

        @TargetApi(9)
        @Override
        public void onClick(View v) {
            // The entity is read again from the adapter when clicked.
            final BoomEntity boom = (BoomEntity) getItem(position);

            switch (type) {
                /**点赞**/
                case 0:

                        // isGood or isBad set means a reaction already exists, so the tap only
                        // shows a toast and sends nothing.
                        if (boom.isGood || boom.isBad) {
                            T.ss("您已经赞过");
                            return;
                        }

                        // The count is raised at once, before the server replies. The boomGoods
                        // map and cache are only updated when reply 6004 arrives.
                        boom.setPraiseNum(boom.getPraiseNum() + 1);
                        String jsonStr = JsonUtils.toJson(
                                new GoodBadReq(1, 0, boom.getTipoffId())).toString();
                        // A fresh map is made per like so this request's back parameter holds its
                        // own tipoffId.
                        backParams = new HashMap<String, Object>();
                        backParams.put("tipoffid", boom.getTipoffId());
                        commentHandler.request(
                                new LReqEntity(Common.URL_PRAISE_OR_TRAMP,
                                        jsonStr, backParams), 6004);
                        // The local flag blocks a second like right away, before the reply
                        // arrives.
                        boom.isGood = true;

                        mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_good_press, 0, 0, 0);

                        mHolder.item_good.setText(boom.getPraiseNum() + "");

                        AnimationTools.scaleAnimation(mHolder.item_good);

                        // 点赞，列表里面马上初始化一条自己的数据
                        if ((sp.getString("user_id") != null && !sp
                                .getString("user_id").isEmpty())) {
                            // With a logged-in user, a liker entry for the current user is placed
                            // first, the earlier likers follow, and the comment area is rebuilt to
                            // show it.
                            BoomEntity.CommentUsers commentUser = new BoomEntity.CommentUsers();
                            commentUser
                                    .setUserId(sp.getString("user_id"));
                            commentUser.setUserName(sp
                                    .getString("user_name"));

                            // The new list is set on the entity before the earlier likers are
                            // added, so it starts with only the current user.
                            List<BoomEntity.CommentUsers> allUsers = new ArrayList<BoomEntity.CommentUsers>();
                            allUsers.add(commentUser);
                            boom.setCommentUsers(allUsers);

                            if (mHolder.item_layout != null) {

                                // commentUseres is the list captured when the row was bound; null
                                // adds nothing after the current user.
                                if (commentUseres != null) {
                                    allUsers.addAll(commentUseres);
                                }
                                initCommentLayout(boom.getComments(), mHolder.item_comment_ll, mHolder.item_layout, position, boom.getCommentUsers(), boom.getPraiseNumStr());
                            }
                        }
                        // Reached on every new like, whether or not a user is logged in; the reply
                        // comes back as request 13034.
                        doHttp(13034);

                    break;
                case COMMENT_TYPE:
                    // Not logged in opens the login screen. Otherwise what=2 carries the position,
                    // the row's measured height and the row view.
                    if (checkLoginState()) {
                        if (handler != null) {
                            handler.obtainMessage(2,
                                    position, view.getMeasuredHeight(), view)
                                    .sendToTarget();
                            Log.e("COMMENT_TYPE", "111");
                        }
                    }
                    break;
                case 4004:
                    // Deletion goes through the confirmation dialog and never runs directly.
                    delNotify(boom);
                    break;
            }
        }

    }

    @Override
    public void work4Error(int requestId) {
    }

    @Override
    public void onException(ILNetwork.LReqResultState state, int requestId) {
    }

    @TargetApi(9)
    @Override
    public void onResultHandler(final LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);

        switch (requestId) {
            case 6004:
                // arg1 of 0 counts as success; a null message or any other value leaves the like
                // state unsaved.
                if (msg == null || msg.getArg1() != 0) {
                    break;
                }
                // The like is only recorded when the fragment's static map exists.
                if (TabCommunityFragment.boomGoods == null) break;
                final String tipId = (String) msg.getMap().get("tipoffid");
                if (!TextUtils.isEmpty(tipId)) {
                    // Writing 1 here makes getView show the liked icon for this tipoffId from now
                    // on, even after the entity is reloaded.
                    TabCommunityFragment.boomGoods.put(tipId, 1);
                    // The same state also goes to the local cache database.
                    updateGoods(tipId, 1);
                }

                break;
            case 13034:
                // This reply is only used when it carries an IntegrationTaskResp as its object.
                if (msg == null || msg.getObj() == null
                        || msg.getArg1() != 0)
                    return;
                IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
                pareTask(resp);
                break;

            default:
                break;
        }
    }

    private void pareTask(IntegrationTaskResp resp) {
        if (resp.data) {
        }
    }

    /**
     * Hands the cache write to AsyncManager as a DbTask. The write happens in onExecut, and onOK
     * has nothing to do afterward.
     */
    private void updateGoods(final String tipoffId, final int isGood) {
        AsyncManager.executTask(new AsyncManager.DbTask() {
            @Override
            public void onOK() {
            }

            @Override
            public void onExecut() {
                BoomCacheManager.getInstance().updateBoomGood(tipoffId, isGood);
            }
        });
    }
    /**
     * Sends the request for type code 13034 to URL_INTEGRATION_TASK, with no back parameters;
     * onResultHandler case 13034 handles the reply.
     */
    private void doHttp(int type) {
        String jsonStr = "";
        switch (type) {
            case 13034:
                jsonStr = JsonUtils.toJson(
                        new IntegrationTaskReq(18)).toString();
                integrationTaskHandler.request(new LReqEntity(
                        Common.URL_INTEGRATION_TASK, (Map<String, Object>) null, jsonStr), 13034);
                break;

        }
    }
}
