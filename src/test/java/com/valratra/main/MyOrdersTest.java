/*
 * Checks the Mine tab's order lists and the order detail screen against orders placed directly at
 * the backend. placeOrder posts the orders, and openMine returns the orders screen once its
 * pending list shows the expected count. openDetail taps the first row of a list and builds the
 * detail screen from the intent that tap starts. Actions on the detail screen (cancelling with a
 * reason, entering or scanning a waybill, calling the courier) are checked at the server. The
 * detail's result is then handed back to the orders screen, which refreshes its lists and moves
 * the order between the pending, sent and cancelled tabs. The static helpers are reused by other
 * tests.
 */
package com.valratra.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valratra.bean.ContentItem;
import com.valratra.bean.UserOrder;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.main.adapter.ContentListAdapter;
import com.valratra.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.valratra.host.Host.await;
import static com.valratra.main.OrderHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's orders and an order's detail: cancel, waybill, tracking, delete. */
@RunWith(HostRunner.class)
public class MyOrdersTest {
    /**
     * Text of the first-use guide that appears over a pending order. Tests find the guide by this
     * text among the window's views.
     */
    private static final String GUIDE = "快递员上门取件后，输入或扫描运单号即可跟踪包裹";
    private final BackendServer server = HostRunner.server();

    @Test
    public void placedOrderIsPendingAndItsDetailShowsItsTrackAndTheGuideOnce() throws Exception {
        // Placed at the server before the screen opens, so the pending list loads it when the
        // screen starts.
        String orderId = placeOrder(Host.signIn("13800001101"), "北京市东城区东单北大街1号");
        MySendOrderActivity mine = openMine(1);
        ListView pending = list(mine.pendingFragment);
        assertTrue(rows(pending).get(0).contains("订单号：" + orderId));
        assertTrue(rows(pending).get(0).contains("寄件地址：北京市东城区东单北大街1号"));
        // The other two tabs load independently, and each shows its empty-list text.
        await("sent tab empty", () -> OrderHost.text(mine.sentFragment.getView()).contains("暂无已发出的订单"));
        await("cancelled tab empty", () -> OrderHost.text(mine.cancelledFragment.getView()).contains("暂无已取消的订单"));

        // A pending order opens its detail screen with state "1".
        OrderDetailActivity detail = openDetail(mine, pending, "1");
        assertEquals("张伟", detail.courierNameText.getText().toString());
        assertEquals("订 单 号：" + orderId, detail.orderCodeText.getText().toString());
        assertEquals("寄件地址：北京市东城区东单北大街1号", detail.senderAddrText.getText().toString());
        // A pending order shows the action buttons and the waybill entry field. The waybill number
        // line stays hidden until a number is stored.
        assertEquals(View.VISIBLE, detail.buttonLayout.getVisibility());
        assertEquals(View.VISIBLE, detail.queryLayout.getVisibility());
        assertEquals(View.GONE, detail.waybillNumText.getVisibility());
        // The logo follows the company code that placeOrder posted.
        assertEquals(R.drawable.yuantong, shadowOf(detail.courierLogo.getDrawable()).getCreatedFromResId());
        ListView tracks = detail.findViewById(R.id.mListView);
        // One track row is listed: the one written when the order was placed.
        await("order track", () -> rows(tracks).size() == 1);
        assertTrue(rows(tracks).get(0).contains("订单已提交，等待快递员张伟上门取件"));

        // the guide shows over a pending order until it is tapped, then never again
        View guide = OrderHost.withText(detail.getWindow().getDecorView(), GUIDE);
        // The guide is found by its text in the decor view. Tapping the view that holds it
        // dismisses it.
        assertNotNull(guide);
        ((View) guide.getParent()).performClick();
        assertNull(OrderHost.withText(detail.getWindow().getDecorView(), GUIDE));
        // A second detail screen for the same order shows no guide, so the dismissal is remembered
        // beyond the screen where it happened.
        OrderDetailActivity again = openDetail(mine, pending, "1");
        assertNull(OrderHost.withText(again.getWindow().getDecorView(), GUIDE));

        // calling the courier dials the courier's phone
        again.callButton.performClick();
        // The call intent dials the courier phone that placeOrder sent as courierId.
        Intent call = Host.awaitStarted("the call");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800001002", call.getDataString());
    }

