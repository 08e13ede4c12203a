/*
 * Robolectric tests drive the technician screens against the backend, whose data they read and
 * change through `backend`. rows() renders each adapter row and reads one text view from it, and
 * the tests poll it with waitFor until the expected names appear in order, because the data
 * arrives asynchronously. The tests cover the list screen's area, circle and sort popups, its
 * search and its footer paging, including a page that fails and is then loaded again. They also
 * book a technician through the detail and time screens and check the row that lands in the
 * techbookings table, and open the merchant's booked technicians. Several tests change backend
 * tables before opening a screen, so the screen loads the changed data.
 */
package com.melvebex.duomeitaosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvebex.duomeitaosh.activity.JishiActivity;
import com.melvebex.duomeitaosh.activity.JishiDetailActivity;
import com.melvebex.duomeitaosh.activity.JishiPersonActivity;
import com.melvebex.duomeitaosh.activity.JishiPersonDetailActivity;
import com.melvebex.duomeitaosh.activity.JishiTimeActivity;
import com.melvebex.duomeitaosh.utils.ToolUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Technicians: the list with its filters, a technician's detail and booking, the merchant's booked technicians. */
public class TechnicianTest extends BackendTest {

	/** What one text view of each row of a list shows. */
	private static List<String> rows(ListView list, int id) {
		// getView is called with no recycled view, so each row is built as the adapter would show
		// it.
		List<String> out = new ArrayList<>();
		// A null adapter yields an empty list instead of failing, so waitFor can poll before the
		// screen has set its adapter.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	private static void waitForRows(ListView list, String... names) {
		// List equality makes the order count. Called with no names, it waits for an empty list.
		waitFor(() -> rows(list, R.id.tv_name).equals(Arrays.asList(names)));
	}

	private static void pick(ListView list, int position) {
		// performItemClick returns true only when an item-click listener is set, so this also
		// checks that the list reacts. The position doubles as the item id.
		assertTrue(list.performItemClick(null, position, position));
	}

	@Test
	public void technicianListFiltersSortsSearchesAndPages() {
		JishiActivity screen = start(JishiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JishiActivity.class).putExtra("fragment", "1"));
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The first page holds ten rows. The footer load below adds the remaining three, giving
		// 13.
		waitForRows(list, "王美琳", "李晓雪", "张雅琪", "陈思思", "刘婷", "赵颖", "孙悦", "周倩", "吴静", "郑珊");
		assertEquals("高级美容师", rows(list, R.id.tv_user).get(0));
		// The footer callback is called directly instead of scrolling the pull view.
		screen.onFooterLoad((com.ab.view.pullview.AbPullToRefreshView) screen.findViewById(R.id.mPullRefreshView));
		waitFor(() -> list.getAdapter().getCount() == 13);
		assertEquals("许敏", rows(list, R.id.tv_name).get(12));

		screen.findViewById(R.id.tg_1).performClick();
		// The area popup is the app's most recently shown popup window. The circle list sits in
		// the same popup, so it is found from the area list's root view.
		ListView area = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		ListView circle = (ListView) area.getRootView().findViewById(R.id.listView2);
		waitFor(() -> rows(area, R.id.tv_rank_list_item).equals(Arrays.asList("全部", "福田区", "南山区", "罗湖区")));
		// Area 1 (福田区) offers two circles, and circle 0 (华强北) narrows the list to four technicians
		// and becomes tg_1's label.
		pick(area, 1);
		waitFor(() -> rows(circle, R.id.tv_rank_list_item).equals(Arrays.asList("华强北", "车公庙")));
		pick(circle, 0);
		waitForRows(list, "王美琳", "李晓雪", "周倩", "何丹");
		assertEquals("华强北", text(screen, R.id.tg_1));

		screen.findViewById(R.id.tg_2).performClick();
		// Option 2 of tg_2's popup keeps the same four technicians but reorders them, moving 王美琳
		// from first to last.
		pick((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView3), 2);
		waitForRows(list, "李晓雪", "周倩", "何丹", "王美琳");

		screen.findViewById(R.id.tg_1).performClick();
		// Picking 全部 at position 0 removes the area filter, bringing back the full first page and
		// tg_1's label.
		pick(area, 0);
		waitForRows(list, "王美琳", "李晓雪", "张雅琪", "陈思思", "刘婷", "赵颖", "孙悦", "周倩", "吴静", "郑珊");
		assertEquals("全部", text(screen, R.id.tg_1));

