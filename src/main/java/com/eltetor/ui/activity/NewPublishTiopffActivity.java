/*
 * Lets the user write a text post, attach images and an optional located address, and send it as a
 * tip-off or topic post. Images are picked through MultiImageSelectorActivity, and the result
 * replaces mSelectedImgs, which the grid adapter shows. On send, a text-only post goes straight to
 * doHttpPublishTipoff. Otherwise a background thread compresses the images and builds a multipart
 * entity, and mHandler passes it to uploadImageHandler on the main thread. The upload reply
 * (request id 6000) feeds the image URLs into doHttpPublishTipoff, whose reply (request id 5006)
 * returns a reward flag, sends two broadcasts and closes the screen.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEncode;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.entity.LReqFile;
import com.ZalvoLix.entity.LReqFileType;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.eltetor.bean.UploadImageResult;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.handler.UploadImageHandler;
import com.eltetor.http.request.TipoffReq;
import com.eltetor.http.response.PublishTikoffResp;
import com.eltetor.ui.adapter.PublicTipoffAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.LocationUtil;
import com.eltetor.utils.PictureUtils;
import com.eltetor.utils.SDCardUtils;
import com.danzhoutodaycity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/*
* 线索投稿
*/
public class NewPublishTiopffActivity extends LActivity implements View.OnClickListener, BDLocationListener, MHandler.OnErroListener {
    private CheckBox mAddressCb;
    private LinearLayout mLlytTipoffContent;
    private LinearLayout mAddressLl;
    private EditText contentEditText;
    private GridView gridview;
    private TextView addressTextView;
    private ImageView imageViewAdd;
    private PublicTipoffAdapter adapter;
    /**
     * Written to the saved instance state and read back in onLCreate, so it survives recreation of
     * the activity.
     */
    private String cameraFilePath = "";//照片保存路径
    /**
     * Paths of the attached images, handed to the adapter through setList. The selector result
     * replaces the whole list, and publishTipoff rewrites entries in place with the compressed
     * paths.
     */
    private ArrayList<String> mSelectedImgs = new ArrayList<>();
    private LSharePreference sp;
    private UploadImageHandler uploadImageHandler;
    private NewsHandler newsHandler;
    private TitleBar titleBar;
    LocationUtil locationUtil;
    /**
     * 0 gives tip-off wording in getTipText; any other value gives topic wording.
     */
    private int isTopic = 0;
    private LinearLayout mLlMainRoot;
    private String topicId, topicTitle;
    private TextView tvtopicTitle;
    private String pushChannelId, pushName;

