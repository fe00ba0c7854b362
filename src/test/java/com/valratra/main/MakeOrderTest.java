/*
 * Places an order for a courier through the order screen and checks both what reaches the backend
 * and how the tab host and pending list respond. The first test walks the whole path. Saved
 * addresses are posted to the server and the Mine tab is left on its second page. The order screen
 * then opens over the paused tab host, addresses are picked and the order is sent. When the tab
 * host resumes, it shows the first page of the Mine tab with the new order listed. The other tests
 * cover the screen's input checks, the keyboard send action, and a hardware Enter that must send
 * only one order.
 */
package com.valratra.main;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.main.common.Constants;
import com.valratra.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.valratra.host.Host.await;
import static com.valratra.main.OrderHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Making a send order for a courier, from the order prompt, with saved addresses. */
@RunWith(HostRunner.class)
public class MakeOrderTest {
    /**
     * The backend shared through the runner. Orders are looked up by sender phone and requests by
     * endpoint.
     */
    private final BackendServer server = HostRunner.server();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test. The Constants flags are static, so without this reset
     * one test's flags would carry into the next.
     */
    @Before
    @After
    public void resetFlags() {
        Constants.RELOAD_PENDING_ORDERS_FLAG = false;
        Constants.SHOW_FIRST_ORDER_TAB_FLAG = false;
    }

    @Test
    public void orderWithPickedAddressesReachesServerAndShowsInPendingTab() throws Exception {
        Map<String, Object> user = Host.signIn("13800001004");
        // Saved at the server before the tab host starts, so the address pickers below can load
        // these addresses as rows.
        Host.post(user, "addFrequentAddr.do", "addrType", "2", "addrDirect", "1", "addrContent", "北京市朝阳区建国路88号");
        Host.post(user, "addFrequentAddr.do", "addrType", "1", "addrDirect", "2", "addrContent", "广州市天河区体育西路1号");
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = host.get();
        // the Mine tab was visited before and left on its second page
        main.findViewById(R.id.ll_btn_mine).performClick();
        // The tab host keeps its tabs as local activities. After the click, the current one is the
        // Mine tab's orders screen.
        MySendOrderActivity mine = (MySendOrderActivity) main.getLocalActivityManager().getCurrentActivity();
        // Fetched while the tab is showing and reused after the resume, which shows that this same
        // list refreshes.
        ListView pending = MyOrdersTest.list(mine.pendingFragment);
        await("no pending order yet", () -> OrderHost.text(mine.pendingFragment.getView()).contains("暂无待处理的订单"));
        // The pager is left on page 1 so the test can show that sending an order brings it back to
        // page 0.
        mine.tabView.getViewPager().setCurrentItem(1);
        main.findViewById(R.id.ll_btn_near).performClick();
        assertEquals("near", main.getTabHost().getCurrentTabTag());

        // the order prompt opens the order screen over the tab host
        host.pause();
        // The tab host was paused just before this, standing in for the order screen covering it.
        // The phone field starts with the signed-in number, and the sender field starts empty
        // because no order has been sent yet.
        MakeOrderActivity order = Robolectric.buildActivity(MakeOrderActivity.class, AddressesTest.courierIntent()).setup().get();
        assertEquals("13800001004", order.phoneEdit.getText().toString());
        assertEquals("", order.senderAddrEdit.getText().toString());
        order.findViewById(R.id.m_send_btn).performClick();
        // Each pick happens in its own picker screen. The chosen rows fill the sender and receiver
        // fields of the order form.
        AddressesTest.pick(order, SenderAddrActivity.class, 1);
        order.findViewById(R.id.my_receiver_adder).performClick();
        AddressesTest.pick(order, ReceiverAddrActivity.class, 2);
        order.findViewById(R.id.send_btn).performClick();
        // Sending is asynchronous, and the screen finishes only after the backend has accepted the
        // order.
        await("order sent", order::isFinishing);

        assertEquals(app.getString(R.string.send_order_success), ShadowToast.getTextOfLatestToast());
        // Orders are stored by sender phone. Finding exactly one order shows that the click sent
        // only once.
        List<Map<String, Object>> orders = server.orders("13800001004");
        assertEquals(1, orders.size());
        Map<String, Object> sent = orders.get(0);
        assertEquals("1", sent.get("orderState"));
        // The courier and branch fields come from the courier carried in the order screen's
        // intent.
        assertEquals("c-1001", sent.get("courierUUID"));
        assertEquals("13800001004", sent.get("j_tel"));
        assertEquals("北京市朝阳区建国路88号", sent.get("j_address"));
        assertEquals("广州市天河区体育西路1号", sent.get("d_address"));
        // The last request to sendOrder.do carries the courier's company code, the branch id and
        // the user's UUID.
        Map<String, Object> request = last(server.requests("sendOrder.do"));
        assertEquals("shentong", request.get("com_2"));
        assertEquals("b-2001", request.get("branchId"));
        assertEquals(user.get("UUID"), request.get("userUUID"));

        // the Near tab hears of it (its courier popup closes); back on the tab host, the Mine tab shows the pending list
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.valratra.main.action.make".equals(i.getAction())));
        // Resuming plays the return from the order screen. The tab host switches to Mine, keeps
        // the same orders screen instance and returns its pager to page 0.
        host.resume();
        assertEquals("mine", main.getTabHost().getCurrentTabTag());
        assertSame(mine, main.getLocalActivityManager().getCurrentActivity());
        assertEquals(0, mine.tabView.getViewPager().getCurrentItem());
        await("pending order listed", () -> rows(pending).size() == 1);
        assertTrue(rows(pending).get(0).contains("订单号：" + sent.get("orderId")));
        assertTrue(rows(pending).get(0).contains("寄件地址：北京市朝阳区建国路88号"));
        assertTrue(rows(pending).get(0).contains("收件地址：广州市天河区体育西路1号"));

        // the sender address used is offered first next time
        MakeOrderActivity next = Robolectric.buildActivity(MakeOrderActivity.class, AddressesTest.courierIntent()).setup().get();
        // A fresh order screen for the same user now fills the sender field with the address just
        // used.
        assertEquals("北京市朝阳区建国路88号", next.senderAddrEdit.getText().toString());
    }

