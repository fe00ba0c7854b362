/*
 * Exercises the Near tab against the test backend, using a fixed location fix and fixed geocoder
 * places. The couriers and the branch found around the fix become map markers and sorted list
 * rows. Tapping markers, rows, stars and phone buttons leads to popups, calls, follows and the
 * order prompt. Request counts at the server are taken before an action and compared afterwards,
 * so each test shows how many searches or calls that action caused. The banner tests deliver
 * online params through the analytics agent's static listener and advance the main looper to show
 * and hide the banner.
 */
package com.valratra.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.valratra.bean.BranchLocation;
import com.valratra.bean.CourierLocation;
import com.valratra.host.HostRunner;
import com.valratra.host.HostShadows;
import com.valratra.main.view.BranchInfoPopupWindow;
import com.valratra.main.view.CourierInfoPopupWindow;
import com.valratra.server.BackendServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.valratra.host.Host.await;
import static com.valratra.host.Host.idle;
import static com.valratra.host.Host.settle;
import static com.valratra.host.Host.signIn;
import static com.valratra.host.Host.text;
import static com.valratra.main.NearHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the Near tab finds couriers and branches around the fix; popups, calls, follows, the order prompt, the banner. */
@RunWith(HostRunner.class)
public class NearCouriersTest {
    /**
     * Set in setUp. The tests read counts of searches, follows and calls from it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = NearHost.server();
        device();
        // The SIM is ready by default so calls reach the dialer. One test switches it off.
        sim(TelephonyManager.SIM_STATE_READY);
    }

    @Test
    public void couriersAndTheBranchNearTheFixBecomeMarkersAndSortedRows() {
        signIn("13800040401");
        NearActivity near = located().get();

        // Both views label the anchor the geocoder gave for the fix, prefixed with "收件地址".
        assertEquals("收件地址" + ANCHOR, text(near, R.id.map_location_text));
        assertEquals("收件地址" + ANCHOR, text(near, R.id.list_location_text));
        LatLng centre = map(near).getCameraPosition().target;
        assertEquals(LAT, centre.latitude, 1e-9);
        assertEquals(LNG, centre.longitude, 1e-9);
        // Markers read as "uuid,Type": two couriers and one branch.
        List<String> markers = markers(near);
        assertEquals(3, markers.size());
        assertTrue(markers.containsAll(Arrays.asList("n4-c1,Courier", "n4-c2,Courier", "n4-b1,Branch")));
        Map<String, Object> asked = last(server.requests("searchBoundCourier.do"));
        // The courier search asks for a 500 m radius and sends the anchor's address.
        assertEquals("500", asked.get("radiusInMeters"));
        assertEquals(ANCHOR, asked.get("address"));

        // top_style switches between the map layout and the list layout. The second click below
        // switches back.
        near.findViewById(R.id.top_style).performClick();
        assertEquals(View.GONE, near.findViewById(R.id.ll_map).getVisibility());
        assertEquals(View.VISIBLE, near.findViewById(R.id.ll_list).getVisibility());
        // Rows fill in asynchronously, so the test waits for them.
        await("the three rows", () -> near.adapter.getCount() == 3);
        // The two couriers come first, in this order, and the branch is last.
        assertEquals("n4-c1", ((CourierLocation) near.adapter.getItem(0).getContent()).UUID);
        assertEquals("n4-c2", ((CourierLocation) near.adapter.getItem(1).getContent()).UUID);
        assertEquals("韵达西湖网点", ((BranchLocation) near.adapter.getItem(2).getContent()).getBranchName());
        View row = near.adapter.getView(1, null, near.listView);
        assertEquals("孙二", ((TextView) row.findViewById(R.id.courier_name)).getText().toString());
        // The distance is shown in km with two decimals.
        assertEquals("0.30km", ((TextView) row.findViewById(R.id.express_distance)).getText().toString());
        View branchRow = near.adapter.getView(2, null, near.listView);
        // A branch row joins its mobile number and landline with "/".
        assertEquals("13800040009/0571-88880001", ((TextView) branchRow.findViewById(R.id.branch_express_phone)).getText().toString());

        near.findViewById(R.id.top_style).performClick();
        assertEquals(View.VISIBLE, near.findViewById(R.id.ll_map).getVisibility());
        assertEquals(View.GONE, near.findViewById(R.id.ll_list).getVisibility());
    }

    @Test
    public void listRowsOpenCourierDetailsAndTheBranchPhoneChooser() {
        NearActivity near = located().get();
        near.findViewById(R.id.top_style).performClick();
        await("the three rows", () -> near.adapter.getCount() == 3);
        ListView list = near.listView;
        // performItemClick positions count the header views, so row n is at position header + n.
        int header = list.getHeaderViewsCount();

        // Row 0 is a courier. It opens the courier details with the CourierLocation as a
        // serializable extra.
        list.performItemClick(null, header, 0);
        Intent details = shadowOf(near).getNextStartedActivity();
        assertEquals(CourierDetailedActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("n4-c1", ((CourierLocation) details.getSerializableExtra("courierLocation")).UUID);

        // Row 2 is the branch, and it opens the phone chooser.
        list.performItemClick(null, header + 2, 0);
        Intent chooser = shadowOf(near).getNextStartedActivity();
        assertEquals(BranchPhoneSelectPopuActivity.class.getName(), chooser.getComponent().getClassName());
        BranchPhoneSelectPopuActivity phones = Robolectric.buildActivity(BranchPhoneSelectPopuActivity.class, chooser).setup().get();
        ViewGroup buttons = phones.findViewById(R.id.btn_layout);
        // The chooser has one button per phone, in the same order the row shows them.
        assertEquals(2, buttons.getChildCount());
        assertEquals("13800040009", ((Button) buttons.getChildAt(0).findViewById(R.id.btn_phone)).getText().toString());
        Button landline = buttons.getChildAt(1).findViewById(R.id.btn_phone);
        assertEquals("0571-88880001", landline.getText().toString());
        // Tapping a number dials it and closes the chooser.
        landline.performClick();
        Intent call = shadowOf(phones).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-88880001", call.getDataString());
        assertTrue(phones.isFinishing());

        // cancel and a touch outside the buttons close it without calling
        BranchPhoneSelectPopuActivity cancelled = Robolectric.buildActivity(BranchPhoneSelectPopuActivity.class, chooser).setup().get();
        cancelled.findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        BranchPhoneSelectPopuActivity outside = Robolectric.buildActivity(BranchPhoneSelectPopuActivity.class, chooser).setup().get();
        // A press at (0,0) lies outside the buttons, and it closes the chooser.
        outside.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(outside.isFinishing());
    }

    @Test
    public void aBranchWithoutPhonesSaysSoAndAChooserWithoutABranchCloses() {
        // A branch parsed from JSON that has no phone fields.
        BranchLocation none = new Gson().fromJson("{\"locId\":\"x\",\"branchName\":\"无电话网点\"}", BranchLocation.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BranchPhoneSelectPopuActivity.class).putExtra("branchlocation", none);
        BranchPhoneSelectPopuActivity phones = Robolectric.buildActivity(BranchPhoneSelectPopuActivity.class, intent).setup().get();
        assertEquals(0, ((ViewGroup) phones.findViewById(R.id.btn_layout)).getChildCount());
        assertEquals("该网点暂无电话", ((Button) phones.findViewById(R.id.btn_cancel)).getText().toString());

        // Started without a branch extra, the chooser finishes straight away.
        assertTrue(Robolectric.buildActivity(BranchPhoneSelectPopuActivity.class).setup().get().isFinishing());
    }

    @Test
    public void markersOpenTheirPopupsAndEachGuideShowsOnce() {
        NearActivity near = located().get();

        // The first tap on a courier marker opens the popup and also starts the guide screen.
        near.onMarkerClick(marker(near, "n4-c2,Courier"));
        assertTrue(near.courierPopup.isShowing());
        assertEquals("孙二", ((TextView) currentPage(near).findViewById(R.id.courie_name_txt)).getText().toString());
        assertEquals(FunctionGuidePopuActivity.class.getName(), shadowOf(near).getNextStartedActivity().getComponent().getClassName());
        near.courierPopup.dismiss();
        // A second courier tap shows the tapped courier but starts no guide, so the courier guide
        // appears only once.
        near.onMarkerClick(marker(near, "n4-c1,Courier"));
        assertEquals("钱一", ((TextView) currentPage(near).findViewById(R.id.courie_name_txt)).getText().toString());
        assertNull(shadowOf(near).getNextStartedActivity());
        near.courierPopup.dismiss();

        // Branch markers have their own guide, which appears on the first branch tap.
        near.onMarkerClick(marker(near, "n4-b1,Branch"));
        assertEquals(FunctionGuidePopuActivity.class.getName(), shadowOf(near).getNextStartedActivity().getComponent().getClassName());
        // The branch popup is taken from the application shadow as the latest popup window shown.
        PopupWindow branchPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(branchPopup.isShowing());
        ViewPager pager = branchPopup.getContentView().findViewById(R.id.viewpager);
        // The popup's pager adapter keeps its page views, and the current item is the tapped
        // branch.
        View branchPage = ((BranchInfoPopupWindow.BranchPagerAdapter) pager.getAdapter()).views.get(pager.getCurrentItem());
        assertEquals("韵达西湖网点", ((TextView) branchPage.findViewById(R.id.branch_name_txt)).getText().toString());
        TextView complain = branchPage.findViewById(R.id.banch_complain);
        // The complaint number is shown and dials itself when tapped. The telephone view dials the
        // landline.
        assertEquals("0571-88880002", complain.getText().toString());
        complain.performClick();
        assertEquals("tel:0571-88880002", shadowOf(near).getNextStartedActivity().getDataString());
        branchPage.findViewById(R.id.banch_telephone).performClick();
        assertEquals("tel:0571-88880001", shadowOf(near).getNextStartedActivity().getDataString());
        branchPopup.dismiss();
        // A second branch tap starts no guide.
        near.onMarkerClick(marker(near, "n4-b1,Branch"));
        assertNull(shadowOf(near).getNextStartedActivity());
    }

    @Test
    public void followingWithTheStarChangesTheMarkerAndTheNextSearch() {
        String phone = "13800040402";
        signIn(phone);
        NearActivity near = located().get();
        near.onMarkerClick(marker(near, "n4-c2,Courier"));
        TextView star = currentPage(near).findViewById(R.id.courier_star);
        assertEquals(R.drawable.m_add, shadowOf(star.getBackground()).getCreatedFromResId());
        // Kept to show that following replaces the marker object instead of changing it in place.
        Object plainMarker = marker(near, "n4-c2,Courier");

        star.performClick();
        // The star fills straight away, before the server has confirmed the follow.
        assertEquals(R.drawable.m_add_f, shadowOf(star.getBackground()).getCreatedFromResId());
        await("the follow at the server", () -> server.follows(phone).size() == 1);
        assertEquals("n4-c2", server.follows(phone).get(0).get("courierUUID"));
        // The courier's flag becomes "1" once the follow has been stored.
        await("the courier marked followed", () -> "1".equals(courier(near, "n4-c2").getDelicatedcourier()));
        // The followed courier gets a new marker object, and the total stays at three.
        assertNotSame(plainMarker, marker(near, "n4-c2,Courier"));
        assertEquals(3, markers(near).size());

        // a long press reloads around the anchor: the server now reports the courier as followed
        int searches = server.requests("searchBoundCourier.do").size();
        near.courierPopup.dismiss();
        // The press point is ignored: the next line checks that the search still goes out at the
        // anchor's latitude.
        near.onMapLongClick(new LatLng(0, 0));
        await("the search again", () -> server.requests("searchBoundCourier.do").size() == searches + 1 && markers(near).size() == 3);
        assertEquals(String.valueOf(LAT), last(server.requests("searchBoundCourier.do")).get("lat"));
        // After the reload, the server's flag marks only the followed courier.
        assertEquals("1", courier(near, "n4-c2").getDelicatedcourier());
        assertEquals("0", courier(near, "n4-c1").getDelicatedcourier());

        // the star, now filled, unfollows
        near.onMarkerClick(marker(near, "n4-c2,Courier"));
        TextView filled = currentPage(near).findViewById(R.id.courier_star);
        assertEquals(R.drawable.m_add_f, shadowOf(filled.getBackground()).getCreatedFromResId());
        filled.performClick();
        // Unfollowing empties the user's follows and clears the courier's flag.
        await("the unfollow", () -> server.follows(phone).isEmpty() && "0".equals(courier(near, "n4-c2").getDelicatedcourier()));
    }

    @Test
    public void aCallIsRecordedAndThePromptOpensTheOrderScreenWithThatCourier() {
        signIn("13800040403");
        ActivityController<NearActivity> controller = located();
        NearActivity near = controller.get();
        near.onMarkerClick(marker(near, "n4-c2,Courier"));
        shadowOf(near).getNextStartedActivity(); // the guide
        // Counted before the tap, so the one new call can be picked out.
        int calls = server.calls().size();

        // The popup's phone button dials the courier and also records the call at the server with
        // the courier's UUID and id.
        currentPage(near).findViewById(R.id.courie_telephone).performClick();
        Intent dial = shadowOf(near).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800040002", dial.getDataString());
        await("the call recorded", () -> server.calls().size() == calls + 1);
        assertEquals("n4-c2", last(server.calls()).get("courierUUID"));
        assertEquals("13800040002", last(server.calls()).get("courierId"));

        // back from the dialer: the prompt; "no" stays on the tab
        controller.pause().resume();
        idle();
        AlertDialog prompt = prompt(near);
        assertEquals("孙二", shadowOf(prompt).getTitle().toString());
        assertEquals("是否向该快递员下单？", shadowOf(prompt).getMessage().toString());
        // Declining starts no activity.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(near).getNextStartedActivity());

        // a call from a list row, and "yes" opens the order screen with that courier
        near.findViewById(R.id.top_style).performClick();
        await("the three rows", () -> near.adapter.getCount() == 3);
        // A list row's phone button also dials, and it too brings up the prompt on the next
        // resume.
        near.adapter.getView(0, null, near.listView).findViewById(R.id.express_telephone).performClick();
        assertEquals("tel:13800040001", shadowOf(near).getNextStartedActivity().getDataString());
        controller.pause().resume();
        idle();
        // Accepting opens the order screen with the called courier as the "courier" extra.
        prompt(near).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent order = shadowOf(near).getNextStartedActivity();
        assertEquals(MakeOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("n4-c1", ((CourierLocation) order.getSerializableExtra("courier")).UUID);

        // a pause without a call asks nothing
        controller.pause().resume();
        idle();
        assertNull(near.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void withoutASimTheCallIsRecordedButNoDialerAndNoPrompt() {
        // Overrides the ready SIM set in setUp, for this test only.
        sim(TelephonyManager.SIM_STATE_ABSENT);
        ActivityController<NearActivity> controller = located();
        NearActivity near = controller.get();
        int calls = server.calls().size();

        // Without a SIM the courier call shows a toast and opens no dialer. The call is still
        // recorded, and no prompt follows on return.
        near.onCourierClick(courier(near, "n4-c1"));
        assertEquals("未检测到SIM卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(near).getNextStartedActivity());
        await("the call recorded", () -> server.calls().size() == calls + 1);
        controller.pause().resume();
        idle();
        assertNull(near.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void theAnchorMovesAtTheFirstFixMoreThan100MetresAway() {
        NearActivity near = located().get();
        int searches = server.requests("searchBoundCourier.do").size();
        String moved = "北山街";
        // The moved place is registered before the fixes, so the second fix can be named after it.
        HostShadows.GeocoderShadow.addresses.add(address(moved, LAT + 0.0045, LNG));

        fix(LAT + 0.0005, LNG); // ~55 m: the anchor stays
        settle();
        assertEquals(searches, server.requests("searchBoundCourier.do").size());

        fix(LAT + 0.0045, LNG); // ~500 m: searched again around this fix
        // The labels switch to the new place, and one search runs at the new fix's latitude.
        await("the moved anchor", () -> text(near, R.id.map_location_text).endsWith(moved));
        await("the search around the fix", () -> server.requests("searchBoundCourier.do").size() == searches + 1);
        assertEquals(String.valueOf(LAT + 0.0045), last(server.requests("searchBoundCourier.do")).get("lat"));
    }

    @Test
    public void noPlaceAroundTheFixSaysNoResultAndAsksForNoCouriers() {
        // With no places at all, looking up the fix finds nothing.
        HostShadows.GeocoderShadow.addresses.clear();
        int searches = server.requests("searchBoundCourier.do").size();
        // Built directly rather than through located(), so the fix is given below.
        NearActivity near = Robolectric.buildActivity(NearActivity.class).setup().get();
        fix(LAT, LNG);
        await("the no-result toast", () -> "没有搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(searches, server.requests("searchBoundCourier.do").size());
        // The label keeps its locating text.
        assertEquals("正在定位…", text(near, R.id.map_location_text));
    }

    @Test
    public void theBannerShowsForTheAppsChannelAndOpensItsLink() throws Exception {
        // Params that list the "ekd" channel, the channel this banner answers to.
        onlineParams("ekd");
        NearActivity near = Robolectric.buildActivity(NearActivity.class).setup().get();
        AbSlidingPlayView banner = near.findViewById(R.id.mAbSlidingPlayView);
        // The banner starts hidden and appears only after a delay, so the test moves the looper
        // past it.
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The height comes from ad_item_params, and each page's text comes from ad_item_titles.
        assertEquals(150, banner.getLayoutParams().height);
        List<View> pages = pages(banner);
        assertEquals(2, pages.size());
        assertEquals("第二条", ((TextView) pages.get(1).findViewById(R.id.mPlayText)).getText().toString());
        // Tapping a page opens the web screen with that page's link as the "url" extra.
        pages.get(1).performClick();
        Intent web = shadowOf(near).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.com/b", web.getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // its time, 5 s, is up
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void noBannerForAnotherChannel() throws Exception {
        onlineParams("other");
        NearActivity near = Robolectric.buildActivity(NearActivity.class).setup().get();
        // Four seconds is longer than the wait that showed the banner in the channel test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AbSlidingPlayView banner = near.findViewById(R.id.mAbSlidingPlayView);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(pages(banner).isEmpty());
    }

    @Test
    public void noBannerWithoutOnlineParams() {
        // No params are delivered, so the banner stays hidden.
        NearActivity near = Robolectric.buildActivity(NearActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, near.findViewById(R.id.mAbSlidingPlayView).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Online params as the online-config service hands them to the listener the app keeps there. */
    private static void onlineParams(String channel) throws Exception {
        // The analytics agent keeps its listener in a static field. Reflection reaches it so the
        // test can deliver data the way the service would.
        Field kept = MobclickAgent.class.getDeclaredField("onlineConfigureListener");
        kept.setAccessible(true);
        String image = HostRunner.server().getBaseUrl() + "express_down.jpg";
        // Each list param is a JSON array stored as a string, with one entry per page: two images
        // from the test server, two links and two titles. State "1" and the channel list decide
        // whether the banner shows.
        JSONObject data = new JSONObject()
                .put("ad_item_state", "1")
                .put("ad_channels", new JSONArray(Arrays.asList(channel)).toString())
                .put("ad_item_imgs", new JSONArray(Arrays.asList(image, image)).toString())
                .put("ad_item_links", new JSONArray(Arrays.asList("http://example.com/a", "http://example.com/b")).toString())
                .put("ad_item_titles", new JSONArray(Arrays.asList("第一条", "第二条")).toString())
                .put("ad_item_params", new JSONObject().put("height", "150").put("time", "5").toString());
        ((UmengOnlineConfigureListener) kept.get(null)).onDataReceived(data);
    }

