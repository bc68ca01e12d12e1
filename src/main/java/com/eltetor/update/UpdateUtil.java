/*
 * Asks the server for update information and, on a success code with a download URL while on
 * Wi-Fi, shows an UpdateDialog built from the release notes. The update choice opens a
 * DownloadDialog. getServerVerCode sends request 10001 through UpdateHandler, which reports back
 * to onResultHandler because the constructor registers this object as its callback. activity,
 * upgradeurl, updatelog and downloadDialog are static, so the latest instance or response
 * overwrites them for all.
 */
package com.eltetor.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.handler.ILHandlerCallback;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.UpdateHandler;
import com.eltetor.http.response.UpdateResp;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;

import java.util.Map;
import java.util.Timer;

/**
 * 检查新软件版本是否需要升级
 * 
 */

public class UpdateUtil implements ILHandlerCallback {
	public int newVerCode = 0;
	public static String newVerName = "";
	static String verName = null;
	int verCode = 0;
	private Timer timer;
	private int passedTime;
	private Thread thread;
	private static DownloadDialog downloadDialog;
	public static ProgressDialog pBar;
	private static String updatelog = "";

	private boolean isNeedShow = true;
	private boolean isNewUserTag = false;

	public static Activity activity;
	/*** 升级url地址 */
	public static String upgradeurl = "";

	private UpdateHandler mUpdateHandler;

	private static Handler handler;

	private static boolean checkupdate;

	public UpdateUtil(LActivity activity) {

		// Writes the static field, so every UpdateUtil shares the most recently passed activity.
		this.activity = activity;
		mUpdateHandler = new UpdateHandler(activity);

		mUpdateHandler.setILHandlerCallback(this);

	}

	/**
	 * Cycles the printed suffix by passedTime mod 3; for example, the fourth call gives 4 % 3 = 1
	 * and prints two dots.
	 */
	private void timeListener() {
		passedTime++;

		switch (passedTime % 3) {
		case 0:
			System.out.println("响应中");
			break;
		case 1:
			System.out.println("响应中..");
			break;
		case 2:
			System.out.println("响应中.");
			break;
		}
	}

	public void getServerVerCode() {
		doHttp(10001);
	}

	/**
	 * Serializes a CommonRequest to JSON and posts it to Common.URL_UPDATE_APK with no headers,
	 * under id 10001, the same id onResultHandler switches on.
	 */
	private void doHttp(int requestId) {

		switch (requestId) {
		case 10001: {
			Map<String, String> header = null;
			CommonRequest req = new CommonRequest();
			String reqStr = JsonUtils.toJson(req);
			mUpdateHandler.request(new LReqEntity(Common.URL_UPDATE_APK,
					header, reqStr), 10001);
			break;
		}
		}
	}

	public void doNewVersionUpdate(int type) {
		StringBuffer sb = new StringBuffer();
		sb.append(newVerName);
		sb.append(" 版本更新了：\n");

		// split drops trailing empty strings, so both "A。B" and "A。B。" give two lines:
		// "A。\nB。\n\n\r". An empty log still gives one piece and a lone "。".
		String[] arr = updatelog.split("。");

		for (int i = 0; i < arr.length; i++) {
			if (i == arr.length - 1) {
				sb.append(arr[i] + "。\n\n\r");
			} else {
				sb.append(arr[i] + "。\n");
			}

		}

		final UpdateDialog updateDialog = new UpdateDialog(activity);
		updateDialog.setText(sb.toString());
		updateDialog
				.setOnOtemListener(new UpdateDialog.UpdialogListener() {

					@Override
					public void setOnclickUpdate() {
						// Hidden rather than dismissed, so a back press on the download dialog, or
						// a finished download, can show it again.
						updateDialog.hide();
						downloadDialog = new DownloadDialog(activity,
								upgradeurl);
						downloadDialog.show();
						downloadDialog.setCanceledOnTouchOutside(false);
						downloadDialog.setUpdateDialog(updateDialog);
						downloadDialog
								.setOnKeyListener(new DialogInterface.OnKeyListener() {

									@Override
									public boolean onKey(
											DialogInterface dialog,
											int keyCode, KeyEvent event) {
										// Returning false lets the default back handling still
										// cancel the download dialog, which stops the download
										// loop.
										if (keyCode == KeyEvent.KEYCODE_BACK
												&& event.getRepeatCount() == 0
												&& updateDialog != null) {
											updateDialog.show();
										}
										return false;
									}
								});
					}

					@Override
					public void setOnclickNoUpdate() {
						updateDialog.dismiss();
					}
				});
		// For type 2, a touch outside the dialog can't close the prompt; for other types it can.
		if (type == 2) {
			updateDialog.setCanceledOnTouchOutside(false);
		} else {
			updateDialog.setCanceledOnTouchOutside(true);
		}

		updateDialog.show();
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The first back press (repeat count 0) is consumed, so back doesn't close the
				// update prompt.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Both setters return this so they can be chained after the constructor.
	 */
	public UpdateUtil setShowToast(boolean isNeedShow) {
		this.isNeedShow = isNeedShow;
		return this;
	}

	public UpdateUtil setNewsUserTag(boolean isNewUserTag) {
		this.isNewUserTag = isNewUserTag;
		return this;
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {

		switch (requestId) {
		case 10001:

			// Only a response with arg1 0 and a non-null object is handled; otherwise nothing
			// happens.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				UpdateResp resp = (UpdateResp) msg.getObj();

				// Code "000000" means an update is offered. With a URL but no Wi-Fi, nothing is
				// shown; an empty URL shows an error toast.
				if ("000000".equals(resp.base.code)) {
					upgradeurl = resp.data.getDownloadUrl();
					updatelog = resp.data.getUpgradeDesc();
					if (!TextUtils.isEmpty(upgradeurl)) {
						if (NetWorkUtil.isWifiConnected(activity)) {
							doNewVersionUpdate(resp.data.getType());
						}
					} else {
						T.ss("更新地址有误。。");
					}
				} else {

					if (isNeedShow) {
						T.ss("您的版本已是最新。");
					}

					// The new-user flag is stored true only when isNewUserTag is set and the code
					// is "1000103"; every other code stores false.
					if (isNewUserTag && "1000103".equals(resp.base.code)) {// 注册的是新用户
						LSharePreference.getInstance(activity)
								.setBoolean("sp_newusertag", true);
					} else {
						LSharePreference.getInstance(activity)
								.setBoolean("sp_newusertag", false);
					}
				}

			}

			break;
		}
	}

}
