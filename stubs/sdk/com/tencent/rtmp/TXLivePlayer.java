// Stand-in for the Tencent rtmp player SDK: renders nothing; after startPlay it reports on the main thread begin (2004), progress each second (2005, EVT_PLAY_PROGRESS/EVT_PLAY_DURATION in seconds) and end (2006) of a clip of DURATION seconds.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
	// 片长（秒）
	private static final int DURATION = 10;
	private static final int PLAY_EVT_PLAY_BEGIN = 2004;
	private static final int PLAY_EVT_PLAY_PROGRESS = 2005;
	private static final int PLAY_EVT_PLAY_END = 2006;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ITXLivePlayListener mListener;
	private int mPosition;
	private boolean mPlaying;

	private final Runnable mBegin = new Runnable() {
		@Override
		public void run() {
			report(PLAY_EVT_PLAY_BEGIN, new Bundle());
			tick();
		}
	};

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mPosition++;
			tick();
		}
	};

	public TXLivePlayer(Context context) {
	}

	public void setPlayerView(TXCloudVideoView view) {
	}

	public void setPlayListener(ITXLivePlayListener listener) {
		mListener = listener;
	}

	/**
	 * Reports success for any request, unlike the Tencent player, which can return false where
	 * hardware decoding is unsupported.
	 */
	public boolean enableHardwareDecode(boolean enable) {
		return enable;
	}

	public void setRenderRotation(int rotation) {
	}

	public void setRenderMode(int mode) {
	}

	public void setConfig(TXLivePlayConfig config) {
	}

	public void setLogLevel(int level) {
	}

	/**
	 * playType is ignored and only an empty URL fails, so any non-empty string starts the fake
	 * clip.
	 */
	public int startPlay(String url, int playType) {
		if (TextUtils.isEmpty(url)) {
			return -1;
		}
		stopPlay(true);
		mPlaying = true;
		mHandler.post(mBegin);
		return 0;
	}

	public void pause() {
		mHandler.removeCallbacks(mTick);
	}

	public void resume() {
		if (mPlaying) {
			mHandler.removeCallbacks(mTick);
			mHandler.postDelayed(mTick, 1000);
		}
	}

	public int seek(int seconds) {
		mPosition = Math.max(0, Math.min(seconds, DURATION));
		return 0;
	}

	public int stopPlay(boolean clearLastFrame) {
		mPlaying = false;
		mPosition = 0;
		mHandler.removeCallbacks(mBegin);
		mHandler.removeCallbacks(mTick);
		return 0;
	}

	// 报告进度；到片尾时报告结束
	private void tick() {
		if (mPosition >= DURATION) {
			mPlaying = false;
			report(PLAY_EVT_PLAY_END, new Bundle());
			return;
		}
		// 先排下一次（只留一个，开播前的 resume 也排过），监听里的 stopPlay/pause 可以取消它
		mHandler.removeCallbacks(mTick);
		mHandler.postDelayed(mTick, 1000);
		Bundle param = new Bundle();
		param.putInt("EVT_PLAY_PROGRESS", mPosition);
		param.putInt("EVT_PLAY_DURATION", DURATION);
		report(PLAY_EVT_PLAY_PROGRESS, param);
	}

	private void report(int event, Bundle param) {
		if (mListener != null) {
			mListener.onPlayEvent(event, param);
		}
	}
}