    /**
     * Built on the thread that creates the activity, so the worker thread in publishTipoff can
     * hand the finished upload entity back to it. Request id 6000 routes the reply to the upload
     * branch of onResultHandler.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uploadImageHandler.request((LReqEntity) msg.obj, 6000);
        }
    };

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // Restores the path and the selection after the system recreates the activity. This runs
        // before initData, so the adapter is built over the restored list.
        if (savedInstanceState != null) {
            cameraFilePath = savedInstanceState.getString("cameraFilePath");
            mSelectedImgs = savedInstanceState.getStringArrayList("mSelectedImgs");
            L.d("cameraFilePath" + cameraFilePath);
        }
        setContentView(R.layout.newtipoff_publish_layout);
        // Topic and channel extras may be absent; a missing topic id or title skips the topic
        // label in initView.
        isTopic = getIntent().getIntExtra("isTopic", 0);
        topicId = getIntent().getStringExtra("topicId");
        topicTitle = getIntent().getStringExtra("topicTitle");
        pushChannelId = getIntent().getStringExtra("pushChannelId");
        pushName = getIntent().getStringExtra("pushName");
        initView();
        initTitleBar();
        initData();
    }


    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mSelectedImgs;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    private void initView() {
        mLlytTipoffContent = (LinearLayout) findViewById(R.id.llyt_tipoff_content);
        mLlMainRoot = (LinearLayout) findViewById(R.id.llyt_root);
        mAddressLl = (LinearLayout) findViewById(R.id.ll_tipoff_address);
        mAddressCb = (CheckBox) findViewById(R.id.cb_tipoff_address);
        contentEditText = (EditText) findViewById(R.id.edittext_content);
        addressTextView = (TextView) findViewById(R.id.textview_address);
        imageViewAdd = (ImageView) findViewById(R.id.imageview_add);
        gridview = (GridView) findViewById(R.id.id_gridView);
        tvtopicTitle = (TextView) findViewById(R.id.topictitle);
        imageViewAdd.setOnClickListener(this);
        mAddressLl.setOnClickListener(this);
        // The topic label sits in its own TextView, and the text box is pre-filled with four
        // spaces per title character plus one more group: a 3-character title gives 16 spaces.
        // publishTipoff trims the text, so these spaces alone count as empty content.
        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle)) {
            tvtopicTitle.setText("#" + topicTitle + "# ");
            String spacetitle = "";
            for (int i = 0; i < topicTitle.length() + 1; i++) {
                spacetitle = spacetitle + "    ";
            }
            contentEditText.setText(spacetitle);
        }
    }

    private void initTitleBar() {
        // Wraps the first child of the content frame, which is the root of the inflated layout, so
        // it must run after setContentView.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("发布" + pushName);
        titleBar.initLeftImg(R.drawable.back_arrow_image, null);
        titleBar.initRightImg(R.drawable.ic_tipoff_send, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                publishTipoff();
            }
        });
    }

    /**
     * Starts location updates and sends failures from both HTTP handlers to work4Error. The
     * adapter is built over the same list object that was restored in onLCreate.
     */
    private void initData() {
        sp = LSharePreference.getInstance(this);
        uploadImageHandler = new UploadImageHandler(this);
        newsHandler = new NewsHandler(this);
        locationUtil = new LocationUtil(this);
        locationUtil.start();
        uploadImageHandler.setOnErroListener(this);
        newsHandler.setOnErroListener(this);
        adapter = new PublicTipoffAdapter(this, mSelectedImgs);
        adapter.getAdapter().setList(mSelectedImgs);
        gridview.setAdapter(adapter);
        adapter.setOnImageClickListener(new PublicTipoffAdapter.OnImageClickListener() {
            @Override
            public void imageClick(int position) {
                if (position == mSelectedImgs.size()) {
                    showSelectPhotoDialog();
                } else {
                    ArrayList<HashMap<String, Object>> images = new ArrayList<>();
                    for (String str : mSelectedImgs) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("data", "file://" + str);
                        images.add(map);
                    }
                    BigPictureActivity.skipTo(NewPublishTiopffActivity.this, images, position, false);
                }

            }

            @Override
            public void imageDeleteClike(int position) {
                // Removes the image from the list the adapter holds, so notifying the adapter is
                // enough to redraw the grid.
                mSelectedImgs.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * The current selection is passed in, and the picker's result replaces it in onActivityResult
     * rather than being appended.
     */
    protected void showSelectPhotoDialog() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", 9);
        // select mode
        intent.putExtra("select_count_mode", 1);
        // default select images (support array list)
        if (mSelectedImgs != null && mSelectedImgs.size() > 0) {
            intent.putExtra("default_list", mSelectedImgs);
        }
        startActivityForResult(intent, 3180);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current selection unchanged.
        if (requestCode == 3180 && resultCode == RESULT_OK) {
            // This is a new list object, so the adapter has to be given it through setList before
            // it is notified.
            mSelectedImgs = data.getStringArrayListExtra("select_result");
            adapter.getAdapter().setList(mSelectedImgs);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFilePath", cameraFilePath);
        outState.putStringArrayList("mSelectedImgs", mSelectedImgs);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Either branch flips the checkbox and shows locationAdd. The checkbox state alone
            // decides in doHttpPublishTipoff whether the address is sent.
            case R.id.ll_tipoff_address:
                if (mAddressCb.isChecked()) {
                    mAddressCb.setChecked(false);
                    addressTextView.setText(locationAdd);
                } else {
                    mAddressCb.setChecked(true);
                    addressTextView.setText(locationAdd);
                }
                break;
            case R.id.imageview_add:
                showSelectPhotoDialog();
                break;
        }
    }

    /**
     * Rejects empty trimmed text with a toast. A post without images is published directly and
     * shows no progress dialog.
     */
    private void publishTipoff() {
        String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            T.ss("请输入" + getTipText() + "内容");
            return;
        }
        if (mSelectedImgs.size() == 0) {
            doHttpPublishTipoff(null);
            return;
        }
        showProgressDialog("请求中...");
        // Compression runs off the main thread. The upload itself is started back on the main
        // thread through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> imageFileList = new ArrayList<>();
                // Walks from first to last, so imageFileList keeps the selection order.
                // When external storage is available, each path in mSelectedImgs is replaced in
                // place by the compressed file's path.
                for (int i = 0; i < mSelectedImgs.size(); i++) {
                    // Without external storage, the original files are uploaded uncompressed.
                    if (SDCardUtils.isSDCardEnable()) {
                        mSelectedImgs.set(i, PictureUtils.compressImageFromFile(mContext, mSelectedImgs.get(i)));
                    }
                    imageFileList.add(new File(mSelectedImgs.get(i)));
                }
                Map<String, String> params = new HashMap<String, String>();
                // Sends the form field type=1 together with one JPEG part per image, encoded as
                // UTF-8.
                params.put("type", "1");
                List<LReqFile> reqFileList = new ArrayList<LReqFile>();
                for (File file : imageFileList) {
                    LReqFile reqFile = new LReqFile(file.getName(), file, LReqFileType.JPEG);
                    reqFileList.add(reqFile);
                }
                LReqEntity entity = new LReqEntity(Common.APP_UPLOAD_IMAGE_URL, params, null, reqFileList, LReqEncode.UTF8);
                mHandler.obtainMessage(0, entity).sendToTarget();
            }
        }).start();
    }

    /**
     * Both request ids arrive here. The progress dialog stays up from the upload until the publish
     * reply, or until the upload fails.
     */
    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        UploadImageResult resp;
        switch (requestId) {
            case 5006://发布爆料
                dismissProgressDialog();
                // Success needs a non-null message and payload and an arg1 of 0. The reward flag
                // goes both into the activity result and into two broadcasts.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss("发布" + getTipText() + "成功");
                    Intent intent = new Intent();
                    intent.putExtra("reward", ((PublishTikoffResp) msg.getObj()).data.isReward());
                    setResult(RESULT_OK, intent);
                    sendBroadcast(new Intent("broadcast_channge_my_boom").putExtra("reward", ((PublishTikoffResp) msg.getObj()).data.isReward()));
                    sendBroadcast(new Intent("broadcast_channge_topic").putExtra("reward", ((PublishTikoffResp) msg.getObj()).data.isReward()));
                    finish();
                } else {
                    T.ss("发布" + getTipText() + "失败");
                }
                break;
            case 6000://上传图片返回
                // Only an upload that returns at least one URL goes on to publish; the break skips
                // the failure path. Any other outcome falls through to the failure toast.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    resp = (UploadImageResult) msg.getObj();
                    if (resp.urls != null && resp.urls.size() > 0) {
                        doHttpPublishTipoff(resp);
                        if (SDCardUtils.isSDCardEnable()) {
                            // Clearing the temp photo folders is queued on the main thread and
                            // runs after the publish request has been started with the uploaded
                            // URLs.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //清除缓存
                                    PictureUtils.deleteFile(PictureUtils.getTakePhotoDir(mContext));
                                    PictureUtils.deleteFile(PictureUtils.getTakeHeadPhotoDir(mContext));
                                }
                            });
                        }

                        break;
                    }
                }
                dismissProgressDialog();
                T.ss("图片上传失败");
                break;
        }
    }

    /**
     * Builds the request from the trimmed text, the user name and avatar from preferences, the
     * city code (with a fixed fallback) and the address. With an upload result it also sends both
     * URL lists, and the reply comes back as request id 5006.
     */
    protected void doHttpPublishTipoff(UploadImageResult resp) {
        String content = contentEditText.getText().toString().trim();
        String userImage = sp.getString("user_head_url");
        String userName = sp.getString("user_name");
        String cityCode = sp.getString("select_city_code", "0551");
        String address = addressTextView.getText().toString();
        // An unchecked address box sends an empty address, whatever the label shows.
        if (!mAddressCb.isChecked()) {
            address = "";
        }

        TipoffReq tipoffReq;
        if (resp != null) {
            List<String> originImages = resp.urls;
            List<String> images = resp.minUrls;
            tipoffReq = new TipoffReq(null, content, userImage, userName, cityCode, address, originImages, images, topicId, topicTitle, pushChannelId);
        } else {
            tipoffReq = new TipoffReq(null, content, userImage, userName, cityCode, address , topicId, topicTitle, pushChannelId);
        }
        String jsonStr = JsonUtils.toJson(tipoffReq);
        Log.e("PushTipoc", jsonStr);
        newsHandler.request(new LReqEntity(Common.URL_TIPOFF, null, jsonStr), 5006);
    }

    /**
     * Starts empty, so the address row shows nothing until the first location callback.
     */
    String locationAdd = "";

    /**
     * A usable district (not null and not the text "null") builds district + street + street
     * number and stops updates. Otherwise the saved city is shown, with a fallback, and updates
     * keep running.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        location.getDistrict();
        if (location.getDistrict() != null && !"null".equalsIgnoreCase(location.getDistrict())) {
            locationAdd = location.getDistrict() + location.getStreet() + location.getStreetNumber();
            addressTextView.setText(locationAdd);
            locationUtil.stop();
        } else {
            locationAdd = sp.getString("location_city", "合肥");
            addressTextView.setText(locationAdd);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stops location updates so no callbacks reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        locationUtil.stop();
        super.onDestroy();
    }

    /**
     * Called for a failed upload or a failed publish; both show the same failure toast.
     */
    @Override
    public void work4Error(int requestId) {
        dismissProgressDialog();
        T.ss("发布" + getTipText() + "失败");
    }

    private String getTipText() {
        String so = "";
        switch (isTopic) {
            case 0:
                so = "爆料";
                break;
            default:
                so = "话题";
                break;
        }
        return so;
    }

    /**
     * Only night mode changes colours here; day colours come from the layout.
     */
    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        if (isNight) {
            mLlMainRoot.setBackgroundResource(R.color.corlor_app_bg_night);
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            mLlytTipoffContent.setBackgroundResource(R.color.boom_tipoff_view_bg);
            gridview.setBackgroundResource(R.color.boom_tipoff_view_bg);

            contentEditText.setHintTextColor(getResources().getColor(R.color.edt_textcolor_night));
            contentEditText.setTextColor(getResources().getColor(R.color.edt_textcolor_night));

        }
    }
}
