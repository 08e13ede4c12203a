/*
 * Covers the merchant's person centre against the backend: the profile and its rows, changing the
 * shop picture, the message list, and reminders with their settings. person() starts the screen
 * and waits for the name to fill; opened clicks a row and returns the class it started; shown
 * looks in the image loader's memory cache for a URL prefix to prove a picture was loaded; row
 * builds a list row straight from the adapter. Several tests also read backend tables or the app's
 * shared preferences to check that a screen's action was stored.
 */
package com.melvebex.duomeitaosh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.wheel.AbWheelView;
import com.google.gson.JsonObject;
import com.melvebex.duomeitaosh.activity.AccountMyActivity;
import com.melvebex.duomeitaosh.activity.AccountStatementAvtivity;
import com.melvebex.duomeitaosh.activity.JishiPersonActivity;
import com.melvebex.duomeitaosh.activity.LoginActivity;
import com.melvebex.duomeitaosh.activity.MessageActivity;
import com.melvebex.duomeitaosh.activity.MessageDetailActivity;
import com.melvebex.duomeitaosh.activity.PersonActivity;
import com.melvebex.duomeitaosh.activity.PersonDealisActivity;
import com.melvebex.duomeitaosh.activity.SettingActivity;
import com.melvebex.duomeitaosh.activity.WarnActivity;
import com.melvebex.duomeitaosh.activity.WarnSetActivity;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;
import com.melvebex.duomeitaosh.utils.ToolUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/** The person centre: profile and log-out, the shop's picture, messages, reminders and their settings. */
public class PersonTest extends BackendTest {

	private static String opened(Activity activity, int id) {
		click(activity, id);
		// Reads the started intent right after the click, so the row must start its screen before
		// the click returns.
		return next(activity).getComponent().getClassName();
	}

