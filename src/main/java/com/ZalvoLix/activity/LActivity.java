/*
 * Base screen for the app's activities. onCreate applies the stored theme, adds the activity to
 * LApplication's list, registers with the night-mode observer list and then hands off to the
 * subclass's onLCreate. onDestroy undoes the registration steps in reverse order. Subclasses also
 * get a shared progress dialog, an optional rightward-fling back gesture routed through
 * dispatchTouchEvent, and a changeRbColor hook. That hook is called once after onLCreate and again
 * on every night-mode broadcast.
 */
package com.ZalvoLix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ZalvoLix.application.LApplication;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.handler.ILHandlerCallback;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.util.ObserverManager;
import com.eltetor.utils.ThemeUtils;

/**
 * 所有界面的基类：子类在 onLCreate 中建界面，changeRbColor 随夜间模式调用。
 */
public abstract class LActivity extends FragmentActivity implements ILHandlerCallback {
	protected Context mContext;
	private ProgressDialog mProgressDialog;
	private GestureDetector mBackDetector;
	/**
	 * Kept in a final field so that onDestroy unregisters the same instance onCreate registered.
	 * Until then, the shared ObserverManager holds a reference to this activity.
	 */
	private final ObserverManager.NightModeObserver mNightObserver = new ObserverManager.NightModeObserver() {
		@Override
		public void onNightModeChanged(boolean isNight) {
			changeRbColor(isNight);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 按夜间模式设置主题，未设颜色的文字随之在夜间变浅
		ThemeUtils.sTheme = LSharePreference.getInstance(this).getInt("theme_mode", 0);
		// Runs before super.onCreate and before onLCreate, so the theme is in place before any
		// subclass view is built.
		ThemeUtils.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		mContext = this;
		((LApplication) getApplication()).addActivity(this);
		ObserverManager.getInstance().register(mNightObserver);
		onLCreate(savedInstanceState);
		// theme_mode 1 means night; any other value, including the default 0, means day. This
		// first call brings the new views in line with the stored mode.
		changeRbColor(LSharePreference.getInstance(this).getInt("theme_mode", 0) == 1);
	}

	protected abstract void onLCreate(Bundle savedInstanceState);

	@Override
	protected void onDestroy() {
		// Dismisses a showing dialog before the window goes away. Unregistering next stops
		// broadcasts from reaching a destroyed screen.
		dismissProgressDialog();
		ObserverManager.getInstance().unregister(mNightObserver);
		((LApplication) getApplication()).removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
	}

	/** 打开界面，extras 可为空 */
	public static void skipTo(Context context, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	/** 界面是否已销毁 */
	public boolean getDestroyed() {
		return isDestroyed();
	}

	/** 日间/夜间模式切换时调用 */
	protected void changeRbColor(boolean isNight) {
	}

	public void showProgressDialog(String text) {
		// The dialog is built once and reused, so a second call while it is showing only swaps the
		// message. Taps outside the dialog do not close it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(text);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/** 打开后向右滑动关闭界面 */
	protected void setNeedBackGesture(boolean need) {
		// Passing false drops the detector, so dispatchTouchEvent stops checking gestures.
		mBackDetector = need ? new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Closes only on a mostly rightward fling wider than a quarter of the screen.
				// Example on a 1080 px wide screen: dx 300, dy 100 passes (300 > 270 and 100 <
				// 150), while dx 300, dy -160 fails. A leftward fling has negative dx and always
				// fails.
				if (dx > getResources().getDisplayMetrics().widthPixels / 4f && Math.abs(dy) < dx / 2) {
					finish();
					return true;
				}
				return false;
			}
		}) : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before the views do. When it reports an event handled, as
		// with the closing fling, the views never receive it.
		if (mBackDetector != null && mBackDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
