/*
 * Exercises the statement list, bill and order screens, account totals, settings and feedback
 * against backend tables that tests copy rows into, empty or take offline. Helpers poll a ListView
 * until its adapter holds an exact row count, read a TextView from a freshly built row view, and
 * click a row to get the intent it starts. Row text is checked against backend data and ToolUtil's
 * formatting. Other tests cover the toasts of refused or failed requests, and show that replies
 * arriving after a failed pull or after leaving a screen neither crash nor drop rows. The one test
 * that skips login() expects to be sent back to log-in.
 */
package com.melvebex.duomeitaosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvebex.duomeitaosh.activity.AboutusActivity;
import com.melvebex.duomeitaosh.activity.AccountMyActivity;
import com.melvebex.duomeitaosh.activity.AccountStatementAvtivity;
import com.melvebex.duomeitaosh.activity.BillDetailActivity;
import com.melvebex.duomeitaosh.activity.BillOrderDealActivity;
import com.melvebex.duomeitaosh.activity.FeedbackActivity;
import com.melvebex.duomeitaosh.activity.LoginActivity;
import com.melvebex.duomeitaosh.activity.SettingActivity;
import com.melvebex.duomeitaosh.activity.UserHelpActivity;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;
import com.melvebex.duomeitaosh.utils.ToolUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/** Statements and their orders, my account's totals, settings and feedback. */
public class StatementTest extends BackendTest {

	/**
	 * Polls until the view exists, has an adapter, and the adapter count equals rows exactly; a
	 * list that settles at any other count never satisfies the wait.
	 */
	private static ListView waitForRows(android.app.Activity activity, int id, int rows) {
		waitFor(() -> {
			ListView list = (ListView) activity.findViewById(id);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
		});
		return (ListView) activity.findViewById(id);
	}

	/**
	 * Builds a fresh row view from the adapter, with no recycled view, instead of reading a
	 * laid-out child, so rows that are not laid out can still be read.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Passes position as both the position and the id, then returns the intent that the click
	 * started.
	 */
	private static Intent clickRow(android.app.Activity activity, ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return next(activity);
	}

	@Test
	public void statementsListTheirOrdersAndAnOrderShowsItsDetail() {
		login();
		AccountStatementAvtivity statements = start(AccountStatementAvtivity.class);
		// The first list has three rows; its first row shows a count of 2 and a total of 210.
		ListView list = waitForRows(statements, R.id.mListView, 3);
		assertEquals("2", row(list, 0, R.id.tv_num));
		assertEquals("￥210", row(list, 0, R.id.tv_price));
		// Times are compared against ToolUtil's own formatting of the same millisecond value, so
		// the check does not depend on the zone the formatter uses.
		assertEquals(ToolUtil.getTime(1795392000000L), row(list, 0, R.id.tv_time));
		// platform_action switches to a second list of two rows; clicking its first row passes
		// that statement's start time to the bill screen as a string extra.
		click(statements, R.id.platform_action);
		list = waitForRows(statements, R.id.mListView, 2);
		assertEquals("￥130", row(list, 0, R.id.tv_price));
		Intent bills = clickRow(statements, list, 0);
		assertEquals("1793577600000", bills.getStringExtra("clearing_starttime"));
		BillDetailActivity detail = start(BillDetailActivity.class, bills);
		ListView orders = waitForRows(detail, R.id.lv, 2);
		assertEquals("订单号：C20261102", row(orders, 1, R.id.tv_trade_sn));
		assertEquals("￥70", row(orders, 1, R.id.tv_payablemoney));
		BillOrderDealActivity order = start(BillOrderDealActivity.class, clickRow(detail, orders, 1));
		// The order row shows the number with a label prefix, while the order screen shows the
		// bare number; the test polls until the detail reply fills tv_sn.
		waitFor(() -> text(order, R.id.tv_sn).equals("C20261102"));
		assertEquals("许可", text(order, R.id.tv_name));
		assertEquals(ToolUtil.getTime2(1793887200000L), text(order, R.id.tv_time));
		assertEquals("13700000002", text(order, R.id.tv_phone));
	}

