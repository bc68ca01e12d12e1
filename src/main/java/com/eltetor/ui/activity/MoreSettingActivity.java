/*
 * Settings screen that shows the cache size, the news text size level and the app version, and
 * offers two toggles for night theme and picture mode, all stored in LSharePreference. onLCreate
 * builds the title bar, finds the views, attaches listeners and then loads data; initData writes
 * into views that initView has found, so this order matters. The cache size is measured on an
 * AsyncTask. Cache clearing runs on a plain thread and reports back through mClearCacheHanlder,
 * and deleteflag, shared by both, is checked before another clear starts. Theme switches flip the
 * stored flag and notify ObserverManager, and changeRbColor recolors the views for night or day.
 */
package com.eltetor.ui.activity;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.util.ObserverManager;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Const;
import com.eltetor.ui.custom.ActionSheetDialog;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.update.FileUtil;
import com.eltetor.utils.CommonUtil;
import com.danzhoutodaycity.R;

import java.io.File;

public class MoreSettingActivity extends LActivity implements View.OnClickListener {
	private TextView mCacheSizeTv; // 缓存大小Tv
	private TextView mNewsTextSizeTv; // 新闻字体大小
	private TextView mVerTv; // 版本号

	private RelativeLayout mClearCacheRl; // 清除缓存Rl
	private RelativeLayout mNewsTextSizeRl; // 新闻字体大小Rl

	private String cachePath; // 缓存目录
	private LSharePreference sp;
	/**
	 * Text size level 0 to 3, read from "sp_news_textsize_type" with a default of 1 when unset.
	 */
	private int newsTextSizeType;

	private LinearLayout lrlt;

	private RelativeLayout title;// 标题
	private View line1;
	private View line2;
	private View line3;
	private View line4;
	private View linem;
	private TextView clear;
	private TextView newsfont;
	private TextView nowedition;
	private TextView nightmode;
	private TextView picmode;

	private String ver;
	private ToggleButton tglThemeMode;
	private ToggleButton tglPicMode;
	/**
	 * Is 0 when idle or after a failure, CACHE_DELETE_START while the worker thread runs, and
	 * CACHE_DELETE_SUCCEED after success. It is written by the worker thread and by the handler,
	 * and deleteCache reads it.
	 */
	int deleteflag = 0;

