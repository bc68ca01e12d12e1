/*
 * Lets the user enter a delivery address and save it to the server. The region comes from a popup
 * picker, which stores the chosen names and ids in fields. On save, the form is checked in a fixed
 * order, then a JSON request is sent as 13051. The screen closes only when the reply's data is
 * true. The toggle sets the flag field sent with the address.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LMobileInfo;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.http.handler.ReceiptAddressHandler;
import com.eltetor.http.request.ReceiptAddressReq;
import com.eltetor.http.response.ReceiptAddressResp;
import com.eltetor.utils.ChangeAddressPopupWindow;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

//收货地址编辑界面
public class ReceiptAddressActivity extends LActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageView saveAddressBack;// 回退
	private EditText etConsignee; // 收货人
	private EditText etPhone; // 电话
	private TextView tvAddress; // 地址

	private EditText etDetailsAddress; // 详细地址
	private ToggleButton tglSound; // 开关
	private TextView saveAddress; // 保存地址
	private ReceiptAddressHandler receiptAddressHandler;
	/**
	 * Starts at 1, so an address saved without touching the toggle is sent with flag 1.
	 */
	private int flag = 1;//1是选中，2是未选中
	private String name;
	private String phone;
	private String detail;
	private String provinceName="";
	private String cityName="";
	private String areaName="";
	private String pId="";
	private String cId="";
	private String aId="";

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_receipt_address);
		initView();
	}

	private void initView() {
		saveAddressBack = (ImageView) findViewById(R.id.save_address_back);
		etConsignee = (EditText) findViewById(R.id.et_consignee);
		etPhone = (EditText) findViewById(R.id.et_phone);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		etDetailsAddress = (EditText) findViewById(R.id.et_details_address);
		tglSound = (ToggleButton) findViewById(R.id.tgl_sound);
		saveAddress = (TextView) findViewById(R.id.save_address);
		receiptAddressHandler = new ReceiptAddressHandler(this);

		saveAddressBack.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		tglSound.setOnCheckedChangeListener(this);
		saveAddress.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save_address_back://回退
				finish();
				break;
			case R.id.tv_address://收货地址
				final ChangeAddressPopupWindow changeAddressPopupWindow = new ChangeAddressPopupWindow((LActivity) ReceiptAddressActivity.this);
				changeAddressPopupWindow.showAtLocation(tvAddress, Gravity.BOTTOM, 0, 0);
				changeAddressPopupWindow.setAddressListener(new ChangeAddressPopupWindow.OnAddressListener() {
					@Override
					public void onClick(String province, String city, String area,String prvid,String cityid) {
						tvAddress.setText(province + city + area);
						provinceName=province;
						cityName=city;
						areaName=area;
						pId=prvid;
						cId=cityid;
					}
				});
				break;
			case R.id.save_address://保存
				// The request is sent only when every field check passes.
				if (checkAddress()){
				doHttp();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 验证地址信息。
	 */
	private boolean checkAddress() {
		// Checks stop at the first failure, which shows one toast and returns false. The order is
		// name, phone present, phone format, region picked, detail. Only the empty-phone case
		// moves focus to its field.
		boolean flagCheck=false;
		name = etConsignee.getText().toString();
		phone = etPhone.getText().toString();
		detail = etDetailsAddress.getText().toString();
		if (TextUtils.isEmpty(name)) {
			T.ss("收货人姓名不能为空");
		} else if (TextUtils.isEmpty(phone)) {
			T.ss("手机号不能为空");
			etPhone.requestFocus();
		} else if (!LMobileInfo.isMobileNO(phone)) {
			T.ss("手机号码输入错误");
		} else if (TextUtils.isEmpty(provinceName)) {
			T.ss("请选择所在地区");
		} else if (TextUtils.isEmpty(detail)) {
			T.ss("详细地址不能为空");
		}else {
			flagCheck=true;
		}
		return flagCheck;
	}

	/**
	 * 保存地址信息
	 */
	private void doHttp() {
		// Uses the name, phone and detail read by checkAddress, so checkAddress must run first.
		ReceiptAddressReq rar = new ReceiptAddressReq(name, phone, pId,provinceName,cId, cityName,aId,areaName, detail, flag);
		String json = JsonUtils.toJson(rar).toString();
		receiptAddressHandler.request(new LReqEntity(Common.URL_SAVE_ADDRESS,null,json),13051);
		// The dialog is shown after the request is started; onResultHandler closes it.
		this.showProgressDialog("正在保存...");
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		// The dialog is closed for every reply before the request id is checked. A failed reply
		// (null or arg1 not 0) shows nothing and keeps the screen open.
		dismissProgressDialog();
		switch (requestId){
			case 13051:
				if (msg != null && msg.getObj() !=  null && msg.getArg1() == 0){
					ReceiptAddressResp mResp = (ReceiptAddressResp)msg.getObj();
					parseAddress(mResp);
				}
			break;
		}
	}

	/**
	 * 解析地址值
	 * @param mResp
	 */
	public void parseAddress(ReceiptAddressResp mResp){
		// data is the server's boolean result. Only true closes the screen; false shows a toast
		// and keeps the form for another try.
		if (mResp.data){
			T.ss("保存成功");
			finish();
		}else{
			T.ss("保存失败");
		}
	}



	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked maps to flag 1 and unchecked to flag 2.
		if (isChecked){
			flag = 1;
		}else {
			flag = 2;
		}
	}

}
