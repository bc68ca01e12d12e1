/*
 * Shows the signed-in user's profile (avatar, nickname, gender, birthday, signature and points)
 * from shared preferences and lets each field be edited through dialogs, a date picker or the
 * camera and gallery. Every edit stores its field code in updateType and its value in content,
 * then posts an update request with id 1008. The 1008 response runs updateDataAndUI, which writes
 * content to preferences under the key chosen by updateType, refreshes the row and broadcasts. An
 * avatar goes through capture or gallery, then a crop into croppedIconFile, then an upload (6000)
 * whose returned URL becomes a type 1 update. Logout clears user keys, re-syncs the channel list
 * (6002 or 3002) and finishes.
 */
package com.eltetor.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEncode;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.entity.LReqFile;
import com.ZalvoLix.entity.LReqFileType;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ChannelItem;
import com.eltetor.bean.UploadImageResult;
import com.eltetor.common.Common;
import com.eltetor.common.DocumentsHelper;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.UploadImageHandler;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.SortChannelListReq;
import com.eltetor.http.request.UpdateUserInfoReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.custom.ActionSheetDialog;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.SelectPhotoDialog;
import com.eltetor.ui.custom.TimePickerView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.fragment.PersonalFragment;
import com.eltetor.ui.fragment.TabNewsFragment;
import com.eltetor.utils.DateUtil;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the profile rows and as the error listener for channel
 * requests; all network responses come back through onResultHandler and are told apart by the
 * request id passed when each request was sent.
 */
public class SettingActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {
    /** 裁剪后的头像图片名称 */
    public static final String CROPPED_ICON_FILE = "cropped_head_icon.jpg";
    /** 头像图片保存目录 */
    public static final String HEAD_ICON_DIC = Environment.getExternalStorageDirectory() + File.separator + "TodayCity"
            + File.separator + "imageIcons";
    /** 头像剪裁画面大小 */
    public static final int PIC_CROP_SIZE = 500;
    /** 拍照 */
    private static final int REQUEST_TAKE_PHOTO = 3;
    /** 相册 */
    private static final int REQUEST_ALBUM_PHOTO = 4;
    /**
     * Request code for the crop screen's result; it must differ from the camera and album codes
     * because onActivityResult picks its branch by this value alone.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 5;
    /**
     * Bundle key that carries the camera output path across activity recreation;
     * onSaveInstanceState writes it and onLCreate reads it back.
     */
    private static final String HEADIMGPATH = "headImgPath";
    /** 头像裁剪后的保存文件 */
    private File croppedIconFile = null;
    /** 拍照后的保存文件 */
    private File headIconFile;

    private CircleImageView userheadImageView;
    private TextView nicknameTextView;
    private TextView genderTextView;
    private TextView ageTextView;
    private TextView userSignTextView;
    private TextView textViewUserPoints;

    private RelativeLayout rlytHead, rlytNickName, rlytGender, rlytBirth, rlytBindPhone, rlytAddress, rlytSign, title;
    private Button logoutButton;
    private IntegrationTaskHandler integrationTaskHandler;

    private LinearLayout llyt;
    private TextView userheadLeft, nicknameLeft, genderLeft, ageLeft, usersignLeft;
    private View line1, line2, line3, line4, line5, line6, line7, line8, line9;

