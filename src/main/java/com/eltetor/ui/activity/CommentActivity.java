/*
 * Shows a video's comments in a list and lets a logged-in user post a new one. The list comes from
 * the VideosDetailEntity passed in the starting Intent under "bean", and the video id for posting
 * comes from the VideoBean under "video". Sending goes onClick → checkLoginState → doHttp(13018).
 * When onResultHandler gets a successful reply for 13018, it builds a local VideoCommentsBean from
 * the stored user name, avatar and current time, puts it at the head of the lists and refreshes
 * the adapter. Comments posted during this visit are written to shared preferences as JSON under
 * "comment_json" in onPause, and changeRbColor switches the screen between night and day colours.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.VideoBean;
import com.eltetor.bean.VideoCommentsBean;
import com.eltetor.bean.VideosDetailEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.VideoCommentHandler;
import com.eltetor.http.request.VideoCommentReq;
import com.eltetor.ui.adapter.VideoCommentsAdapter;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论
 *
 */
public class CommentActivity extends LActivity implements View.OnClickListener {

    private VideoCommentsAdapter videoCommentsAdapter;
    private ListView listView;
    private Button commentSend;
    private ImageView back;
    private EditText commentInfo;
    /**
     * Text of the comment being sent. onClick sets it before doHttp reads it, and onResultHandler
     * reads it again when the reply arrives, so it must stay unchanged until then.
     */
    private String commentContent;
    private VideoCommentHandler videoCommentHandler;
    private VideosDetailEntity videosDetailEntity;
    /**
     * List handed to the adapter, taken from the entity when the screen is created.
     */
    private List<VideoCommentsBean> commentsBean;
    /**
     * Only the comments posted in this session, newest first; onPause serializes this list to
     * preferences.
     */
    private List<VideoCommentsBean> commentsBeen_zanshi;
    private VideoBean videoBean;
    private LSharePreference sp;
    private RelativeLayout rlytTitle;
    private TextView title;
    private RelativeLayout rlytComment;
    private View line1;
    /**
     * The send button's default text colours, captured before any night-mode change so that day
     * mode can restore them.
     */
    private ColorStateList commentSendTextColors;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
        sp = LSharePreference.getInstance(this);
        listView = (ListView) findViewById(R.id.mListView);
        back = (ImageView) findViewById(R.id.back);
        commentSend = (Button) findViewById(R.id.comment_send);
        commentSendTextColors = commentSend.getTextColors();
        commentInfo = (EditText) findViewById(R.id.comment_info);
        rlytTitle = (RelativeLayout) findViewById(io.vov.vitamio.R.id.rlyt_title);
        title = (TextView) findViewById(R.id.title);
        rlytComment = (RelativeLayout) findViewById(R.id.ll_comment);
        line1 = findViewById(R.id.line1);
        // Both extras must be present: videosDetailEntity is read at once below, and videoBean is
        // read whenever a comment is sent.
        videosDetailEntity = (VideosDetailEntity) getIntent().getSerializableExtra("bean");
        videoBean = (VideoBean) getIntent().getSerializableExtra("video");
        commentsBean = videosDetailEntity.getVideoComments();
        commentsBeen_zanshi = new ArrayList<VideoCommentsBean>();

        videoCommentsAdapter = new VideoCommentsAdapter(this, commentsBean);
        listView.setAdapter(videoCommentsAdapter);

