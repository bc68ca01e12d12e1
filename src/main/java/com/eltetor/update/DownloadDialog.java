/*
 * Shows a progress dialog that downloads an APK from a URL on a background thread, then launches
 * the system installer only if the file's package name and signing certificates match the
 * installed app. show() starts a worker thread running downloadFile(), which reports each stage by
 * posting a message code to the handler. The handler runs on the Looper of the thread that built
 * the dialog, where it updates the progress bar and text and, on success, calls initUpdate().
 * fileSize and downloadSize are shared by the worker thread and the handler, and the handler
 * resets both to zero after OK or ERROR. Cancelling sets iscancel, which stops the read loop at
 * its next chunk.
 */
package com.eltetor.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.util.L;
import com.eltetor.ui.MApplication;
import com.danzhoutodaycity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DownloadDialog extends Dialog {
	private static final String TAG = "IndexActivity";
	private TextView tv;
	private ProgressBar pb;
	private static final int DOWNLOAD_PREPARE = 0;
	private static final int DOWNLOAD_WORK = 1;
	private static final int DOWNLOAD_OK = 2;
	private static final int DOWNLOAD_ERROR = 3;
	private String url = null;
	private String filePath;
	private Context mContext;
	/**
	 * fileSize holds the server's Content-Length, and downloadSize is the running total of bytes
	 * written, which sets the bar position and the percentage.
	 */
	int fileSize = 0;
	int downloadSize = 0;
	/**
	 * Static, so it is shared by every instance; onCreate sets it to true, and it gates
	 * initUpdate() after a successful download.
	 */
	public static boolean downloadOk;
	private UpdateDialog updateDialog;

	public DownloadDialog(Context context, String url) {
		super(context, R.style.dialog_style);
		mContext = context;
		this.url = url;
		// Target file path, computed once from the context and URL; download, signature check,
		// delete and install all use this path.
		filePath = FileUtil.getPath(mContext,url);

	}

	/**
	 * Returns true only when the archive parses with signatures, declares this app's package name,
	 * and its set of signing certificates equals the installed app's non-empty set. Example:
	 * installed {A} and archive {A} gives true; archive {A, B} or {B} gives false. Throws if the
	 * app's own package info can't be found.
	 */
	private boolean matchesInstalledApp(String path) throws PackageManager.NameNotFoundException {
		PackageManager pm = mContext.getPackageManager();
		String packageName = mContext.getPackageName();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
			return false;
		}
		PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		if (installed.signatures == null) {
			return false;
		}
		Set<Signature> expected = new HashSet<Signature>(Arrays.asList(installed.signatures));
		Set<Signature> actual = new HashSet<Signature>(Arrays.asList(archive.signatures));
		return !expected.isEmpty() && expected.equals(actual);
	}

	/**
	 * On a failed check it deletes the file, shows the failure toast and stops. Otherwise it opens
	 * the APK with the package-archive MIME type, which needs mContext to be an Activity. Any
	 * exception is printed and swallowed.
	 */
	void initUpdate() {
		try {
			if (!matchesInstalledApp(filePath)) {
				FileUtil.deleteFile(filePath);
				Toast toast = Toast.makeText(mContext, "下载失败~", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filePath)),
					"application/vnd.android.package-archive");
			// 跳转到安装页面
			((Activity) mContext).startActivity(intent);
			// Runs only after startActivity has returned, so the installer intent is already sent
			// before MApplication tears down the app.
			MApplication.getInstance().setDestroyActivitys(true);
			MApplication.getInstance().exitApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setUpdateDialog(UpdateDialog updateDialog){
		this.updateDialog = updateDialog;
	}
	
	@Override
	public void cancel() {
		super.cancel();
		// The flag is set after the dialog closes and is never cleared, so once cancelled this
		// instance writes no more chunks.
		iscancel = true;
	}

	private boolean iscancel;

	/**
	 * Runs on the worker thread, not the UI thread. The early returns sit inside the inner try, so
	 * the finally block still closes both streams and disconnects.
	 */
	private void downloadFile() {
		try {
			URL u = new URL(url);

			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			// A 10-second connect timeout; a timeout or any other exception ends in the catch,
			// which sends DOWNLOAD_ERROR.
			conn.setConnectTimeout(10 * 1000);
			int responsecode = conn.getResponseCode();
			if (responsecode == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				FileOutputStream fos = null;
				try {
				fileSize = conn.getContentLength();
				// A missing or unknown length (-1) counts as an error, because the percentage
				// divides by fileSize.
				if (fileSize < 1 || is == null) {
					sendMessage(DOWNLOAD_ERROR);
					return;
				}
				// Sent before any bytes are written, so the handler sets the bar's maximum before
				// the first DOWNLOAD_WORK arrives.
				sendMessage(DOWNLOAD_PREPARE);
				// Clears any earlier file first. If the delete fails, the method returns without
				// sending any message.
				if (!FileUtil.deleteFile(filePath)) {
					return;
				}
				fos = new FileOutputStream(filePath);
				byte[] bytes = new byte[1024];
				int len = 0;
				// Reads 1 KB at a time and sends one WORK message per chunk. A 2,048,000-byte file
				// therefore posts 2,000 progress updates.
				while ((len = is.read(bytes)) != -1) {	
					// Checked before writing, so a cancel leaves a partial file and no DOWNLOAD_OK
					// is sent.
					if (iscancel) {
						return;
					}
					fos.write(bytes, 0, len);
					fos.flush();
					downloadSize += len;
					sendMessage(DOWNLOAD_WORK);
				}

				sendMessage(DOWNLOAD_OK);

				} finally {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
					conn.disconnect();
				}
			} else {
				conn.disconnect();
				sendMessage(DOWNLOAD_ERROR);
			}

		} catch (Exception e) {
			sendMessage(DOWNLOAD_ERROR);
			e.printStackTrace();

		}
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Must run after setContentView, or both lookups return null.
	 */
	private void init() {

		tv = (TextView) findViewById(R.id.progre_num);
		pb = (ProgressBar) findViewById(R.id.down_pb);

	}

	/**
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_download);
		downloadOk = true;
		init();
	}

	private void sendMessage(int msgType) {
		Message msg = new Message();
		msg.what = msgType;
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWNLOAD_PREPARE:
				pb.setVisibility(View.VISIBLE);
				Log.e(TAG, "文件大小:" + fileSize);
				pb.setMax(fileSize);
				break;
			case DOWNLOAD_WORK:
				pb.setProgress(downloadSize);
				// The multiply is done in long: with an int, 30,000,000 bytes × 100 would pass
				// 2,147,483,647. Example: 5,000 of 20,000 bytes gives 25%.
				int res = (int) ((long) downloadSize * 100 / fileSize);
				tv.setText(res + "%");
				break;
			// Only if the context is an Activity that is not finishing: this dialog closes, the
			// update dialog is shown again, and the package check and install follow. A
			// ClassCastException from a non-Activity context is caught and logged.
			case DOWNLOAD_OK:
				downloadSize = 0;
				fileSize = 0;
				try {
					Activity ac = null;
					if (mContext != null) {
						ac = (Activity) mContext;
					}else {
						L.d("mContext====null");
					}
					if(ac != null && !ac.isFinishing()){
						L.d("ac===!!!!!!!!!!=null");
						DownloadDialog.this.cancel();
						if (updateDialog != null) {	
							updateDialog.show();
						}
						if (downloadOk) {
							initUpdate();
						}
					}
				} catch (Exception e) {
					L.d("出现异常-----窗口关闭-");
					L.d("出现异常-----窗口关闭-");
				}
				
		
				break;
			// Cancelling here also sets iscancel, so this dialog instance won't write another
			// chunk.
			case DOWNLOAD_ERROR:
				downloadSize = 0;
				fileSize = 0;
				Toast toast1 = Toast.makeText(mContext, "下载失败~", Toast.LENGTH_SHORT);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
				DownloadDialog.this.cancel();
			
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * @see android.app.Dialog#show()
	 */
	@Override
	public void show() {
		// Every call starts a new download thread, so showing the same dialog twice runs two
		// downloads into the same file.
		super.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				downloadFile();
			}
		}).start();
	}

}
