/*
 * Runs the event-centre screens against the test back end after a login. The screens are the tab
 * list, the platform-event detail with its join button, and the detail of one of the merchant's
 * own events. Each test reads rows by building them through the list's adapter and checks both the
 * text shown and what the back end stored. Later tests check that failed pull-to-refresh and
 * load-more calls lose no rows, that closing a screen before its replies arrive does no harm, and
 * that a ticket the back end no longer accepts leads to the login screen.
 */
package com.melvebex.duomeitaosh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvebex.duomeitaosh.activity.ActionCenterActivivty;
import com.melvebex.duomeitaosh.activity.ActionCenter_Detai_Plat_lActivity;
import com.melvebex.duomeitaosh.activity.ActionCenter_DetailActivity;
import com.melvebex.duomeitaosh.activity.LoginActivity;
import com.melvebex.duomeitaosh.utils.ToolUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The event centre: the two tabs, a platform event and joining it, one of the merchant's events. */
public class EventTest extends BackendTest {

	private static ListView list(Activity activity, int id, int rows) {
		// Waits until the list has an adapter with exactly this many rows; a one-element array
		// lets the lambda hand back the list it found.
		ListView[] list = new ListView[1];
		waitFor(() -> (list[0] = (ListView) activity.findViewById(id)).getAdapter() != null
				&& list[0].getAdapter().getCount() == rows);
		return list[0];
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view through the adapter, with no view to reuse, so the rows can be
		// checked whether or not they are on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Intent detail(Class<?> type, String activityid) {
		// Detail screens take the event id from the "activityid" extra.
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("activityid", activityid);
	}

	@Test
	public void tabsListPlatformAndOwnEvents() {
		login();
		ActionCenterActivivty center = start(ActionCenterActivivty.class);
		// The platform tab is shown first, with three events.
		ListView list = list(center, R.id.mListView, 3);
		assertEquals("平台周年庆", text(row(list, 0), R.id.tv_name));
		// The dates are formatted with ToolUtil.getTime, so the expected text follows the test
		// machine's time zone just as the screen does.
		assertEquals("活动时间：" + ToolUtil.getTime(1788192000000L) + "至" + ToolUtil.getTime(1790697600000L), text(row(list, 0), R.id.tv_time));
		// Switching to the merchant's own tab replaces the list with two rows.
		click(center, R.id.my_action);
		ListView mine = list(center, R.id.mListView, 2);
		View first = row(mine, 0);
		assertEquals("夏日烫染季", text(first, R.id.tv_name));
		assertEquals("￥168", text(first, R.id.tv_now));
		mine.performItemClick(first, 0, 0);
		// Clicking an own event opens the own-event detail screen with that event's id, "11".
		Intent next = next(center);
		assertEquals(ActionCenter_Detai_Plat_lActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("11", next.getStringExtra("activityid"));
	}

	@Test
	public void joiningPlatformEventAddsShopAwaitingReview() {
		login();
		ActionCenter_DetailActivity event = start(ActionCenter_DetailActivity.class, detail(ActionCenter_DetailActivity.class, "21"));
		ListView shops = list(event, R.id.listview, 3);
		assertEquals("平台周年庆", text(event, R.id.tv_name));
		assertEquals("原价：￥199", text(event, R.id.tv_yet));
		assertEquals(ToolUtil.getTime(1790697600000L), text(event, R.id.tv_btime));
		// The third shop row is the logged-in merchant's shop, the one that has a join button to
		// press.
		View mine = row(shops, 2);
		assertEquals("丽人美发沙龙", text(mine, R.id.tv_title));
		assertTrue(mine.findViewById(R.id.iv_status_ischeck).performClick());
		waitForToast("参加成功");
		// A successful join shows a toast, closes the screen and adds shop 1 to event 21 with
		// status_ischeck "0".
		assertTrue(event.isFinishing());
		JsonObject joined = null;
		for (JsonElement s : backend.find("events", "activityid", "21").getAsJsonArray("shops")) {
			if (s.getAsJsonObject().get("shopid").getAsString().equals("1")) {
				joined = s.getAsJsonObject();
			}
		}
		assertEquals("0", joined.get("status_ischeck").getAsString());

		ActionCenter_DetailActivity again = start(ActionCenter_DetailActivity.class, detail(ActionCenter_DetailActivity.class, "21"));
		assertTrue(row(list(again, R.id.listview, 3), 2).findViewById(R.id.iv_status_ischeck).performClick());
		// Pressing join again on the reopened screen, while the status is still "0", only shows
		// the pending message.
		waitForToast("正在审核中，请耐心等待");
	}

	@Test
	public void ownEventShowsDetailsAndShops() {
		login();
		ActionCenter_Detai_Plat_lActivity event = start(ActionCenter_Detai_Plat_lActivity.class,
				detail(ActionCenter_Detai_Plat_lActivity.class, "12"));
		// Event 12 lists one shop, whose address and comment count come from the back end's shop
		// data.
		View shop = row(list(event, R.id.listview, 1), 0);
		assertEquals("会员护理周", text(event, R.id.tv_name));
		assertEquals("￥98", text(event, R.id.tv_now));
		assertEquals(ToolUtil.getTime(1786291200000L), text(event, R.id.tv_atime));
		assertEquals(View.VISIBLE, event.findViewById(R.id.LL_shop).getVisibility());
		assertEquals("朝阳区建国路88号", text(shop, R.id.tv_address));
		assertEquals("已36人评论", text(shop, R.id.tv_commentcount));
	}

	@Test
	public void failedPullsLoseNoEvents() throws Exception {
		login();
		JsonArray events = backend.table("events");
		for (int i = 0; i < 18; i++) {
			// i % 2 * 2 alternates between events 0 and 2, adding nine copies of each with new ids
			// "90" to "917".
			JsonObject copy = events.get(i % 2 * 2).getAsJsonObject().deepCopy();
			copy.addProperty("activityid", "9" + i);
			events.add(copy);
		}
		ActionCenterActivivty center = start(ActionCenterActivivty.class);
		// The expected totals, 12 and 11, are the 3 and 2 rows from the first test plus nine
		// copies each. The first page holds 10 rows, so load-more has something left to fetch.
		failedPullsLoseNoRows(center, R.id.LL_content, R.id.mListView, "连接超时", 12);
		click(center, R.id.my_action);
		failedPullsLoseNoRows(center, R.id.LL_content, R.id.mListView, "连接超时", 11);
	}

	@Test
	public void leavingBeforeTheRepliesCrashesNothing() throws Exception {
		login();
		// The screen is opened and loaded once first; the screen opened by leaveBeforeReplies is
		// then closed, after switching tabs, while its replies are held back.
		list(start(ActionCenterActivivty.class), R.id.mListView, 3);
		leaveBeforeReplies(() -> Robolectric.buildActivity(ActionCenterActivivty.class).setup(), R.id.my_action);
	}

	@Test
	public void lostTicketReturnsToLogin() {
		// Changing the stored ticket on the back end makes the ticket saved by login no longer
		// match, so the first request is refused and the screen opens LoginActivity.
		login().addProperty("ticket", "other");
		ActionCenterActivivty center = start(ActionCenterActivivty.class);
		assertEquals(LoginActivity.class.getName(), waitForNext(center).getComponent().getClassName());
	}
}
