/*
 * Lets the user write a tip-off or topic post, attach up to nine pictures and an optional
 * location, then publish it. Selected picture paths live in mSelectedImgs, which the grid adapter,
 * the picker, the instance state and the upload thread all share. With pictures, publishing runs
 * in two steps. A worker thread compresses the files and posts a multipart entity through
 * mHandler, which sends upload request 6000. When that reply carries URLs, doHttpPublishTipoff
 * sends the JSON post as request 5006. Without pictures, the post goes straight to request 5006.
 * Baidu location callbacks fill the address text, which is only sent when the address checkbox is
 * ticked.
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

//发布小料的界面
public class PublishTipoffActivity extends LActivity implements View.OnClickListener, BDLocationListener,MHandler.OnErroListener{
    /**
     * Saved and restored with the instance state along with the picture list.
     */
    private String cameraFilePath="";
    private LinearLayout mAddressLl; //地址布局
    private CheckBox mAddressCb; //复选框
    private EditText contentEditText; //编辑框
    private TextView addressTextView; //地址
    private ImageView imageViewAdd; //加图片
    private TextView tvtopicTitle;// 话题的标题
    private UploadImageHandler uploadImageHandler;
    private NewsHandler newsHandler;//爆料HTTP
    private GridView gridview;
    private PublicTipoffAdapter adapter;
    private TitleBar titleBar;
    private LSharePreference sp;//保存数据
    private LinearLayout mLlytTipoffContent ;//发布内容的布局
    private LinearLayout mLlMainRoot;//整个活动的布局
    /**
     * Paths of the chosen pictures, in the order the picker returns them; the adapter shows this
     * same list.
     */
    private ArrayList<String> mSelectedImgs = new ArrayList<>();
    private String topicId; // 话题 id
    private String topicTitle; // 话题名称
    /**
     * Read from the "isTopic" extra; getTipText turns it into the label used in the title and
     * toasts.
     */
    private int isTopic = 0; //0是爆料，其他是话题

    /**
     * 获取百度定位的对象
     */
    LocationUtil locationUtil;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        if(savedInstanceState!=null){
            cameraFilePath = savedInstanceState.getString("cameraFilePath");
            // Restored before initData builds the adapter, so pictures chosen before a recreate
            // show again.
            mSelectedImgs = (ArrayList<String>) savedInstanceState.getStringArrayList("mSelectedImgs");
            L.d("cameraFilePath"+cameraFilePath);
        }
        setContentView(R.layout.tipoff_publish_layout);
        // The extras must be read before initView and initTitleBar, because both use topicId,
        // topicTitle and pushName.
        isTopic = getIntent().getIntExtra("isTopic",0); // 判断是爆料还是话题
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
        mLlMainRoot = (LinearLayout)findViewById(R.id.llyt_root);
        mAddressLl = (LinearLayout) findViewById(R.id.ll_tipoff_address);
        mAddressCb = (CheckBox) findViewById(R.id.cb_tipoff_address);
        contentEditText = (EditText) findViewById(R.id.edittext_content);
        addressTextView = (TextView) findViewById(R.id.textview_address);
        imageViewAdd = (ImageView) findViewById(R.id.imageview_add);
        gridview = (GridView) findViewById(R.id.id_gridView);
        tvtopicTitle = (TextView)findViewById(R.id.topictitle);

        imageViewAdd.setOnClickListener(this);
        mAddressLl.setOnClickListener(this);

        // The topic title is shown in its own TextView, and the editor is padded with spaces so
        // typed text starts after it. There are four spaces for each title character plus one
        // more, so a two-character title gives 3 × 4 = 12 spaces. publishTipoff trims the content,
        // so a post made only of this padding counts as empty.
        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle)) {
            tvtopicTitle.setText("#" + topicTitle + "# ");
           String spacetitle = "";
            for (int i = 0; i < topicTitle.length() + 1; i++) {
                spacetitle += "    ";
            }
            contentEditText.setText(spacetitle);
        }
    }

    private void initTitleBar(){
        // The title bar wraps the first child of the content frame, so this must run after
        // setContentView.
        titleBar = new TitleBar(this,((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // An empty pushName falls back to the topic or tip-off label.
        titleBar.setTitle("发布" + (TextUtils.isEmpty(pushName) ? getTipText() : pushName));
        titleBar.initLeftImg(R.drawable.back_arrow_image, null);
        titleBar.initRightImg(R.drawable.ic_tipoff_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishTipoff();//点击发送按钮的事件
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        sp = LSharePreference.getInstance(this);
        uploadImageHandler = new UploadImageHandler(this);
        newsHandler = new NewsHandler(this);
        locationUtil = new LocationUtil(this);
        locationUtil.start();
        uploadImageHandler.setOnErroListener(this);
        newsHandler.setOnErroListener(this);
        // The adapter gets the same list object as mSelectedImgs. When the picker hands back a new
        // list, onActivityResult passes it in again through setList.
        adapter = new PublicTipoffAdapter(this, mSelectedImgs);
        adapter.getAdapter().setList(mSelectedImgs);
        gridview.setAdapter(adapter);
        adapter.setOnImageClickListener(new PublicTipoffAdapter.OnImageClickListener() {

            @Override
            public void imageClick(int position) {
                // The cell just past the last picture acts as the add button. With 2 pictures,
                // position 2 opens the picker, and positions 0 and 1 open the preview.
                if (position == mSelectedImgs.size())
                    showSelectPhotoDialog();
                else {
                    ArrayList<HashMap<String, Object>> images = new ArrayList<>();
                    HashMap<String, Object> map;
                    for (String str : mSelectedImgs) {
                        map = new HashMap<>();
                        map.put("data", "file://" + str);
                        images.add(map);
                    }
                    BigPictureActivity.skipTo(PublishTipoffActivity.this, images, position, false);
                }
            }

            @Override
            public void imageDeleteClike(int position) {
                // Removes from the shared list, so both the grid and the next upload lose the
                // picture.
                mSelectedImgs.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }
    protected void showSelectPhotoDialog(){

        Intent intent = new Intent(PublishTipoffActivity.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 9);
        // 设置模式为多选
        intent.putExtra("select_count_mode", 1);

        // 默认选择图片,回填选项(支持String ArrayList)
        if(mSelectedImgs!=null&&mSelectedImgs.size()>0){
            // Sends the current selection so the picker opens with those pictures already ticked.
            intent.putExtra("default_list", mSelectedImgs);
        }
        startActivityForResult(intent, 3180);//请求码，返回时对应用
    }

    //重写onActivityResult，可以在activity间传递数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //直接入口，选择确定后，相应的操作
        if (requestCode == 3180 && resultCode == RESULT_OK){
            // Replaces the whole selection with the picker's result list. The old list object is
            // dropped, so the adapter is handed the new one.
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
            // Tapping the row flips the checkbox. The text is refreshed from locationAdd either
            // way, and only the checked state decides whether doHttpPublishTipoff sends it.
            case R.id.ll_tipoff_address: {
                if (mAddressCb.isChecked()) {
                    mAddressCb.setChecked(false);
                    addressTextView.setText(locationAdd);
                } else {
                    mAddressCb.setChecked(true);
                    addressTextView.setText(locationAdd);
                }
            }break;
            case R.id.imageview_add: {showSelectPhotoDialog();
            } break;
        }
    }

    /**
     * 发布小料
     */
    private void publishTipoff() {
        // Empty content stops here with a toast. With no pictures, the post is sent at once and no
        // progress dialog is shown.
        String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            T.ss("请输入" + getTipText() + "内容");
        } else if (mSelectedImgs.size() == 0) {
            doHttpPublishTipoff(null);
        } else {
            showProgressDialog("请求中...");
            // Compression and file work run off the main thread. Only the finished entity is
            // handed to mHandler, which makes the network call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<File> imageFileList = new ArrayList<File>();
                    // Walks the list from first to last, so the upload keeps the picking order.
                    // When the SD card is available, each entry is replaced by its compressed
                    // path; otherwise the original file is sent.
                    for (int i = 0; i < mSelectedImgs.size(); i++) {
                        if (SDCardUtils.isSDCardEnable()) {
                            mSelectedImgs.set(i, PictureUtils.compressImageFromFile(PublishTipoffActivity.this.mContext, mSelectedImgs.get(i)));
                        }
                        imageFileList.add(new File(mSelectedImgs.get(i)));
                    }

                    Map<String, String> params = new HashMap<String, String>();
                    // Sent as form field "type" with the upload request.
                    params.put("type", "1");

                    List<LReqFile> reqFileList = new ArrayList<LReqFile>();
                    for (File file : imageFileList) {
                        LReqFile reqFile = new LReqFile(file.getName(), file, LReqFileType.JPEG);
                        reqFileList.add(reqFile);
                    }
                    LReqEntity entity = new LReqEntity(Common.APP_UPLOAD_IMAGE_URL, params, null, reqFileList, LReqEncode.UTF8);
                    // The message what is 0 and obj is the entity; mHandler ignores what and reads
                    // only obj.
                    mHandler.obtainMessage(0, entity).sendToTarget();
                }
            }).start();
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        super.onResultHandler(msg, requestId);
        switch (requestId) {
            case 6000: {
                // The upload counts as successful only when arg1 is 0 and the result holds at
                // least one URL. Otherwise the dialog is closed and a failure toast is shown.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    UploadImageResult resp = (UploadImageResult) msg.getObj();
                    if (resp.urls != null && resp.urls.size() > 0) {
                        doHttpPublishTipoff(resp);
                        // Clears the photo directories on the main thread once the upload result
                        // is in.
                        if (SDCardUtils.isSDCardEnable()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    PictureUtils.deleteFile(PictureUtils.getTakePhotoDir(mContext));
                                    PictureUtils.deleteFile(PictureUtils.getTakeHeadPhotoDir(mContext));
                                }
                            });
                        }
                        // Returns early so the progress dialog stays up until the publish reply
                        // (5006) closes it.
                        return;
                    }
                }
                dismissProgressDialog();
                T.ss("图片上传失败");
            }break;
            case 5006: {
                dismissProgressDialog();
                // On success, the reward flag goes back to the caller as the result and into both
                // broadcasts before the screen closes. On failure, the user stays on the screen
                // with the text kept.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss("发布" + getTipText() + "成功");
                    Intent intent = new Intent();
                    intent.putExtra("reward",((PublishTikoffResp)msg.getObj()).data.isReward());
                    setResult(RESULT_OK, intent);
                    // 发送广播，更新我的爆料和话题的列表
                    sendBroadcast(new Intent("broadcast_channge_my_boom").putExtra("reward",((PublishTikoffResp)msg.getObj()).data.isReward()));
                    sendBroadcast(new Intent("broadcast_channge_topic").putExtra("reward",((PublishTikoffResp)msg.getObj()).data.isReward()));
                    finish();
                } else {
                    T.ss("发布" + getTipText() + "失败");
                }
            }break;
        }
    }

    /**
     * 发布小料
     */
    protected void doHttpPublishTipoff(UploadImageResult resp) {
        // Reads the text again at send time rather than reusing the value checked in
        // publishTipoff.
        String content = contentEditText.getText().toString().trim();
        String userImage = sp.getString("user_head_url");//头像
        String userName = sp.getString("user_name");
        String cityCode = sp.getString("select_city_code", "0551");
        String address = addressTextView.getText().toString() ;
        // An unticked checkbox sends an empty address, even if a location was found.
        if(!mAddressCb.isChecked()) {
            address = "";
        }

        TipoffReq tipoffReq = null;
        // With an upload result, resp.urls is sent as the original images and resp.minUrls as the
        // image list. Without one, the constructor that takes no image lists is used.
        if(resp!=null) {
            List<String> originImages = resp.urls;
            List<String> images = resp.minUrls;
            tipoffReq = new TipoffReq(null, content, userImage, userName, cityCode, address, originImages, images, topicId, topicTitle, pushChannelId);
        }else{
            tipoffReq = new TipoffReq(null, content, userImage, userName, cityCode, address, topicId, topicTitle, pushChannelId);
        }

        String jsonStr = JsonUtils.toJson(tipoffReq);
        Log.e("PushTipoc", jsonStr);
        // The JSON goes as the request body, and the reply comes back to onResultHandler under
        // 5006.
        newsHandler.request(new LReqEntity(Common.URL_TIPOFF, null, jsonStr), 5006);
    }

    /**
     * 位置
     */
    String locationAdd = "";
    private String pushChannelId;
    private String pushName;

    @Override
    public void onReceiveLocation(BDLocation location) {
        location.getDistrict();
        //返回位置的字符串信息
        if(location.getDistrict() != null && !"null".equalsIgnoreCase(location.getDistrict())) {
            // Joins district, street and street number into one line with no separators.
            locationAdd = location.getDistrict()+location.getStreet()+location.getStreetNumber();
            addressTextView.setText(locationAdd);
            //注意仅需要一次就停止此定位
            locationUtil.stop();
        }else{
            //使用保存的定位城市
            locationAdd = sp.getString("location_city", "合肥");
            addressTextView.setText(locationAdd);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates in case no usable fix ever stopped them.
        locationUtil.stop();
        super.onDestroy();
    }

    /**
     * Created with the activity on the main thread, so the upload request is issued from the main
     * thread even though the entity is built on the worker.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            uploadImageHandler.request((LReqEntity) msg.obj, 6000);
        }
    };

    @Override
    public void work4Error(int requestId) {
        // Called for any failed request, whether upload or publish. It closes the dialog and shows
        // the same publish-failed toast.
        dismissProgressDialog();
        T.ss("发布" + getTipText() + "失败");
    }

    /**
     * 根据是否是话题，返回提示文字
     * @return
     */
    private String getTipText(){
        String result;
        // 0 means a tip-off; any other value means a topic.
        switch (isTopic){
            case 0:
                result = "爆料";
                break;
            default:
                result = "话题";
        }
        return result;
    }

    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        // Only night mode sets colours here; nothing in this method resets them for day mode.
        if(isNight){
            mLlMainRoot.setBackgroundResource(R.color.corlor_app_bg_night);
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            mLlytTipoffContent.setBackgroundResource(R.color.boom_tipoff_view_bg);
            gridview.setBackgroundResource(R.color.boom_tipoff_view_bg);
            contentEditText.setHintTextColor(getResources().getColor(R.color.edt_textcolor_night));
            contentEditText.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            contentEditText.setBackgroundResource(R.color.boom_tipoff_view_bg);
        }
    }
}
