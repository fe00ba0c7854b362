/*
 * Tests the parcel query flow against the shared fake backend: the query tab sends a number, the
 * tracking detail fetches and lists its events, my queries lists earlier queries, and the detail's
 * buttons, pull-down and banner start their intents. Each test signs in with its own phone number
 * and seeds any parcel it needs under its own number, so queries made by other tests on the same
 * server don't show up. Helpers flatten the detail adapter into rows of date, time and
 * description, list the indexes that show a date header, and synthesise a back press and a
 * pull-down drag. Started intents are taken with awaitStarted or nextStarted and launched with
 * start.
 */
package com.valratra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.TextView;

import com.valratra.bean.ContentItem;
import com.valratra.bean.ExpressDetial;
import com.valratra.courier.ExpressCompanyRegistry;
import com.valratra.host.HostRunner;
import com.valratra.main.common.CourierNames;
import com.valratra.server.BackendServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.valratra.host.Host.await;
import static com.valratra.host.Host.awaitStarted;
import static com.valratra.host.Host.idle;
import static com.valratra.host.Host.nextStarted;
import static com.valratra.host.Host.start;
import static com.valratra.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: query a parcel on the query tab, its tracking detail, my queries. */
@RunWith(HostRunner.class)
public class QueryParcelTest {
    /**
     * One server is shared by every test in the run, so request counts below are taken relative to
     * what was already there.
     */
    private final BackendServer server = HostRunner.server();

    /** A parcel of this test's own (the seeded ones are shared), signed for on the 15th. */
    private void seedParcel(String nu) {
        // Three events over two days, so once newest comes first the detail lists three rows with
        // date headers at rows 0 and 2.
        server.seedJson("{\"parcels\":[{\"com\":\"zhongtong\",\"nu\":\"" + nu + "\",\"state\":\"3\",\"events\":["
                + "{\"time\":\"2014-12-14 08:00:00\",\"context\":\"【杭州余杭】已揽件\"},"
                + "{\"time\":\"2014-12-15 10:00:00\",\"context\":\"快件已到达【北京东城】\"},"
                + "{\"time\":\"2014-12-15 16:30:00\",\"context\":\"客户已签收\"}]}]}");
    }

    /** The user queries the number on the query tab; the tracking detail it opens. */
    private static ExpressDetialActivity queriedDetail(String phone, String nu) {
        // Returns the detail the query started, launched from its intent; the caller waits for the
        // events itself.
        QueryHost.open(phone).query(nu);
        return start(ExpressDetialActivity.class, awaitStarted("the tracking detail"));
    }

    private static List<String> rows(ExpressDetialActivity detail) {
        List<String> rows = new ArrayList<>();
        // Every item is expected to wrap an ExpressDetial; each row reads as date, time and
        // description joined by spaces.
        for (Object item : detail.detailAdapter.getItems()) {
            ExpressDetial row = (ExpressDetial) ((ContentItem) item).getContent();
            rows.add(row.getDate() + " " + row.getTime() + " " + row.getDesc());
        }
        return rows;
    }