	/**
	 * The handler only acts on SUCCEED and FAILED. START is never sent as a message and is only
	 * stored in deleteflag.
	 */
	public static final int CACHE_DELETE_START = 1;// 缓存清理开始
	public static final int CACHE_DELETE_SUCCEED = 2;// 缓存清理成功
	public static final int CACHE_DELETE_FAILED = 3;// 缓存清理失败
	/**
	 * 实例化handler 处理 更新界面的 任务
	 */
	Handler mClearCacheHanlder = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message before the switch, so the progress dialog from deleteCache
			// closes on both success and failure.
			dismissProgressDialog();
			switch (msg.what) {
				case CACHE_DELETE_SUCCEED:
					T.ss("\u5df2\u6210\u529f\u6e05\u9664\u7f13\u5b58~");
					// The label is set to zero directly instead of measuring the emptied directory
					// again.
					mCacheSizeTv.setText("0B");
					deleteflag = CACHE_DELETE_SUCCEED;
					break;
				case CACHE_DELETE_FAILED:
					T.ss("\u6e05\u9664\u5931\u8d25~");
					deleteflag = 0;
					break;
			}
		}
	};

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_setting);
		initTitleBar();
		initView();
		setListener();
		initData();
	}

	private void initView() {
		mCacheSizeTv = (TextView) findViewById(R.id.tv_cache_size);
		mNewsTextSizeTv = (TextView) findViewById(R.id.tv_news_textsize);
		mVerTv = (TextView) findViewById(R.id.tv_ver);

		mClearCacheRl = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		mNewsTextSizeRl = (RelativeLayout) findViewById(R.id.rl_news_textsize);

		lrlt = (LinearLayout) findViewById(R.id.more_setting_lrlt);
		title = (RelativeLayout) findViewById(R.id.more_setting_title);
		line1 = findViewById(R.id.more_settting_line1);
		line2 = findViewById(R.id.more_settting_line2);
		line3 = findViewById(R.id.more_settting_line3);
		line4 = findViewById(R.id.more_settting_line4);
		linem = findViewById(R.id.more_settting_linem);
		clear = (TextView) findViewById(R.id.more_setting_clear);
		newsfont = (TextView) findViewById(R.id.more_setting_newsfont);
		nowedition = (TextView) findViewById(R.id.more_setting_nowedition);
		nightmode = (TextView) findViewById(R.id.more_setting_nightmode);
		picmode = (TextView) findViewById(R.id.more_setting_picmode);

		tglThemeMode = (ToggleButton) findViewById(R.id.tgl_theme_mode);
		tglPicMode = (ToggleButton) findViewById(R.id.tgl_pic_mode);

		// The toggle is inverted relative to the stored value: checked means NEWS_HAVE_NO_PIC. An
		// unset preference defaults to NEWS_HAVE_NO_PIC, so the toggle starts checked.
		int picMode = LSharePreference.getInstance(mContext).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
		if (picMode == Const.NEWS_HAVE_PIC) {
			tglPicMode.setChecked(false);
		} else {
			tglPicMode.setChecked(true);
		}

		// Only 0 counts as day mode. Any other stored value shows the toggle as checked.
		int themeFlag = LSharePreference.getInstance(this).getInt("theme_mode", 0);
		if (themeFlag == 0) {
			tglThemeMode.setChecked(false);
		} else {
			tglThemeMode.setChecked(true);
		}
	}

	private void setListener() {
		mClearCacheRl.setOnClickListener(this);
		mNewsTextSizeRl.setOnClickListener(this);

		// Listeners are attached after initView has set the checked states. Restoring those states
		// therefore neither calls saveThemeMode nor rewrites the picture mode.
		tglThemeMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// 夜间模式变化
				saveThemeMode();
			}
		});

		tglPicMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Mirrors the mapping in initView: checked stores NEWS_HAVE_NO_PIC, unchecked
				// stores NEWS_HAVE_PIC.
				if (b) {
					LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
				} else {
					LSharePreference.getInstance(mContext).setInt("sp_pic_mode", Const.NEWS_HAVE_PIC);
				}
			}
		});
	}

	/**
	 * 保存夜间模式到theme_mode中
	 */
	public void saveThemeMode() {
		// Flips the stored flag rather than reading the toggle, so it relies on the toggle and the
		// flag agreeing, as initView sets them up. For a value other than 0 or 1, neither case
		// runs and nothing is stored, but observers are still notified.
		int themeFlag = LSharePreference.getInstance(this).getInt("theme_mode", 0);
		switch (themeFlag) {
			// 切换为夜间模式
			case 0:
				LSharePreference.getInstance(this).setInt("theme_mode", 1);
				ObserverManager.getInstance().changeMode(true);
				break;
			// 切换为正常模式
			case 1:
				LSharePreference.getInstance(this).setInt("theme_mode", 0);
				ObserverManager.getInstance().changeMode(false);
				break;
		}
		ObserverManager.getInstance().notifyNightModeChanged();
	}

	private void initTitleBar() {
		// Wraps the first child of the content frame, which is the root of activity_more_setting,
		// so this must run after setContentView.
		final TitleBar titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("\u8bbe\u7f6e");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
	}

	private void initData() {
		sp = LSharePreference.getInstance(this);
		newsTextSizeType = sp.getInt("sp_news_textsize_type", 1);
		cachePath = CommonUtil.getFileCachePath(this);
		// The label is the versionName with "v" in front, for example 2.1 becomes "v2.1".
		ver = CommonUtil.getPackageInfo().versionName;

		mVerTv.setText("v" + ver);
		setCacheSizeText();
		setNewsTextSize(newsTextSizeType);
	}

	/**
	 * 设置新闻字体大小
	 */
	private void setNewsTextSize(int newsTextSizeType) {
		// Levels outside 0 to 3 leave the label as it was.
		switch (newsTextSizeType) {
			case 0:
				mNewsTextSizeTv.setText("\u5c0f");
				break;
			case 1:
				mNewsTextSizeTv.setText("\u4e2d");
				break;
			case 2:
				mNewsTextSizeTv.setText("\u5927");
				break;
			case 3:
				mNewsTextSizeTv.setText("\u7279\u5927");
				break;
		}
	}

	private void setCacheSizeText() {
		// onPreExecute shows the "calculating" string on the UI thread. The background step adds
		// up the size of the directory passed to execute, and onPostExecute formats the result
		// into the label.
		new AsyncTask<String, Integer, Long>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				String calculateNow = getResources().getString(R.string.calculate_now);
				mCacheSizeTv.setText(calculateNow);
			}

			@Override
			protected Long doInBackground(String... params) {
				long cacheSize = 0;
				// Any exception is swallowed and the size stays 0, so the label then shows the
				// formatted zero size.
				try {
					cacheSize = FileUtil.getFileSize(new File(params[0]));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return cacheSize;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				mCacheSizeTv.setText(FileUtil.FormetFileSize(result));
			}
		}.execute(cachePath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 清理缓存
			case R.id.rl_clear_cache:
				dialogToDeleteCache();
				break;
			// 改变字体
			case R.id.rl_news_textsize:
				showNewsTextSizeDialog();
				break;
		}
	}

	private void dialogToDeleteCache() {
		new PromptDialog.Builder(this).setTitle("\u60a8\u786e\u5b9a\u6e05\u9664\u7f13\u5b58\u5417?").setButton1("\u53d6\u6d88", new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		}).setButton2("\u786e\u5b9a", new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				deleteCache(cachePath);
			}
		}).show();
	}

	private void deleteCache(final String cachePath) {
		// A tap while the flag is START starts no second thread and shows no second progress
		// dialog.
		if (deleteflag != CACHE_DELETE_START) {
			showProgressDialog("\u6b63\u5728\u6e05\u9664..");
			// The deletion runs on a worker thread. The result comes back as a message to the
			// handler, and handleMessage then closes the progress dialog.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The flag is set inside the new thread, after the progress dialog is
						// already showing.
						deleteflag = CACHE_DELETE_START;
						// If this throws, CACHE_DELETE_FAILED is sent instead of SUCCEED, and the
						// handler resets deleteflag to 0 so a retry can run.
						FileUtil.deleteFilesByDirectory(new File(cachePath));
						mClearCacheHanlder.sendEmptyMessage(CACHE_DELETE_SUCCEED);
					} catch (Exception e) {
						mClearCacheHanlder.sendEmptyMessage(CACHE_DELETE_FAILED);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * 选择新闻字体大小dialog
	 */
	protected void showNewsTextSizeDialog() {
		// Each sheet item passes the level that setNewsTextSize maps back to the same label, 0 to
		// 3 in order. Tapping outside or cancelling closes the sheet without saving.
		new ActionSheetDialog(this).builder().setCancelable(true).setTitle("\u9009\u62e9\u5b57\u4f53").setCanceledOnTouchOutside(true).addSheetItem("\u5c0f", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// 依照小字体保存
				saveNewsTextSize(0);
			}
		}).addSheetItem("\u4e2d", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// 依照中字体保存
				saveNewsTextSize(1);
			}
		}).addSheetItem("\u5927", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// 依照大字体保存
				saveNewsTextSize(2);
			}
		}).addSheetItem("\u7279\u5927", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// 依照特大字体保存
				saveNewsTextSize(3);
			}
		}).show();
	}

	/**
	 * 切换当前模式
	 */
	@Override
	protected void changeRbColor(boolean isNight) {
		// Night mode uses one divider color for all five lines, while day mode gives the lines
		// different colors. Every view touched here comes from initView, so this must not run
		// before it.
		if (isNight) {
			lrlt.setBackgroundResource(R.color.corlor_app_bg_night);
			title.setBackgroundResource(R.color.title_bar_color_night);
			line1.setBackgroundResource(R.color.normal_line_night);
			line2.setBackgroundResource(R.color.normal_line_night);
			line3.setBackgroundResource(R.color.normal_line_night);
			line4.setBackgroundResource(R.color.normal_line_night);
			linem.setBackgroundResource(R.color.normal_line_night);

			mCacheSizeTv.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			mNewsTextSizeTv.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			mVerTv.setTextColor(getResources().getColor(R.color.edt_textcolor_night));

			clear.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			newsfont.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			nowedition.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			nightmode.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			picmode.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
		} else {
			lrlt.setBackgroundResource(R.color.corlor_app_bg);
			title.setBackgroundResource(R.color.title_bar_color);
			line1.setBackgroundResource(R.color.normal_line3);
			line2.setBackgroundResource(R.color.normal_line3);
			line3.setBackgroundResource(R.color.normal_line2);
			line4.setBackgroundResource(R.color.normal_line4);
			linem.setBackgroundResource(R.color.normal_line2);

			mCacheSizeTv.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			mNewsTextSizeTv.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			mVerTv.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));

			clear.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			newsfont.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			nowedition.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			nightmode.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			picmode.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
		}
	}

	/**
	 * Resolves a color resource id into a ColorStateList from the activity's resources.
	 */
	public ColorStateList getTextColor(int res) {
		return getResources().getColorStateList(res);
	}

	/**
	 * 保存字体大小
	 */
	private void saveNewsTextSize(int type) {
		// Persists the level first and then updates the label, so the shown text matches what was
		// saved.
		sp.setInt("sp_news_textsize_type", type);
		setNewsTextSize(type);
	}

}