		// performClick is true only if the search icon has a click listener, and that click must
		// reveal et_search.
		assertTrue(screen.findViewById(R.id.imageView2_right1).performClick());
		EditText search = (EditText) screen.findViewById(R.id.et_search);
		assertEquals(View.VISIBLE, search.getVisibility());
		search.setText("美甲");
		// This stands in for pressing the keyboard's search key.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForRows(list, "张雅琪", "冯蕾");
	}

	@Test
	public void searchKeepsTheFiltersNoMatchEmptiesTheListAndAFailedPageIsAskedAgain() throws Exception {
		JishiActivity screen = start(JishiActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		waitFor(() -> rows(list, R.id.tv_name).size() == 10);
		screen.findViewById(R.id.tg_1).performClick();
		ListView area = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		ListView circle = (ListView) area.getRootView().findViewById(R.id.listView2);
		waitFor(() -> rows(area, R.id.tv_rank_list_item).size() == 4);
		// Area 2 (南山区) offers 科技园 and 蛇口, and circle 0 leaves three technicians.
		pick(area, 2);
		waitFor(() -> rows(circle, R.id.tv_rank_list_item).equals(Arrays.asList("科技园", "蛇口")));
		pick(circle, 0);
		waitForRows(list, "张雅琪", "陈思思", "郑珊");
		assertTrue(screen.findViewById(R.id.imageView2_right1).performClick());
		EditText search = (EditText) screen.findViewById(R.id.et_search);
		search.setText("美甲");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Only 张雅琪 matches 美甲 here, while the unfiltered search in the first test also finds 冯蕾,
		// so the search keeps the circle filter.
		waitForRows(list, "张雅琪");
		search.setText("无此人");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A keyword that matches nobody must empty the list.
		waitForRows(list);

		screen.findViewById(R.id.tg_1).performClick();
		pick(area, 0);
		waitFor(() -> rows(list, R.id.tv_name).size() == 10);
		com.ab.view.pullview.AbPullToRefreshView pull = (com.ab.view.pullview.AbPullToRefreshView) screen.findViewById(R.id.mPullRefreshView);
		// With the backend stopped, the footer load fails with a timeout toast. The load after the
		// restart must reach 13 rows, which happens only if the failed second page is requested
		// again. If the page number had moved on anyway, the next page would be empty and the
		// count would stay at 10.
		backend.stop();
		screen.onFooterLoad(pull);
		waitForToast("连接超时");
		restartBackend();
		screen.onFooterLoad(pull);
		waitFor(() -> list.getAdapter().getCount() == 13);
	}

	@Test
	public void techniciansWithoutARatingShow() {
		// One level is emptied and another removed, and each screen must still load. The detail of
		// technician 4 shows its name and title.
		backend.find("technicians", "id", "3").addProperty("level", "");
		backend.find("technicians", "id", "4").remove("level");
		JishiDetailActivity detail = detail("4");
		assertEquals("陈思思 | 化妆师", text(detail, R.id.tv_name));
		JishiActivity all = start(JishiActivity.class);
		waitFor(() -> rows((ListView) all.findViewById(R.id.listview), R.id.tv_name).size() == 10);
		JishiPersonActivity booked = start(JishiPersonActivity.class);
		ListView list = (ListView) booked.findViewById(R.id.listview);
		waitForRows(list, "张雅琪", "赵颖");
		pick(list, 0);
		JishiPersonDetailActivity one = start(JishiPersonDetailActivity.class, next(booked));
		waitFor(() -> text(one, R.id.tv_name).equals("张雅琪 | 美甲师"));
	}

	/** Opens the time screen from the detail and returns what the chosen day and evening slot give back. */
	private static String chooseTomorrowEvening(JishiDetailActivity detail, String hours) {
		// rl_mc opens the time screen. tv_2 picks the day and ll_pm the evening slot, whose label
		// must first show the given hours.
		click(detail, R.id.rl_mc);
		Intent timeIntent = next(detail);
		JishiTimeActivity time = start(JishiTimeActivity.class, timeIntent);
		waitFor(() -> text(time, R.id.tv_pm).equals("晚上：" + hours));
		click(time, R.id.tv_2);
		click(time, R.id.ll_pm);
		click(time, R.id.rv_submit);
		// receiveResult passes the time screen's result back to the detail screen, as
		// onActivityResult would be called on a device.
		shadowOf(detail).receiveResult(timeIntent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		// Calendar.MONTH counts from zero, hence the +1. Fields are not zero-padded, so March 5
		// gives "-3-5".
		return Calendar.getInstance().get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
	}

	private JishiDetailActivity detail(String id) {
		// The test logs in before opening the detail screen. Text in tv_area marks that the
		// technician's data has loaded.
		login();
		JishiDetailActivity detail = start(JishiDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JishiDetailActivity.class).putExtra("id", id));
		waitFor(() -> text(detail, R.id.tv_area).length() > 0);
		return detail;
	}

	@Test
	public void technicianDetailBooksAChosenTime() {
		JishiDetailActivity detail = detail("4");
		assertEquals("陈思思 | 化妆师", text(detail, R.id.tv_name));
		assertEquals("新娘跟妆", text(detail, R.id.tv_project));
		assertEquals("科技园,蛇口", text(detail, R.id.tv_area));
		assertEquals("￥168/单", text(detail, R.id.tv_price));
		click(detail, R.id.LL_submit);
		// Submitting before a time is chosen only shows a toast.
		waitForToast("请先选择时间日期");

		String date = chooseTomorrowEvening(detail, "18-22");
		assertEquals(date + " 18-22", text(detail, R.id.tv_timeforRs));
		((EditText) detail.findViewById(R.id.et)).setText("开业活动");
		click(detail, R.id.LL_submit);
		waitForToast("预约成功");
		// A successful booking closes the detail screen.
		assertTrue(detail.isFinishing());
		JsonArray bookings = backend.table("techbookings");
		// The newest booking is the last row of the techbookings table. Userid 1001 is the
		// merchant login() signs in as.
		JsonObject booking = bookings.get(bookings.size() - 1).getAsJsonObject();
		assertEquals("4", booking.get("techid").getAsString());
		assertEquals("1001", booking.get("userid").getAsString());
		// The expected times go through ToolUtil.getTimeStamp2, so the start and end of the 18-22
		// slot are compared in the same time zone and format the app uses.
		assertEquals(ToolUtil.getTimeStamp2(date + " 18:00"), booking.get("bookingstarttime").getAsString());
		assertEquals(ToolUtil.getTimeStamp2(date + " 22:00"), booking.get("bookingendtime").getAsString());
		assertEquals("开业活动", booking.get("remark").getAsString());
	}

	@Test
	public void takenSlotAnswersFull() {
		// Another user's booking for technician 4, tomorrow from 20:00 for 3600000 ms (one hour),
		// overlaps the 18-22 slot.
		JishiDetailActivity detail = detail("4");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		day.set(Calendar.HOUR_OF_DAY, 20);
		day.set(Calendar.MINUTE, 0);
		JsonObject other = new JsonObject();
		other.addProperty("bookingid", "9");
		other.addProperty("userid", "1002");
		other.addProperty("techid", "4");
		other.addProperty("bookingstarttime", String.valueOf(day.getTimeInMillis()));
		other.addProperty("bookingendtime", String.valueOf(day.getTimeInMillis() + 3600000));
		backend.table("techbookings").add(other);
		chooseTomorrowEvening(detail, "18-22");
		click(detail, R.id.LL_submit);
		waitForToast("预约已满");
		// Three rows are the table's earlier rows plus the one added above, so the refused booking
		// wrote nothing.
		assertEquals(3, backend.table("techbookings").size());
	}

	@Test
	public void bookedTechniciansAndADetail() {
		login();
		JishiPersonActivity screen = start(JishiPersonActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The merchant's booked technicians show their job titles in tv_user.
		waitForRows(list, "张雅琪", "赵颖");
		assertEquals(Arrays.asList("美甲师", "高级美发师"), rows(list, R.id.tv_user));
		pick(list, 0);
		Intent intent = next(screen);
		assertEquals("5001", intent.getStringExtra("bookingid"));
		JishiPersonDetailActivity detail = start(JishiPersonDetailActivity.class, intent);
		// The expected text is built from the booking's fixed start and end (7200000 ms apart)
		// with the same formatter, so it holds in any time zone.
		String when = ToolUtil.getTime2(1799373600000L) + "~" + ToolUtil.getTime2(1799380800000L);
		waitFor(() -> text(detail, R.id.tv_timeforRs).equals(when));
		assertEquals("张雅琪 | 美甲师", text(detail, R.id.tv_name));
		assertEquals("店庆活动美甲", text(detail, R.id.et));
		// A booked technician's detail hides the submit button.
		assertEquals(View.GONE, detail.findViewById(R.id.LL_submit).getVisibility());

		// JsonObject.add replaces the techbookings table with an empty one. The header refresh
		// must then empty the list, showing that it reloads instead of keeping the old rows.
		backend.data.add("techbookings", new JsonArray());
		screen.onHeaderRefresh((com.ab.view.pullview.AbPullToRefreshView) screen.findViewById(R.id.mPullRefreshView));
		waitForRows(list);
	}
}
