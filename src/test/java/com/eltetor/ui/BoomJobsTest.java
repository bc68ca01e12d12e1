/*
 * Robolectric tests of tip-offs, community channels, topics and user pages against the local
 * server. Most tests set u1 in preferences with login(), open MainActivity on a tab index, and
 * reach fragments through the support FragmentManager and pager adapters. They click views or call
 * list callbacks directly and wait through TestSupport.await for rows or toasts. Results are
 * checked against rows in the server store. Image tests write real PNG files and feed them back as
 * the multi-image picker's result. Row helpers count and index data rows without headers and
 * footers.
 */
package com.eltetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalvoLix.util.LSharePreference;
import com.danzhoutodaycity.R;
import com.eltetor.TestSupport;
import com.eltetor.bean.AttationBean;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.CommentBean;
import com.eltetor.bean.TopicEntity;
import com.eltetor.db.BoomCacheManager;
import com.eltetor.ui.activity.BoomActivity;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.activity.BoomPolicemanActivity;
import com.eltetor.ui.activity.GuideActivity;
import com.eltetor.ui.activity.MainActivity;
import com.eltetor.ui.activity.PersonalCenterActivity;
import com.eltetor.ui.activity.PublishTipActivity;
import com.eltetor.ui.activity.PublishTipoffActivity;
import com.eltetor.ui.activity.TopicAllActivity;
import com.eltetor.ui.activity.TopicDetailActivity;
import com.eltetor.ui.activity.TopicHomeActivity;
import com.eltetor.ui.adapter.MyPagerAdapter;
import com.eltetor.ui.adapter.PersonalCenterAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.fragment.PersonalCenterBoomFragment;
import com.eltetor.ui.fragment.TabBoomFragment;
import com.eltetor.ui.fragment.TabCommunityFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Tip-offs, publishing, community and topics, a user's page. */
@RunWith(RobolectricTestRunner.class)
public class BoomJobsTest {

	/**
	 * Writes the same preference keys a login stores, for u1 with a fixed name, without contacting
	 * the server.
	 */
	private static void login() {
		LSharePreference sp = LSharePreference.getInstance(RuntimeEnvironment.getApplication());
		sp.setString("user_id", "u1");
		sp.setString("user_name", "儋州老王");
		sp.setString("user_head_url", "");
	}

