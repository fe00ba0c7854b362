/*
 * Drives the courier details screen and its comment lists against the in-process BackendServer.
 * setUp seeds two couriers and their comments only once, guarded by a static flag, and signs a
 * user in before every test. open() builds the activity and blocks until the comment adapter has
 * rows or the status view reports state 1, so assertions run after the asynchronous comment
 * request. Tests read views, the CommentItem text held in the adapters and the server's request
 * and call logs. They cover the three-comment preview with counts per speed type, the paginated
 * "more" list, follow and unfollow through the Near tab, and calling with and without a SIM.
 */
package com.valratra.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valratra.bean.CommentItem;
import com.valratra.bean.ContentItem;
import com.valratra.bean.CourierLocation;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.main.adapter.ContentListAdapter;
import com.valratra.main.common.Constants;
import com.valratra.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.valratra.host.Host.await;
import static com.valratra.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courier details (J12): header, newest comments and counts, the "more" list (J13), follow and call. */
@RunWith(HostRunner.class)
public class CourierDetailsTest {
    /**
     * UUID and PHONE belong to the courier with twelve comments, FEW and FEW_PHONE to the one with
     * two. USER is the account whose follows and calls are checked at the server.
     */
    static final String UUID = "c-6001", PHONE = "13800006001", FEW = "c-6002", FEW_PHONE = "13800006002", USER = "13800000601";
    /**
     * Static, so the seeds are added once per class load; seeding again in a later test would
     * duplicate the comments and break every count below.
     */
    static boolean seeded;
    final BackendServer server = HostRunner.server();

    @Before
    public void setUp() {
        if (!seeded) {
            seeded = true;
            CourierSupport.seedCourier(UUID, PHONE, "周六");
            // Worked types: i % 4 == 0 gives "3" for 4, 8 and 12; otherwise i % 3 == 0 gives "2"
            // for 3, 6 and 9; the six others get "1". Each comment's creation day equals i, so a
            // higher i is a newer comment.
            for (int i = 1; i <= 12; i++) { // types: 6 fast, 3 average, 3 slow
                // Commenter numbers end in i zero-padded to two digits, which is where the masked
                // number checked below gets its last digits.
                CourierSupport.seedComment(UUID, PHONE, String.format("139000060%02d", i), i % 4 == 0 ? "3" : i % 3 == 0 ? "2" : "1",
                        "评价" + i, String.format("2014-11-%02d 10:00:00", i));
            }
            CourierSupport.seedCourier(FEW, FEW_PHONE, "吴七");
            // Both of this courier's comments have type "3", so only the slowest count is non-zero
            // for it.
            CourierSupport.seedComment(FEW, FEW_PHONE, "13900006101", "3", "太慢了", "2014-11-20 10:00:00");
            CourierSupport.seedComment(FEW, FEW_PHONE, "13900006102", "3", "一般慢", "2014-11-21 10:00:00");
        }
        Host.signIn(USER);
    }

    static CourierDetailedActivity open(CourierLocation courier) {
        return open(Robolectric.buildActivity(CourierDetailedActivity.class, new Intent().putExtra("courierLocation", courier)).setup());
    }

    static CourierDetailedActivity open(ActivityController<CourierDetailedActivity> controller) {
        CourierDetailedActivity details = controller.get();
        // State 1 is the empty state, so a courier whose comment request returns nothing still
        // lets open() return instead of waiting until timeout.
        await("the comments", () -> details.adapter.getCount() > 0 || details.statusView.getState() == 1);
        return details;
    }

