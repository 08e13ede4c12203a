/*
 * Exercises the merchant's bookings and goods orders against the backend: the status tabs, a
 * booking's detail with accept, refuse and no-show, the goods tab with paging and a call,
 * redeeming a payment code, and search. Helpers build start intents, wait for a list to settle at
 * a row count, lay lists out so their rows exist to click, and read trade numbers from adapter
 * items or fields from backend tables. Most tests open MyOrderActivity on the tab named by the
 * fragment extra, click a row, then start the screen that the click asked for.
 */
package com.melvebex.duomeitaosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melvebex.duomeitaosh.activity.MyOrderActivity;
import com.melvebex.duomeitaosh.activity.OrderClassifyActivity;
import com.melvebex.duomeitaosh.activity.OrderDelActivity;
import com.melvebex.duomeitaosh.activity.OrderDetailActivity;
import com.melvebex.duomeitaosh.activity.SearchActivity;
import com.melvebex.duomeitaosh.activity.ValidActivity;
import com.melvebex.duomeitaosh.bean.OrderBean;
import com.melvebex.duomeitaosh.utils.ToolUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Bookings and goods orders: the tabs, a booking's detail, goods orders, the payment code, search. */
public class OrderTest extends BackendTest {

	private static Intent intent(Class<?> type, String name, Object value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Integer values go in as int extras and everything else is cast to String, so only those
		// two types may be passed; a Long would throw ClassCastException.
		return value instanceof Integer ? intent.putExtra(name, (Integer) value) : intent.putExtra(name, (String) value);
	}

	/** The home tile's start of the bookings screen, on the tab that "fragment" names. */
	private static MyOrderActivity orders(String fragment) {
		return start(MyOrderActivity.class, intent(MyOrderActivity.class, "fragment", fragment));
	}

	private static int count(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// -1 means the list or its adapter does not exist yet, which no expected count matches; an
		// empty adapter gives 0.
		return lv == null || lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	/** Waits for the list to hold n rows, and for the screen's other replies (it asks twice). */
	private static void rows(Activity a, int id, int n) {
		// After a 300 ms real-time pause the count is checked again, which catches a later reply
		// that changes the rows after the first match.
		waitFor(() -> count(a, id) == n);
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			// Interruption becomes a test failure, because callers of this helper do not declare
			// InterruptedException.
			throw new AssertionError(e);
		}
		waitFor(() -> count(a, id) == n);
	}

	/** Waits for n rows, lays the list out and clicks row i; returns the row's view. */
	private static View clickRow(Activity a, int id, int n, int i) {
		rows(a, id, n);
		ListView lv = (ListView) a.findViewById(id);
		// A ListView creates no child views until it is measured and laid out; the exact 8000 px
		// height is tall enough that row 11, the highest index clicked here, gets a view, so
		// getChildAt(i) is not null.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 8000);
		View row = lv.getChildAt(i);
		// Passes i as both the position and the id.
		lv.performItemClick(row, i, i);
		return row;
	}

	private static String sn(Activity a, int id, int i) {
		// Reads the trade number from the adapter's item rather than from row text, so it works
		// whether or not the row was laid out.
		return ((OrderBean.Order) ((ListView) a.findViewById(id)).getAdapter().getItem(i)).getTrade_sn();
	}

	private String field(String table, String sn, String name) {
		return backend.find(table, "trade_sn", sn).get(name).getAsString();
	}

	/** Clicks the button of the dialog shown last. */
	private static void dialogButton(int id) {
		// Asserting that performClick returned true checks that the button had a click listener.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
	}

	private OrderClassifyActivity booking(String fragment, int n, int i) {
		// Waits for n rows, clicks row i and starts the detail screen that the click asked for.
		MyOrderActivity list = orders(fragment);
		clickRow(list, R.id.lv, n, i);
		return start(OrderClassifyActivity.class, next(list));
	}