	private static boolean shown(String url) {
		// Memory cache keys begin with the URL but can carry a size suffix, so the match uses
		// startsWith rather than equals.
		return ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url));
	}

	private static View row(ListView list, int position) {
		// getView with no recycled view builds the row without the ListView being measured or laid
		// out.
		return list.getAdapter().getView(position, null, list);
	}

	private PersonActivity person() {
		PersonActivity person = start(PersonActivity.class);
		// The name being filled shows that the merchant reply has reached the screen.
		waitFor(() -> text(person, R.id.tv_name).length() > 0);
		return person;
	}

	@Test
	public void profileShowsMerchantOpensRowsAndLogsOut() {
		login();
		// Saved name and password let the log-out check below see them cleared.
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "name", "13800000001");
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "password", "123456");
		PersonActivity person = person();
		assertEquals("丽人美发沙龙", text(person, R.id.tv_name));
		assertEquals("13800000001", text(person, R.id.tv_phone));
		waitFor(() -> shown("https://api.salonhub.example/pic/head1001.png"));
		// With the seeded groupid the statements row is hidden and rl_js is shown; after groupid
		// becomes 2 the two swap.
		assertEquals(View.GONE, person.findViewById(R.id.rl_duizhangdan).getVisibility());
		assertEquals(MessageActivity.class.getName(), opened(person, R.id.rl_mc));
		assertEquals(WarnActivity.class.getName(), opened(person, R.id.rl_remind));
		assertEquals(AccountMyActivity.class.getName(), opened(person, R.id.rl_myzhangdan));
		assertEquals(JishiPersonActivity.class.getName(), opened(person, R.id.rl_js));
		assertEquals(SettingActivity.class.getName(), opened(person, R.id.iv_set));

		// The change is made in the backend, so only a fresh person() start sees it.
		backend.find("merchants", "userid", "1001").addProperty("groupid", "2");
		PersonActivity statements = person();
		assertEquals(View.GONE, statements.findViewById(R.id.rl_js).getVisibility());
		assertEquals(AccountStatementAvtivity.class.getName(), opened(statements, R.id.rl_duizhangdan));

		// After the confirm button, log-out stores empty strings for name and password (the null
		// default is not returned) and starts the login screen.
		click(statements, R.id.rippleView);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick());
		assertEquals("", SharedPreferencesUtils.getString(statements, "name", null));
		assertEquals("", SharedPreferencesUtils.getString(statements, "password", null));
		assertEquals(LoginActivity.class.getName(), next(statements).getComponent().getClassName());
	}

	@Test
	public void newShopPictureIsSentKeptAndShown() throws Exception {
		login();
		PersonActivity person = person();
		click(person, R.id.iv_head);
		Intent details = next(person);
		PersonDealisActivity dealis = start(PersonDealisActivity.class, details);
		assertEquals("丽人美发沙龙", text(dealis, R.id.tv_cname));
		assertEquals("13800000001", text(dealis, R.id.tv_cphone));

		click(dealis, R.id.ll_photo);
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The picker's photo item starts an ACTION_PICK intent, which the test answers itself with
		// a content URI.
		assertTrue(picker.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick());
		Intent pick = next(dealis);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real PNG from the app's resources serves as the picked image, so the uploaded bytes
		// can be compared exactly.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/iv_del.png"));
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// Registering the stream lets the content resolver open the URI as if a gallery had
		// returned it.
		shadowOf(dealis.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
		shadowOf(dealis).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		waitForToast("头像已更换");

		String url = Backend.str(backend.find("merchants", "userid", "1001"), "picurl");
		// The stored picurl must differ from the seeded head1001 picture, and the bytes the
		// backend keeps under that URL's /pic/ path must equal the PNG sent.
		assertNotEquals(Backend.picture("head1001"), url);
		assertArrayEquals(png, backend.uploads.get(url.substring(url.indexOf("/pic/"))));
		// The details screen finishes with result code 120; passing that result back to the person
		// screen makes it load the local file named by the url extra.
		assertEquals(120, shadowOf(dealis).getResultCode());
		Intent result = shadowOf(dealis).getResultIntent();
		shadowOf(person).receiveResult(details, 120, result);
		waitFor(() -> shown("file://" + result.getStringExtra("url")));
	}

	@Test
	public void messagesPageDeleteAndOpen() {
		login();
		MessageActivity messages = start(MessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.listview);
		// The first page shows 10 messages, a footer load brings 12, and a header refresh goes
		// back to 10.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		AbPullToRefreshView pull = (AbPullToRefreshView) messages.findViewById(R.id.mPullRefreshView);
		messages.onFooterLoad(pull);
		waitFor(() -> list.getAdapter().getCount() == 12);
		messages.onHeaderRefresh(pull);
		waitFor(() -> list.getAdapter().getCount() == 10);

		View first = row(list, 0);
		assertEquals("新订单提醒", ((TextView) first.findViewById(R.id.message_title)).getText().toString());
		// Deleting row 0 removes message 5001 from the backend (12 to 11 rows) and leaves the
		// shown list at 9, one fewer than the 10 on screen.
		assertTrue(first.findViewById(R.id.message_dele).performClick());
		waitForToast("删除成功");
		assertEquals(9, list.getAdapter().getCount());
		assertEquals(11, backend.table("messages").size());
		assertEquals(0, backend.where("messages", "messageid", "5001").size());

		ListAdapter adapter = list.getAdapter();
		// After the delete row 0 is message 5002, so its look button opens the detail for 5002;
		// clicking row 1 also starts a detail screen, which is checked by its content.
		assertTrue(row(list, 0).findViewById(R.id.look_msg_detail).performClick());
		Intent detail = next(messages);
		assertEquals("5002", detail.getStringExtra("messageid"));
		list.performItemClick(row(list, 1), 1, adapter.getItemId(1));
		detail = next(messages);
		MessageDetailActivity screen = start(MessageDetailActivity.class, detail);
		assertEquals("活动邀请", text(screen, R.id.tv_msg_title));
		assertEquals("平台春季美发节活动开始报名，欢迎参加。", text(screen, R.id.tv_msg_content));
		assertEquals(ToolUtil.getTime2(1795910400000L), text(screen, R.id.tv_msg_time));
	}

	@Test
	public void messagesLoadMoreAfterAFailedFirstPage() throws Exception {
		login();
		// With the backend stopped the first page fails with the timeout toast; after the restart
		// a footer load must still fill the list.
		backend.stop();
		MessageActivity messages = start(MessageActivity.class);
		waitForToast("网络超时");
		restartBackend();
		messages.onFooterLoad((AbPullToRefreshView) messages.findViewById(R.id.mPullRefreshView));
		ListView list = (ListView) messages.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
	}

	@Test
	public void remindersFollowTheirSettings() {
		JsonObject merchant = login();
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "is_call", "1");
		SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "call_hour", "2");
		// Reminders are on (is_call 1) with a 2-hour lead: B20260001, due in 1 hour, is listed,
		// while B20260002, due in 3 hours, is not, until the lead becomes 4 hours and the list
		// shows both.
		long now = System.currentTimeMillis();
		backend.find("bookings", "trade_sn", "B20260002").addProperty("booking_time", String.valueOf(now + 3 * 3600000L));
		backend.find("bookings", "trade_sn", "B20260001").addProperty("booking_time", String.valueOf(now + 3600000L));
		WarnActivity warn = start(WarnActivity.class);
		ListView list = (ListView) warn.findViewById(R.id.lv);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View first = row(list, 0);
		assertEquals("王芳", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("[精致洗剪吹]", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("下单时间：" + ToolUtil.getTime2(1796083200000L),
				((TextView) first.findViewById(R.id.tv_createTime)).getText().toString());
		assertTrue(first.findViewById(R.id.tv_call).performClick());
		Dialog call = ShadowDialog.getLatestDialog();
		// This call dialog confirms with look_tv rather than positiveButton.
		assertEquals("是否拨打 :13900000001", ((TextView) call.findViewById(R.id.message_tv2)).getText().toString());
		assertTrue(call.findViewById(R.id.look_tv).performClick());
		assertEquals(Uri.parse("tel:13900000001"), next(warn).getData());

		click(warn, R.id.textView1);
		WarnSetActivity set = start(WarnSetActivity.class, next(warn));
		assertTrue(((ToggleButton) set.findViewById(R.id.Tg_btn)).isChecked());
		click(set, R.id.tv_time);
		((AbWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelview)).setCurrentItem(4);
		assertEquals("提前4小时", text(set, R.id.tv_time));
		click(set, R.id.rippleView);
		// Saving writes call_hour to the preferences and to the merchant's backend record.
		waitFor(() -> "4".equals(SharedPreferencesUtils.getString(set, "call_hour", "")));
		assertEquals("4", Backend.str(merchant, "call_hour"));
		WarnActivity again = start(WarnActivity.class);
		waitFor(() -> ((ListView) again.findViewById(R.id.lv)).getAdapter().getCount() == 2);

		WarnSetActivity off = start(WarnSetActivity.class);
		((ToggleButton) off.findViewById(R.id.Tg_btn)).setChecked(false);
		click(off, R.id.rippleView);
		waitFor(() -> "2".equals(SharedPreferencesUtils.getString(off, "is_call", "")));
		assertEquals("2", Backend.str(merchant, "is_call"));
		assertEquals("4", SharedPreferencesUtils.getString(off, "call_hour", ""));
		WarnActivity none = start(WarnActivity.class);
		// The loading dialog is taken right after the start; once it closes, the list must be
		// empty because reminders are off.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertEquals(0, ((ListView) none.findViewById(R.id.lv)).getAdapter().getCount());
	}
}
