/*
 * Covers saved sender and receiver addresses against the test backend. It adds addresses through
 * the add screen, where the content comes from a simulated location fix via the shadowed geocoder,
 * and checks the manager's two tabs that list them, the pickers the order screen opens, and
 * deletion. Each test signs in its own phone number, so addresses stored by one test don't show up
 * in another. Started activities are not run on their own: a test awaits the started intent,
 * builds the target activity itself, and hands its result back to the caller with receiveResult.
 */
package com.valratra.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.ab.view.sliding.AbSlidingSmoothFixTabView;
import com.valratra.bean.AddFrequentAddr;
import com.valratra.bean.CourierLocation;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.host.HostShadows;
import com.valratra.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.valratra.host.Host.await;
import static com.valratra.main.OrderHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved sender and receiver addresses: add (with the device's location), list, pick, delete. */
@RunWith(HostRunner.class)
public class AddressesTest {
    private final BackendServer server = HostRunner.server();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The geocoder's address list is a static field and would keep places added by an earlier
        // test, so it is cleared before each test.
        HostShadows.GeocoderShadow.addresses.clear();
        // Both location permissions are granted up front, so a permission check does not stand
        // between the add screen and the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void addedAddressesListInTheirTabsAndCanBePicked() {
        Host.signIn("13800001001");
        Address place = new Address(Locale.CHINA);
        place.setLatitude(39.9087);
        place.setLongitude(116.3975);
        place.setSubLocality("东城区");
        place.setThoroughfare("东长安街");
        place.setFeatureName("天安门");
        place.setAddressLine(0, "北京市东城区东长安街天安门");
        // The expected content later is the sub-locality, thoroughfare and feature name joined
        // together, not the full address line.
        HostShadows.GeocoderShadow.addresses.add(place);

        AddrManagerActivity manager = Robolectric.buildActivity(AddrManagerActivity.class).setup().get();
        assertEquals("常用地址", manager.getTitleBar().getTitleTextButton().getText().toString());
        ViewPager pager = ((AbSlidingSmoothFixTabView) manager.findViewById(R.id.mAbSlidingTabView)).getViewPager();
        // The tab fragments are created by the pager, so the helper waits until the first one
        // exists and has a view.
        Fragment senders = tab(manager, pager, 0);
        await("empty sender list", () -> OrderHost.text(senders.getView()).contains("还没有添加寄件地址！"));

        // sender: the address comes from the device's location, the type from the chooser
        senders.getView().findViewById(R.id.add_addr_btn).performClick();
        Intent addIntent = Host.awaitStarted("the add screen");
        assertEquals(AddAddrActivity.class.getName(), addIntent.getComponent().getClassName());
        AddAddrActivity add = Robolectric.buildActivity(AddAddrActivity.class, addIntent).setup().get();
        assertEquals("寄件地址", add.getTitleBar().getTitleTextButton().getText().toString());
        // The fix lies next to the geocoded place, and delivering it is what lets the add screen
        // fill its content.
        fix(39.9088, 116.3976);
        // The content is three parts of 3, 4 and 3 characters, which makes 10, hence the counter
        // reads 10/50.
        await("address from the location", () -> add.contentEdit.getText().toString().equals("东城区东长安街天安门"));
        assertEquals("10/50", add.lengthView.getText().toString());
        add.findViewById(R.id.select_addr_type_arrow).performClick();
        // Row 1 of the type list is stored as addrType 2 below, and the receiver's row 0 is stored
        // as 1, so the stored type is the row index plus one.
        pickInDialog(R.id.selectListView, 1);
        assertEquals("公司", add.typeEdit.getText().toString());
        save(add);
        await("address saved", add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The add screen's result reaches the manager only through this hand-off, and the sender
        // list is then expected to show the new row.
        shadowOf(manager).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView senderList = senders.getView().findViewById(R.id.mListView);
        await("sender listed", () -> rows(senderList).size() == 1);
        // The row text may hold a double space between the type and the content, so it is
        // collapsed before comparing.
        assertEquals("公司: 东城区东长安街天安门", rows(senderList).get(0).replace("  ", " "));

        // receiver: typed by hand, the type chosen through the type field itself
        pager.setCurrentItem(1);
        Fragment receivers = tab(manager, pager, 1);
        receivers.getView().findViewById(R.id.add_addr_btn).performClick();
        addIntent = Host.awaitStarted("the receiver's add screen");
        // The receiver tab opens the add screen with action 2, which gives it the receiver title
        // and is stored as addrDirect 2, while the sender was stored with 1.
        assertEquals(2, addIntent.getIntExtra("action", 0));
        AddAddrActivity add2 = Robolectric.buildActivity(AddAddrActivity.class, addIntent).setup().get();
        assertEquals("收件地址", add2.getTitleBar().getTitleTextButton().getText().toString());
        add2.contentEdit.setText("上海市浦东新区世纪大道100号");
        add2.typeEdit.performClick();
        pickInDialog(R.id.selectListView, 0);
        save(add2);
        await("receiver saved", add2::isFinishing);
        shadowOf(manager).receiveResult(addIntent, shadowOf(add2).getResultCode(), shadowOf(add2).getResultIntent());
        ListView receiverList = receivers.getView().findViewById(R.id.mListView);
        await("receiver listed", () -> rows(receiverList).size() == 1);
        assertTrue(rows(receiverList).get(0).endsWith("上海市浦东新区世纪大道100号"));
        // Adding a receiver must leave the sender tab at its single row.
        assertEquals(1, rows(senderList).size());

        // The server keeps the rows in the order they were added, with the sender first and the
        // receiver second.
        List<Map<String, Object>> stored = server.addresses("13800001001");
        assertEquals(2, stored.size());
        assertEquals(Arrays.asList("1", "2", "东城区东长安街天安门"), Arrays.asList(stored.get(0).get("addrDirect"),
                stored.get(0).get("addrType"), stored.get(0).get("addrContent")));
        assertEquals(Arrays.asList("2", "1", "上海市浦东新区世纪大道100号"), Arrays.asList(stored.get(1).get("addrDirect"),
                stored.get(1).get("addrType"), stored.get(1).get("addrContent")));

        // picking: the order screen starts with the first saved sender and takes what the pickers return
        MakeOrderActivity order = Robolectric.buildActivity(MakeOrderActivity.class, courierIntent()).setup().get();
        assertEquals("东城区东长安街天安门", order.senderAddrEdit.getText().toString());
        order.findViewById(R.id.m_receive_btn).performClick();
        // The receiver picker must finish with result code 2 and the sender picker with 1.
        assertEquals("上海市浦东新区世纪大道100号", pick(order, ReceiverAddrActivity.class, 2));
        assertEquals("上海市浦东新区世纪大道100号", order.receiverAddrEdit.getText().toString());
        // The field is cleared so that the following assert proves the sender picker set it, not
        // the initial fill.
        order.senderAddrEdit.setText("");
        order.findViewById(R.id.my_sender_adder).performClick();
        assertEquals("东城区东长安街天安门", pick(order, SenderAddrActivity.class, 1));
        assertEquals("东城区东长安街天安门", order.senderAddrEdit.getText().toString());
    }

    @Test
    public void deletedAddressIsGoneAfterReopening() throws Exception {
        Map<String, Object> user = Host.signIn("13800001002");
        // The addresses are posted straight to the backend, so the manager opens with two senders
        // already stored in this order, and row 0 is the first one posted.
        Host.post(user, "addFrequentAddr.do", "addrType", "1", "addrDirect", "1", "addrContent", "北京市西城区金融街1号");
        Host.post(user, "addFrequentAddr.do", "addrType", "3", "addrDirect", "1", "addrContent", "北京市海淀区学院路30号");

        ActivityController<AddrManagerActivity> first = Robolectric.buildActivity(AddrManagerActivity.class).setup();
        ListView list = senderList(first.get());
        await("two senders", () -> rows(list).size() == 2);
        // A long press on row 0 must be handled and open the confirm dialog, and confirming it
        // removes the row both from the list and from the server.
        assertTrue(OrderHost.longPressRow(list, 0));
        confirm();
        await("row removed", () -> rows(list).size() == 1);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.addresses("13800001002").size());
        assertEquals("北京市海淀区学院路30号", server.addresses("13800001002").get(0).get("addrContent"));
        // The first manager is destroyed, so the reopened one has to build its lists anew.
        first.pause().stop().destroy();

        // Sender-list requests are counted here, and the reopened manager must show the remaining
        // address without making another one.
        long listed = senderLists();
        ListView again = senderList(Robolectric.buildActivity(AddrManagerActivity.class).setup().get());
        await("reopened list", () -> rows(again).size() > 0);
        // Settling after the first rows appear lets any late update land, so a deleted row coming
        // back would still be caught.
        Host.settle();
        assertEquals(1, rows(again).size());
        assertTrue(rows(again).get(0).endsWith("北京市海淀区学院路30号"));
        assertEquals("the reopened list comes from the cache", listed, senderLists());
        // nor is the deleted one offered as the order's sender
        MakeOrderActivity order = Robolectric.buildActivity(MakeOrderActivity.class, courierIntent()).setup().get();
        assertEquals("北京市海淀区学院路30号", order.senderAddrEdit.getText().toString());
    }

    @Test
    public void addingNeedsTypeAndContentAndTheLocationGivesUpAfter12Seconds() {
        Host.signIn("13800001003");
        Address place = new Address(Locale.CHINA);
        place.setLatitude(31.2304);
        place.setLongitude(121.4737);
        place.setSubLocality("黄浦区");
        place.setAddressLine(0, "上海市黄浦区人民大道");
        HostShadows.GeocoderShadow.addresses.add(place);
        int saves = server.requests("addFrequentAddr.do").size();
        AddAddrActivity add = Robolectric.buildActivity(AddAddrActivity.class,
                new Intent(app, AddAddrActivity.class).putExtra("action", 1)).setup().get();

        // Idling 13 s runs past the 12-second limit, so the fix delivered afterwards must leave
        // the content empty.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        fix(31.2305, 121.4738);
        Host.settle();
        assertEquals("a late fix fills nothing", "", add.contentEdit.getText().toString());

        // With neither field set, saving toasts the type prompt, and with only the type chosen it
        // toasts the content prompt, so type is checked before content.
        save(add);
        assertEquals(app.getString(R.string.select_addr_type), ShadowToast.getTextOfLatestToast());
        add.typeEdit.performClick();
        pickInDialog(R.id.selectListView, 3);
        assertEquals("其他", add.typeEdit.getText().toString());
        save(add);
        assertEquals(app.getString(R.string.write_addr_content), ShadowToast.getTextOfLatestToast());
        add.contentEdit.setText("人民广场");
        // Four characters typed give a counter of 4/50.
        assertEquals("4/50", add.lengthView.getText().toString());
        Host.settle();
        // Neither refused save may have reached the server, and the screen must still be open.
        assertEquals(saves, server.requests("addFrequentAddr.do").size());
        assertFalse(add.isFinishing());
    }

    // ------------------------------------------------------------------ steps

    private long senderLists() {
        // Counts only the list requests that carry addrDirect 1, which are the sender lists.
        return server.requests("getFrequentAddr.do").stream().filter(f -> "1".equals(f.get("addrDirect"))).count();
    }

    private void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // The shadow location manager hands the fix to the location listeners registered with it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** What the order prompt hands over: courier 李强 (申通) of the seed. */
    static Intent courierIntent() {
        // The order screen reads this courier from the serializable extra courier, and its ids
        // name the seeded courier.
        CourierLocation courier = new CourierLocation();
        courier.UUID = "c-1001";
        courier.setCourierId("13800001001");
        courier.setCourierName("李强");
        courier.setCom("shentong");
        courier.branchId = "b-2001";
        return new Intent(RuntimeEnvironment.getApplication(), MakeOrderActivity.class).putExtra("courier", courier);
    }

    /** Opens the picker the order screen started, taps its first row and hands the result back; returns the picked text. */
    static String pick(MakeOrderActivity order, Class<? extends FragmentActivity> picker, int resultCode) {
        Intent intent = Host.awaitStarted("the picker");
        // The started intent must name the expected picker class before the picker is built from
        // it.
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(picker, intent).setup().get();
        ListView list = screen.findViewById(R.id.mListView);
        await("picker list", () -> rows(list).size() > 0);
        OrderHost.tapRow(list, 0);
        // A tap on a row must finish the picker at once, with the result code that tells sender
        // from receiver.
        assertTrue(screen.isFinishing());
        assertEquals(resultCode, shadowOf(screen).getResultCode());
        shadowOf(order).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The picked address is read back from the result's addr extra, so callers can compare it
        // with the order screen's field.
        return ((AddFrequentAddr) shadowOf(screen).getResultIntent().getSerializableExtra("addr")).addrContent;
    }

    static Fragment tab(FragmentActivity activity, ViewPager pager, int index) {
        // A FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>,
        // and the await also requires the fragment's view, since its list lives in that view.
        String tag = "android:switcher:" + pager.getId() + ":" + index;
        await("tab " + index, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static ListView senderList(AddrManagerActivity manager) {
        ViewPager pager = ((AbSlidingSmoothFixTabView) manager.findViewById(R.id.mAbSlidingTabView)).getViewPager();
        return tab(manager, pager, 0).getView().findViewById(R.id.mListView);
    }

    /** Taps a row of the list in the dialog on screen, which then closes. */
    static void pickInDialog(int listId, int row) {
        // Settling first lets the dialog the click posted appear, so getLatestDialog returns it.
        Host.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(listId);
        // The row view is built from the adapter, so the click does not depend on the dialog list
        // having laid out its children, and both position and id are the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Host.settle();
        assertFalse(dialog.isShowing());
    }

    /** Presses 确认 in the confirm dialog on screen. */
    static void confirm() {
        Host.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is the confirming one, and the caller awaits the outcome.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void save(AddAddrActivity add) {
        // The save button is found by its text anywhere in the window.
        OrderHost.withText(add.getWindow().getDecorView(), "保存").performClick();
    }
}