    /** The rows that show a date header. */
    private static List<Integer> dateRows(ExpressDetialActivity detail) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < detail.detailAdapter.getCount(); i++) {
            // Rows are built fresh with no recycled view, so each header's visibility comes from
            // the adapter's data alone.
            View row = detail.detailAdapter.getView(i, null, detail.listView);
            if (row.findViewById(R.id.ll_date).getVisibility() == View.VISIBLE) {
                shown.add(i);
            }
        }
        return shown;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void pressBack(Activity activity) {
        // Only the key-down is sent and the screen acts on it; idle() then runs what it posted, so
        // finishing and the result have settled.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pullDown(ListView list) {
        // Starts 10 px down, moves 50 px to get past the touch slop, then jumps to 3000 px so the
        // pull goes far past the refresh distance, and lets go there; event times step by 10 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 3000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 3000, 0));
    }

    @Test
    public void querySeededNumberOpensDetailWithEventsNewestFirstAndGuideOnLeaving() {
        // A phone number unique to this test, so the recorded queries checked below are only its
        // own.
        QueryHost host = QueryHost.open("13800000701");
        host.query("880312345678");
        Intent intent = awaitStarted("the tracking detail");
        assertEquals(ExpressDetialActivity.class.getName(), intent.getComponent().getClassName());
        // The detail is opened with the number and the company the server matched, though the user
        // chose no company.
        assertEquals("880312345678", intent.getStringExtra("nu"));
        assertEquals("yuantong", intent.getStringExtra("com"));
        // A successful query clears the input box.
        assertEquals("", text(host.tab, R.id.query_nu));
        assertFalse(host.tab.progressDialog.isShowing());
        // The server recorded the query under this user's phone, company and number included.
        Map<String, Object> query = server.queries("13800000701").get(0);
        assertEquals(Arrays.asList("yuantong", "880312345678"), Arrays.asList(query.get("com"), query.get("nu")));

        ExpressDetialActivity detail = start(ExpressDetialActivity.class, intent);
        await("the events", () -> detail.detailAdapter.getCount() == 5);
        assertEquals(ExpressCompanyRegistry.getCompanyName("yuantong"), text(detail, R.id.express_desc));
        assertEquals("880312345678", text(detail, R.id.express_code));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_express_status).getVisibility());
        assertEquals("已签收", text(detail, R.id.express_status));
        assertEquals(Arrays.asList(
                "2014-12-10 14:32:00 客户已签收，签收人：本人",
                "2014-12-10 09:10:00 【北京西城前门】派件人：张伟 正在派件",
                "2014-12-10 06:45:00 【北京转运中心】已收入",
                "2014-12-08 23:20:00 【广州转运中心】已发出",
                "2014-12-08 10:05:00 【广州白云】已收件"), rows(detail));
        // The date header appears where the day changes: rows 0 to 2 share one day and rows 3 and
        // 4 another, hence 0 and 3.
        assertEquals(Arrays.asList(0, 3), dateRows(detail));

        // Leaving the first time answers 201: the query tab shows its one-time guide.
        pressBack(detail);
        assertTrue(detail.isFinishing());
        // 201 asks the query tab for its guide; the test hands it on with request code 200, as the
        // tab host would.
        assertEquals(201, shadowOf(detail).getResultCode());
        host.deliver(200, 201, null);
        View guide = host.tab.getWindow().getDecorView().findViewById(R.id.guide_img);
        assertNotNull("query guide shown", guide);
        ((View) guide.getParent()).performClick();
        assertNull(host.tab.getWindow().getDecorView().findViewById(R.id.guide_img));

        // Once the guide is dismissed, leaving a detail answers nothing more.
        ExpressDetialActivity again = start(ExpressDetialActivity.class, intent);
        pressBack(again);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void emptyUnknownOrMismatchedNumberSaysSoAndOpensNothing() {
        QueryHost host = QueryHost.open("13800000702");
        // Counts earlier query requests so the check below only sees this test's.
        int sent = server.requests("kdgjcx.do").size();

        host.query("");
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        // An empty number is refused on the device: a toast, and no request reaches the server.
        assertEquals(sent, server.requests("kdgjcx.do").size());

        host.query("999000000702");
        String unknown = host.tab.getString(R.string.check_order_msg);
        await("the unknown-number message", () -> ShadowToast.showedToast(unknown));
        assertFalse(host.tab.progressDialog.isShowing());
        // The unknown number stays in the box with its delete button, so it can be fixed or
        // cleared.
        assertEquals("999000000702", text(host.tab, R.id.query_nu));
        assertEquals(View.VISIBLE, host.tab.findViewById(R.id.delete_nu).getVisibility());
        host.tab.findViewById(R.id.delete_nu).performClick();
        assertEquals("", text(host.tab, R.id.query_nu));
        assertEquals(View.GONE, host.tab.findViewById(R.id.delete_nu).getVisibility());

        // A company picked from the list (its result) is sent with the number and checked.
        ShadowToast.reset();
        // The toast reset above forgets the first message, since otherwise the later await would
        // pass at once on that old toast.
        host.tab.findViewById(R.id.choose_express).performClick();
        Intent picker = nextStarted();
        assertEquals(MyAddrBookActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer comes back as request and result code 1, with option company and the
        // chosen company.
        host.deliver(1, 1, new Intent().putExtra("option", "company").putExtra("com", "zhongtong"));
        assertEquals(ExpressCompanyRegistry.getCompanyName("zhongtong"), text(host.tab, R.id.query_com));
        assertEquals(View.VISIBLE, host.tab.findViewById(R.id.delete_com).getVisibility());
        host.query("880312345678");
        // A known number sent under another company gets the same message as an unknown one.
        await("the mismatch message", () -> ShadowToast.showedToast(unknown));
        List<Map<String, Object>> sentNow = server.requests("kdgjcx.do");
        assertEquals("zhongtong", sentNow.get(sentNow.size() - 1).get("com"));
        // A failed query opens no detail and leaves nothing in this user's query history.
        assertNull(nextStarted());
        assertTrue(server.queries("13800000702").isEmpty());
    }

    @Test
    public void myQueriesListTheEarlierQueryAndOpenItsDetail() {
        seedParcel("7500000703");
        QueryHost host = QueryHost.open("13800000703");
        ((TextView) host.tab.findViewById(R.id.query_remark)).setText("给妈妈的");
        host.query("7500000703");
        awaitStarted("the tracking detail");

        host.tab.findViewById(R.id.btn_top_right).performClick();
        Intent listIntent = nextStarted();
        assertEquals(MyQueryOrderActivity.class.getName(), listIntent.getComponent().getClassName());
        MyQueryOrderActivity mine = start(MyQueryOrderActivity.class, listIntent);
        // Only this user's single query is listed, since each test signs in with its own phone.
        await("my queries", () -> mine.queryAdapter.getCount() == 1);
        View row = mine.queryAdapter.getView(0, null, mine.listView);
        assertEquals(CourierNames.getCompanyName("zhongtong") + " 7500000703", rowText(row, R.id.q_company_code));
        assertEquals("给妈妈的", rowText(row, R.id.q_market));
        // The row shows the latest event and the status word for the seeded state.
        assertEquals("客户已签收", rowText(row, R.id.q_express_recent_dynamic));
        assertEquals("已签收", rowText(row, R.id.q_express_status));

        // A tap opens the detail, which fetches the events from the server.
        mine.listView.performItemClick(row, 1, 0);
        Intent detailIntent = nextStarted();
        assertEquals(ExpressDetialActivity.class.getName(), detailIntent.getComponent().getClassName());
        ExpressDetialActivity detail = start(ExpressDetialActivity.class, detailIntent);
        await("the events", () -> detail.detailAdapter.getCount() == 3);
        assertEquals("2014-12-15 16:30:00 客户已签收", rows(detail).get(0));
        // The same two-day split as seeded: headers on rows 0 and 2.
        assertEquals(Arrays.asList(0, 2), dateRows(detail));
        assertEquals("给妈妈的", text(detail, R.id.express_remark));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_express_status).getVisibility());
    }

    @Test
    public void pullingTheDetailShowsTheEventTheServerGained() {
        seedParcel("7500000704");
        ExpressDetialActivity detail = queriedDetail("13800000704", "7500000704");
        await("the events", () -> detail.detailAdapter.getCount() == 3);

        // The server gains a fourth event a day after the others, which the detail sees only after
        // a refresh.
        server.addParcelEvent("zhongtong", "7500000704", "2014-12-16 09:00:00", "客户要求改派", null);
        pullDown(detail.listView);
        await("the new event", () -> detail.detailAdapter.getCount() == 4);
        assertEquals("2014-12-16 09:00:00 客户要求改派", rows(detail).get(0));
        // The new event starts its own day, so headers now sit on rows 0, 1 and 3.
        assertEquals(Arrays.asList(0, 1, 3), dateRows(detail));
        List<Map<String, Object>> refresh = server.requests("kdxq.do");
        // The refresh goes to the detail endpoint and carries the parcel's company.
        assertEquals("zhongtong", refresh.get(refresh.size() - 1).get("com"));
    }

    @Test
    public void aCompanyOutsideTheListOffersNoHomepageOrCall() {
        // A parcel under a company not found in the registry.
        server.seedJson("{\"parcels\":[{\"com\":\"xinfengwuliu\",\"nu\":\"7700000709\",\"state\":\"0\",\"events\":["
                + "{\"time\":\"2014-12-14 08:00:00\",\"context\":\"【杭州余杭】已揽件\"}]}]}");
        ExpressDetialActivity detail = queriedDetail("13800000709", "7700000709");
        await("the event", () -> detail.detailAdapter.getCount() == 1);
        detail.findViewById(R.id.ll_btn_home).performClick();
        detail.findViewById(R.id.img_btn_telephone).performClick();
        // Neither the homepage nor the call button starts anything for that company.
        assertNull(nextStarted());
    }

    @Test
    public void aParcelWithoutEventsShowsTheNoTrackingRow() {
        // A parcel with no events at all.
        server.seedJson("{\"parcels\":[{\"com\":\"ems\",\"nu\":\"1090000000707\",\"state\":\"0\",\"events\":[]}]}");
        ExpressDetialActivity detail = queriedDetail("13800000707", "1090000000707");
        await("the row", () -> detail.detailAdapter.getCount() == 1);
        View row = detail.detailAdapter.getView(0, null, detail.listView);
        // The single row is a placeholder with the error string and the status-bar icon.
        assertEquals(detail.getString(R.string.express_err), rowText(row, R.id.txt_detial_desc));
        ImageView icon = row.findViewById(R.id.icon_detial);
        assertEquals(R.drawable.umeng_fb_statusbar_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEventWithoutContentGetsAnEmptyRowAndTheNextEventStillDraws() {
        seedParcel("7500000710");
        ExpressDetialActivity detail = queriedDetail("13800000710", "7500000710");
        await("the events", () -> detail.detailAdapter.getCount() == 3);
        // An item with no content placed between two real events.
        detail.detailAdapter.insertItem(1, new ContentItem("none", null));
        View empty = detail.detailAdapter.getView(1, null, detail.listView);
        assertNotNull(empty);
        // the list hands the empty row back for the next event
        View next = detail.detailAdapter.getView(2, empty, detail.listView);
        // The recycled row must show both the next event's text and its date header.
        assertEquals("快件已到达【北京东城】", rowText(next, R.id.txt_detial_desc));
        assertEquals(View.VISIBLE, next.findViewById(R.id.ll_date).getVisibility());
    }

    @Test
    public void detailButtonsOpenHomepageCallShareAndTheBannerOpensTheBrowser() throws Exception {
        // The online parameters arrive as the service delivers them: a banner for this build's channel.
        UmengOnlineConfigureListener online = ReflectionHelpers.getStaticField(MobclickAgent.class, "onlineConfigureListener");
        String link = server.getBaseUrl() + "dist/help.html";
        online.onDataReceived(new JSONObject("{\"ad_banner\":{\"banner_state\":\"1\",\"ad_channels\":[\"ekd\"],"
                + "\"ad_item_imgs\":[\"" + server.getBaseUrl() + "express_down.jpg\"],\"ad_item_links\":[\"" + link + "\"]}}"));
        ExpressDetialActivity detail = queriedDetail("13800000705", "751234567890");
        await("the events", () -> detail.detailAdapter.getCount() == 3);
        // This parcel shows no status bar, unlike the signed-for parcels in the other tests.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_express_status).getVisibility());

        detail.findViewById(R.id.ll_btn_home).performClick();
        Intent home = nextStarted();
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals(ExpressCompanyRegistry.companies.get("zhongtong").getWebsite(), home.getDataString());
        TelephonyManager telephony = (TelephonyManager) detail.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM lets the call button start a call.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        detail.findViewById(R.id.ll_btn_telephone).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ExpressCompanyRegistry.companies.get("zhongtong").getTelephone(), call.getDataString());
        detail.findViewById(R.id.ll_btn_share).performClick();
        // Sharing goes through a chooser, whose wrapped send intent is in EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(ExpressCompanyRegistry.getCompanyName("zhongtong") + " : 751234567890 "));
        // The shared text begins with company name and number and carries them again as query
        // parameters.
        assertTrue(text, text.contains("com=zhongtong&nu=751234567890"));

        // The banner slides in after two seconds; a tap opens its link in the app's browser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of main-looper time run the delayed slide-in.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_advert).getVisibility());
        ((View) detail.findViewById(R.id.mPlayImage).getParent()).performClick();
        Intent browse = nextStarted();
        assertEquals(WebBrowserActivity.class.getName(), browse.getComponent().getClassName());
        WebBrowserActivity browser = start(WebBrowserActivity.class, browse);
        WebView page = browser.findViewById(R.id.webbrowser);
        // The browser loads exactly the banner's link.
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        // The page's title, as the device's WebView reports it, becomes the title bar's text.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "帮助");
        assertEquals("帮助", browser.titleBar.getTitleTextButton().getText().toString());
        detail.findViewById(R.id.btn_close).performClick();
        // Closing the banner hides it again.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_advert).getVisibility());
    }

    @Test
    public void myQueriesMoreOpensTheQueryScreenToTypeOrToScanAndItStaysForTheNumber() {
        QueryHost host = QueryHost.open("13800000706");
        host.tab.findViewById(R.id.btn_top_right).performClick();
        MyQueryOrderActivity mine = start(MyQueryOrderActivity.class, nextStarted());
        // Clicks the view with id 1007; the popup it opens is the latest one the application
        // shadow records.
        mine.findViewById(1007).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View popup = window.getContentView();

        popup.findViewById(R.id.handadd_btn).performClick();
        Intent hand = nextStarted();
        // Each popup button starts the query screen with its own action extra.
        assertEquals("handquery", hand.getStringExtra("action"));
        QueryOrderTabActivity typing = start(QueryOrderTabActivity.class, hand);
        assertEquals(View.VISIBLE, typing.findViewById(R.id.btn_top_back).getVisibility());
        // Opened this way, the query screen shows a back button and hides the button that opens my
        // queries.
        assertEquals(View.GONE, typing.findViewById(R.id.btn_top_right).getVisibility());

        // The same popup is used again for the scan choice.
        popup.findViewById(R.id.scanadd_btn).performClick();
        Intent scan = nextStarted();
        assertEquals("scanquery", scan.getStringExtra("action"));
        QueryOrderTabActivity scanning = start(QueryOrderTabActivity.class, scan);
        // 250 ms of looper time lets the scan-mode screen run its delayed start of the scanner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent scanner = nextStarted();
        assertEquals(ScanActivity.class.getName(), scanner.getComponent().getClassName());
        assertFalse("the query screen waits for the scanned number", scanning.isFinishing());
    }
}