	@SuppressWarnings("unchecked")
	static <A extends Activity> A open(Activity from, Class<A> expected) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * tab is a child index of rg_main_tabs: these tests use 2 for 社区, 3 for 爆料 and 4 for 本地.
	 */
	static MainActivity mainOnTab(int tab) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_main_tabs);
		tabs.getChildAt(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The list of one page of the 爆料 tab (0 latest, 1 hot, 2 mine) once it shows rows. */
	static ListView boomPage(MainActivity main, int page) {
		// Selecting the page first lets the pager create it. The wait needs both an adapter and at
		// least one data row, with headers and footers left out.
		ViewPager pager = (ViewPager) tabView(main, TabBoomFragment.class).findViewById(R.id.viewPager);
		pager.setCurrentItem(page);
		ListView list = (ListView) pageView(main, page).findViewById(R.id.mListView);
		TestSupport.await(() -> list.getAdapter() != null && rows(list) > 0);
		return list;
	}

	/**
	 * Returns the view of the first attached fragment of this class; a missing one fails instead
	 * of returning null.
	 */
	static View tabView(MainActivity main, Class<? extends Fragment> tab) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(tab.getSimpleName() + " is not shown");
	}

	static View pageView(MainActivity main, int page) {
		ViewPager pager = (ViewPager) tabView(main, TabBoomFragment.class).findViewById(R.id.viewPager);
		// getItem(page) must return the fragment the pager shows for this view to be the live one.
		return ((MyPagerAdapter) pager.getAdapter()).getItem(page).getView();
	}

	static void loadMore(MainActivity main, int page) {
		ViewPager pager = (ViewPager) tabView(main, TabBoomFragment.class).findViewById(R.id.viewPager);
		((XListView.IXListViewListener) ((MyPagerAdapter) pager.getAdapter()).getItem(page)).onLoadMore();
	}

	static int rows(ListView list) {
		// Counts data rows only: an adapter count of 7 with one header and one footer gives 5.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			ids.add(row(list, i).getTipoffId());
		}
		return ids;
	}

	static BoomEntity row(ListView list, int i) {
		// i counts data rows, so the header count is added before asking the adapter.
		return (BoomEntity) list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}

	static String text(Activity a, View parent, int id) {
		return ((TextView) (parent == null ? a.findViewById(id) : parent.findViewById(id))).getText().toString();
	}

	static View rowView(ListView list, int i) {
		// populateItems makes the ListView create its children. Children exist only for visible
		// positions, so the index adds the headers and subtracts the first visible position. For
		// example, row 2 with one header and first position 0 is child 3.
		shadowOf(list).populateItems();
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Taps the view showing exactly this text under root (a dialog's button, a channel tab). */
	static void tapText(View root, String text) {
		// Walks the whole tree depth first and clicks every TextView whose text matches, not only
		// the first one.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			return;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				tapText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static File image(String name, int color) throws IOException {
		// Writes a 400x300 PNG of a single colour into the cache directory, giving the publish
		// screens a real file to read.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The picker stand-in's answer: the chosen image paths under select_result. */
	static void pick(Activity screen, File... files) {
		// Takes the next startActivityForResult and checks it went to the multi-image selector. It
		// then feeds back RESULT_OK with the files' absolute paths.
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", request.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<String>();
		for (File f : files) {
			paths.add(f.getAbsolutePath());
		}
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
	}

	static Store store() {
		return TestSupport.server().store();
	}

	/** The 爆料 tab's latest list paged by cursor, a tip-off with a topic opened, a reply and a comment there. */
	@Test
	public void tipoffListDetailReplyAndComment() {
		TestSupport.server();
		login();
		MainActivity main = mainOnTab(3);
		ListView latest = boomPage(main, 0);
		List<String> newest = new ArrayList<String>();
		// The expected order is tip-offs of city 0551 sorted by seqence, highest first; the first
		// page must be exactly its top five.
		store().rows("tipoffs").stream().filter(t -> t.get("cityCode").getAsString().equals("0551"))
				.sorted((a, b) -> Long.compare(b.get("seqence").getAsLong(), a.get("seqence").getAsLong()))
				.forEach(t -> newest.add(t.get("id").getAsString()));
		assertEquals(newest.subList(0, 5), ids(latest));
		// One load-more grows the list to ten rows, or to all the city's tip-offs if there are
		// fewer, still in the same order.
		loadMore(main, 0);
		TestSupport.await(() -> rows(latest) == Math.min(10, newest.size()));
		assertEquals(newest.subList(0, rows(latest)), ids(latest));

		int at = ids(latest).indexOf("t2");
		// performItemClick takes the position counted with headers, while rowView takes the
		// data-row index.
		latest.performItemClick(rowView(latest, at), at + latest.getHeaderViewsCount(), 0);
		BoomDetailActivity detail = open(main, BoomDetailActivity.class);
		// t2 carries a topic, so the topic entry is visible and shows that topic's name.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.re_into).getVisibility());
		assertEquals("晒晒合肥的夏天", text(detail, null, R.id.topic_name));
		ListView comments = (ListView) detail.findViewById(R.id.mListView);
		int before = store().where("comments", "objectId", "t2").size();
		// The wait ends once the screen lists as many comments as the server holds for t2.
		TestSupport.await(() -> rows(comments) == before);
		// reply to 老城小王's question
		comments.performItemClick(rowView(comments, 1), 1 + comments.getHeaderViewsCount(), 0);
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) detail.findViewById(R.id.comment_info)).setText("有停车场");
		detail.findViewById(R.id.comment_send).performClick();
		TestSupport.await(() -> rows(comments) == before + 1);
		JsonObject reply = last(store().where("comments", "objectId", "t2"));
		assertEquals("u4", reply.get("commentObjectId").getAsString());
		assertEquals("停车方便吗？", reply.get("commentedContent").getAsString());

		// item_comments starts a plain comment, whose stored commentObjectId is -1 instead of a
		// user id.
		detail.findViewById(R.id.item_comments).performClick();
		((TextView) detail.findViewById(R.id.comment_info)).setText("已经去过了");
		detail.findViewById(R.id.comment_send).performClick();
		TestSupport.await(() -> rows(comments) == before + 2);
		assertEquals("-1", last(store().where("comments", "objectId", "t2")).get("commentObjectId").getAsString());

		// the next page brings both posts from the server: each is listed once
		detail.onLoadMore();
		// This is the adapter index of the second new comment: the earlier rows, plus one, plus
		// the headers. A non-null seqence there shows the row came from the server's page. The
		// count check then shows the two locally added comments were not listed twice.
		int last = before + 1 + comments.getHeaderViewsCount();
		TestSupport.await(() -> ((CommentBean) comments.getAdapter().getItem(last)).getSeqence() != null);
		assertEquals(before + 2, rows(comments));
	}

	/** 本地's 爆料 cell opens the city's tip-offs; a praise is counted once and remembered; a report is filed. */
	@Test
	public void cityTipoffsPraiseRememberedAndReport() {
		TestSupport.server();
		login();
		MainActivity main = mainOnTab(4);
		// tapCell returns false until the grid showing 爆料 is laid out, so await retries it while
		// idling the looper.
		TestSupport.await(() -> tapCell(main.getWindow().getDecorView(), "爆料"));
		BoomActivity city = open(main, BoomActivity.class);
		ListView list = (ListView) city.findViewById(R.id.mListView);
		// Exactly five rows, the first page of the city's tip-offs.
		TestSupport.await(() -> list.getAdapter() != null && rows(list) == 5);
		int at = ids(list).indexOf("t1");
		View first = rowView(list, at);
		// The delete icon is hidden on this row in the city list.
		assertEquals(View.GONE, first.findViewById(R.id.iv_del_my_boom).getVisibility());
		assertEquals("12", text(city, first, R.id.item_good));
		first.findViewById(R.id.item_good).performClick();
		// The count moves from 12 to 13 on the click itself, before any reply; the server's
		// praiseNum reaches 13 afterwards.
		assertEquals("13", text(city, first, R.id.item_good));
		TestSupport.await(() -> store().find("tipoffs", "id", "t1").get("praiseNum").getAsInt() == 13);
		first.findViewById(R.id.item_good).performClick();
		// A second tap is refused on the spot with a toast, and the cache then holds 1 for t1.
		assertEquals("您已经赞过", toast());
		TestSupport.await(() -> Integer.valueOf(1).equals(BoomCacheManager.getInstance().getBoomGoodMap().get("t1")));

		first.findViewById(R.id.item_report).performClick();
		BoomPolicemanActivity report = open(city, BoomPolicemanActivity.class);
		report.findViewById(R.id.commit).performClick();
		// Committing with no type chosen is refused. After choosing radio_button3, the screen
		// finishes at once and the report row reaches the server later.
		assertEquals("请选择举报类型", toast());
		((RadioButton) report.findViewById(R.id.radio_button3)).setChecked(true);
		report.findViewById(R.id.commit).performClick();
		assertTrue(report.isFinishing());
		TestSupport.await(() -> !store().where("tipoffReports", "tipoffId", "t1").isEmpty());
	}

	/** 我的 lists one's own tip-offs with their counts; deleting one removes it from the list and the server. */
	@Test
	public void mineDeleteOwn() {
		TestSupport.server();
		login();
		MainActivity main = mainOnTab(3);
		View tabs = tabView(main, TabBoomFragment.class);
		tabs.findViewById(R.id.tv_my).performClick();
		// 我的 shows as the selected one
		assertEquals(R.drawable.bg_title_right_check, shadowOf(tabs.findViewById(R.id.tv_my).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_title_left_normal, shadowOf(tabs.findViewById(R.id.tv_newest).getBackground()).getCreatedFromResId());
		ListView mine = boomPage(main, 2);
		View page = pageView(main, 2);
		int before = rows(mine);
		String count = String.valueOf(store().where("tipoffs", "uid", "u1").size());
		// The page's tv_my_tipoff count must equal the number of u1's tip-offs on the server.
		TestSupport.await(() -> count.equals(text(main, page, R.id.tv_my_tipoff)));
		int at = ids(mine).indexOf("t11");
		rowView(mine, at).findViewById(R.id.iv_del_my_boom).performClick();
		// The confirm button is found by its text in the latest dialog's window.
		tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		TestSupport.await(() -> rows(mine) == before - 1);
		// After the row leaves the list, t11 must also be gone from the server store.
		assertEquals(null, store().find("tipoffs", "id", "t11"));
		assertTrue(!ids(mine).contains("t11"));
	}

	/** Turned while the 爆料 tab shows: the tab's own pages come back, and a page's write button opens the editor. */
	@Test
	public void boomTabAfterTurning() {
		TestSupport.server();
		login();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioGroup) screen.get().findViewById(R.id.rg_main_tabs)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate rebuilds MainActivity as a configuration change would; the test then chooses
		// the tab again on the new instance before reading its pages.
		screen.recreate();
		MainActivity main = screen.get();
		((RadioGroup) main.findViewById(R.id.rg_main_tabs)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Page 1 of the 爆料 pager must fill with rows after the rebuild.
		boomPage(main, 1);
		pageView(main, 1).findViewById(R.id.iv_write_boom).performClick();
		// open fails unless the write button started PublishTipoffActivity.
		open(main, PublishTipoffActivity.class);
	}

	/** 发布 on the 爆料 tab: text required, two photos from the picker compressed and uploaded, then the tip-off with their URLs. */
	@Test
	public void publishTipoffWithPhotos() throws IOException {
		TestSupport.server();
		login();
		// City 0898 set in preferences must become the posted tip-off's cityCode.
		LSharePreference.getInstance(RuntimeEnvironment.getApplication()).setString("select_city_code", "0898");
		// Storage state is set to mounted, so code that checks external storage finds it
		// available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = mainOnTab(3);
		ListView latest = boomPage(main, 0);
		tabView(main, TabBoomFragment.class).findViewById(R.id.top_release).performClick();
		PublishTipoffActivity publish = open(main, PublishTipoffActivity.class);
		assertEquals("发布爆料", text(publish, null, R.id.title_txt));
		publish.findViewById(R.id.ib_title_right).performClick();
		// Publishing with no text is refused before any upload.
		assertEquals("请输入爆料内容", toast());

		publish.findViewById(R.id.imageview_add).performClick();
		pick(publish, image("street1.png", Color.RED), image("street2.png", Color.BLUE));
		// The grid's adapter holds one cell beyond the two picked photos, hence the minus one.
		assertEquals(2, ((GridView) publish.findViewById(R.id.id_gridView)).getAdapter().getCount() - 1);
		((TextView) publish.findViewById(R.id.edittext_content)).setText("东坡书院门口的路灯坏了");
		// Upload rows are counted first so the two new ones can be taken from the end afterwards.
		int uploads = store().rows("uploads").size();
		publish.findViewById(R.id.ib_title_right).performClick();
		TestSupport.await(publish::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		// The screen finishes with RESULT_OK and a reward extra in its result intent.
		assertTrue(shadowOf(publish).getResultIntent().hasExtra("reward"));

		JsonObject posted = last(store().rows("tipoffs"));
		assertEquals("东坡书院门口的路灯坏了", posted.get("content").getAsString());
		assertEquals("0898", posted.get("cityCode").getAsString());
		List<JsonObject> sent = store().rows("uploads").subList(uploads, uploads + 2);
		JsonArray images = posted.getAsJsonArray("images");
		assertEquals(2, images.size());
		for (int i = 0; i < 2; i++) {
			// Each upload is type 1 and named .jpg, although the picked files were PNGs.
			assertEquals("1", sent.get(i).get("type").getAsString());
			assertTrue(sent.get(i).get("name").getAsString().endsWith(".jpg"));
			String url = images.get(i).getAsJsonObject().get("originImage").getAsString();
			// URLs are matched against the set of new uploads, not by position, so upload order
			// need not follow image order.
			assertTrue(url, sent.stream().anyMatch(u -> u.get("url").getAsString().equals(url)));
		}
		// the latest list hears of it and shows it on top
		TestSupport.await(() -> latest.getAdapter().getCount() > latest.getHeaderViewsCount() + latest.getFooterViewsCount()
				&& "东坡书院门口的路灯坏了".equals(row(latest, 0).getContent()));
	}

	/** The 社区 tab with the community channels the start page cached. */
	static MainActivity community() {
		// With is_first_in at 0, GuideActivity is built and the test waits until it has stored the
		// community channels under channel_comunity. The login and the tab then follow.
		LSharePreference.getInstance(RuntimeEnvironment.getApplication()).setString("is_first_in", "0");
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		TestSupport.await(() -> !LSharePreference.getInstance(guide).getString("channel_comunity").isEmpty());
		login();
		return mainOnTab(2);
	}

	static Fragment channelPage(MainActivity main, String name) {
		// Taps the channel label by its text in the column strip, then returns the pager's current
		// fragment via getItem.
		tapText(tabView(main, TabCommunityFragment.class).findViewById(R.id.column_content_ll), name);
		ViewPager pager = (ViewPager) tabView(main, TabCommunityFragment.class).findViewById(R.id.mViewPager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	/** A community channel's posts, best-of, topics; a topic's page; posting there with a photo and captions. */
	@Test
	public void communityChannelTopicAndPost() throws IOException {
		TestSupport.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = community();
		View write = tabView(main, TabCommunityFragment.class).findViewById(R.id.iv_write_boom);
		// The write button starts hidden. After 生活 is chosen, tapping it passes that channel's id
		// 25 as pushChannelId.
		assertEquals(View.GONE, write.getVisibility());
		View life = channelPage(main, "生活").getView();
		ListView posts = (ListView) life.findViewById(R.id.mListView);
		TestSupport.await(() -> posts.getAdapter() != null && rows(posts) >= 3);
		for (int i = 0; i < rows(posts); i++) {
			// Every listed post must belong to channel 25 on the server.
			assertEquals("25", store().find("tipoffs", "id", row(posts, i).getTipoffId()).get("channelId").getAsString());
		}
		GridView topics = (GridView) life.findViewById(R.id.grid_topic);
		// The wait needs both the topic grid's adapter and the best-of block showing this post
		// text.
		TestSupport.await(() -> topics.getAdapter() != null && shows(life.findViewById(R.id.ll_top), "天鹅湖边的荷花开了，周末带娃去看看。"));
		// the best-of title lies inside its tap target
		View best = ((ViewGroup) life.findViewById(R.id.ll_top)).getChildAt(0);
		assertEquals(R.id.ll_top, ((View) best.findViewById(R.id.tv_title).getParent()).getId());
		// The channel shows four topic cells.
		assertEquals(4, topics.getAdapter().getCount());
		write.performClick();
		Intent toPublish = shadowOf(main).getNextStartedActivity();
		assertEquals("25", toPublish.getStringExtra("pushChannelId"));

		shadowOf(topics).populateItems();
		// Position 0 of the grid opens its topic's home page, whose title is then checked.
		topics.performItemClick(topics.getChildAt(0), 0, 0);
		TopicHomeActivity topic = open(main, TopicHomeActivity.class);
		ListView topicPosts = (ListView) topic.findViewById(R.id.mListView);
		TestSupport.await(() -> topicPosts.getAdapter() != null && rows(topicPosts) >= 2);
		assertEquals("晒晒合肥的夏天", text(topic, null, R.id.title_txt));
		// 查看更多 past the last post keeps the posts
		TextView more = (TextView) ((ViewGroup) topicPosts.getAdapter().getView(topicPosts.getAdapter().getCount() - 1, null, topicPosts)).getChildAt(0);
		// The last adapter item is the 查看更多 footer. Tapping it past the last post must restore
		// that label and leave the two rows in place.
		more.performClick();
		TestSupport.await(() -> "查看更多".equals(more.getText().toString()));
		assertEquals(2, rows(topicPosts));
		// the topic's text under its head, its [更多] opening the topic's details
		shadowOf(topicPosts).populateItems();
		TextView about = (TextView) topic.findViewById(R.id.content);
		// The topic text must be laid out with a height and end in [更多]. Its first ClickableSpan
		// is invoked directly, and TopicDetailActivity must show the server's full content for
		// tp1.
		assertTrue(about.isShown() && about.getHeight() > 0 && about.getText().toString().endsWith("[更多]"));
		((Spanned) about.getText()).getSpans(0, about.length(), ClickableSpan.class)[0].onClick(about);
		String details = store().find("topics", "id", "tp1").get("content").getAsString();
		assertEquals(details, text(open(topic, TopicDetailActivity.class), null, R.id.detail));
		topicPosts.performItemClick(rowView(topicPosts, 0), topicPosts.getHeaderViewsCount(), 0);
		BoomDetailActivity detail = open(topic, BoomDetailActivity.class);
		// A post opened from inside its topic hides the topic entry that the 爆料 list showed.
		assertEquals(View.GONE, detail.findViewById(R.id.re_into).getVisibility());

		topic.findViewById(R.id.iv_write_boom).performClick();
		PublishTipActivity post = open(topic, PublishTipActivity.class);
		post.findViewById(R.id.ib_title_right).performClick();
		// Posting with no title is refused first.
		assertEquals("请输入标题", toast());
		post.findViewById(R.id.image_photo).performClick();
		pick(post, image("lotus1.png", Color.GREEN), image("lotus2.png", Color.YELLOW));
		// content_image holds one slot per picked photo, each with its own caption field and
		// delete icon.
		ViewGroup slots = (ViewGroup) post.findViewById(R.id.content_image);
		((TextView) slots.getChildAt(0).findViewById(R.id.edittext_content)).setText("早上的荷叶");
		((TextView) slots.getChildAt(1).findViewById(R.id.edittext_content)).setText("傍晚的湖面");
		// the first photo is taken out again
		slots.getChildAt(0).findViewById(R.id.image_delet).performClick();
		((TextView) post.findViewById(R.id.edittext_title)).setText("包河公园的荷花");
		((TextView) post.findViewById(R.id.edittext_cont)).setText("今年开得特别早");
		// The post is sent after the first slot's delete icon was tapped.
		post.findViewById(R.id.ib_title_right).performClick();
		TestSupport.await(post::isFinishing);
		JsonObject posted = last(store().rows("tipoffs"));
		assertEquals("tp1", posted.get("topicId").getAsString());
		// The stored contents hold the body first and then both captions. images starts with an
		// empty image entry and then a .jpg.
		assertEquals("[\"今年开得特别早\",\"早上的荷叶\",\"傍晚的湖面\"]", posted.get("contents").toString());
		JsonArray images = posted.getAsJsonArray("images");
		assertEquals("", images.get(0).getAsJsonObject().get("image").getAsString());
		assertTrue(images.get(1).getAsJsonObject().get("image").getAsString().endsWith(".jpg"));
		// the topic's page hears of it and reloads two seconds later, the post on top
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestSupport.await(() -> "包河公园的荷花".equals(row(topicPosts, 0).getContent()));
		// its page: the body, then the photo kept with its own caption under it
		topicPosts.performItemClick(rowView(topicPosts, 0), topicPosts.getHeaderViewsCount(), 0);
		ViewGroup shown = (ViewGroup) open(topic, BoomDetailActivity.class).findViewById(R.id.images_layout);
		// Three children: the body text, one image, and the remaining caption.
		assertEquals(3, shown.getChildCount());
		assertEquals("今年开得特别早", ((TextView) shown.getChildAt(0)).getText().toString());
		assertTrue(shown.getChildAt(1) instanceof ImageView);
		assertEquals("傍晚的湖面", ((TextView) shown.getChildAt(2)).getText().toString());
	}

	/** 关注 lists the users one follows; 取消关注 drops one here and on the server. */
	@Test
	public void followedUsersUnfollow() {
		TestSupport.server();
		MainActivity main = community();
		View follows = channelPage(main, "关注").getView();
		ListView list = (ListView) follows.findViewById(R.id.mListView);
		TestSupport.await(() -> list.getAdapter() != null && rows(list) >= 2);
		int before = rows(list);
		// The list length equals u1's follow rows on the server.
		assertEquals(store().where("follows", "uid", "u1").size(), before);
		// The first row's bean is kept before the click so its uid can be checked after removal.
		AttationBean first = (AttationBean) list.getAdapter().getItem(list.getHeaderViewsCount());
		rowView(list, 0).findViewById(R.id.tv_cancel).performClick();
		TestSupport.await(() -> store().where("follows", "uid", "u1").size() == before - 1);
		// Both the server rows and the list shrink by one, and no remaining follow points at that
		// uid.
		assertEquals(before - 1, rows(list));
		assertTrue(store().where("follows", "uid", "u1").stream().noneMatch(f -> f.get("followId").getAsString().equals(first.getUid())));
	}

	/** 爆料's topic tiles; its search icon lists all topics a page at a time, without repeats; a title search narrows them. */
	@Test
	public void allTopicsPagedAndSearched() {
		TestSupport.server();
		login();
		MainActivity main = mainOnTab(3);
		// the latest list's header: topic tiles four to a page
		ListView latest = boomPage(main, 0);
		// The wait ends when the list has two header views, the topic tiles among them.
		TestSupport.await(() -> latest.getHeaderViewsCount() == 2);
		ViewPager tiles = (ViewPager) pageView(main, 0).findViewById(R.id.topic_viewpager);
		// Two pages of tiles.
		assertEquals(2, tiles.getAdapter().getCount());
		// rows that came before the topics leave the list scrolled past them: back to its top, as a user would;
		// the pager's first page of tiles stands under its own tag, also when a later topics reply hands it new ones
		latest.setSelection(0);
		ViewPager pages = (ViewPager) tabView(main, TabBoomFragment.class).findViewById(R.id.viewPager);
		FragmentManager tileTags = ((MyPagerAdapter) pages.getAdapter()).getItem(0).getChildFragmentManager();
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so the
		// first tile page is found in the page fragment's child manager.
		String firstTiles = "android:switcher:" + R.id.topic_viewpager + ":0";
		TestSupport.await(() -> tileTags.findFragmentByTag(firstTiles) != null);
		// The first tile of the first page opens tp1.
		tileTags.findFragmentByTag(firstTiles).getView().findViewById(R.id.item_llytno1).performClick();
		assertEquals("tp1", open(main, TopicHomeActivity.class).getIntent().getStringExtra("topicId"));

		tabView(main, TabBoomFragment.class).findViewById(R.id.top_search).performClick();
		TopicAllActivity all = open(main, TopicAllActivity.class);
		ListView list = (ListView) all.findViewById(R.id.mListView);
		// Paging runs from five topics to six on the second load; a third load only shows the
		// no-more toast.
		TestSupport.await(() -> list.getAdapter() != null && rows(list) == 5);
		all.onLoadMore();
		TestSupport.await(() -> rows(list) == 6);
		all.onLoadMore();
		TestSupport.await(() -> "没有更多话题了".equals(toast()));
		assertEquals(6, rows(list));
		java.util.Set<String> ids = new java.util.HashSet<String>();
		for (int i = 0; i < 6; i++) {
			ids.add(((TopicEntity.TopicListEntity) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getId());
		}
		// Six distinct ids among six rows prove no topic was listed twice.
		assertEquals(6, ids.size());

		((TextView) all.findViewById(R.id.search_topic)).setText("夏天");
		all.findViewById(R.id.search_btn).performClick();
		// The title search for 夏天 narrows the list to the single topic tp1.
		TestSupport.await(() -> rows(list) == 1);
		list.performItemClick(rowView(list, 0), list.getHeaderViewsCount(), 0);
		assertEquals("tp1", open(all, TopicHomeActivity.class).getIntent().getStringExtra("topicId"));
	}

	/** A tip-off author's page: head, their comments and tip-offs, unfollow and follow, report once. */
	@Test
	public void userPage() {
		TestSupport.server();
		login();
		MainActivity main = mainOnTab(3);
		ListView latest = boomPage(main, 0);
		int at = 0;
		// Finds the first row written by u2.
		while (!"u2".equals(row(latest, at).getUid())) {
			at++;
		}
		// Tapping the author's name opens that user's page.
		rowView(latest, at).findViewById(R.id.user_name).performClick();
		PersonalCenterActivity page = open(main, PersonalCenterActivity.class);
		String name = store().find("users", "uid", "u2").get("nickName").getAsString();
		TestSupport.await(() -> name.equals(text(page, null, R.id.user_name)));
		ViewPager tabs = (ViewPager) page.findViewById(R.id.personal_content);
		PersonalCenterAdapter pages = (PersonalCenterAdapter) tabs.getAdapter();
		int tipoffs = store().where("tipoffs", "uid", "u2").size();
		// Tab 1's title counts all of u2's tip-offs on the server, for example 爆料(3) for three.
		assertEquals("爆料(" + tipoffs + ")", pages.getPageTitle(1).toString());
		ListView comments = (ListView) pages.getItem(0).getView().findViewById(R.id.personal_comment);
		TestSupport.await(() -> comments.getAdapter() != null && rows(comments) >= 1);
		ListView booms = (ListView) pages.getItem(1).getView().findViewById(R.id.personal_boom);
		// The tip-off tab shows one page of at most five, each written by u2.
		TestSupport.await(() -> booms.getAdapter() != null && rows(booms) == Math.min(5, tipoffs));
		for (int i = 0; i < rows(booms); i++) {
			assertEquals("u2", store().find("tipoffs", "id", row(booms, i).getTipoffId()).get("uid").getAsString());
		}

		// u1 already follows u2, so tv_wgz shows. Tapping it unfollows, after which tv_gz shows
		// and follows again.
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_wgz).getVisibility());
		page.findViewById(R.id.tv_wgz).performClick();
		TestSupport.await(() -> "取消成功".equals(toast()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_gz).getVisibility());
		page.findViewById(R.id.tv_gz).performClick();
		TestSupport.await(() -> "关注成功".equals(toast()));
		assertTrue(store().where("follows", "uid", "u1").stream().anyMatch(f -> f.get("followId").getAsString().equals("u2")));

		page.findViewById(R.id.title_right).performClick();
		// title_right opens a popup whose report_user entry files the report.
		View report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.report_user);
		report.performClick();
		TestSupport.await(() -> "举报成功".equals(toast()));
		page.findViewById(R.id.title_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.report_user).performClick();
		// A second report of the same user is refused with a toast.
		TestSupport.await(() -> "您已举报过该用户".equals(toast()));
	}

	/** Following oneself is refused: the refusal is shown and the button stays 关注. */
	@Test
	public void followSelfRefused() {
		TestSupport.server();
		login();
		// The page is opened on u1's own uid, the same user that login() stored.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class).putExtra("uid", "u1");
		ActivityController<PersonalCenterActivity> screen = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup();
		PersonalCenterActivity page = screen.get();
		// the layout shows both buttons until the user's page arrives
		TestSupport.await(() -> page.findViewById(R.id.tv_wgz).getVisibility() == View.GONE);
		// The follow tap is refused, and the buttons keep their state.
		page.findViewById(R.id.tv_gz).performClick();
		TestSupport.await(() -> "不能关注自己".equals(toast()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_gz).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.tv_wgz).getVisibility());

		// turned: the tip-off page that the framework brings back still lists this user's tip-offs
		screen.recreate();
		// Only a restored PersonalCenterBoomFragment that has a view is used. Its list must fill
		// with up to five of u1's tip-offs.
		PersonalCenterBoomFragment restored = (PersonalCenterBoomFragment) screen.get().getSupportFragmentManager().getFragments()
				.stream().filter(f -> f instanceof PersonalCenterBoomFragment && f.getView() != null).findFirst().get();
		int tipoffs = store().where("tipoffs", "uid", "u1").size();
		TestSupport.await(() -> restored.mListviewBoom.getAdapter() != null && rows(restored.mListviewBoom) == Math.min(5, tipoffs));
	}

	/** The praise cache: tip-offs are kept once with the praise state they came with, and a praise updates it. */
	@Test
	public void praiseCacheKeepsFirstStateUntilPraised() {
		BoomEntity praised = new BoomEntity();
		praised.setTipoffId("c1");
		praised.isGood = true;
		BoomEntity other = new BoomEntity();
		other.setTipoffId("c2");
		BoomCacheManager cache = BoomCacheManager.getInstance();
		// saveBoom maps isGood true to 1 and false to 0. Saving c1 again with isGood false leaves
		// 1, because the first state is kept. updateBoomGood then turns c2's 0 into 1.
		cache.saveBoom(java.util.Arrays.asList(praised, other));
		praised.isGood = false;
		cache.saveBoom(java.util.Arrays.asList(praised));
		assertEquals(Integer.valueOf(1), cache.getBoomGoodMap().get("c1"));
		assertEquals(Integer.valueOf(0), cache.getBoomGoodMap().get("c2"));
		cache.updateBoomGood("c2", 1);
		assertEquals(Integer.valueOf(1), cache.getBoomGoodMap().get("c2"));
	}

	/** Finds the grid cell showing this text and taps it; false while it is not there yet. */
	static boolean tapCell(View root, String text) {
		// Only children of an AdapterView are matched. The click position adds the first visible
		// position to the child index, so child 1 with first position 4 clicks position 5.
		if (root instanceof AdapterView) {
			AdapterView<?> grid = (AdapterView<?>) root;
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (shows(grid.getChildAt(i), text)) {
					grid.performItemClick(grid.getChildAt(i), i + grid.getFirstVisiblePosition(), 0);
					return true;
				}
			}
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (tapCell(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when v or any descendant TextView shows exactly this text.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView) {
			return text.equals(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the final element; an empty list throws.
	 */
	static JsonObject last(List<JsonObject> rows) {
		return rows.get(rows.size() - 1);
	}
}
