/*
 * Walks the special-offers list and one offer's detail against the backend, reusing ProjectTest's
 * static helpers to count rows, lay out lists, click rows and pull for more. status reads an
 * offer's status straight from the backend's projects table, so the test can check that the detail
 * screen's two buttons write through.
 */
package com.melvebex.duomeitaosh;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.melvebex.duomeitaosh.activity.SpecialprojectActivity;
import com.melvebex.duomeitaosh.activity.SpecialprojectdeActivity;

import org.junit.Test;

/** The shop's special offers: the list, an offer's detail and its status. */
public class OfferTest extends BackendTest {

	/**
	 * Looks the project up by projectid on every call, so waitFor sees the table's current value.
	 */
	String status(String projectid) {
		return backend.find("projects", "projectid", projectid).get("status").getAsString();
	}

	@Test
	public void offersPageAndAnOfferSwitchesItsStatus() {
		login();
		SpecialprojectActivity offers = start(SpecialprojectActivity.class);
		AbPullToRefreshView pull = (AbPullToRefreshView) offers.findViewById(R.id.mPullRefreshView);
		// The first page holds 10 rows; pulling up adds the other 3 for 13, and a header refresh
		// drops back to the first 10.
		waitFor(() -> ProjectTest.count(offers, R.id.listview) == 10);
		ListView rows = ProjectTest.list(offers, R.id.listview);
		assertEquals("男士精剪 | ￥128 | ￥168 | ", texts(rows.getChildAt(0)));
		ProjectTest.pullUp(offers);
		waitFor(() -> ProjectTest.count(offers, R.id.listview) == 13);
		assertEquals("肩颈理疗 | ￥248 | ￥288 | ", texts(ProjectTest.list(offers, R.id.listview).getChildAt(12)));
		offers.onHeaderRefresh(pull);
		waitFor(() -> ProjectTest.count(offers, R.id.listview) == 10);

		Intent one = ProjectTest.clickRow(offers, R.id.listview, 0);
		assertEquals("7", one.getStringExtra("projectid"));
		SpecialprojectdeActivity offer = ProjectTest.open(SpecialprojectdeActivity.class, one);
		// While status is 1 the yes button carries the highlight colour; after rip_no succeeds,
		// status becomes 0 and the highlight moves to rip_no.
		assertEquals(offer.getResources().getColor(R.color.blue_title), ((ColorDrawable) offer.findViewById(R.id.rip_yes).getBackground()).getColor());
		waitFor(() -> ProjectTest.count(offer, R.id.lv_pingjia) == 3);
		assertEquals("丽人美发沙龙 男士精剪 ￥128 ￥168 已售69", text(offer, R.id.tv_name) + " " + text(offer, R.id.tv_content) + " "
				+ text(offer, R.id.tv_Price_now) + " " + text(offer, R.id.tv_price) + " " + text(offer, R.id.tv_maichu));
		assertEquals(2, ProjectTest.pages(offer));
		assertEquals("1", status("7"));
		click(offer, R.id.rip_no);
		waitForToast("更新成功");
		assertEquals("0", status("7"));
		assertEquals(offer.getResources().getColor(R.color.blue_title), ((ColorDrawable) offer.findViewById(R.id.rip_no).getBackground()).getColor());
		click(offer, R.id.rip_yes);
		// The switch back shows no toast the test waits on, so the backend value is polled
		// instead.
		waitFor(() -> status("7").equals("1"));
	}
}