    private static List<View> pages(AbSlidingPlayView banner) throws Exception {
        // The banner keeps its pages in a private list, read here by reflection. The helper
        // returns that list itself, not a copy.
        Field views = AbSlidingPlayView.class.getDeclaredField("mListViews");
        views.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<View> list = (List<View>) views.get(banner);
        return list;
    }

    private static void sim(int state) {
        // Changes only the SIM state on the shadow TelephonyManager.
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(state);
    }

    private static View currentPage(NearActivity near) {
        // The courier popup's pager adapter keeps its page views, and the page shown is the one at
        // the current item.
        ViewPager pager = near.courierPopup.getContentView().findViewById(R.id.viewpager);
        return ((CourierInfoPopupWindow.CourierPagerAdapter) pager.getAdapter()).views.get(pager.getCurrentItem());
    }

    private static CourierLocation courier(NearActivity near, String uuid) {
        // Searches the activity's current courier list. An unknown UUID fails the test with
        // AssertionError.
        for (CourierLocation c : near.courierLocations) {
            if (uuid.equals(c.UUID)) {
                return c;
            }
        }
        throw new AssertionError("no courier " + uuid);
    }

    private static AlertDialog prompt(NearActivity near) {
        // The prompt lives in a DialogFragment tagged "dialog". If the fragment is absent, the
        // test fails here.
        DialogFragment fragment = (DialogFragment) near.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(fragment);
        return (AlertDialog) fragment.getDialog();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
