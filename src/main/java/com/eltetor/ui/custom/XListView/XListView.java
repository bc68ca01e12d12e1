/*
 * A ListView with a pull-down refresh header and a load-more footer, both created in the
 * constructor. Dragging down at the top grows the header text's height. On release, a header
 * taller than mHeaderHeight calls startRefresh; a shorter one collapses. Load-more runs when the
 * footer is tapped, or when scrolling stops with the last position visible. After the listener's
 * onRefresh or onLoadMore starts work, the caller must call stopRefresh or stopLoadMore. Until
 * then mPullRefreshing blocks new pulls and mPullLoading blocks new loads. A client scroll
 * listener is stored and forwarded to, because the list keeps itself as the real scroll listener.
 */
package com.eltetor.ui.custom.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的 ListView。头部在构造时加入，占列表第 0 个位置（行位置从 1 开始）；
 * 尾部是最后一个位置，点击或滑到底部时加载更多。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this ratio before it grows the header, so a 90 px drag adds 50
	 * px of header height.
	 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private TextView mHeaderText;
	private TextView mFooterText;
	/**
	 * This is the release threshold, 60dp in pixels. It is also the header height shown while
	 * refreshing.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading;
	/**
	 * -1 means no previous touch point is known, so the next move counts as zero distance.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);

		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setTextColor(0xFF999999);
		// Zero height keeps the header invisible until a pull or showHeader gives it height. Only
		// this TextView's height ever changes, through setHeaderHeight.
		header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// The false flag adds the header as not selectable.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setTextColor(0xFF999999);
		int pad = (int) (14 * density);
		mFooterText.setPadding(0, pad, 0, pad);
		mFooterText.setText("查看更多");
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		// The list registers itself on super because the overridden setOnScrollListener only
		// stores a client listener. The list must stay its own listener to notice reaching the
		// end.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Toggling clears any unfinished loading flag and resets the footer label, so a load never
		// closed with stopLoadMore cannot block later ones.
		mPullLoading = false;
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 显示刷新中的头部（调用方随后自行刷新） */
	public void showHeader() {
		mPullRefreshing = true;
		mHeaderText.setText("正在刷新...");
		setHeaderHeight(mHeaderHeight);
		// Scrolls back to the header so the refresh text is visible.
		setSelection(0);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterText.setText("查看更多");
	}

	public void setFootText(String text) {
		mFooterText.setVisibility(View.VISIBLE);
		mFooterText.setText(text);
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
		// Negative heights from an upward drag are clamped to 0, which fully hides the header.
		lp.height = Math.max(0, height);
		mHeaderText.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return mHeaderText.getLayoutParams().height;
	}

	private void startRefresh() {
		showHeader();
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// The request is ignored while loading is disabled, while a load is running, or when there
		// is no listener. This stops a footer tap and a scroll-to-end from firing onLoadMore
		// twice.
		if (!mEnablePullLoad || mPullLoading || mListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterText.setText("正在加载...");
		mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Without a DOWN since the last reset, the first move adds no distance instead of
			// jumping from a stale point.
			float dy = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header only changes when the list is at the top and not refreshing, and the
			// header is either partly shown or being pulled down. An upward drag on a shown header
			// shrinks it.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || dy > 0)) {
				// Example: from height 0, a 54 px downward move gives 54 / 1.8 = 30 px of header.
				setHeaderHeight(getHeaderHeight() + (int) (dy / PULL_RATIO));
				mHeaderText.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				setSelection(0);
				// Consuming the move keeps the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		default:
			// Every other action, including UP and CANCEL, ends the gesture. A header pulled past
			// mHeaderHeight starts a refresh; any shorter header collapses to 0.
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the client's listener instead of replacing the list's own; both scroll callbacks
		// below forward to it.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部停下时自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
