package com.valratra.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.valratra.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Map;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersShotTmpTest {
    @Test
    public void shots() throws Exception {
        Map<String, Object> user = OrderHost.signIn("13800001199");
        OrderHost.post(user, "addFrequentAddr.do", "addrType", "2", "addrDirect", "1", "addrContent", "北京市朝阳区建国路88号");
        String id = MyOrdersTest.placeOrder(user, "北京市东城区东单北大街1号");
        shot(Robolectric.buildActivity(MakeOrderActivity.class, AddressesTest.courierIntent()).setup().get(), "make");
        AddrManagerActivity m = Robolectric.buildActivity(AddrManagerActivity.class).setup().get();
        OrderHost.waitFor("x", () -> OrderHost.rows(AddressesTest.senderList(m)).size() == 1);
        shot(m, "addr");
        MySendOrderActivity mine = Robolectric.buildActivity(MySendOrderActivity.class).setup().get();
        ListView p = MyOrdersTest.list(mine.pendingFragment);
        OrderHost.waitFor("y", () -> OrderHost.rows(p).size() == 1);
        shot(mine, "mine");
        OrderDetailActivity d = MyOrdersTest.openDetail(mine, p, "1");
        shot(d, "detail");
        shot(Robolectric.buildActivity(AddAddrActivity.class).setup().get(), "add");
    }

    static void shot(Activity a, String name) throws Exception {
        OrderHost.settle();
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/orders/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
