/*
 * Template handler built from either an LActivity or an LFragment and passed to MHandler. Every
 * error hook is empty, and onParse returns null for any request id, so no parsed message is ever
 * produced.
 */
package com.eltetor.ui.demo;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.eltetor.common.MHandler;

import org.json.JSONException;

public class DemoHandler extends MHandler {

	public static final int LOGIN=1001;
	
	public DemoHandler(LActivity lact) {
		super(lact);
	}

	public DemoHandler(LFragment lfag) {
		super(lfag);
	}

	@Override
	public LMessage onParse(String strs,int requestId) throws LLoginException,
			JSONException, LLoginException {
		return null;
	}

	private LMessage parseJson(String strs,int requestId){
		return null;
	}
	
	@Override
	protected void onNetWorkExc(int requestId) {
		
	}

	@Override
	protected void onParseExc(int requestId) {
		
	}

	@Override
	protected void onLoginError(int requestId) {
		
	}

	@Override
	protected void onLoginNone(int requestId) {
		
	}

	@Override
	protected void onStop(int requestId) {
		
	}

	@Override
	protected void onOtherExc(int requestId) {
		
	}

}
