/*
 * Robolectric tests of the handler, database and preference layer. Each network test starts the
 * local server, builds an OwnerActivity and sends a request through a handler. It then idles the
 * main looper until the owner's results list or a flag changes. The tests cover a reply delivered
 * with arg1 zero and the caller's back map, no delivery to a destroyed owner, a server refusal,
 * and a non-JSON reply. The last two tests check SQL quoting and preference string lists directly.
 */
package com.eltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.ZalvoLix.db.LDBHelper;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.LogHandler;
import com.eltetor.http.handler.UserTagHandler;
import com.eltetor.http.request.ExceptionReq;
import com.eltetor.http.response.UserTagResp;
import com.eltetor.ui.MApplication;
import com.eltetor.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The framework rules the jobs rest on: MHandler's delivery and failure paths, LDBHelper's SQL, LSharePreference's lists. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	/**
	 * Starts the server before the activity exists so requests sent from here on get an answer;
	 * setup() takes the activity through create, start and resume.
	 */
	private TestSupport.OwnerActivity owner() {
		TestSupport.server();
		return Robolectric.buildActivity(TestSupport.OwnerActivity.class).setup().get();
	}

	@Test
	public void requestReachesOwnerWithArg1ZeroAndBackParams() {
		TestSupport.OwnerActivity owner = owner();
		Map<String, Object> back = new HashMap<String, Object>();
		// The back map rides along with the request and must come back unchanged in the message's
		// map.
		back.put("currentDelItem", 3);
		new UserTagHandler(owner).request(new LReqEntity(Common.URL_JPUSH_TAG, JsonUtils.toJson(new CommonRequest()), back),
				UserTagHandler.JPUSH_TAG);
		TestSupport.await(() -> !owner.results.isEmpty());
		LMessage msg = owner.results.get(0);
		assertEquals(0, msg.getArg1());
		assertTrue(((UserTagResp) msg.getObj()).data.size() > 0);
		assertEquals(3, msg.getMap().get("currentDelItem"));
	}

	@Test
	public void destroyedScreenTakesNoReply() {
		TestSupport.server();
		ActivityController<TestSupport.OwnerActivity> gone = Robolectric.buildActivity(TestSupport.OwnerActivity.class).setup();
		// The screen is taken all the way to destroyed before the request goes out, so the reply
		// arrives with no live owner.
		gone.pause().stop().destroy();
		boolean[] answered = {false};
		new UserTagHandler(gone.get()) {
			@Override
			public void onHandlerUI(LMessage msg, int requestId) {
				// The override still runs the handler's own UI path. The flag only marks that the
				// reply was processed, so the wait can end and the empty results list shows
				// nothing was passed on.
				super.onHandlerUI(msg, requestId);
				answered[0] = true;
			}
		}.request(new LReqEntity(Common.URL_JPUSH_TAG, JsonUtils.toJson(new CommonRequest()), null), UserTagHandler.JPUSH_TAG);
		TestSupport.await(() -> answered[0]);
		assertTrue(gone.get().results.isEmpty());
	}

	@Test
	public void refusedReplyCarriesServerMessage() {
		TestSupport.OwnerActivity owner = owner();
		// The empty string given to ExceptionReq draws a refusal: arg1 becomes nonzero and getStr
		// carries the server's message.
		new LogHandler(owner).request(new LReqEntity(Common.URL_EXCETION_LOG, null, JsonUtils.toJson(new ExceptionReq(1, ""))),
				LogHandler.EXCEPTION_LOG);
		TestSupport.await(() -> !owner.results.isEmpty());
		assertTrue(owner.results.get(0).getArg1() != 0);
		assertEquals("异常内容不能为空", owner.results.get(0).getStr());
	}

	@Test
	public void brokenReplyGoesToParseHookAndWork4ErrorOnly() {
		TestSupport.OwnerActivity owner = owner();
		int[] failed = {0};
		MHandler handler = new UserTagHandler(owner);
		// The counter starts at zero, so any nonzero request id ends the wait; this needs
		// JPUSH_TAG to be nonzero.
		handler.setOnErroListener(requestId -> failed[0] = requestId);
		// an HTML page instead of JSON
		handler.request(new LReqEntity(MApplication.get().getAppUploadUrl() + "/start.html", null, "{}"), UserTagHandler.JPUSH_TAG);
		TestSupport.await(() -> failed[0] != 0);
		assertEquals(UserTagHandler.JPUSH_TAG, failed[0]);
		// A parse failure shows this toast and reaches only the error listener; the owner's
		// results stay empty.
		assertEquals("数据解析发现异常", ShadowToast.getTextOfLatestToast());
		assertTrue(owner.results.isEmpty());
	}

	@Test
	public void insertSqlKeepsQuotedValues() {
		owner();
		LDBHelper db = LDBHelper.getInstance();
		db.execute("CREATE TABLE IF NOT EXISTS probe (title TEXT, note TEXT)");
		// The values hold both quote kinds and a null. The generated SQL must escape the single
		// quote and store a real NULL for both read-back checks to pass.
		db.execute(db.generateInsertSql("probe", new String[]{"title", "note"}, new String[]{"It's \"news\"", null}));
		Cursor c = db.query("SELECT title, note FROM probe");
		assertTrue(c.moveToFirst());
		assertEquals("It's \"news\"", c.getString(0));
		assertTrue(c.isNull(1));
		c.close();
	}

	@Test
	public void stringListsAppendRemoveAndClear() {
		LSharePreference sp = LSharePreference.getInstance(owner());
		sp.setString2List("history", "合肥");
		sp.setString2List("history", "儋州");
		// After two appends, removing the first leaves a one-element list; clearing then yields an
		// empty list rather than null, since isEmpty is called on it.
		sp.removeString4List("history", "合肥");
		assertEquals(Arrays.asList("儋州"), sp.getStringList("history"));
		sp.clearStringList("history");
		assertTrue(sp.getStringList("history").isEmpty());
	}
}