    @Test
    public void cancellingWithReasonMovesItToCancelledWithThatTrack() throws Exception {
        String orderId = placeOrder(Host.signIn("13800001102"), "北京市西城区西单北大街2号");
        MySendOrderActivity mine = openMine(1);
        ListView pending = list(mine.pendingFragment);
        OrderDetailActivity detail = openDetail(mine, pending, "1");
        // Kept so the detail's result can later be delivered to the orders screen as the answer to
        // this request.
        Intent opened = detail.getIntent();

        detail.cancelButton.performClick();
        // Row 1 of the reason list is the reason checked at the server below.
        pickInDialog(R.id.rejectListView, 1);
        await("cancelled", detail::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = server.orders("13800001102").get(0);
        // State "4" means cancelled. The reason is stored with the order and is also written, with
        // a prefix, as the order's last track entry.
        assertEquals("4", order.get("orderState"));
        assertEquals("快递员联系不上", order.get("reason"));
        List<Map<String, Object>> track = server.orderTracks(orderId);
        assertEquals("用户取消订单：快递员联系不上", track.get(track.size() - 1).get("context"));

        // Hands the detail's result code and intent back through onActivityResult, which makes the
        // orders screen reload its lists.
        shadowOf(mine).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ListView cancelled = list(mine.cancelledFragment);
        await("moved to cancelled", () -> rows(pending).isEmpty() && rows(cancelled).size() == 1);
        assertTrue(rows(cancelled).get(0).contains("订单号：" + orderId));

        OrderDetailActivity closed = openDetail(mine, cancelled, "4");
        // A cancelled order hides the action buttons, the waybill field and the guide.
        assertEquals(View.GONE, closed.buttonLayout.getVisibility());
        assertEquals(View.GONE, closed.queryLayout.getVisibility());
        assertNull(OrderHost.withText(closed.getWindow().getDecorView(), GUIDE));
        ListView tracks = closed.findViewById(R.id.mListView);
        // Two tracks are listed newest first, so the cancellation appears above the placement.
        await("two tracks", () -> rows(tracks).size() == 2);
        assertTrue(rows(tracks).get(0).contains("用户取消订单：快递员联系不上"));
        assertTrue(rows(tracks).get(1).contains("订单已提交"));
    }

    @Test
    public void waybillMovesItToSentOpensCommentAndDetailShowsParcelTracking() throws Exception {
        // Parcel events for the waybill number. They are registered before the number is entered,
        // so the first tracking fetch finds them.
        server.addParcelEvent("yuantong", "YT1100001", "2025-03-01 09:00:00", "【北京东城】已揽件", "1");
        server.addParcelEvent("yuantong", "YT1100001", "2025-03-02 10:00:00", "【北京转运中心】已发出", "0");
        server.addParcelEvent("yuantong", "YT1100001", "2025-03-02 18:30:00", "【上海浦东】派件中", "5");
        String orderId = placeOrder(Host.signIn("13800001103"), "北京市朝阳区光华路5号");
        MySendOrderActivity mine = openMine(1);
        ListView pending = list(mine.pendingFragment);
        OrderDetailActivity detail = openDetail(mine, pending, "1");
        Intent opened = detail.getIntent();

        detail.queryNumberText.setText("YT1100001");
        // The IME search action submits the typed waybill, and the detail screen finishes once the
        // server has stored it.
        detail.queryNumberText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("waybill stored", detail::isFinishing);
        Map<String, Object> order = server.orders("13800001103").get(0);
        // State "3" means sent, and the waybill number is stored with the order.
        assertEquals("3", order.get("orderState"));
        assertEquals("YT1100001", order.get("waybillNum"));
        // Storing a waybill also starts the comment screen, with the order passed as a
        // serializable UserOrder.
        Intent comment = Host.awaitStarted("the comment screen");
        assertEquals(CommentCourierActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(orderId, ((UserOrder) comment.getSerializableExtra("userorder")).getOrderId());

        shadowOf(mine).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ListView sent = list(mine.sentFragment);
        await("moved to sent", () -> rows(pending).isEmpty() && rows(sent).size() == 1);

        OrderDetailActivity shipped = openDetail(mine, sent, "3");
        // Once the order has shipped, the detail screen shows the waybill number and lists parcel
        // tracking instead of order tracks.
        assertEquals("运 单 号：YT1100001", shipped.waybillNumText.getText().toString());
        assertEquals(View.VISIBLE, shipped.waybillNumText.getVisibility());
        ListView tracks = shipped.findViewById(R.id.mListView);
        await("parcel tracking", () -> rows(tracks).size() == 3);
        List<String> rows = rows(tracks);
        // Rows run newest first. The middle event falls on the same day as the top one, and its
        // row does not repeat that day, while the oldest row shows its own day.
        assertTrue(rows.get(0), rows.get(0).contains("2025-03-02") && rows.get(0).contains("派件中"));
        assertTrue(rows.get(1), rows.get(1).contains("已发出") && !rows.get(1).contains("2025-03-02"));
        assertTrue(rows.get(2), rows.get(2).contains("2025-03-01") && rows.get(2).contains("已揽件"));

        // pulling down fetches the parcel's tracking again
        server.addParcelEvent("yuantong", "YT1100001", "2025-03-03 08:00:00", "【上海浦东】已签收", "3");
        // A later event was added just above. Pulling down fetches the tracking again and lists
        // the new event at the top.
        pullDown(tracks);
        await("refreshed tracking", () -> rows(tracks).size() == 4);
        assertTrue(rows(tracks).get(0).contains("已签收"));
    }

    @Test
    public void waybillByScanAndRefusedChanges() throws Exception {
        Map<String, Object> user = Host.signIn("13800001104");
        String orderId = placeOrder(user, "北京市海淀区中关村大街27号");
        MySendOrderActivity mine = openMine(1);
        ListView pending = list(mine.pendingFragment);
        OrderDetailActivity detail = openDetail(mine, pending, "1");

        // an empty field scans instead; a scan without a number changes nothing
        detail.goQueryButton.performClick();
        // With the waybill field empty, the query button opens the scanner instead of submitting.
        Intent scan = Host.awaitStarted("the scanner");
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner answers with result code 1 and option "scan". An empty number produces a
        // failure toast and changes nothing.
        shadowOf(detail).receiveResult(scan, 1, new Intent().putExtra("option", "scan").putExtra("nu", ""));
        assertEquals("扫单失败！", ShadowToast.getTextOfLatestToast());

        // the order was cancelled meanwhile: neither a cancel nor a waybill goes through, the screen stays
        Host.post(user, "updateOrderStatus.do", "orderId", orderId, "trackInitiator", "2", "orderState", "4", "reason", "超时未取件");
        // The order was just cancelled at the server behind the open screen, so the screen still
        // shows it as pending.
        detail.cancelButton.performClick();
        pickInDialog(R.id.rejectListView, 0);
        // The server refuses the cancel. The screen shows the refusal and stays open.
        await("refusal shown", () -> ShadowToast.showedToast("该订单已不能取消"));
        shadowOf(detail).receiveResult(scan, 1, new Intent().putExtra("option", "scan").putExtra("nu", "YT1100002"));
        // A scanned number on a cancelled order produces both a retry message and the modify
        // refusal, and the screen does not finish.
        await("retry asked", () -> ShadowToast.showedToast("请稍后再试！"));
        assertTrue(ShadowToast.showedToast("该订单已不能修改"));
        assertFalse(detail.isFinishing());
        assertEquals("4", server.orders("13800001104").get(0).get("orderState"));
        // The server still holds the cancelled state and an empty waybill number.
        assertEquals("", server.orders("13800001104").get(0).get("waybillNum"));
    }

    @Test
    public void deletedOrderIsGoneFromServer() throws Exception {
        Map<String, Object> user = Host.signIn("13800001105");
        placeOrder(user, "北京市丰台区丽泽路16号");
        String kept = placeOrder(user, "北京市丰台区南三环西路88号");
        MySendOrderActivity mine = openMine(2);
        ListView pending = list(mine.pendingFragment);
        // Orders are listed newest first, so the second order placed heads the list.
        assertTrue("newest first", rows(pending).get(0).contains("订单号：" + kept));

        // Row 1 is the older order. The long press opens a delete confirmation, which the next
        // line accepts.
        assertTrue(OrderHost.longPressRow(pending, 1));
        AddressesTest.confirm();
        await("deleted at the server", () -> server.orders("13800001105").size() == 1);
        assertEquals(kept, server.orders("13800001105").get(0).get("orderId"));
        assertEquals(1, rows(pending).size());
        // Reloads page 1 from the server, which shows the deletion happened at the server and not
        // only in the local list.
        mine.pendingFragment.requestPage(1);
        Host.settle();
        assertEquals(1, rows(pending).size());
        assertTrue(rows(pending).get(0).contains("订单号：" + kept));
    }

    @Test
    public void anOrderOrATrackWithoutContentGetsAnEmptyRowThatTheNextRowReuses() throws Exception {
        placeOrder(Host.signIn("13800001106"), "北京市通州区新华大街6号");
        MySendOrderActivity mine = openMine(1);
        ListView pending = list(mine.pendingFragment);
        OrderDetailActivity detail = openDetail(mine, pending, "1");
        ListView tracks = detail.findViewById(R.id.mListView);
        await("order track", () -> rows(tracks).size() == 1);
        // Runs the same check on the orders list and the tracks list.
        for (ListView list : Arrays.asList(pending, tracks)) {
            // These lists carry header or footer views, so getAdapter returns a
            // HeaderViewListAdapter wrapper and the app's adapter is taken from inside it.
            @SuppressWarnings("unchecked")
            ContentListAdapter<ContentItem> adapter = (ContentListAdapter<ContentItem>)
                    ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // An item with null content, appended after the real row.
            adapter.addItem(new ContentItem("none", null));
            // The null-content item still gets a view rather than null.
            View empty = adapter.getView(1, null, list);
            assertNotNull(empty);
            // That empty view, passed back as convertView for the real row, must come back filled
            // with the row's content. This shows that reusing a recycled view works in that
            // direction too.
            String row = OrderHost.text(adapter.getView(0, empty, list));
            assertTrue(row, row.contains(list == pending ? "寄件地址：北京市通州区新华大街6号" : "订单已提交"));
        }
    }

    // ------------------------------------------------------------------ steps

    /** A pending order with courier 张伟 (圆通), placed at the server; returns its id. */
    static String placeOrder(Map<String, Object> user, String from) throws Exception {
        // Posts the order directly to sendOrder.do, with the user's id as j_tel, "暂无" as the
        // receiver address and state "1".
        String reply = Host.post(user, "sendOrder.do", "courierUUID", "c-1002", "courierId", "13800001002",
                "courierName", "张伟", "com_2", "yuantong", "j_tel", (String) user.get("userId"), "j_address", from,
                "d_address", "暂无", "orderState", "1", "userUUID", (String) user.get("UUID"));
        // Pulls the id out of the JSON reply with a regex. Because \w+ matches only letters,
        // digits and underscores, an id containing other characters would fail the assertion.
        Matcher id = Pattern.compile("\"orderId\":\"(\\w+)\"").matcher(reply);
        assertTrue(reply, id.find());
        return id.group(1);
    }

    /** The Mine tab's orders screen, once its pending list shows this many orders. */
    static MySendOrderActivity openMine(int pendingOrders) {
        // setup runs the screen through create, start and resume, so its fragments begin loading.
        MySendOrderActivity mine = Robolectric.buildActivity(MySendOrderActivity.class).setup().get();
        ListView pending = list(mine.pendingFragment);
        await("pending orders", () -> rows(pending).size() == pendingOrders);
        return mine;
    }

    static ListView list(Fragment tab) {
        // A fragment's view is null until the fragment has created it, so this waits for the view
        // before looking up the list.
        await("tab view", () -> tab.getView() != null);
        return tab.getView().findViewById(R.id.mListView);
    }

    /** Taps the list's first row and opens the detail screen it asks for. */
    static OrderDetailActivity openDetail(MySendOrderActivity mine, ListView list, String state) {
        // Always taps the first row, so callers must make sure the order of interest is listed
        // first.
        OrderHost.tapRow(list, 0);
        Intent intent = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The state extra tells the detail screen what kind of order it is showing.
        assertEquals(state, intent.getStringExtra("state"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Lets the detail screen finish loading before the caller checks its views.
        Host.settle();
        return detail;
    }

    static void pickInDialog(int listId, int row) {
        // Lets the dialog opened by the preceding click come up before it is looked up.
        Host.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(listId);
        // The row index is passed as both the position and the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    static void pullDown(ListView list) {
        // All event times count from one base time and increase with the drag, so the events
        // arrive in order.
        long t = SystemClock.uptimeMillis();
        // A press near the top, then 20 moves down in 60 px steps to y=1200, then a release there.
        // The list treats this long downward drag as a pull-down refresh.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
    }
}