	@Test
	public void tabsListBookingsByStatusAndRowOpensDetail() {
		login();
		MyOrderActivity a = orders("1");
		// The first tab holds 12 bookings; tv_order switches the list to 8 and tv_complete to 4.
		View row = clickRow(a, R.id.lv, 12, 0);
		assertTrue(texts(row).startsWith("王芳 | [精致洗剪吹] | 电话：13900000001"));
		OrderClassifyActivity detail = start(OrderClassifyActivity.class, next(a));
		assertEquals("订单号：B20260001", text(detail, R.id.tv_order_num));
		assertEquals("客户名称：王芳", text(detail, R.id.tv_customer_name));
		assertEquals("订单生成时间：" + ToolUtil.getTime2(1796083200000L), text(detail, R.id.tv_order_create_time));
		assertEquals("未处理预约", text(detail, R.id.textView_title));
		click(a, R.id.tv_order);
		rows(a, R.id.lv, 8);
		assertEquals("B20260013", sn(a, R.id.lv, 0));
		click(a, R.id.tv_complete);
		rows(a, R.id.lv, 4);
		assertEquals("B20260024", sn(a, R.id.lv, 3));
	}

	@Test
	public void acceptMovesToInProgressAndRefuseCallsAndRefuses() {
		login();
		OrderClassifyActivity detail = booking("1", 12, 0);
		// Accepting sets B20260001 to status 2 and returns to the tabs on fragment 2, where it
		// heads a list of 9: the 8 bookings that tab held before, plus this one.
		click(detail, R.id.iv_receive);
		Intent tabs = waitForNext(detail);
		assertEquals("2", tabs.getStringExtra("fragment"));
		assertEquals("2", field("bookings", "B20260001", "status"));
		MyOrderActivity ing = start(MyOrderActivity.class, tabs);
		rows(ing, R.id.lv, 9);
		assertEquals("B20260001", sn(ing, R.id.lv, 0));

		// The first tab now has 11 rows because the accepted booking left it, so row 0 is
		// B20260002.
		detail = booking("1", 11, 0);
		// Refusing first offers to call the customer: the positive button starts a dial intent,
		// and only after that does the booking get status 3 and the tabs screen start.
		click(detail, R.id.iv_cancle);
		dialogButton(R.id.positiveButton);
		assertEquals("tel:13900000002", next(detail).getData().toString());
		assertEquals(MyOrderActivity.class.getName(), waitForNext(detail).getComponent().getClassName());
		assertEquals("3", field("bookings", "B20260002", "status"));
	}