    @Test
    public void sendingChecksPhoneAndSenderAndSendsNoReceiverAsNone() {
        Host.signIn("13800001005");
        // Granting READ_PHONE_STATE and giving the line a number lets the screen read the device's
        // own number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613900001005");
        int sends = server.requests("sendOrder.do").size();
        MakeOrderActivity order = Robolectric.buildActivity(MakeOrderActivity.class, AddressesTest.courierIntent()).setup().get();
        // The device number replaces the signed-in number in the phone field, with its +86 prefix
        // dropped.
        assertEquals("the device number wins", "13900001005", order.phoneEdit.getText().toString());

        // The sender is empty, so the send is refused with the address message.
        order.findViewById(R.id.send_btn).performClick();
        assertEquals(app.getString(R.string.input_send_addr_msg), ShadowToast.getTextOfLatestToast());
        // The phone number is one digit short and the sender is now filled, so the send is refused
        // with the number message.
        order.phoneEdit.setText("1390000100");
        order.senderAddrEdit.setText("北京市东城区王府井大街1号");
        order.findViewById(R.id.send_btn).performClick();
        assertEquals(app.getString(R.string.tip_show_number), ShadowToast.getTextOfLatestToast());
        // Lets queued work finish, so a send that slipped through would reach the server before
        // the count is checked.
        Host.settle();
        assertEquals("nothing sent", sends, server.requests("sendOrder.do").size());
        assertTrue(server.orders("13800001005").isEmpty());

        // the keyboard's send key sends too; no receiver goes out as "暂无"
        order.phoneEdit.setText("13900001005");
        // With the phone back to eleven digits, the send action passes both checks.
        order.phoneEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await("order stored", () -> !server.orders("13800001005").isEmpty());
        assertEquals("暂无", last(server.requests("sendOrder.do")).get("d_address"));
        assertEquals("13900001005", server.orders("13800001005").get(0).get("j_tel"));
    }

    @Test
    public void aHardwareEnterSendsTheOrderOnce() {
        Host.signIn("13800001006");
        MakeOrderActivity order = Robolectric.buildActivity(MakeOrderActivity.class, AddressesTest.courierIntent()).setup().get();
        order.senderAddrEdit.setText("北京市东城区王府井大街1号");
        // A down and an up of Enter arrive as two separate key events. Only one order may result
        // from the pair.
        order.phoneEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        order.phoneEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await("order sent", order::isFinishing);
        // Settles after the screen finishes, so a second, late send would also be counted.
        Host.settle();
        assertEquals(1, server.orders("13800001006").size());
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, which fails the test at that point.
     */
    private static Map<String, Object> last(List<Map<String, Object>> list) {
        return list.get(list.size() - 1);
    }
}
