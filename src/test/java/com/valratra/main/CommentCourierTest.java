/*
 * Tests commenting on a courier after an order. The comment screen is built from a UserOrder
 * parsed from JSON and is filled with a star rating, an optional speed choice and text. It is sent
 * by the button, by the keyboard's send action or by a hardware Enter. The courier and one earlier
 * comment are seeded only once, guarded by the static flag, while every test signs in again. Each
 * test uses its own order id, so stored(orderId) finds only that test's comment.
 */
package com.valratra.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.valratra.bean.UserOrder;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.valratra.host.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Comment a courier after an order (J15): stars, speed, text; the comment then heads the courier's details. */
@RunWith(HostRunner.class)
public class CommentCourierTest {
    static final String UUID = "c-6021", PHONE = "13800006021", USER = "13800000603";
    static boolean seeded;
    final BackendServer server = HostRunner.server();

    @Before
    public void setUp() {
        // The flag is static, so repeated setUp calls in the same run don't seed the courier and
        // comment twice.
        if (!seeded) {
            seeded = true;
            CourierSupport.seedCourier(UUID, PHONE, "孙十");
            CourierSupport.seedComment(UUID, PHONE, "13900006201", "1", "以前的评价", "2014-11-01 10:00:00");
        }
        Host.signIn(USER);
    }

    /** The comment screen as the waybill update opens it, with the order as getUserOrders.do gives it. */
    static CommentCourierActivity open(String orderId) {
        UserOrder order = (UserOrder) AbJsonUtil.fromJson("{\"orderId\":\"" + orderId + "\",\"courierId\":\"" + PHONE
                + "\",\"courierUUID\":\"" + UUID + "\",\"courierName\":\"孙十\",\"com\":\"shentong\",\"time\":\"2014-12-15 10:00:00\"}",
                UserOrder.class);
        // The order travels in the userorder extra, which is where the screen reads the order time
        // and courier from.
        return Robolectric.buildActivity(CommentCourierActivity.class, new Intent().putExtra("userorder", order)).setup().get();
    }

    List<Map<String, Object>> stored(String orderId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        // Filtering by order id leaves out the seeded earlier comment and the comments of the
        // other tests.
        for (Map<String, Object> comment : server.comments(UUID)) {
            if (orderId.equals(comment.get("orderId"))) out.add(comment);
        }
        return out;
    }

    @Test
    public void submittedCommentIsStoredAndHeadsTheCourierDetails() {
        CommentCourierActivity comment = open("600000001");
        assertEquals("下单时间：2014-12-15 10:00:00", ((TextView) comment.findViewById(R.id.c_time)).getText().toString());
        ((RatingBar) comment.findViewById(R.id.c_user_bar)).setRating(4);
        comment.findViewById(R.id.c_smail_speed).performClick();
        ((EditText) comment.findViewById(R.id.c_content)).setText("送得有点慢");
        // The text is five characters long, so the counter reads 5/50.
        assertEquals("5/50", ((TextView) comment.findViewById(R.id.c_len)).getText().toString());

        comment.findViewById(R.id.comment_btn).performClick();
        await("the comment sent", () -> comment.isFinishing());
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = stored("600000001").get(0);
        assertEquals("送得有点慢", stored.get("context"));
        // The slow-speed choice is stored as estimateType 3, and with no choice the next test
        // expects 1, while the rating is stored as a string.
        assertEquals("3", stored.get("estimateType"));
        assertEquals("4", stored.get("score"));
        assertEquals(USER, stored.get("userId"));

        CourierDetailedActivity details = CourierDetailsTest.open(CourierSupport.courier(UUID, PHONE, "孙十", 100f));
        assertEquals("送得有点慢", CourierDetailsTest.comments(details.adapter).get(0));
        assertEquals("慢如蜗牛(1)", Host.text(details, R.id.d_smail_speed)); // the only slow one
    }

    @Test
    public void withoutStarsNothingIsSentAndEmptyTextIsSentAsGood() {
        CommentCourierActivity comment = open("600000002");
        // The request count is taken before the press, so the check below proves that the unrated
        // press sent nothing.
        int sent = server.requests("addUserEstimate.do").size();
        comment.findViewById(R.id.comment_btn).performClick();
        assertEquals("请选择星级！", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests("addUserEstimate.do").size());
        assertFalse(comment.isFinishing());

        // Stars given, no text and no speed chosen, sent from the keyboard's send action.
        ((RatingBar) comment.findViewById(R.id.c_user_bar)).setRating(5);
        ((EditText) comment.findViewById(R.id.c_content)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        await("the comment sent", () -> comment.isFinishing());
        Map<String, Object> stored = stored("600000002").get(0);
        // Empty text is replaced by the default good text in both the stored comment and the
        // request, no speed gives type 1, and 5 stars are sent as the string 5.
        assertEquals("很好", stored.get("context"));
        assertEquals("1", stored.get("estimateType"));
        assertEquals("5", stored.get("score"));
        // Index sent is the first request made after the count was taken, which is the one this
        // test caused.
        assertEquals("很好", server.requests("addUserEstimate.do").get(sent).get("context"));
    }

    @Test
    public void aHardwareEnterPostsTheCommentOnce() {
        CommentCourierActivity comment = open("600000003");
        ((RatingBar) comment.findViewById(R.id.c_user_bar)).setRating(4);
        EditText content = comment.findViewById(R.id.c_content);
        // A full down and up pair of Enter is sent, and a single stored comment shows that the
        // screen posts once rather than once per key event.
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await("the comment sent", () -> comment.isFinishing());
        // Settling lets a possible second post arrive before the comments are counted.
        Host.settle();
        assertEquals(1, stored("600000003").size());
    }
}