	@Test
	public void noShowSwitchSetsAndClearsFlagAndPhoneRowDials() {
		login();
		// is_make 0: the screen shows, and so dials, the user's phone, not the booking's
		backend.find("bookings", "trade_sn", "B20260013").addProperty("booking_tel", "13911110000");
		OrderClassifyActivity detail = booking("2", 8, 0);
		assertEquals("客户电话：13900000013", text(detail, R.id.tv_customer_phone));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_on_off).getVisibility());
		// Each click of the slip button flips ismiss in the backend, 0 to 1 and then back to 0;
		// the backend is polled because the test waits on no toast here.
		detail.findViewById(R.id.slipButton).performClick();
		waitFor(() -> field("bookings", "B20260013", "ismiss").equals("1"));
		detail.findViewById(R.id.slipButton).performClick();
		waitFor(() -> field("bookings", "B20260013", "ismiss").equals("0"));
		click(detail, R.id.ll_phone);
		dialogButton(R.id.positiveButton);
		Intent call = next(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000013", call.getData().toString());
	}

	@Test
	public void goodsTabPagesAndRowOpensOrderWithCall() throws Exception {
		login();
		// A controller is used instead of start so the test can later drive the lifecycle through
		// stop and restart.
		ActivityController<MyOrderActivity> tabs = Robolectric.buildActivity(MyOrderActivity.class, intent(MyOrderActivity.class, "fragment", "1")).setup();
		MyOrderActivity a = tabs.get();
		rows(a, R.id.lv, 12);
		a.findViewById(R.id.radio_goods).performClick();
		rows(a, R.id.listview, 10);
		// After this call the goods list is expected at 12 rows: the first page of 10 plus 2 more.
		failedPullsLoseNoRows(a, R.id.rl_content, R.id.listview, "网络超时", 12);
		clickRow(a, R.id.listview, 12, 11);
		// Row 11 is clicked while row 0 is still G20260001, so the later page was appended after
		// the first rather than replacing it.
		assertEquals("G20260001", sn(a, R.id.listview, 0));
		OrderDelActivity order = start(OrderDelActivity.class, next(a));
		waitFor(() -> text(order, R.id.tv_num).equals("G20260012"));
		assertEquals("孙艳", text(order, R.id.tv_user_name));
		assertEquals("1", text(order, R.id.tv_all));
		assertEquals("1", text(order, R.id.tv_use));
		assertEquals(ToolUtil.getTime2(1796242600000L), text(order, R.id.tv_time));
		click(order, R.id.iv_phone);
		dialogButton(R.id.positiveButton);
		assertEquals("tel:13700000012", next(order).getData().toString());
		// After the lifecycle runs from pause to resume, the test expects the goods tab to be back
		// at its first 10 rows with G20260001 on top.
		tabs.pause().stop().restart().start().resume();
		rows(a, R.id.listview, 10);
		assertEquals("G20260001", sn(a, R.id.listview, 0));
	}

	@Test
	public void leavingBeforeTheRepliesCrashesNothing() throws Exception {
		login();
		// The first screen settles at 12 rows before leaveBeforeReplies gets a factory for fresh
		// screens and the three tab ids to click.
		rows(orders("1"), R.id.lv, 12);
		leaveBeforeReplies(() -> Robolectric.buildActivity(MyOrderActivity.class, intent(MyOrderActivity.class, "fragment", "1")).setup(),
				R.id.tv_order, R.id.tv_complete, R.id.radio_goods);
	}

	@Test
	public void paymentCodeOpensOrderAndConfirmUsesIt() {
		login();
		ValidActivity valid = start(ValidActivity.class, intent(ValidActivity.class, "fragment", "1"));
		// An empty field gives the enter-code toast, an unknown code the not-found toast, and a
		// known code opens that goods order's detail.
		click(valid, R.id.rp_pinpan);
		waitForToast("请输入验证码");
		EditText code = (EditText) valid.findViewById(R.id.et_valid_code);
		code.setText("12345678");
		click(valid, R.id.rp_pinpan);
		waitForToast("验证码不存在");
		code.setText("66000137");
		click(valid, R.id.rp_pinpan);
		OrderDetailActivity detail = start(OrderDetailActivity.class, waitForNext(valid));
		assertEquals("订单号：G20260001", text(detail, R.id.tv_order_num));
		assertEquals("客户名称：张敏", text(detail, R.id.tv_customer_name));
		assertEquals("订单生成时间：" + ToolUtil.getTime2(1796203000000L), text(detail, R.id.tv_order_create_time));
		// Confirming marks the code used and fills the order's verifytime; entering the same code
		// again on the still-open ValidActivity then gives the already-used toast.
		click(detail, R.id.rippleView);
		waitForToast("操作成功");
		assertEquals("1", backend.find("verify_codes", "verifycode", "66000137").get("used").getAsString());
		assertTrue(!field("brand_orders", "G20260001", "verifytime").isEmpty());
		click(valid, R.id.rp_pinpan);
		waitForToast("该验证码已使用");
	}

	@Test
	public void searchFindsBookingsHoldingTheWord() {
		login();
		// type is passed as an Integer, so intent() puts an int extra; type 1 returns bookings.
		SearchActivity search = start(SearchActivity.class, intent(SearchActivity.class, "type", 1));
		((EditText) search.findViewById(R.id.et_search_content)).setText("染发");
		click(search, R.id.iv_search);
		// Two bookings, B20260002 and B20260008, hold the word; a word that no booking holds gives
		// the no-data toast and an adapter with 0 rows (not -1).
		waitFor(() -> count(search, R.id.listview) == 2);
		assertEquals("B20260002", sn(search, R.id.listview, 0));
		assertEquals("B20260008", sn(search, R.id.listview, 1));
		((EditText) search.findViewById(R.id.et_search_content)).setText("无此项目");
		click(search, R.id.iv_search);
		waitForToast("暂无数据");
		assertEquals(0, count(search, R.id.listview));
	}
}
