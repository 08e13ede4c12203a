/*
 * Covers projects, consumer cards, reviews and replies against the backend, and provides static
 * helpers that OfferTest also calls. list measures and lays out a ListView so its rows exist,
 * count reads an adapter's size, clickRow taps a row and returns the started intent, open checks
 * that intent's target before starting it, pages counts carousel pictures, pullUp calls the
 * footer-load callback, and drag plays a touch gesture on the pull view. Tests chain these from a
 * category list to its projects, detail and reviews, editing backend tables in between to force
 * empty, refused or failed replies.
 */
package com.melvebex.duomeitaosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.webkit.WebView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvebex.duomeitaosh.activity.ConsumerCardActivity;
import com.melvebex.duomeitaosh.activity.ConsumerCardContentActivity;
import com.melvebex.duomeitaosh.activity.EvaluateListActivity;
import com.melvebex.duomeitaosh.activity.EvaluateReplyActivity;
import com.melvebex.duomeitaosh.activity.EvaluateReplyDetailActivity;
import com.melvebex.duomeitaosh.activity.MyEvaluateListActivity;
import com.melvebex.duomeitaosh.activity.MyProjectClassifyActivity;
import com.melvebex.duomeitaosh.activity.MyProjectClassifyListActivity;
import com.melvebex.duomeitaosh.activity.MyProjectContentActivity;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;
import com.melvebex.duomeitaosh.utils.ToolUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Projects and consumer cards; customers' reviews and the merchant's replies. */
public class ProjectTest extends BackendTest {

	static ListView list(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// AT_MOST 4000 lets the list size itself to its content up to 4000 px; laying it out at
		// 480 by 4000 creates child views for the rows that fit.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		lv.layout(0, 0, 480, 4000);
		return lv;
	}

