/*
 * Binds one owner (an activity, fragment or adapter) to a private MNetwork, so each handler
 * cancels only its own calls. Subclasses supply onParse, which runs on a pool thread, and may
 * override the empty per-state hooks. onException fires exactly one hook and then the shared
 * listeners.
 */
package com.eltetor.common;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.handler.ILHandlerCallback;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.net.ILNetworkCallback;

import org.json.JSONException;

import java.io.File;

/**
 * 所有请求 handler 的基类：request 发出请求，子类在 onParse 中解析，
 * 结果在主线程交给 ILHandlerCallback（若设置）或所属界面/适配器的 onResultHandler（已离开界面的 fragment 与已销毁的界面不再接收；正在关闭的界面仍接收，如登录后取频道）；
 * 失败时调用对应的异常回调、OnErroListener 以及适配器的 onException。
 */
public abstract class MHandler implements ILNetworkCallback {

	public interface OnErroListener {
		void work4Error(int requestId);
	}

	private final ILHandlerCallback mOwner;
	/**
	 * Set only by the adapter constructor, so only adapter-owned handlers forward failures to the
	 * adapter.
	 */
	private LBaseAdapter<?> mAdapter;
	/**
	 * When set, it takes results in place of mOwner, but only after the owner check in onHandlerUI
	 * passes.
	 */
	private ILHandlerCallback mCallback;
	private OnErroListener mErroListener;
	private final MNetwork mNetwork = new MNetwork();

	public MHandler(LActivity activity) {
		mOwner = activity;
	}

	public MHandler(LFragment fragment) {
		mOwner = fragment;
	}

	public MHandler(LBaseAdapter<?> adapter) {
		mOwner = adapter;
		mAdapter = adapter;
	}

	public void request(LReqEntity entity, int requestId) {
		mNetwork.request(entity, requestId, this);
	}

	public void setOnErroListener(OnErroListener listener) {
		mErroListener = listener;
	}

	public void setILHandlerCallback(ILHandlerCallback callback) {
		mCallback = callback;
	}

	/** 取消该 id 的请求并回调 onStop */
	public void stopRequestThread(int requestId) {
		// Canceling makes MNetwork drop any later result or error for that call, so the STOP hook
		// is reached here and not again through onException.
		mNetwork.cancel(requestId);
		onStop(requestId);
	}

	public void download(String url, String dirPath, String fileName, int requestId) {
		// A successful download sends no callback; only a failure reaches onException, as
		// NETWORK_EXC.
		mNetwork.download(url, new File(dirPath, fileName), requestId, this);
	}

	@Override
	public abstract LMessage onParse(String body, int requestId) throws LLoginException, JSONException, Exception;

	@Override
	public void onProgress(int count, int current, int requestId) {
	}

	@Override
	public void onHandlerUI(LMessage msg, int requestId) {
		// a page that has left its screen takes no reply: its views and context are gone
		if (mOwner instanceof LFragment && !((LFragment) mOwner).isAdded()
				|| mOwner instanceof LActivity && ((LActivity) mOwner).getDestroyed()) {
			return;
		}
		if (mCallback != null) {
			mCallback.onResultHandler(msg, requestId);
		} else {
			mOwner.onResultHandler(msg, requestId);
		}
	}

	@Override
	public void onException(ILNetwork.LReqResultState state, int requestId) {
		switch (state) {
			case NETWORK_EXC:
				onNetWorkExc(requestId);
				break;
			case PARSE_EXC:
				onParseExc(requestId);
				break;
			case LOGIN_ERROR:
				onLoginError(requestId);
				break;
			case LOGIN_NONE:
				onLoginNone(requestId);
				break;
			case STOP:
				onStop(requestId);
				break;
			default:
				onOtherExc(requestId);
				break;
		}
		// These run after the hook for every state and with no owner check, so they also fire for
		// a destroyed activity or a detached fragment.
		if (mErroListener != null) {
			mErroListener.work4Error(requestId);
		}
		if (mAdapter != null) {
			mAdapter.onException(state, requestId);
		}
	}

	protected void onNetWorkExc(int requestId) {
	}

	protected void onParseExc(int requestId) {
	}

	protected void onLoginError(int requestId) {
	}

	protected void onLoginNone(int requestId) {
	}

	protected void onStop(int requestId) {
	}

	protected void onOtherExc(int requestId) {
	}
}