    private LSharePreference sp;
    private UploadImageHandler uploadImageHandler;
    private UserHandler userHandler;
    /**
     * Value of the edit in flight, shared between the dialog callbacks and updateDataAndUI; the
     * 1008 response applies whatever is here when it arrives, so it always reflects the most
     * recently started edit.
     */
    private String content;
    /**
     * Field code for the edit in flight: 0 nickname, 1 avatar URL, 2 gender, 3 birthday, 4
     * signature, matching the cases in updateDataAndUI.
     */
    private int updateType;
    private TitleBar titleBar;
    /**
     * Recreated on every birthday tap, so no picker state carries over between taps.
     */
    TimePickerView pvTime;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The camera app can cause this activity to be destroyed and recreated; restoring
        // headIconFile here keeps the path that the REQUEST_TAKE_PHOTO result needs for cropping.
        if(savedInstanceState != null) {
            String imgFilePath = savedInstanceState.getString(HEADIMGPATH);
            if(imgFilePath != null) {
                headIconFile = new File(imgFilePath);
            }
        }
        // Order matters: views must exist before listeners are attached, and initData must create
        // sp before initPageDisplay reads from it.
        setContentView(R.layout.setting_me_activity);
        initTitleBar();
        initView();
        initData();
        initPageDisplay();
    }

    private void initTitleBar() {
        // The title bar is bound to the first child of the content frame, which is the root of the
        // layout set just above.
        titleBar = new TitleBar(this, ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("个人中心");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }

    private void initView() {
        rlytHead = (RelativeLayout) findViewById(R.id.rlyt_head);
        rlytNickName = (RelativeLayout) findViewById(R.id.rlyt_nickname);
        rlytGender = (RelativeLayout) findViewById(R.id.rlyt_gender);
        rlytBirth = (RelativeLayout) findViewById(R.id.rlyt_birth);
        rlytBindPhone = (RelativeLayout) findViewById(R.id.rlyt_bind_phone);
        rlytAddress = (RelativeLayout) findViewById(R.id.rlyt_address);
        rlytSign = (RelativeLayout) findViewById(R.id.rlyt_sign);
        title = (RelativeLayout) findViewById(R.id.setting_title);

        userheadImageView = (CircleImageView) findViewById(R.id.iv_user_head_icon);
        nicknameTextView = (TextView) findViewById(R.id.textview_nickname);
        genderTextView = (TextView) findViewById(R.id.textview_user_gender);
        ageTextView = (TextView) findViewById(R.id.textview_user_age);
        userSignTextView = (TextView) findViewById(R.id.textview_user_sign);
        logoutButton = (Button) findViewById(R.id.logout_btn);
        llyt = (LinearLayout) findViewById(R.id.setting_llyt);
        userheadLeft = (TextView) findViewById(R.id.tv_user_head_icon_left);
        nicknameLeft = (TextView) findViewById(R.id.tv_nickname_left);
        genderLeft = (TextView) findViewById(R.id.tv_user_gender_left);

        ageLeft = (TextView) findViewById(R.id.tv_user_age_left);
        usersignLeft = (TextView) findViewById(R.id.tv_user_sign_left);
        textViewUserPoints = (TextView) findViewById(R.id.textview_user_jifen);

        line2 = findViewById(R.id.setting_line2);
        line3 = findViewById(R.id.setting_line3);
        line4 = findViewById(R.id.setting_line4);
        line5 = findViewById(R.id.setting_line5);

        line7 = findViewById(R.id.setting_line7);
        line8 = findViewById(R.id.setting_line8);
        line9 = findViewById(R.id.setting_line9);

        rlytHead.setOnClickListener(this);
        rlytNickName.setOnClickListener(this);
        rlytGender.setOnClickListener(this);
        rlytBirth.setOnClickListener(this);
        rlytBindPhone.setOnClickListener(this);
        rlytAddress.setOnClickListener(this);
        rlytSign.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

    }

    private void initData() {
        sp = LSharePreference.getInstance(this);
        uploadImageHandler = new UploadImageHandler(this);
        userHandler = new UserHandler(this);
        integrationTaskHandler = new IntegrationTaskHandler(this);
    }

    /** 展示界面 */
    private void initPageDisplay() {
        // Any of these preference values may be missing; each is checked or passed to the view as
        // is.
        String headImageUrl = sp.getString("user_head_url");
        String username = sp.getString("user_name");
        String gender = sp.getString("sex");
        String birthday = sp.getString("birthday");
        String experience = sp.getString("experience");
        String sign = sp.getString("personal_signature");
        if(!TextUtils.isEmpty(headImageUrl)) {
            Picasso.with(SettingActivity.this).load(headImageUrl).placeholder(R.drawable.default_user_head)
                    .into(userheadImageView);
        }
        nicknameTextView.setText(username);
        // Only the code "2" shows female; "1", null or any other value shows male.
        if("2".equals(gender)) {
            genderTextView.setText("女");
        } else {
            genderTextView.setText("男");
        }
        if(!TextUtils.isEmpty(experience)) {
            textViewUserPoints.setText(experience);
        }
        // A missing birthday leaves the row's default text in place instead of clearing it.
        if(birthday != null) {
            ageTextView.setText(birthday);
        }
        userSignTextView.setText(sign);
    }

    /**
     * Only request 13034 is built here: an IntegrationTaskReq serialised to JSON, whose response
     * is routed to case 13034 in onResultHandler.
     */
    private void doHttp(int requestId) {
        switch (requestId) {
        case 13034:
            String jsonStr= JsonUtils.toJson(new IntegrationTaskReq(21)).toString();
            integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, jsonStr),
                    13034);
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each row id leads either to an in-place editor or to a separate screen; taps on any
        // other view do nothing.
        switch (v.getId()) {
        case R.id.rlyt_head:
            showSelectPhotoDialog();
            break;

        case R.id.rlyt_nickname:
            showEditUserNameDialog();
            break;

        case R.id.rlyt_gender:
            showGenderDialog();
            break;
        case R.id.rlyt_birth:
            chageUserBirthday();
            break;
        case R.id.rlyt_bind_phone:
            intent = new Intent(SettingActivity.this, BindingPhoneActivity.class);
            startActivity(intent);
            break;
        case R.id.rlyt_address:
            intent = new Intent(SettingActivity.this, AddAddressActivity.class);
            startActivity(intent);
            break;
        case R.id.rlyt_sign:
            showEditUserSignTextViewDialog();
            break;
        case R.id.logout_btn:
            doLogout();
            break;
        }
    }
    /**
     * Formats with the default locale and time zone to year-month-day, so the 5th of March in year
     * Y becomes "Y-03-05"; updateDataAndUI stores and shows this string unchanged.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    private void chageUserBirthday() {
        pvTime = new TimePickerView(SettingActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // The picker allows the current year Y minus 100 to Y plus 100; future dates are rejected
        // in the listener below rather than by the range.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 100);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                content=getTime(date);
                // The chosen day is parsed back to epoch millis and compared with now, so any day
                // after today shows a toast and sends no request.
                long selectTime=DateUtil.getLongTimeByDate(content, "yyyy-MM-dd");
                if(selectTime>System.currentTimeMillis()){
                    T.ss("请输入正确的日期~");
                }else{
                    // Type 3 makes updateDataAndUI write the result to the birthday key.
                    updateType = 3;
                    doHttpUpdateUserInfo(updateType, content);
                }

            }
        });
        pvTime.show();
    }
    /** 选择性别 */
    protected void showGenderDialog() {
        // Both sheet items send type 2, with "1" for male and "2" for female, the same codes
        // initPageDisplay and updateDataAndUI read back.
        new ActionSheetDialog(SettingActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        /** 更改为男 */
                        updateType = 2;
                        content = "1";
                        doHttpUpdateUserInfo(updateType, content);
                    }
                }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        /** 更改为女 */
                        updateType = 2;
                        content = "2";
                        doHttpUpdateUserInfo(updateType, content);
                    }
                }).show();
    }

    /** 编辑用户昵称 */
    protected void showEditUserNameDialog() {
        final EditText editTv = new EditText(this);
        editTv.setSingleLine();
        editTv.setHint("请输入昵称");
        // Caps the nickname at 10 characters as it is typed.
        editTv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
        // Pre-fills the current nickname so an unchanged submit can be detected below.
        editTv.setText(nicknameTextView.getText().toString());
        new PromptDialog.Builder(this).setTitle("设置昵称").setView(editTv)
                .setButton1("确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {

                        // Input that is empty after trimming keeps the dialog open with a toast.
                        if (!TextUtils.isEmpty(editTv.getText().toString().trim())) {
                            updateType = 0;
                            content = editTv.getText().toString();
                            if (TextUtils.isEmpty(content)) {
                                T.ss("请输入昵称");
                            } else if (content.indexOf(" ") >= 0) {
                                T.ss("昵称不可输入空格");
                            } else {
                                // An unchanged nickname closes the dialog without a request.
                                if (!content.equals(nicknameTextView.getText().toString())) {
                                    doHttpUpdateUserInfo(updateType, content);
                                }
                                dialog.dismiss();
                            }
                        } else {
                            T.ss("请输入昵称");
                        }
                    }
                }).setButton2("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /** 编辑个性签名 */
    protected void showEditUserSignTextViewDialog() {
        final EditText editTv = new EditText(this);

        // Caps the signature at 30 characters; unlike the nickname dialog, the field starts empty
        // rather than holding the current text.
        editTv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        editTv.setHint("请输入个性签名");
        editTv.setText("");
        new PromptDialog.Builder(this).setTitle("设置个性签名").setView(editTv)
                .setButton1("确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        content = editTv.getText().toString();
                        // An empty signature is replaced by the default text, which is then sent
                        // like a typed one.
                        if (TextUtils.isEmpty(content)) {
                            content = "这个人很懒，什么都没留下";
                        }
                        updateType = 4;
                        // Text equal to what is already shown closes the dialog without a request.
                        if (!content.equals(userSignTextView.getText().toString())) {
                            doHttpUpdateUserInfo(updateType, content);
                        }
                        dialog.dismiss();
                    }
                }).setButton2("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 选择照片类型
     */
    protected void showSelectPhotoDialog() {

        // The dialog's confirm button starts the camera path and its cancel button starts the
        // gallery path.
        DialogInterface.OnClickListener mConfirmListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getPicFromCapture();
                dialog.dismiss();
            }
        };
        DialogInterface.OnClickListener mCancelListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.d("TodayCity", "SettingFragment 调用系统相册");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM_PHOTO);
                // Runs after the gallery launch so that the image folder exists; the crop output
                // file later created in that folder depends on it.
                initHeadIconFile();
                dialog.dismiss();
            }
        };

        SelectPhotoDialog mSelectPhotoDialog = new SelectPhotoDialog(this, mConfirmListener, mCancelListener);
        mSelectPhotoDialog.show();
    }

    /**
     * 获取照相获取图片
     */
    private void getPicFromCapture() {
        // The camera path needs external storage because the photo is written to a file there;
        // without it only a toast is shown.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            initHeadIconFile();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Passing an output URI makes the camera write the full image to headIconFile; the
            // REQUEST_TAKE_PHOTO branch then crops that file.
            intent.putExtra("output", Uri.fromFile(headIconFile));
            Log.d("TodayCity", "调用系统的拍照功能");
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            T.ss(getString(R.string.check_sd_card));
            Log.d("TodayCity", "没有发现sd卡，请检查sd卡安装是否正确");
        }
    }

    /**
     * 初始化头像文件
     */
    private void initHeadIconFile() {
        // headIconFile first names the folder so it can be created, then is replaced by a file
        // inside it whose name ends in the current millis, giving each capture its own file.
        headIconFile = new File(HEAD_ICON_DIC);
        if (!headIconFile.exists()) {
            headIconFile.mkdirs();
        }
        headIconFile = new File(HEAD_ICON_DIC, "TodayCity_photo" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存起来，系统没有内存后的实现才能回复当时的头像信息
        if(headIconFile != null) {
            outState.putString(HEADIMGPATH, headIconFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any of the three screens are ignored.
        if (resultCode != RESULT_OK) {

        } else {
            switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                try {
                    // Any earlier crop output is removed before a new crop is launched, so the
                    // crop starts without an existing target file.
                    croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
                    if (croppedIconFile.exists()) {
                        croppedIconFile.delete();
                    }
                    doCropPhoto(headIconFile);
                } catch (Exception e) {
                    T.ss("修改头像失败");
                }
                break;

            case REQUEST_ALBUM_PHOTO:
                try {
                    croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
                    if (croppedIconFile.exists()) {
                        croppedIconFile.delete();
                    }
                    String filePath = "";
                    // The path is resolved first through DocumentsHelper; a null data intent
                    // throws here and ends in the catch below with the failure toast.
                    Uri uri = data.getData();
                    if (uri != null) {
                        filePath = DocumentsHelper.getPath(this, uri);
                    }
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = data.getDataString();
                        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file:///")) {
                            filePath = filePath.replace("file://", "");
                            try {
                                filePath = URLDecoder.decode(filePath, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // With no usable path the crop is skipped and only a toast is shown.
                    if (TextUtils.isEmpty(filePath)) {
                        T.ss("剪裁图片失败");
                        break;
                    }
                    doCropPhoto(new File(filePath));
                } catch (Exception e) {
                    T.ss("修改头像失败");
                }
                break;

            case PHOTO_PICKED_WITH_DATA:

                try {
                    croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
                    // Reads the cropped image that the crop screen wrote to the fixed file name
                    // and shows it at once, before the upload has finished.
                    FileInputStream fis = new FileInputStream(croppedIconFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    fis.close();
                    userheadImageView.setImageBitmap(bitmap);
                    // The upload sends the same croppedIconFile, so it must run after the crop has
                    // written the file.
                    uploadHeadIcon();
                } catch (Exception e) {
                    T.ss("修改头像失败");
                }
                break;
            }
        }
    }

    /**
     * 剪裁图片
     */
    protected void doCropPhoto(File f) {
        try {
            Log.d("TodayCity", "启动gallery去剪辑这个照片");
            // The crop result comes back under PHOTO_PICKED_WITH_DATA; if no app can handle the
            // intent, startActivityForResult throws and the catch shows a toast.
            Intent intent = getCropImageIntent(Uri.fromFile(f));
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            T.ss("剪辑图片失败");
            Log.e("TodayCity", "Toast:剪辑图片失败", e);
        }
    }

    /**
     * Constructs an intent for image cropping.
     */
    private Intent getCropImageIntent(Uri photoUri) {
        Log.d("TodayCity", "从系统拍照返回  进入图片裁剪");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with a PIC_CROP_SIZE square output gives a 500 by 500 avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", PIC_CROP_SIZE);
        intent.putExtra("outputY", PIC_CROP_SIZE);
        // With return-data off, the cropper writes to the output URI instead of returning a bitmap
        // in the intent, so croppedIconFile must already be set when this is built, as
        // onActivityResult does before calling doCropPhoto.
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(croppedIconFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true); // 去黑边
        intent.putExtra("scaleUpIfNeeded", true); // 去黑边

        return intent;
    }

    /** 上传头像 */
    private void uploadHeadIcon() {
        // The progress dialog stays open through the follow-up 1008 request; it is dismissed
        // either by the 1008 response or by the failure path of 6000.
        showProgressDialog("请求中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "image");
        // 上传文件
        List<LReqFile> reqFileList = new ArrayList<LReqFile>();
        // A single JPEG part named after the file, sent with the form field type=image.
        LReqFile reqFile = new LReqFile(croppedIconFile.getName(), croppedIconFile, LReqFileType.JPEG);
        reqFileList.add(reqFile);
        LReqEntity entity = new LReqEntity(Common.APP_UPLOAD_IMAGE_URL, params, null, reqFileList, LReqEncode.UTF8);
        // The response is routed by id to case 6000 in onResultHandler.
        uploadImageHandler.request(entity, 6000);
    }

    private void doHttpUpdateUserInfo(int type, String content) {
        // The body is the JSON form of UpdateUserInfoReq; every caller sets updateType and content
        // to the same pair first, so updateDataAndUI can apply the result when 1008 returns.
        String userInfoReg = JsonUtils.toJson(new UpdateUserInfoReq(type, content)).toString();
        userHandler.request(new LReqEntity(Common.URL_UPDATE_USERINFO, null, userInfoReg),
                1008);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        // The base class handles the message first, before this activity's own routing.
        super.onResultHandler(msg, requestId);
        switch (requestId) {
        // Full channel list fetched after logout when no cached list could be read; an arg1 of 0
        // is treated as success, the list is cached and listeners are told to reload, and anything
        // else shows a toast.
        case 3002:
            if (msg != null && msg.getObj() != null) {
                if (msg.getArg1() == 0) {
                    AllChannelListResp allChannelListResp = (AllChannelListResp) msg.getObj();
                    cacheChannel(allChannelListResp);
                    Intent intent = new Intent(TabNewsFragment.BROADCAST_UPDATE_CHANNEL);
                    sendBroadcast(intent);
                    return;
                }
            }
            T.ss("获取频道信息失败，待会再来试试吧");
            work4Error(1);
            break;
        case 6000:
            if (msg != null && msg.getObj() != null) {
                if (msg.getArg1() == 0) {
                    UploadImageResult uploadImageResult = (UploadImageResult) msg.getObj();
                    // Only the first returned URL is used; it becomes a type 1 update, and the
                    // progress dialog is left open for the 1008 response to close.
                    if (uploadImageResult.urls != null && uploadImageResult.urls.size() > 0) {
                        String headIconUrl = uploadImageResult.urls.get(0);
                        updateType = 1;
                        content = headIconUrl;
                        doHttpUpdateUserInfo(updateType, headIconUrl);
                        return;
                    }
                }
            }
            // Reached on a null message, a non-zero arg1 or an empty URL list.
            dismissProgressDialog();
            T.ss("图片上传失败");
            break;
        case 1008:
            dismissProgressDialog();
            // On success the stored field and its row are updated and request 13034 follows; on
            // failure the server's text is shown, and a null message shows nothing.
            if (msg != null && msg.getArg1() == 0) {
                T.ss("更新用户信息成功");
                updateDataAndUI();

                doHttp(13034);
            } else if (msg != null) {
                T.ss(msg.getStr());
            }
            break;
        case 13034:
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
                pareTask(resp);

            }
            break;
        // Same caching and broadcast as 3002, but a failed sort shows no toast and does not call
        // work4Error.
        case 6002:
            if (msg != null && msg.getObj() != null) {
                if (msg.getArg1() == 0) {
                    AllChannelListResp allChannelListResp = (AllChannelListResp) msg.getObj();
                    cacheChannel(allChannelListResp);
                    Intent intent = new Intent(TabNewsFragment.BROADCAST_UPDATE_CHANNEL);
                    sendBroadcast(intent);
                    return;
                }
            }

            break;

        default:
            break;
        }
    }

    private void pareTask(IntegrationTaskResp resp) {
        if (resp.data) {
        }
    }

    /** 自定义频道缓存 */
    private void cacheChannel(AllChannelListResp allChannelListResp) {
        // Only a list with at least one subscribed channel is cached; the key combines the prefix
        // with user_id, and responses arriving after doLogout read the user_id it has already
        // blanked.
        if (allChannelListResp != null && allChannelListResp.data != null && allChannelListResp.data.subscrbed != null
                && !allChannelListResp.data.subscrbed.isEmpty()) {
            sp.setString("channel_cached" + sp.getString("user_id", ""),
                    JsonUtils.toJson(allChannelListResp));
        }
    }

    /**
     * 更新获取的数据
     */
    protected void updateDataAndUI() {
        // Chooses the preference key and row from the code set by the last editor; for the avatar
        // only the URL is stored, because onActivityResult already put the local bitmap in the
        // view.
        switch (updateType) {
        case 0:
            sp.setString("user_name", content);
            nicknameTextView.setText(content);
            break;
        case 1:
            sp.setString("user_head_url", content);
            break;
        case 2:
            sp.setString("sex", content);
            if ("2".equals(content)) {
                genderTextView.setText("女");
            } else {
                genderTextView.setText("男");
            }
            break;
        case 3:
            sp.setString("birthday", content);
            ageTextView.setText(content);
            break;
        case 4:
            sp.setString("personal_signature", content);
            userSignTextView.setText(content);
            break;
        }
        // Lets other screens reload the profile after any successful edit.
        Intent intentBroadcast = new Intent("BROADCAST_UPDATE_INFO");
        sendBroadcast(intentBroadcast);
    }

    @Override
    protected void changeRbColor(boolean isNight) {
        // Only the night palette is applied; a false value leaves the current colours unchanged.
        if (isNight) {
            llyt.setBackgroundResource(R.color.corlor_app_bg_night);
            title.setBackgroundResource(R.color.title_bar_color_night);
            userheadLeft.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            nicknameLeft.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            genderLeft.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            ageLeft.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            usersignLeft.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            // line1 and line6 are never looked up in initView
            if (line1 != null) {
                line1.setBackgroundResource(R.color.divider_night);
            }
            line2.setBackgroundResource(R.color.divider_night);
            line3.setBackgroundResource(R.color.divider_night);
            line4.setBackgroundResource(R.color.divider_night);
            line5.setBackgroundResource(R.color.divider_night);
            if (line6 != null) {
                line6.setBackgroundResource(R.color.divider_night);
            }
            line7.setBackgroundResource(R.color.divider_night);
            line8.setBackgroundResource(R.color.divider_night);
            line9.setBackgroundResource(R.color.divider_night);
            nicknameTextView.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            genderTextView.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            ageTextView.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            userSignTextView.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            logoutButton.setBackgroundResource(R.color.feedback_submitbutton_night);
            logoutButton.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
        }
    }

    /** 登出 */
    protected void doLogout() {
        // The cached channel JSON must be read before user_id is blanked, because its key is built
        // from user_id.
        String catoonJson = sp.getString("channel_cached"
                + sp.getString("user_id", ""));
        // Only these four keys are cleared; sex, birthday and experience remain in preferences.
        sp.setString("user_id", "");
        sp.setString("user_head_url", "");
        sp.setString("user_name", "");
        sp.setString("personal_signature", "");
        // Runs after the keys are cleared, so the channel responses handled in onResultHandler see
        // the signed-out user_id.
        delCustomChannelAndSaveChannel(catoonJson);

        Intent intentBroadcast = new Intent("BROADCAST_UPDATE_INFO");
        sendBroadcast(intentBroadcast);
        sendBroadcast(new Intent("BROADCAST_ATTATION"));

        if (MainActivity.tips != null) {
            MainActivity.tips.setVisibility(View.GONE);
        }
        // Hides indicator views that are reachable statically from other screens before the
        // activity closes.
        PersonalFragment.tips.setVisibility(View.GONE);
        finish();
    }

    private void delCustomChannelAndSaveChannel(String catoonJson) {
        // With no readable cached list the else branch fetches the full list (3002); otherwise the
        // cached subscribed list is trimmed and sent back as a sort request (6002).
        AllChannelListResp allChannelListResp = JsonUtils.fromJson(catoonJson, AllChannelListResp.class);

        if (allChannelListResp != null && allChannelListResp.data != null) {
            List<ChannelItem> subscrbedTmpList = allChannelListResp.data.subscrbed;
            if (subscrbedTmpList != null && subscrbedTmpList.size() > 0) {
                // Removal goes through the iterator, so entries can be dropped during the loop
                // without a ConcurrentModificationException.
                for (Iterator<ChannelItem> subscrbedTmpListiterator = subscrbedTmpList.iterator(); subscrbedTmpListiterator
                        .hasNext();) {
                    ChannelItem item = subscrbedTmpListiterator.next();

                    // 移除自定义频道
                    if (item.getType4Int() == 10) {
                        subscrbedTmpListiterator.remove();
                    }
                }
            }
            ChannelHandler channelHandler = new ChannelHandler(this);
            // Channel request errors are reported through work4Error on this activity.
            channelHandler.setOnErroListener(this);
            // The trimmed list, which may now be empty, is sent as the new order.
            String cList = JsonUtils.toJson(new SortChannelListReq(subscrbedTmpList)).toString();
            channelHandler.request(new LReqEntity(Common.URL_SORT_CHANNEL_LIST, null, cList),
                    6002);
        } else {
            ChannelHandler channelHandler = new ChannelHandler(this);
            channelHandler.setOnErroListener(this);
            // The full list query carries only the JSON form of an empty CommonRequest.
            CommonRequest request = new CommonRequest();
            final String content = JsonUtils.toJson(request);
            channelHandler.request(new LReqEntity(Common.URL_QUERY_ALL_CHANNEL_LIST, null, content),
                    3002);
        }
    }

    @Override
    public void work4Error(int error) {
    }
}