	static int count(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// Unlike OrderTest's count, a missing adapter gives 0, so a wait for 0 rows would also
		// hold before any reply; the tests here wait for 0 only after a first load has set an
		// adapter.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	/** Clicks row `position` of a list as a user does; returns the screen it started. */
	static Intent clickRow(Activity a, int id, int position) {
		ListView lv = list(a, id);
		// Uses the row position as both the position and the id.
		lv.performItemClick(lv.getChildAt(position), position, position);
		return next(a);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Fails with the intent's actual class name if the click opened the wrong screen, before
		// any activity is started.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** The pictures of a screen's carousel. */
	static int pages(Activity a) {
		// Follows the same path as in HomeTest: the ViewPager is the sliding play view's first
		// child.
		return ((ViewPager) ((ViewGroup) a.findViewById(R.id.abSlidingPlayView1)).getChildAt(0)).getAdapter().getCount();
	}

	/** Pulls a screen's list up, as its AbPullToRefreshView does. */
	static void pullUp(Activity a) {
		((AbPullToRefreshView.OnFooterLoadListener) a).onFooterLoad((AbPullToRefreshView) a.findViewById(R.id.mPullRefreshView));
	}

	/** Drags a screen's list by touch, down (dy > 0, refresh) or up (dy < 0, load more); returns its pull view. */
	static View drag(Activity a, float dy) {
		// Sends four events to the pull view: down at y 200, a move a tenth of the way, a move to
		// 200 + dy, and up there. For dy 600 that is 200, 260, 800, 800; for -600 it is 200, 140,
		// -400, -400.
		View pull = a.findViewById(R.id.mPullRefreshView);
		// Every event uses this one time as both its down time and its event time.
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {200, 200 + dy / 10, 200 + dy, 200 + dy};
		for (int i = 0; i < actions.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
		}
		// Returning the pull view lets callers check that its scrollY is back to 0 after a refused
		// or failed refresh.
		return pull;
	}

	@Test
	public void projectsOfACategoryPageAndShowTheirDetail() {
		login();
		// The stored download URL is expected in the share text checked at the end.
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "downloadurl", "https://api.salonhub.example/download/salon.apk");
		MyProjectClassifyActivity classify = start(MyProjectClassifyActivity.class);
		// The category list holds five rows: row 0 opens the project list and row 4 the consumer
		// cards.
		waitFor(() -> count(classify, R.id.lv) == 5);
		assertTrue(texts(list(classify, R.id.lv)).startsWith("美发 | 美容 | 美甲 | 美体 | 消费卡"));
		MyProjectClassifyListActivity projects = open(MyProjectClassifyListActivity.class, clickRow(classify, R.id.lv, 0));
		// Projects page from 10 to 12 when pulled up, and the detail's reviews do the same.
		waitFor(() -> count(projects, R.id.lv) == 10);
		assertEquals("美发", text(projects, R.id.textView_title));
		pullUp(projects);
		waitFor(() -> count(projects, R.id.lv) == 12);
		Intent detail = clickRow(projects, R.id.lv, 0);
		assertEquals("1", detail.getStringExtra("projectid"));
		MyProjectContentActivity content = open(MyProjectContentActivity.class, detail);
		waitFor(() -> count(content, R.id.lv_evaluate) == 10);
		assertEquals("丽人美发沙龙 | 精致洗剪吹 | ￥ | 88 | ￥108 | 已售27 | ", texts((View) content.findViewById(R.id.tv_seller_name).getParent()));
		assertEquals("环境4.5 | 服务4.5 | 质量4.7 | ", texts((View) content.findViewById(R.id.tv_environment).getParent()));
		assertEquals(2, pages(content));
		assertEquals(4.0f, ((RatingBar) content.findViewById(R.id.ratingbar)).getRating(), 0.01);
		// Only the end of the URL is checked, so the WebView's host does not matter.
		assertTrue(shadowOf((WebView) content.findViewById(R.id.wv_taocun)).getLastLoadedUrl().endsWith("info?projectid=1"));
		pullUp(content);
		waitFor(() -> count(content, R.id.lv_evaluate) == 12);

		click(content, R.id.iv_phone);
		Dialog call = ShadowDialog.getLatestDialog();
		// Confirming the dial dialog starts ACTION_CALL with the shop's number.
		assertEquals("拨打：01065000001？", ((TextView) call.findViewById(R.id.message)).getText().toString());
		assertTrue(call.findViewById(R.id.positiveButton).performClick());
		Intent dial = next(content);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:01065000001", dial.getDataString());

		click(content, R.id.imageView2_right1);
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		assertTrue(share.getContentView().findViewById(R.id.tv_share_2).performClick());
		// The share result is read from the first log entry tagged OnekeyShare; the message is
		// passed to assertTrue so a failure prints it.
		String log = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
		assertTrue(log, log.startsWith("share to Wechat:") && log.contains("title=精致洗剪吹")
				&& log.contains("salon.apk") && log.contains("logo.png") && log.contains("url=https://api.salonhub.example/Public/project/info?projectid=1"));
	}

	@Test
	public void consumerCardsAndTheShopsThatTakeThem() {
		login();
		MyProjectClassifyActivity classify = start(MyProjectClassifyActivity.class);
		waitFor(() -> count(classify, R.id.lv) == 5);
		ConsumerCardActivity cards = open(ConsumerCardActivity.class, clickRow(classify, R.id.lv, 4));
		waitFor(() -> count(cards, R.id.lv) == 3);
		assertTrue(texts(list(cards, R.id.lv)).startsWith("1999 | 价值(元) | 美发年卡 | ￥1288 | 一年内不限次洗剪吹"));
		Intent one = clickRow(cards, R.id.lv, 0);
		assertEquals("1", one.getStringExtra("cardid"));
		ConsumerCardContentActivity card = open(ConsumerCardContentActivity.class, one);
		waitFor(() -> count(card, R.id.lv_shop) == 2);
		assertEquals("美发年卡", text(card, R.id.tv_card_name));
		assertEquals("￥1288", text(card, R.id.tv_present_price));
		assertTrue(texts(list(card, R.id.lv_shop)).contains("丽人美发沙龙(望京店) | 北京市朝阳区望京街10号"));
	}

	@Test
	public void consumerCardsAfterAnEmptyFirstPageAnEmptyRefreshAndARefusal() {
		login();
		// The seeded cards are kept aside and the table is emptied, so the first load shows the
		// no-data toast; they are then added back four times before loading more.
		JsonArray all = backend.table("cards");
		backend.data.add("cards", new JsonArray());
		ConsumerCardActivity cards = start(ConsumerCardActivity.class);
		waitForToast("暂无数据");
		for (int i = 0; i < 4; i++) {
			backend.table("cards").addAll(all);
		}
		// A dy of -600 drags up, which loads more onto the empty list and gives 2 rows.
		drag(cards, -600);
		waitFor(() -> count(cards, R.id.lv) == 2);
		backend.data.add("cards", new JsonArray());
		drag(cards, 600);
		waitFor(() -> count(cards, R.id.lv) == 0);
		// Changing the merchant's ticket in the backend gets the next refresh refused, and
		// afterwards the pull view must be back at scrollY 0.
		backend.find("merchants", "userid", "1001").addProperty("ticket", "other");
		View pull = drag(cards, 600);
		waitForToast("登录已失效，请重新登录");
		assertEquals(0, pull.getScrollY());
	}

	@Test
	public void reviewsOfAProjectAndAReply() {
		login();
		EvaluateListActivity projects = start(EvaluateListActivity.class);
		waitFor(() -> count(projects, R.id.lv) == 5);
		ListView rows = list(projects, R.id.lv);
		// The first project row shows a 4.0 score, 12 reviews and 8 unread.
		assertEquals("精致洗剪吹 | " + ToolUtil.getTime2(1796126400000L) + " | 4.0分 | [12条评价] | 8条未读评价 | ", texts(rows.getChildAt(0)));
		assertEquals(4.0f, ((RatingBar) rows.getChildAt(0).findViewById(R.id.ratingbar)).getRating(), 0.01);
		MyEvaluateListActivity reviews = open(MyEvaluateListActivity.class, clickRow(projects, R.id.lv, 0));
		waitFor(() -> count(reviews, R.id.lv) == 10);
		// Clicking iv_reply on row 0 starts a reply to comment 12.
		assertTrue(list(reviews, R.id.lv).getChildAt(0).findViewById(R.id.iv_reply).performClick());
		Intent replyIntent = next(reviews);
		assertEquals("12", replyIntent.getStringExtra("commentid"));
		EvaluateReplyActivity reply = open(EvaluateReplyActivity.class, replyIntent);
		assertEquals("朱莉 " + ToolUtil.getTime2(1796126400000L) + " 价格实惠，下次还来", text(reply, R.id.tv_name) + " " + text(reply, R.id.tv_time) + " " + text(reply, R.id.tv_content));
		// An empty reply is refused with a toast; a filled one is stored as the comment's first
		// reply, marks the comment read and finishes the reply screen.
		click(reply, R.id.rv_submit);
		waitForToast("请输入回复内容");
		((EditText) reply.findViewById(R.id.et_reply)).setText("谢谢您的好评");
		click(reply, R.id.rv_submit);
		waitForToast("回复成功");
		assertTrue(reply.isFinishing());
		JsonObject comment = backend.find("comments", "commentid", "12");
		assertEquals("谢谢您的好评", comment.getAsJsonArray("replies").get(0).getAsJsonObject().get("replycontent").getAsString());
		assertEquals("1", comment.get("isread").getAsString());
		// Clicking the row itself on the still-open review list opens the reply detail, which
		// lists the review together with the merchant's reply.
		EvaluateReplyDetailActivity detail = open(EvaluateReplyDetailActivity.class, clickRow(reviews, R.id.lv, 0));
		waitFor(() -> count(detail, R.id.lv) == 1);
		assertTrue(texts(list(detail, R.id.lv)).contains("价格实惠，下次还来 | 商家回复： | 谢谢您的好评"));

		// Scrolled one row at a time, the replied review 10 (row 2) hands its view on to review 8 (row 4).
		ListView lv = (ListView) reviews.findViewById(R.id.lv);
		// Laying the list out only 10 px tall keeps one child at a time, so each setSelection step
		// recycles that single view for the next row.
		for (int row = 2; row <= 4; row++) {
			lv.setSelection(row);
			lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
			lv.layout(0, 0, 480, 10);
		}
		// The recycled view must now show review 8's name and the reply1 drawable; comparing
		// constant states checks that it is the same drawable resource.
		assertEquals("吴倩", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals(reviews.getDrawable(R.drawable.reply1).getConstantState(),
				((ImageView) lv.getChildAt(0).findViewById(R.id.iv_reply)).getDrawable().getConstantState());
	}

	@Test
	public void reviewListsFollowAnEmptyOrRefusedRefresh() {
		login();
		EvaluateListActivity projects = start(EvaluateListActivity.class);
		waitFor(() -> count(projects, R.id.lv) == 5);
		MyEvaluateListActivity reviews = open(MyEvaluateListActivity.class, clickRow(projects, R.id.lv, 0));
		waitFor(() -> count(reviews, R.id.lv) == 10);
		JsonArray comments = backend.table("comments");
		// Removing in place empties the very JsonArray the backend holds rather than swapping in a
		// new one.
		while (comments.size() > 0) {
			comments.remove(0);
		}
		// Refreshing the reviews with no comments gives the no-data toast and 0 rows; refreshing
		// the project list then also drops it to 0.
		drag(reviews, 600);
		waitForToast("暂无数据");
		assertEquals(0, count(reviews, R.id.lv));
		drag(projects, 600);
		waitFor(() -> count(projects, R.id.lv) == 0);

		// With project 1 gone, refreshing its reviews gives the record-not-found toast, and the
		// pull view returns to scrollY 0.
		backend.table("projects").remove(backend.find("projects", "projectid", "1"));
		View pull = drag(reviews, 600);
		waitForToast("没有找到该记录");
		assertEquals(0, pull.getScrollY());
	}

	@Test
	public void projectScreensAfterAFailedFirstLoad() throws Exception {
		login();
		// Both screens start while the backend is stopped, so both first loads fail and two toasts
		// are expected.
		backend.stop();
		MyProjectClassifyListActivity projects = start(MyProjectClassifyListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyProjectClassifyListActivity.class).putExtra("categoryid", "1").putExtra("category", "美发"));
		MyProjectContentActivity content = start(MyProjectContentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyProjectContentActivity.class).putExtra("shopid", "1").putExtra("projectid", "1"));
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		// The share button is tapped while the detail's first load has failed.
		click(content, R.id.imageView2_right1);
		restartBackend();
		// After the restart, pulling up must fill both lists, and the review list must be visible.
		pullUp(projects);
		waitFor(() -> count(projects, R.id.lv) > 0);
		pullUp(content);
		waitFor(() -> count(content, R.id.lv_evaluate) > 0);
		assertEquals(View.VISIBLE, content.findViewById(R.id.lv_evaluate).getVisibility());
	}
}
