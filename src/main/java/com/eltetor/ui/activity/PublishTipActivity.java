/*
 * Lets a user compose and publish a post. A post has a required title, a leading text block, any
 * number of picked images each followed by its own text box, and an optional address found through
 * Baidu location. Picked images are inserted at a position set by the text box touched last, and
 * Contentlist and mSelectedImgs stay index-aligned, with a deleted image kept as a blank slot.
 * Publishing first compresses and uploads the images off the main thread as a multipart request
 * (id 6000). It then sends the returned URLs, re-padded with blanks, in a JSON post request (id
 * 5006). If no live image remains, the upload step is skipped.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.handler.UploadImageHandler;
import com.eltetor.http.request.TipoffReq;
import com.eltetor.http.response.PublishTikoffResp;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.LocationUtil;
import com.eltetor.utils.PictureUtils;
import com.eltetor.utils.SDCardUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PublishTipActivity extends LActivity implements
		View.OnClickListener, BDLocationListener {

	private EditText edtTipTitle;// 帖子标题
	private EditText edtCont;// 帖子内容
	private LSharePreference sp;
	private LinearLayout addLinear;
	/**
	 * One map per image item, in layout order: "name" holds the item's EditText, "value" its
	 * preview ImageView and "delect" its delete button; index k here matches index k of
	 * mSelectedImgs.
	 */
	List<Map<String, Object>> Contentlist = new ArrayList<Map<String, Object>>();
	private ImageView selectPhoto;// 选择照片
	/**
	 * Local paths of picked images, index-aligned with Contentlist; a deleted image becomes ""
	 * rather than being removed so later indices do not shift.
	 */
	private ArrayList<String> mSelectedImgs = new ArrayList<String>();
	/**
	 * Paths returned by the most recent picker result only; addView copies them into
	 * mSelectedImgs.
	 */
	private ArrayList<String> mCurSelectedImgs = new ArrayList<String>();
	private ArrayList<String> mAllSelectedImgs = new ArrayList<String>();
	private String cameraFilePath = "";// 保存照片地址
	private CheckBox mAddressCb;
	private LinearLayout mAddressLl;
	private UploadImageHandler uploadImageHandler;
	private NewsHandler newsHandler;
	private TextView addressTextView;
	// 是否是话题
	private int isTopic = 0;

	private String topicId;
	private String topicTitle;
	private String pushChannelId;
	private String pushName;

	private TitleBar titleBar;
	// 新选图片的插入位置，-1 表示追加到末尾
	private int imagIntos = -1;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publish_tip);

		// Restores the camera path and picked image paths after the activity was recreated,
		// keeping the defaults when no saved list exists.
		if (savedInstanceState != null) {
			// savedInstanceState存在，代表程序存在被回收的隐患
			cameraFilePath = savedInstanceState.getString("cameraFilePath");
			if (savedInstanceState.getStringArrayList("mSelectedImgs") != null) {
				mSelectedImgs = savedInstanceState.getStringArrayList("mSelectedImgs");
			}
			L.d("cameraFilePath"+cameraFilePath);
		}
		initData();
		initView();
		// initTitleBar wraps the first child of the content root, so it must run after
		// setContentView.
		initTitleBar();
	}


	public void initView() 
	{
	
		edtTipTitle = (EditText) findViewById(R.id.edittext_title);
		
		// The listener counts touch events and, on the second one only, aims the next image
		// insertion at position 0, ahead of every existing item; returning false leaves normal
		// text editing untouched.
		edtTipTitle.setOnTouchListener(new View.OnTouchListener() {
			int touch_flag = 0;
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent){
				touch_flag ++;
				if (touch_flag == 2) {
					imagIntos = 0;
				}
				return false;
			}
		});
		
		edtCont = (EditText) findViewById(R.id.edittext_cont);
		addLinear = (LinearLayout) findViewById(R.id.content_image);
		selectPhoto = (ImageView) findViewById(R.id.image_photo);
		selectPhoto.setOnClickListener(this);
		mAddressCb = (CheckBox) findViewById(R.id.cb_tipoff_address);
		mAddressLl = (LinearLayout) findViewById(R.id.ll_tipoff_address);

		mAddressLl.setOnClickListener(this);
		addressTextView=(TextView)findViewById(R.id.textview_address);
	}

	public void initData() 
	{
		//是否是话题
		isTopic=getIntent().getIntExtra("isTopic", 0);
		topicId=getIntent().getStringExtra("topicId");
		topicTitle=getIntent().getStringExtra("topicTitle");
		pushChannelId=getIntent().getStringExtra("pushChannelId");
		pushName=getIntent().getStringExtra("pushName");
	
		sp = LSharePreference.getInstance(this);
		uploadImageHandler = new UploadImageHandler(this);
		newsHandler = new NewsHandler(this);
		// Location updates start here and are stopped in onReceiveLocation once a district is
		// found, or in onDestroy.
		locationUtil = new LocationUtil(this);
		locationUtil.start();
	}
	
	private void initTitleBar(){
		titleBar =  new TitleBar(this, ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("发布帖子");
		titleBar.initLeftImg(R.drawable.back_arrow_image, null);
		titleBar.initRightImg(R.drawable.ic_tipoff_send, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publishTipoff();
			}
		});
	}
	
	/**
	 * 发布爆料
	 */
	private void publishTipoff() {
		String content = edtTipTitle.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			T.ss("请输入标题");
		}else{
			// Skips uploading when nothing was picked or every slot was deleted, e.g. ["", ""] has
			// two blanks out of size 2.
			if(mSelectedImgs.size() == 0 || Collections.frequency(mSelectedImgs, "") == mSelectedImgs.size()){
				doHttpPublishTipoff(null);
			}else{
				showProgressDialog("请求中...");
				// Compression and file work run on a worker thread; the finished request entity is
				// passed back through mHandler so the network call starts on the main thread.
				new Thread(new Runnable() {
					public void run() {
						List<File> imageFileList = new ArrayList<File>();
						for (int i = 0; i < mSelectedImgs.size(); i++) {
							// 已删除的图片位（""）不上传，发布时再按位置补空
							if (mSelectedImgs.get(i).equals("")) {
								continue;
							}
							if (SDCardUtils.isSDCardEnable()) {
								// The compressed file's path replaces the original in
								// mSelectedImgs, so the upload sends the compressed copy; without
								// an SD card the original file is sent.
								mSelectedImgs.set(i, PictureUtils.compressImageFromFile(mContext, mSelectedImgs.get(i)));
							}
							imageFileList.add(new File(mSelectedImgs.get(i)));
						}
						Map<String, String> params = new HashMap<String, String>();
						params.put("type", "1");
						List<LReqFile> reqFileList = new ArrayList<LReqFile>();
						
						for (File file : imageFileList) {
							LReqFile reqFile = new LReqFile(file.getName(), file,LReqFileType.JPEG);
							reqFileList.add(reqFile);
						}
						LReqEntity entity = new LReqEntity(Common.APP_UPLOAD_IMAGE_URL, params, null, reqFileList, LReqEncode.UTF8);
						mHandler.obtainMessage(0, entity).sendToTarget();
					};
				}).start();
			}
		}
	}

	/**
	 * Created in a field initializer of the activity, so it runs handleMessage on the main thread;
	 * the upload answer arrives in onResultHandler as request 6000.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			uploadImageHandler.request((LReqEntity)msg.obj,6000);
		}
	};


	protected void doHttpPublishTipoff(UploadImageResult resp) {
		// 发布爆料
		String content =edtTipTitle.getText().toString().trim();
		String userImage = sp.getString("user_head_url");// 用户头像
		String userName = sp.getString("user_name");// 用户名
		String cityCode = sp.getString("select_city_code","0551");// 城市id

		// 地址
		String address = addressTextView.getText().toString();
		// An unchecked address box sends an empty address even if a location was shown.
		if (!mAddressCb.isChecked()) {
			address = "";
		}
		List<String> contentList = new LinkedList<String>();

		contentList.add(edtCont.getText().toString());// 添加第一个的内容

		// Entry 0 is the leading text block; entry i+1 is the text under image item i, so text
		// order follows Contentlist order.
		for (int i = 0; i<Contentlist.size(); i++) {

			contentList.add(i + 1, ((EditText) Contentlist.get(i).get("name"))
					.getText().toString());
		}

		TipoffReq tipoffReq = null;
		
		if(resp != null){
			List<String> originImages = resp.urls;
			List<String> images = resp.minUrls;
			// Server URLs cover only uploaded images, so a blank is inserted at each deleted slot
			// to restore positions. Example: mSelectedImgs ["a","","c"] and urls [A,C] give
			// [A,"",C]; this relies on the server answering in upload order.
			for (int i = 0; i < mSelectedImgs.size(); i++) {
				if(mSelectedImgs.get(i).equals("")){
					images.add(i,"");
					originImages.add(i,"");
				}
			}
			tipoffReq = new TipoffReq(contentList, content,
					userImage, userName, cityCode, address, originImages,images,
					topicId,topicTitle,pushChannelId);
		}else{
			tipoffReq = new TipoffReq(contentList, content,
					userImage, userName, cityCode, address,
					topicId,topicTitle,pushChannelId);
		}
		String jsonStr = JsonUtils.toJson(tipoffReq);
		newsHandler.request(new LReqEntity(Common.URL_TIPOFF, null, jsonStr), 5006);
	}

	/**
	 * @param imageList
	 *            新选的图片路径
	 * @param position
	 *            插入位置
	 */
	public void addView(final List<String> imageList, int position) {

		// Item i is placed at i+position in the layout, Contentlist and mSelectedImgs. Example:
		// with 2 existing items and position 2, three new images land at 2, 3 and 4.
		for (int i = 0; i < imageList.size(); i++) {

			final Map<String, Object> map = new HashMap<String, Object>();
			// 加入编辑区域 和 图片
			View validateItem = LayoutInflater.from(mContext).inflate(
					R.layout.linear_item, null);
			validateItem.setTag(i);

			addLinear.addView(validateItem, i + position);

			mSelectedImgs.add(i+position, mCurSelectedImgs.get(i));

			EditText edtContent = (EditText) validateItem
					.findViewById(R.id.edittext_content);// 内容编辑框
			edtContent.setHint("请点击输入内容");
			map.put("name", edtContent);

			ImageView et_validate = (ImageView) validateItem
					.findViewById(R.id.image_select);// 图片
			Picasso.with(this).load("file://" + imageList.get(i)).into(et_validate);
			map.put("value", et_validate);

			ImageView imageDel = (ImageView) validateItem
					.findViewById(R.id.image_delet);// 删除
			map.put("delect", imageDel);
			final RelativeLayout re_image = (RelativeLayout) validateItem
					.findViewById(R.id.re_image);

			// 加入集合
			Contentlist.add(i + position, map);
			// 删除事件
			imageDel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LinearLayout parentView = (LinearLayout) re_image.getParent();
					parentView.removeView(re_image);

					// The slot is looked up when the button is clicked, because insertions made
					// after this item was created may have moved it; blanking that slot keeps the
					// two lists aligned.
					int slot = Contentlist.indexOf(map);
					if (slot >= 0) {
						mSelectedImgs.set(slot, "");
					}
				}
			});
		}

		// Listeners are attached again for every item because insertions shifted indices; touching
		// the text under item k points the next insertion just after it, at k+1, and each new
		// listener starts its touch count from zero.
		for (int k = 0; k < Contentlist.size(); k++) {
			final int m = k + 1;
			EditText editText = (EditText) Contentlist.get(k).get("name");
			editText.setOnTouchListener(new View.OnTouchListener() {
				int touch_flag = 0;

				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					touch_flag++;
					if (touch_flag == 2) {
						imagIntos = m;
					}
					return false;
				}
			});
		}
	}

	protected void showSelectPhotoDialog() {
		Intent intent = new Intent(PublishTipActivity.this,MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);// 拍照
		intent.putExtra("max_select_count", 9);// 最大选择图片数量
		intent.putExtra("select_count_mode", 1);// 选择模式：多选
		// Request code 3180 is matched in onActivityResult; each pick returns at most 9 images.
		startActivityForResult(intent, 3180);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		switch (requestId) {
		case 6000:
			
			// Upload counts as successful only with arg1 0, a result object and at least one URL;
			// any other case closes the progress dialog and reports failure.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				UploadImageResult resp = (UploadImageResult) msg.getObj();
				if(resp.urls != null && resp.urls.size() > 0){
					Log.e("UploadImageResult",resp.urls.toString());
					doHttpPublishTipoff(resp);
					// After the post request is sent, the photo directories are cleared through a
					// posted task, so they are deleted after this callback returns.
					if (SDCardUtils.isSDCardEnable()) {
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								PictureUtils.deleteFile(PictureUtils
										.getTakePhotoDir(mContext));
								PictureUtils.deleteFile(PictureUtils
										.getTakeHeadPhotoDir(mContext));
							}
						});
					}
				}else{
					dismissProgressDialog();
					T.ss("图片上传失败");
				}
			} else {
				dismissProgressDialog();
				T.ss("图片上传失败");
			}
			break;
		case 5006:
			Log.e("PUBLISH_TIKOFF", "发布成功317");
			// The dialog is dismissed whichever branch follows, including when it was never shown
			// because no images were uploaded.
			dismissProgressDialog();
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				PublishTikoffResp resp = (PublishTikoffResp) msg.getObj();
				T.ss("发布成功");
				Intent intent = new Intent();
				// 回传数据
				intent.putExtra("reward", resp.data.isReward());
				setResult(RESULT_OK, intent);
				// 发送广播到话题详情界面和我的爆料界面
				sendBroadcast(new Intent("broadcast_channge_my_boom")
						.putExtra("reward", resp.data.isReward()));
				sendBroadcast(new Intent("broadcast_channge_topic")
						.putExtra("reward", resp.data.isReward()));
				
				finish();
			} else {
				T.ss("发布失败");
			}
			break;
		
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3180 && resultCode == RESULT_OK) {
			mCurSelectedImgs = data.getStringArrayListExtra("select_result");
			// -1 means no text box has claimed the insertion point, so the new images are appended
			// after all existing items.
			if (imagIntos == -1) {
				addView(mCurSelectedImgs, Contentlist.size());
			} else {
				addView(mCurSelectedImgs, imagIntos);
			}
			
			
		}
	}

	/*
	 * 定位当前位置
	 */
	LocationUtil locationUtil;
	String locationAdd ="";

	@Override
	protected void onDestroy() {
		// Stops location updates if onReceiveLocation never found a district.
		if (locationUtil != null) {
			locationUtil.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		location.getDistrict();
		// With no usable district, the stored city (default "合肥") is shown and updates keep
		// running; a full district, street and number stops them.
		if(location.getDistrict() == null 
				||"null".equalsIgnoreCase(location.getDistrict())){
			locationAdd=sp.getString("location_city", "合肥");
			
			addressTextView.setText(locationAdd);
		}else{
			locationAdd = location.getDistrict() + location.getStreet()+location.getStreetNumber();
			addressTextView.setText(locationAdd);
			locationUtil.stop();
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.ll_tipoff_address:
			// Tapping the address row toggles the checkbox; the shown text is reset to the last
			// located address either way, and the checkbox alone decides whether it is sent.
			if (mAddressCb.isChecked()) {
				mAddressCb.setChecked(false);
				addressTextView.setText(locationAdd);
			} else {
				mAddressCb.setChecked(true);
				addressTextView.setText(locationAdd);
			}
			break;
		case R.id.image_photo://图片
			showSelectPhotoDialog();
			break;
	
		}
	}
}