    /**
     * Collects each row's context text from the CommentItem inside the adapter's ContentItem,
     * keeping adapter order so newest-first ordering can be compared as a list.
     */
    static List<String> comments(ContentListAdapter<ContentItem> adapter) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((CommentItem) adapter.getItem(i).getContent()).context);
        }
        return out;
    }

    @Test
    public void detailsShowTheCourierTheThreeNewestCommentsAndTheCountsPerSpeed() {
        CourierDetailedActivity details = open(CourierSupport.courier(UUID, PHONE, "周六", 350f));
        assertEquals("周六", text(details, R.id.d_user_name));
        // The distance of 350 passed to courier() is shown in kilometres, 350 / 1000 giving 0.35.
        assertEquals("0.35km", text(details, R.id.d_distance));
        assertEquals(PHONE, text(details, R.id.d_user_mobile));
        assertEquals("申通快递", text(details, R.id.d_commany_name));
        assertEquals("申通测试网点", text(details, R.id.d_banch_name));
        assertEquals("东长安街一带", text(details, R.id.d_scope));
        assertEquals("128", text(details, R.id.d_receive_count));
        assertEquals("15min", text(details, R.id.d_receive_time));
        // Four stars come from the averageScore "4" in the passed courier object, not from the 4.5
        // seeded at the server.
        assertEquals(4f, ((RatingBar) details.findViewById(R.id.d_user_bar)).getRating(), 0.01f);

        // Only the three newest are listed because the preview requests a pageSize of "3",
        // asserted below; twelve, eleven, ten is newest first by creation time.
        assertEquals(Arrays.asList("评价12", "评价11", "评价10"), comments(details.adapter));
        assertEquals("速度飞快(6)", text(details, R.id.d_max_speed));
        assertEquals("速度一般(3)", text(details, R.id.d_medile_speed));
        assertEquals("慢如蜗牛(3)", text(details, R.id.d_smail_speed));
        assertEquals(1, details.listView.getFooterViewsCount()); // the "more" footer
        // The last logged request is the preview's, so its parameters, recorded as strings, show
        // which courier and page size were asked for.
        List<Map<String, Object>> requests = server.requests("findUserEstimateBycourierID.do");
        assertEquals(UUID, requests.get(requests.size() - 1).get("courierUUID"));
        assertEquals("3", requests.get(requests.size() - 1).get("pageSize"));

        // A row shows the commenter's number masked, and still does when the same row view is bound again.
        View row = details.adapter.getView(0, null, details.listView);
        assertEquals("139****6012", ((TextView) row.findViewById(R.id.c_user_name)).getText().toString());
        // Passing the row back as convertView checks that a recycled row gets its masked name set
        // again, not left from the first bind. The mask keeps the first three and last four
        // digits.
        details.adapter.getView(0, row, details.listView);
        assertEquals("139****6012", ((TextView) row.findViewById(R.id.c_user_name)).getText().toString());
        assertEquals("评价12", ((TextView) row.findViewById(R.id.c_user_content)).getText().toString());
    }

    @Test
    public void aRowReusedForACommenterWithoutAPhoneIdShowsNoName() {
        CourierSupport.seedCourier("c-6003", "13800006003", "郑八");
        CourierSupport.seedComment("c-6003", "13800006003", "13900006301", "1", "很快", "2014-11-22 10:00:00");
        // This commenter id is not a phone number, unlike every other seeded commenter.
        CourierSupport.seedComment("c-6003", "13800006003", "9f3a6c2e", "1", "不错", "2014-11-23 10:00:00");
        CourierDetailedActivity details = open(CourierSupport.courier("c-6003", "13800006003", "郑八", 100f));
        // The newer comment comes first.
        assertEquals(Arrays.asList("不错", "很快"), comments(details.adapter));
        View row = details.adapter.getView(1, null, details.listView);
        assertEquals("139****6301", ((TextView) row.findViewById(R.id.c_user_name)).getText().toString());
        details.adapter.getView(0, row, details.listView);
        // Rebinding a row that showed a masked number must clear the name to empty for a commenter
        // without a phone id, not keep the previous text.
        assertEquals("", ((TextView) row.findViewById(R.id.c_user_name)).getText().toString());
        assertEquals("不错", ((TextView) row.findViewById(R.id.c_user_content)).getText().toString());
    }

    @Test
    public void moreFooterOpensAllCommentsNewestFirstAndLoadsMoreFromTheLastShown() {
        CourierDetailedActivity details = open(CourierSupport.courier(UUID, PHONE, "周六", 350f));
        // The footer starts the more-list activity; the test builds that activity itself from the
        // captured intent.
        details.footerView.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(CommontMoreListActivity.class.getName(), intent.getComponent().getClassName());

        CommontMoreListActivity more = Robolectric.buildActivity(CommontMoreListActivity.class, intent).setup().get();
        await("all comments", () -> more.adapter.getCount() > 0);
        assertEquals(1, more.listView.getFooterViewsCount()); // the list's "load more" footer
        // The first page holds ten rows, comments twelve down to three.
        assertEquals(10, more.adapter.getCount());
        assertEquals("评价12", comments(more.adapter).get(0));
        assertEquals("评价3", comments(more.adapter).get(9));

        // getEndRootView is the list's load-more footer; clicking it requests the next page.
        more.listView.getEndRootView().performClick(); // the list's footer loads the next page
        await("the next page", () -> more.adapter.getCount() == 12);
        assertEquals(Arrays.asList("评价2", "评价1"), comments(more.adapter).subList(10, 12));
        List<Map<String, Object>> requests = server.requests("findUserEstimateBycourierID.do");
        // The next page is requested with the creation time seeded for comment three, the last row
        // shown, so the server answers with the older comments two and one.
        assertEquals("2014-11-03 10:00:00", requests.get(requests.size() - 1).get("time"));
    }

    @Test
    public void fewerThanThreeCommentsDropTheMoreFooterAndASavedCourierShowsNoDistance() {
        // A distance of -1 is the case the test names a saved courier, and the distance view is
        // expected to be gone.
        CourierLocation courier = CourierSupport.courier(FEW, FEW_PHONE, "吴七", -1f);
        courier.branchName = "";
        courier.averageScore = "0.4"; // a score that truncates to 0 shows full stars
        CourierDetailedActivity details = open(courier);
        assertEquals(Arrays.asList("一般慢", "太慢了"), comments(details.adapter));
        // With only two comments the details screen adds no "more" footer.
        assertEquals(0, details.listView.getFooterViewsCount());
        // Both comments have type "3", so the fastest count is 0 and the slowest 2.
        assertEquals("速度飞快(0)", text(details, R.id.d_max_speed));
        assertEquals("慢如蜗牛(2)", text(details, R.id.d_smail_speed));
        assertEquals(View.GONE, details.findViewById(R.id.d_distance).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.d_banch_name).getVisibility());
        assertEquals(5f, ((RatingBar) details.findViewById(R.id.d_user_bar)).getRating(), 0.01f);
    }

    @Test
    public void followAndUnfollowGoThroughTheNearTabToTheServer() {
        Robolectric.buildActivity(NearActivity.class).setup(); // the Near tab receives the broadcast and sends it
        CourierDetailedActivity details = open(CourierSupport.courier(UUID, PHONE, "周六", 350f));
        // Cleared so the later assertTrue proves the unfollow set it; reset at the end because the
        // static flag outlives this test.
        Constants.RELOAD_SAVED_COURIERS_FLAG = false;

        details.findViewById(R.id.d_add_courier).performClick();
        // Follow goes out asynchronously through the Near tab's broadcast, so the test polls the
        // server's follow list rather than checking right after the click.
        await("the follow at the server", () -> server.follows(USER).size() == 1);
        assertEquals(UUID, server.follows(USER).get(0).get("courierUUID"));
        // The passed courier object itself toggles between "1" when followed and "0" after the
        // unfollow.
        assertEquals("1", details.courierLocation.getDelicatedcourier());

        details.findViewById(R.id.d_add_courier).performClick();
        await("the unfollow at the server", () -> server.follows(USER).isEmpty());
        assertEquals("0", details.courierLocation.getDelicatedcourier());
        assertTrue(Constants.RELOAD_SAVED_COURIERS_FLAG); // the saved list reloads when shown again
        Constants.RELOAD_SAVED_COURIERS_FLAG = false;
    }

    @Test
    public void callIsRecordedDialedAndThenOffersAnOrder() {
        // The SIM state is set on the application's telephony service before the activity is
        // built, so the details screen sees a ready SIM.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        ActivityController<CourierDetailedActivity> controller = Robolectric.buildActivity(CourierDetailedActivity.class,
                new Intent().putExtra("courierLocation", CourierSupport.courier(UUID, PHONE, "周六", 350f))).setup();
        CourierDetailedActivity details = open(controller);
        // The server's call log is kept across tests, so the new call is found by its offset from
        // the count before the click.
        int calls = server.calls().size();

        details.findViewById(R.id.d_phone).performClick();
        await("the call recorded", () -> server.calls().size() == calls + 1);
        Map<String, Object> call = server.calls().get(calls);
        assertEquals(PHONE, call.get("courierId"));
        assertEquals(UUID, call.get("courierUUID"));
        assertEquals(USER, call.get("userId"));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + PHONE, dial.getData().toString());

        // Pausing and resuming stands for coming back from the dialer. The order prompt is a
        // dialog fragment tagged "dialog", and idling the main looper lets its transaction commit
        // before it is looked up.
        controller.pause().resume(); // back from the call
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(MakeOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen receives the same courier under the "courier" extra.
        assertEquals(UUID, ((CourierLocation) order.getSerializableExtra("courier")).UUID);
    }

    @Test
    public void withoutASimTheCallIsRecordedButNotDialed() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        CourierDetailedActivity details = open(CourierSupport.courier(UUID, PHONE, "周六", 350f));
        int calls = server.calls().size();
        details.findViewById(R.id.d_phone).performClick();
        await("the call recorded", () -> server.calls().size() == calls + 1);
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals(details.getString(R.string.notfound_sim_info), ShadowToast.getTextOfLatestToast());
        // The call is still logged at the server, but with no SIM nothing is started, a toast
        // explains why, and callPlaced stays false.
        assertFalse(details.callPlaced);
    }
}
