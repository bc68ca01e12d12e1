/*
 * Lets a user manage two channel lists, subscribed channels in a draggable grid and other channels
 * in a second grid, loaded from a JSON cache in shared preferences keyed by the user id. A single
 * tap waits 300 ms; if no second tap comes, the channel moves to the other grid behind a flying
 * snapshot animation. A double tap on a custom channel asks to delete it, through the server when
 * it has an id and locally otherwise. A popup adds custom channels by name. Leaving the screen
 * writes both lists back to the cache and, if the subscribed list changed, posts the new order and
 * caches the server's reply.
 */
package com.eltetor.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ChannelItem;
import com.eltetor.common.Common;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.request.DelCustomChannelReq;
import com.eltetor.http.request.SortChannelListReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.ui.adapter.DragAdapter;
import com.eltetor.ui.adapter.OtherAdapter;
import com.eltetor.ui.custom.DragGrid;
import com.eltetor.ui.custom.OtherGridView;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.fragment.TabNewsFragment;
import com.eltetor.utils.JsonUtils;
import com.danzhoutodaycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChannelActivity extends LActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

	public static String TAG = "ChannelActivity";
	
	
	private DragGrid userGridView;
	private OtherGridView otherGridView;
	DragAdapter userAdapter;
	OtherAdapter otherAdapter;
	/**
	 * Replaced by the cached sublists in initData; the adapters are built on these same list
	 * objects.
	 */
	List<ChannelItem> otherChannelList = new LinkedList<ChannelItem>();
	List<ChannelItem> userChannelList = new LinkedList<ChannelItem>();
	/**
	 * True while a move animation runs; both onItemClick and the deferred single-tap runnable
	 * return early while it is set.
	 */
	boolean isMove = false;
	/**
	 * Set by a second tap so the single-tap runnable already posted for the first tap does nothing
	 * when it fires.
	 */
	boolean isDoubleClick = false;

	private RelativeLayout mRlytChannelTop;
	private RelativeLayout mRlytMoreChannel;
	private RelativeLayout mRootView;
	private TextView mMoreCategoryText;
	private TextView mCategoryText;
	private TextView mCategoryTipText;
	private TextView mAutoChannelText;
	private LinearLayout mSubscribeMainLayout;
	private TitleBar titleBar;
	private LSharePreference sp;
	private LinearLayout div_channel;
	private ScrollView scrollView;
	private ChannelHandler channelHandler;
	
	/**
	 * initView must run before initData, because initData attaches adapters and listeners to the
	 * grids that initView looks up.
	 */
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.channel);
		initView();
		initTitleBar();
		initData();
	}

	/**
	 * If the cache is missing or has no data, the adapters stay null and no click listeners are
	 * set, so later code checks the adapters for null.
	 */
	private void initData(){
		channelHandler = new ChannelHandler(this);
		sp  = LSharePreference.getInstance(this);
		
		// The cache key is the prefix plus the stored user id, e.g. user id "42" gives
		// "channel_cached42"; saveChannel and cacheChannel write under the same key.
		String channelCachedJson = sp.getString("channel_cached" + sp.getString("user_id", ""));
		AllChannelListResp allChannelList = JsonUtils.fromJson(channelCachedJson, AllChannelListResp.class);
		if( allChannelList!=null && allChannelList.data != null){
			userChannelList = allChannelList.data.subscrbed;
			otherChannelList = allChannelList.data.left;
			// A null sublist is replaced with an empty list so the adapters never receive null.
			if (userChannelList == null) {
				userChannelList = new LinkedList<ChannelItem>();
			}
			if (otherChannelList == null) {
				otherChannelList = new LinkedList<ChannelItem>();
			}
			userAdapter = new DragAdapter(this, userChannelList);
			userGridView.setAdapter(userAdapter);
			otherAdapter = new OtherAdapter(this, otherChannelList);
			otherGridView.setAdapter(otherAdapter);
			otherGridView.setOnItemClickListener(this);
			userGridView.setOnItemClickListener(this);
		}else{
			T.ss("数据有误，请重新登录~");
		}
		
		
	}
	
	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		mRlytChannelTop = (RelativeLayout) findViewById(R.id.rlyt_channel_top);
		mRlytMoreChannel = (RelativeLayout) findViewById(R.id.rlyt_more_channel);
		mMoreCategoryText = (TextView) findViewById(R.id.more_category_text);
		mAutoChannelText = (TextView) findViewById(R.id.tv_subscribe_manager_category_info);
		mCategoryText = (TextView) findViewById(R.id.my_category_text);
		mCategoryTipText = (TextView) findViewById(R.id.my_category_tip_text);
		mSubscribeMainLayout = (LinearLayout) findViewById(R.id.subscribe_main_layout);
		mRootView = (RelativeLayout) findViewById(R.id.root_view);
		userGridView = (DragGrid) findViewById(R.id.userGridView);
		otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
		div_channel = (LinearLayout) findViewById(R.id.div_channel);
		div_channel.setOnClickListener(this);
	}
	
	private void initTitleBar() {
		// The title bar wraps the first child of the activity's content view, which is the root of
		// R.layout.channel.
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("频道管理");
		
		titleBar.initLeftBtn(null,
				R.drawable.back_arrow_image, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						backUp();
					}
				});
	}
	
	/**
	 * Position and time of the last accepted tap, used to tell a double tap (same position, under
	 * 300 ms) from a single tap.
	 */
	private  int lastClickPosition ;
	private  long lastClickTime ;
	private PopupWindow popUp;
	private EditText div_channel_info;
	private TextView div_channel_submit;

	/**
	 * The popup is inflated only once and reused, so the EditText and submit listener are bound a
	 * single time; each call only shows it again under the title bar.
	 */
	private void initPop(){
		if(popUp==null){
			View vPopupWindow = getLayoutInflater().inflate(R.layout.add_channel_pop, null, false);
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// Width is the screen width in pixels and -1 is MATCH_PARENT height; the final true
			// makes the window focusable so the EditText can take input.
			popUp = new PopupWindow(vPopupWindow, screenWidth, -1, true);
			popUp.setAnimationStyle(R.style.pop_menu_animation);
			popUp.setContentView(vPopupWindow);  
			popUp.setFocusable(true);
			popUp.setOutsideTouchable(true);
			popUp.setBackgroundDrawable(new ColorDrawable(0xaf000000));
			
			// A touch that reaches the popup's root view dismisses it and hides the keyboard;
			// returning false leaves the event unconsumed.
			vPopupWindow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					popUp.dismiss();
					closeKeyBoard();
					return false;
				}
			});
			
			div_channel_info = (EditText) vPopupWindow.findViewById(R.id.div_channel_info);
			div_channel_submit = (TextView)vPopupWindow.findViewById(R.id.div_channel_submit);
			div_channel_submit.setOnClickListener(this);
		}
		popUp.showAsDropDown(findViewById(R.id.title_bar));
		
	}
	
	/**
	 * Taps are ignored while an animation runs. A repeat tap on the same cell within 300 ms is
	 * handled as a double tap; otherwise the move is deferred 300 ms so a second tap can cancel
	 * it.
	 */
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,final long id) {
		if (isMove) {
			return;
		}
		final ChannelItem channel = (ChannelItem) parent.getItemAtPosition(position);
		
		// Example: tap at t=1000 ms on position 3, then again at t=1200 ms on position 3; 200 <
		// 300, so this branch runs and the pending move is cancelled.
		if(position==lastClickPosition && Math.abs(lastClickTime-System.currentTimeMillis())<300){
			isDoubleClick = true;
			// Only channels whose int type is 10 can be deleted; channels added through the popup
			// are created with type "10".
			if(channel.getType4Int()==10){
				new PromptDialog.Builder(this).setTitle("确定删除【"+channel.getChannelName()+"】频道?").
				setButton1("确定", new PromptDialog.OnClickListener() { 
					@Override 
					public void onClick(Dialog dialog, int which) { 
						dialog.dismiss(); 
						// A channel with a server id is deleted through doDelChannelHttp and
						// removed only when the reply succeeds; one with an empty id was added
						// locally and is removed at once.
						if(!TextUtils.isEmpty(channel.getId())){
							List<DelCustomChannelReq.ParamEntity> param = new ArrayList<DelCustomChannelReq.ParamEntity>();
							param.add(new DelCustomChannelReq.ParamEntity(channel.getId()));
							doDelChannelHttp(position, parent.getId(), param);
						}else{
							if(parent.getId()==R.id.userGridView){
								userAdapter.setRemove(position);
								userAdapter.remove();
							}else{
								otherAdapter.setRemove(position);
								otherAdapter.remove();
							}
						}
						
					} 
				}). 
				setButton2("取消", new PromptDialog.OnClickListener() { 
					@Override 
					public void onClick(Dialog dialog, int which) { 
						dialog.dismiss();
					} 
				}). 
				show(); 
			}
			return;
		}
		
		// A tap on a different cell within 300 ms of the last accepted tap is dropped, and
		// lastClickTime is not updated for it.
		if(Math.abs(lastClickTime - System.currentTimeMillis())<300){
			return;
		}
		 
		isDoubleClick = false;
		lastClickPosition = position;
		lastClickTime = System.currentTimeMillis();
		
		// Runs after the 300 ms double-tap window, by which time a second tap would have set
		// isDoubleClick.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isDoubleClick || isMove){
					return;
				}
				
				switch(parent.getId()){
					case R.id.userGridView :
						// fixed channels cannot be moved out
						if( channel.getIsFixed()==1 ){
							return;
						}
						// A bitmap copy of the tapped cell is the image that flies across the
						// screen, so the real cell can stay in place until the animation ends.
						final ImageView moveImageView = getView(view);
						if (moveImageView != null) {
							TextView newTextView = (TextView) view.findViewById(R.id.text_item);
							final int[] startLocation = new int[2];
							newTextView.getLocationInWindow(startLocation);
							// The channel is appended to the other grid with its items hidden, so
							// the new last child exists and can serve as the animation target.
							otherAdapter.setVisible(false);
							otherAdapter.addItem(channel);		//添加到最后一个

							// The 50 ms delay gives the grid time to lay out the appended item
							// before its position is measured.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										int[] endLocation = new int[2];
										// If the target cell can't be found, for example the last
										// child is null, the catch block shows the items and
										// removes the source item without animation.
										otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
										MoveAnim(moveImageView, startLocation, endLocation, channel,userGridView);
										// setRemove only marks the position; the item is actually
										// removed by userAdapter.remove() in MoveAnim's
										// onAnimationEnd.
										userAdapter.setRemove(position);
									} catch (Exception localException) {
										otherAdapter.setVisible(true);
										otherAdapter.notifyDataSetChanged();
										userAdapter.setRemove(position);
										userAdapter.remove();
									}
								}
							}, 50L);
						}
						break;
					case R.id.otherGridView :  //添加进来
						ImageView moveImageView2 = getView(view);
						if (moveImageView2 != null) {
							TextView newTextView2 = (TextView) view.findViewById(R.id.text_item);
							final int[] startLocation2 = new int[2];
							newTextView2.getLocationInWindow(startLocation2);
							userAdapter.setVisible(false);
							userAdapter.addItem(channel);
							
							final ImageView moveImageView3 = moveImageView2;
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										int[] endLocation = new int[2];
										userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
										// The source grid is passed so onAnimationEnd can tell
										// which adapter to reveal and which to remove from.
										MoveAnim(moveImageView3, startLocation2, endLocation, channel,otherGridView);
										otherAdapter.setRemove(position);
									} catch (Exception localException) {
										userAdapter.setVisible(true);
										userAdapter.notifyDataSetChanged();
										otherAdapter.setRemove(position);
										otherAdapter.remove();
									}
								}
							}, 50L);
						}
						break;
				}
			}
		},300);
		
	}
	
	/**
	 * Handler for the deferred single-tap runnable; it is created with the activity, so the
	 * runnable runs on the thread that built the activity.
	 */
	Handler mhandler = new Handler();
	
	/**
	 * The snapshot is placed in a fresh overlay on the decor view and translated from
	 * startLocation to endLocation over 300 ms; only when it ends is the source item removed and
	 * the target grid shown again.
	 */
	private void MoveAnim(View moveView, int [] startLocation, int[] endLocation, ChannelItem moveChannel, final GridView clickGridView) {
		int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);
		ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		// The absolute window coordinates of the source text and the target cell are used as the
		// from and to offsets, relative to where getMoveView places the copy.
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		moveAnimation.setDuration(300L);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		final ViewGroup fMoveViewGroup = moveViewGroup;
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fMoveViewGroup.removeView(mMoveView);
				// A DragGrid source means the channel went from the subscribed grid to the other
				// grid; the else branch covers the reverse move.
				if (clickGridView instanceof DragGrid) {
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.remove();
				} else {
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				isMove = false;
			}
		});
	}
	
	/**
	 * Adds the view to the overlay with wrap_content size, offset by left and top margins equal to
	 * initLocation.
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}
	
	/**
	 * Each call adds a new full-size LinearLayout to the window's decor view so the moving copy
	 * can be drawn above both grids.
	 */
	private ViewGroup getMoveViewGroup() {
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * The drawing cache is rebuilt so it shows the cell as it looks now, and the bitmap is copied
	 * so it stays usable after the cache is disabled.
	 */
	private ImageView getView(View view) {
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}
	
	/**
	 * Writes the adapters' current lists under the same key initData reads, so the next visit
	 * starts from the edited state.
	 */
	private void saveChannel() {
		AllChannelListResp allChannelList = new AllChannelListResp();
		if(userAdapter!=null){
			allChannelList.data.subscrbed = userAdapter.getChannnelLst();
		}
		if(otherAdapter!=null){
			allChannelList.data.left = otherAdapter.getChannnelLst();
		}
		sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(allChannelList));
	}
	
	@Override
	public void onBackPressed() {
		backUp();
	}
	
	/**
	 * Sends the subscribed list in its current order; the reply arrives in onResultHandler as
	 * request 6002 and is passed to cacheChannel.
	 */
	private void doHttp4Sort(){
		String jsonStr = JsonUtils.toJson(new SortChannelListReq(userAdapter.getChannnelLst())).toString();
		channelHandler.request(new LReqEntity(Common.URL_SORT_CHANNEL_LIST, null, jsonStr),
				6002);
	}
	
	/**
	 * The local cache is always saved first. When the subscribed list changed, the order is posted
	 * and result code 1000 is returned to the caller before finishing; otherwise the default back
	 * action runs.
	 */
	private void backUp(){
		saveChannel();
		if(userAdapter!=null && userAdapter.isListChanged()){
			doHttp4Sort();
			Intent intent = new Intent();
			setResult(1000, intent);
			finish();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.div_channel_submit:
				// The trimmed name must be non-empty and must not equal, exactly, any name already
				// in either grid; a duplicate stops with a toast and leaves the popup open.
				String divName = div_channel_info.getText().toString().trim();
				if(TextUtils.isEmpty(divName)){
					T.ss("请输入栏目名称");
					break;
				}
				if(userAdapter==null || otherAdapter==null){
					T.ss("数据有误，请重新登录~");
					break;
				}
				for(ChannelItem item : userAdapter.getChannnelLst()){
					if(item.getChannelName().equals(divName)){
						T.ss("我的频道中已有此频道哦~");
						return;
					}
				}
				
				for(ChannelItem item : otherAdapter.getChannnelLst()){
					if(item.getChannelName().equals(divName)){
						T.ss("更多频道中已有此频道哦~");
						return ;
					}
				}
				
				// The new channel has an empty id and type "10", so a later double tap deletes it
				// locally; the fifth argument is one more than the current count, e.g. 8 channels
				// give 9.
				userAdapter.addItem(new ChannelItem("", divName, 0, "10", userAdapter.getChannnelLst().size()+1, 1));
				div_channel_info.setText("");
				if(popUp!=null && popUp.isShowing()){
					popUp.dismiss();
				}
				closeKeyBoard();
				
				break;
			case R.id.div_channel:
				// Without a stored user id the login screen opens instead of the add-channel
				// popup.
				String userId = sp.getString("user_id");
				
				if(TextUtils.isEmpty(userId)){
					Intent intent = new Intent(this,LoginActivity.class);
					startActivity(intent);
					return;
				}
				initPop();
				showKeyBoard();
				break;
		}
	}
	
	/**
	 * The 100 ms delay lets the popup's EditText be shown before the soft keyboard is requested
	 * for it.
	 */
	private void showKeyBoard() {
		// 跳出输入软键盘					
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(div_channel_info, 0);
			}
		}, 100);
	}

	/**
	 * After 100 ms the keyboard is hidden from whichever view holds focus; if nothing is focused,
	 * nothing is done.
	 */
	private void closeKeyBoard() {
		
		new Handler().postDelayed(new Runnable() {
			public void run() {
				View focus = getCurrentFocus();
				if (focus == null) {
					return;
				}
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);
		
	}

	/**
	 * Only the night branch sets colors here; for day mode only the superclass change applies.
	 */
	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		if(isNight){
			scrollView.setBackgroundResource(R.color.corlor_app_bg_night);
			
			mRootView.setBackgroundResource(R.color.corlor_app_bg_night);
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			mRlytChannelTop.setBackgroundResource(R.color.my_channel_line_bg);
			mRlytMoreChannel.setBackgroundResource(R.color.my_channel_line_bg);
			mCategoryText.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			mCategoryTipText.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			mMoreCategoryText.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			mAutoChannelText.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			userGridView.setBackgroundResource(R.color.corlor_app_bg_night);
			div_channel.setBackgroundResource(R.drawable.add_new_channel_shape_night);
		}
	}
	
	
	
	/**
	 * The position and the source grid's view id travel as callback parameters, so onResultHandler
	 * can remove the right item; the "postion" key must match the one read back there.
	 */
	public void doDelChannelHttp(int postion,int id,List<DelCustomChannelReq.ParamEntity> param){
		HashMap<String,Object> backParams = new HashMap<String,Object>();
		backParams.put("postion", postion);
		backParams.put("id", id);
		String jsonStr = JsonUtils.toJson(new DelCustomChannelReq(param)).toString();
		channelHandler.request(new LReqEntity(Common.URL_DEL_CUSTOM_CHANNEL, jsonStr,backParams), 13008);
	}
	
	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		switch (requestId) {
			case 6002:
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					AllChannelListResp resp = (AllChannelListResp) msg.getObj();
					cacheChannel(resp);
				}
				break;
			case 13008:
				// A delete counts as successful only when the message and its object are non-null
				// and arg1 is 0; anything else shows the failure toast.
				if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
					T.ss("删除成功~");
					Map<Object,Object> backParams = msg.getMap();
					// Reads back the position and grid id stored by doDelChannelHttp under the
					// same keys.
					int postion = (Integer) backParams.get("postion");
					int id = (Integer) backParams.get("id");
					if(id==R.id.userGridView){
						userAdapter.setRemove(postion);
						userAdapter.remove();
					}else{
						otherAdapter.setRemove(postion);
						otherAdapter.remove();
					}
					
				}else{
					T.ss("删除失败~");
				}
				break;
		}
	}

	/**
	 * The server's reply replaces the cache only when it holds a non-empty subscribed list;
	 * otherwise the copy saved by saveChannel stays.
	 */
	private void cacheChannel(AllChannelListResp resp) {
		if(resp==null || resp.data==null || resp.data.subscrbed==null || resp.data.subscrbed.isEmpty()){
			
		}else{
			sp.setString("channel_cached"+sp.getString("user_id", ""), JsonUtils.toJson(resp));
			// The broadcast uses the action constant from TabNewsFragment so receivers for it
			// learn that the cached channels have changed.
			sendBroadcast(new Intent(TabNewsFragment.BROADCAST_UPDATE_CHANNEL));
		}
	}
}
