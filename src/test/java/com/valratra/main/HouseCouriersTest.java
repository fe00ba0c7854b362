/*
 * Tests the saved-couriers screen against the BackendServer. Two couriers are seeded once, guarded
 * by a static flag. Before every test the user's existing follows are deleted through
 * deletecourier.do and the two couriers are followed again in a fixed order, so each test starts
 * from the same two rows. open() waits for the adapter to fill or for the empty state. The tests
 * check row contents and order, that a tap starts the details screen with that courier, and that a
 * long press asks first. A cancel keeps the row; a confirm removes it both from the list and at
 * the server.
 */
package com.valratra.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.valratra.bean.CourierLocation;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.valratra.host.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved couriers (J14): the list of followed couriers, a tap to the details, a confirmed delete. */
@RunWith(HostRunner.class)
public class HouseCouriersTest {
    static final String USER = "13800000602";
    static boolean seeded;
    final BackendServer server = HostRunner.server();
    Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        if (!seeded) {
            seeded = true;
            CourierSupport.seedCourier("c-6011", "13800006011", "郑八");
            CourierSupport.seedCourier("c-6012", "13800006012", "王九");
        }
        user = Host.signIn(USER);
        // Follows persist at the server between tests. Without this loop a courier deleted by one
        // test, or followed twice, would change the rows the next test sees.
        for (Map<String, Object> follow : server.follows(USER)) { // start each test from no saved courier
            Host.post(user, "deletecourier.do", "courierUUID", (String) follow.get("courierUUID"));
        }
        // Order matters: c-6012 is followed last, so it is newest and listed first.
        follow("c-6011", "13800006011");
        follow("c-6012", "13800006012");
    }

    void follow(String uuid, String phone) throws Exception {
        // The "1" passed as delicatedCourier makes the saved courier come back marked as followed
        // on the details screen.
        Host.post(user, "addcourier.do", "courierUUID", uuid, "courierId", phone, "delicatedCourier", "1");
    }

    static HouseCouriersActivity open() {
        HouseCouriersActivity house = Robolectric.buildActivity(HouseCouriersActivity.class).setup().get();
        // State 1 is the empty state asserted at the end of the delete test; waiting on it lets
        // open() return when nothing is saved.
        await("the saved couriers", () -> house.courierAdapter.getCount() > 0 || house.statusView.getState() == 1);
        return house;
    }

    static String name(HouseCouriersActivity house, int index) {
        return ((CourierLocation) house.courierAdapter.getItem(index).getContent()).getCourierName();
    }

    static AlertDialog longPress(HouseCouriersActivity house, int position) {
        // Invokes the long-click listener directly with a null view and expects true, meaning the
        // press was consumed. Positions count the pull header, so position 1 is the first data
        // row. Idling commits the dialog fragment before it is fetched by its "dialog" tag.
        assertTrue(house.listView.getOnItemLongClickListener().onItemLongClick(house.listView, null, position, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) house.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    @Test
    public void savedListShowsTheFollowedCouriersAndATapOpensTheirDetails() {
        HouseCouriersActivity house = open();
        assertEquals(2, house.courierAdapter.getCount());
        assertEquals("王九", name(house, 0)); // newest follow first
        assertEquals("郑八", name(house, 1));
        View row = house.courierAdapter.getView(1, null, house.listView);
        assertEquals("郑八", ((TextView) row.findViewById(R.id.h_courie_name_txt)).getText().toString());
        assertEquals("申通快递", ((TextView) row.findViewById(R.id.h_courier_comname)).getText().toString());
        assertEquals("已接128单", ((TextView) row.findViewById(R.id.h_courire_count)).getText().toString());

        house.listView.performItemClick(row, 2, 0); // list position 2: the second row, after the pull header
        Intent intent = shadowOf(house).getNextStartedActivity();
        assertEquals(CourierDetailedActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c-6011", ((CourierLocation) intent.getSerializableExtra("courierLocation")).UUID);

        CourierDetailedActivity details = CourierDetailsTest.open(Robolectric.buildActivity(CourierDetailedActivity.class, intent).setup());
        assertEquals("郑八", ((TextView) details.findViewById(R.id.d_user_name)).getText().toString());
        // The saved courier carries no distance, so the details screen is expected to hide it.
        assertEquals(View.GONE, details.findViewById(R.id.d_distance).getVisibility());
        assertEquals("1", details.courierLocation.getDelicatedcourier());
    }

    @Test
    public void longPressAsksFirstAndOnlyAConfirmedDeleteRemovesTheCourier() {
        HouseCouriersActivity house = open();

        // Cancelling must leave both the adapter and the server's follows at two.
        longPress(house, 1).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, house.courierAdapter.getCount());
        assertEquals(2, server.follows(USER).size());

        AlertDialog confirm = longPress(house, 1); // 王九, the first row
        assertEquals("您确定要删除该快递员吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row goes only after the server's answer, so the test waits for the count to drop.
        await("the row removed", () -> house.courierAdapter.getCount() == 1);
        assertEquals("郑八", name(house, 0));
        assertEquals(1, server.follows(USER).size());
        assertEquals("c-6011", server.follows(USER).get(0).get("courierUUID"));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());

        // After the first delete, the remaining courier has moved up to list position 1.
        longPress(house, 1).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the last row removed", () -> house.courierAdapter.getCount() == 0);
        assertTrue(server.follows(USER).isEmpty());
        assertEquals(1, house.statusView.getState()); // the empty state
    }
}