	@Test
	public void billsAfterAFailedFirstLoadAndAnEmptyRefresh() throws Exception {
		login();
		JsonArray orders = backend.table("clearing_orders");
		// Adds ten copies of the first order, each with its own trade number, while the backend is
		// still running.
		for (int i = 0; i < 10; i++) {
			JsonObject copy = orders.get(0).getAsJsonObject().deepCopy();
			copy.addProperty("trade_sn", "C3000" + i);
			orders.add(copy);
		}
		// With the backend stopped, the first load fails with the timeout toast; after the
		// restart, a drag of -600 pulls again and fills the list with two rows.
		backend.stop();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class)
				.putExtra("clearing_starttime", "1793577600000").putExtra("clearing_endtime", "1794182400000");
		BillDetailActivity bills = start(BillDetailActivity.class, intent);
		waitForToast("网络超时");
		restartBackend();
		ProjectTest.drag(bills, -600);
		waitFor(() -> ((ListView) bills.findViewById(R.id.lv)).getAdapter().getCount() == 2);
		// Replacing clearing_orders with an empty array makes the next pull return nothing, so the
		// list must be cleared to zero rows rather than keep its old two.
		backend.data.add("clearing_orders", new JsonArray());
		ProjectTest.drag(bills, 600);
		waitForToast("暂无数据");
		assertEquals(0, ((ListView) bills.findViewById(R.id.lv)).getAdapter().getCount());
	}

	@Test
	public void statementsWithALostTicketGoBackToLogin() {
		// Without login() first, the statement screen must send the user to LoginActivity.
		AccountStatementAvtivity statements = start(AccountStatementAvtivity.class);
		assertEquals(LoginActivity.class.getName(), waitForNext(statements).getComponent().getClassName());
	}

	@Test
	public void failedPullsLoseNoStatements() throws Exception {
		login();
		// Appends seventeen copies that alternate between the rows at indexes 0 and 2 (i % 2 * 2
		// gives 0, 2, 0, ...).
		JsonArray clearings = backend.table("clearings");
		for (int i = 0; i < 17; i++) {
			clearings.add(clearings.get(i % 2 * 2).deepCopy());
		}
		AccountStatementAvtivity statements = start(AccountStatementAvtivity.class);
		// Both lists are checked against the timeout toast with 11 as the row count.
		failedPullsLoseNoRows(statements, R.id.LL_content, R.id.mListView, "连接超时", 11);
		click(statements, R.id.platform_action);
		failedPullsLoseNoRows(statements, R.id.LL_content, R.id.mListView, "连接超时", 11);
	}

	@Test
	public void leavingStatementsBeforeTheRepliesCrashesNothing() throws Exception {
		login();
		// Waiting for three rows confirms the backend is serving before leaveBeforeReplies runs
		// with freshly built screens and the platform_action toggle.
		waitForRows(start(AccountStatementAvtivity.class), R.id.mListView, 3);
		leaveBeforeReplies(() -> Robolectric.buildActivity(AccountStatementAvtivity.class).setup(), R.id.platform_action);
	}

	/**
	 * Idles the main looper after confirming, so the date is written to the field before it is
	 * read; DatePicker months count from zero, so month 10 shows as 11.
	 */
	private static void pick(AccountMyActivity screen, int id, int year, int month, int day) {
		click(screen, id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month, day);
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myAccountSumsTheOrdersOfTheDaysPicked() {
		login();
		AccountMyActivity screen = start(AccountMyActivity.class);
		pick(screen, R.id.tv_start, 2026, 10, 1);
		assertEquals("2026-11-01", text(screen, R.id.tv_start));
		// A search with only a start date is refused.
		click(screen, R.id.bt_search);
		waitForToast("请输入结束时间");
		pick(screen, R.id.tv_end, 2026, 10, 17);
		click(screen, R.id.bt_search);
		// The totals fill after the reply: five orders, four used and one unused, so the two parts
		// add up to the total.
		waitFor(() -> text(screen, R.id.tv_total).equals("订单数量：5"));
		assertEquals("已使用数量：4", text(screen, R.id.tv_isuse));
		assertEquals("未使用数量：1", text(screen, R.id.tv_notuse));
	}

	@Test
	public void settingsShowVersionAboutHelpAndCheckUpdate() throws Exception {
		JsonObject merchant = login();
		// Saves the help URL from the merchant row in preferences, where the help screen reads the
		// address it loads.
		String helpurl = Backend.str(merchant, "helpurl");
		SharedPreferencesUtils.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "helpurl", helpurl);
		SettingActivity settings = start(SettingActivity.class);
		// The label is V followed by the installed package's versionName.
		assertEquals("V" + settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName,
				text(settings, R.id.app_version));
		click(settings, R.id.rl_aboutus);
		AboutusActivity about = start(AboutusActivity.class, next(settings));
		// The about page is a bundled asset, checked both by its URL and by its content.
		assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
		try (InputStream in = about.getAssets().open("about.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("美业商家"));
		}
		click(settings, R.id.rl_help);
		UserHelpActivity help = start(UserHelpActivity.class, next(settings));
		assertEquals(helpurl, shadowOf((WebView) help.findViewById(R.id.wv_view_detail)).getLastLoadedUrl());
		// The help URL must also be fetchable.
		try (InputStream in = new URL(helpurl).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("使用帮助"));
		}
		click(settings, R.id.rl_update);
		// Polls until a showing dialog contains the text naming version 1.1, because the dialog
		// appears only after the reply.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("检测到新版本：1.1"));
	}

	@Test
	public void feedbackNeedsTextThenIsSentAndCloses() {
		login();
		FeedbackActivity feedback = start(FeedbackActivity.class);
		// Sending with empty text is refused.
		click(feedback, R.id.imageView2_right);
		waitForToast("请填写反馈信息");
		((EditText) feedback.findViewById(R.id.et_feed)).setText("希望能导出对账单");
		click(feedback, R.id.imageView2_right);
		// A sent feedback finishes the screen and stores one row with the saved user id and the
		// typed text.
		waitForToast("提交成功");
		assertTrue(feedback.isFinishing());
		JsonObject row = backend.table("feedback").get(0).getAsJsonObject();
		assertEquals("1001", Backend.str(row, "userid"));
		assertEquals("希望能导出对账单", Backend.str(row, "content"));

		// With an unknown user id saved, the backend refuses the feedback: the screen stays open
		// and the table still holds one row.
		SharedPreferencesUtils.saveString(feedback, "userid", "9999");
		FeedbackActivity refused = start(FeedbackActivity.class);
		((EditText) refused.findViewById(R.id.et_feed)).setText("再试一次");
		click(refused, R.id.imageView2_right);
		waitForToast("没有找到该记录");
		assertTrue(!refused.isFinishing());
		assertEquals(1, backend.table("feedback").size());
	}
}