        videoCommentsAdapter.notifyDataSetChanged();
        videoCommentHandler = new VideoCommentHandler(this);
        back.setOnClickListener(this);
        commentSend.setOnClickListener(this);
    }

    /**
     * Shows the progress dialog and, for 13018, posts a VideoCommentReq as JSON holding the video
     * id, the stored user name, the avatar URL and commentContent. The reply reaches
     * onResultHandler under the same id.
     */
    private void doHttp(int type) {
        showProgressDialog("加载中...");
        switch (type) {
            case 13018:
                String jsonStr = JsonUtils.toJson(new VideoCommentReq(videoBean.getVideoId(), sp.getString("user_name"), sp.getString("user_head_url"), commentContent)).toString();
                videoCommentHandler.request(new LReqEntity(Common.URL_VIDEO_COMMENT, null, jsonStr), 13018);
                break;
        }

    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        // The dialog is dismissed before the id is checked, so it closes on failures too.
        dismissProgressDialog();

        switch (requestId) {
            case 13018:
                // Success needs a non-null message with a result object and arg1 equal to 0.
                // Otherwise nothing changes, and the typed text is already gone because onClick
                // cleared it.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss("评论成功");
                    List<VideoCommentsBean> beanList = videosDetailEntity.getVideoComments();
                    VideoCommentsBean bean = new VideoCommentsBean();
                    bean.setUserImage(sp.getString("user_head_url"));
                    bean.setUserName(sp.getString("user_name"));
                    bean.setComment(commentContent);
                    // The created time is the device's local time in the yyyy-MM-dd HH:mm:ss form,
                    // built here rather than taken from the server reply.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String str = formatter.format(curDate);
                    bean.setCreatedTime(str);
                    // Index 0 puts the new comment at the top of the displayed list.
                    beanList.add(0, bean);
                    commentsBeen_zanshi.add(0, bean);
                    videosDetailEntity.setVideoComments(beanList);
                    videoCommentsAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        // Runs on every pause, including when the login screen opens over this one, so the stored
        // value always matches this session's posts. With nothing posted, Gson writes an empty
        // JSON array "[]".
        Gson gson = new Gson();
        String json = gson.toJson(commentsBeen_zanshi);
        LSharePreference.getInstance(this).setString("comment_json", json);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.comment_send:

                // When checkLoginState returns false it has already opened LoginActivity, so
                // nothing is sent.
                if (checkLoginState()) {
                    if (!TextUtils.isEmpty(commentInfo.getText())) {
                        commentContent = commentInfo.getText().toString();
                        doHttp(13018);
                        // The input is cleared as soon as the request is queued, before any reply
                        // comes back; the text lives on in commentContent.
                        commentInfo.setText("");
                    } else {
                        T.ss("请输入评论内容");
                    }
                }
                break;
        }
    }


    /**
     * 检查用登录状态
     */
    private boolean checkLoginState() {
        // Logged in means a non-empty "user_id" in shared preferences. Otherwise the method starts
        // LoginActivity and returns false.
        boolean result = true;
        String userId = LSharePreference.getInstance(this).getString("user_id");

        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            result = false;
        }
        return result;
    }

    @Override
    protected void changeRbColor(boolean isNight) {

        if (isNight) {
            rlytTitle.setBackgroundColor(getResources().getColor(R.color.location_gridview_item_night));
            title.setTextColor(getResources().getColor(R.color.text_night));
            rlytComment.setBackgroundColor(getResources().getColor(R.color.ll_bg_night));
            commentInfo.setBackgroundColor(getResources().getColor(R.color.location_gridview_item_night));

            commentSend.setBackgroundResource(R.drawable.btn_send_night);
            commentSend.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            line1.setBackgroundColor(getResources().getColor(R.color.line_bg_night));

            listView.setBackgroundColor(getResources().getColor(R.color.location_gridview_item_night));
            // This drawable replaces the background colour set on commentInfo a few lines above;
            // the same happens in the day branch.
            commentInfo.setBackgroundResource(R.drawable.comment_edit_bg_night);
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_bg_night)));
            listView.setDividerHeight(1);
        } else {
            rlytTitle.setBackgroundColor(getResources().getColor(R.color.color_white));
            title.setTextColor(getResources().getColor(R.color.topic_text));
            rlytComment.setBackgroundColor(getResources().getColor(R.color.color_white));
            commentInfo.setBackgroundColor(getResources().getColor(R.color.ss_comment_time));

            commentSend.setBackgroundResource(R.drawable.btn_send);
            // Restores the colour list saved in onLCreate instead of a single colour, so the
            // button's pressed and disabled states keep their original colours.
            commentSend.setTextColor(commentSendTextColors);
            line1.setBackgroundColor(getResources().getColor(R.color.local_news_split_bg));

            listView.setBackgroundColor(getResources().getColor(R.color.color_white));
            commentInfo.setBackgroundResource(R.drawable.comment_edittext_bg);
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.local_news_split_bg)));
            listView.setDividerHeight(1);
        }
    }
}
