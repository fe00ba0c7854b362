/*
 * Tests the company directory opened from the Me tab, and each test first has the splash load the
 * registry's companies. The list must hold every registry company, with the favourites grouped
 * first under one header and the rest sorted by letter, showing a header only where the letter
 * changes. Touching the letter bar must scroll to the first company with that letter and show an
 * overlay for half a second. A favourite marked in edit mode must be stored at once, regroup only
 * on done, and stay in place after the screen is reopened.
 */
package com.valratra.main;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valratra.bean.ExpressCompany;
import com.valratra.bean.ExpressCompanyModel;
import com.valratra.courier.ExpressCompanyRegistry;
import com.valratra.host.HostRunner;
import com.valratra.main.common.ExpressDatabaseHelper;
import com.valratra.main.view.MyLetterListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.valratra.host.Host.idle;
import static com.valratra.main.CompanyBook.company;
import static com.valratra.main.CompanyBook.header;
import static com.valratra.main.CompanyBook.list;
import static com.valratra.main.CompanyBook.positionOf;
import static com.valratra.main.CompanyBook.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The company directory (Me tab → address book): letters, favourites, the letter bar. */
@RunWith(HostRunner.class)
public class CompanyDirectoryTest {

    @Before
    public void loadCompanies() {
        CompanyBook.loadCompaniesBySplash();
    }

    /**
     * Counts the registry companies whose iscollection is Y, since the list must show exactly that
     * many favourites at the top.
     */
    private static int favouritesInRegistry() {
        int n = 0;
        for (ExpressCompanyModel m : ExpressCompanyRegistry.companies.values()) {
            n += "Y".equals(m.getIscollection()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void listsTheRegistryCompaniesByLetterWithFavouritesFirst() {
        MyAddrBookActivity book = CompanyBook.browse().get();
        assertEquals(book.getString(R.string.link_title), book.getTitleBar().getTitleTextButton().getText().toString());
        // View id 1001 starts editing and 1002 ends it, as the favourite test shows, and in browse
        // mode 1001 is visible.
        assertEquals(View.VISIBLE, book.findViewById(1001).getVisibility());
        ListView list = list(book);
        assertEquals(ExpressCompanyRegistry.companies.size(), list.getCount());

        int favourites = favouritesInRegistry();
        assertEquals("* 收藏快递", header(book, 0));
        for (int i = 0; i < favourites; i++) {
            assertTrue(company(book, i).isIscollection());
            if (i > 0) {
                // Only the first favourite shows the shared header, while the rest hide it.
                assertNull(header(book, i));
            }
        }
        String last = null;
        for (int i = favourites; i < list.getCount(); i++) {
            ExpressCompany c = company(book, i);
            assertFalse(c.isIscollection());
            // Letters must never decrease, so A, A, B passes while B, A fails.
            assertTrue(last == null || last.compareTo(c.getLetter()) <= 0);
            // A header appears exactly where the letter differs from the previous row's, and
            // because last starts as null the first non-favourite always shows one.
            assertEquals(c.getLetter().equals(last) ? null : c.getLetter(), header(book, i));
            last = c.getLetter();
        }

        View aae = row(book, positionOf(book, "aae"));
        assertEquals("AAE快递", ((TextView) aae.findViewById(R.id.express_name)).getText().toString());
        assertEquals("400-6100-400", ((TextView) aae.findViewById(R.id.express_telephone)).getText().toString());
        ImageView logo = (ImageView) aae.findViewById(R.id.express_logo);
        assertEquals(R.drawable.aae, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // In browse mode the favourite check box is hidden.
        assertEquals(View.GONE, aae.findViewById(R.id.express_check).getVisibility());
    }

    @Test
    public void theLetterBarJumpsToALetterAndShowsItForHalfASecond() {
        MyAddrBookActivity book = CompanyBook.browse().get();
        TextView listTitle = (TextView) book.findViewById(R.id.my_booklist_title);
        assertEquals("* 收藏快递", listTitle.getText().toString());

        touchLetter(book, 11); // "K"
        int k = positionOf(book, "kuaijie");
        // The first company with the touched letter must become the top row of the list.
        assertEquals(k, list(book).getFirstVisiblePosition());
        assertEquals("K", book.letterOverlay.getText().toString());
        assertEquals(View.VISIBLE, book.letterOverlay.getVisibility());
        assertEquals("K", listTitle.getText().toString());

        // After 400 ms the overlay is still visible, and after 500 ms in total it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, book.letterOverlay.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, book.letterOverlay.getVisibility());

        touchLetter(book, 2); // "B": no company starts with it, nothing moves
        assertEquals(k, list(book).getFirstVisiblePosition());
        assertEquals(View.GONE, book.letterOverlay.getVisibility());

        touchLetter(book, 0); // "*": back to the favourites
        assertEquals(0, list(book).getFirstVisiblePosition());
        // Jumping back to the favourites also puts their header back into the list title.
        assertEquals("* 收藏快递", listTitle.getText().toString());
    }

    private static void touchLetter(MyAddrBookActivity book, int index) {
        MyLetterListView bar = (MyLetterListView) book.findViewById(R.id.mc_letterlist);
        assertTrue(bar.getHeight() > 0);
        // The bar is split into 27 equal slots and the touch lands at the centre of the slot, so
        // index 11 on a 540 px bar gives y = 11.5 * 20 = 230.
        float y = (index + 0.5f) * bar.getHeight() / 27f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap, and the idle that follows lets
        // the list scroll and the overlay appear.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        idle();
    }

    @Test
    public void aFavouriteMovesToTheTopAndStaysAfterReopening() {
        ActivityController<MyAddrBookActivity> controller = CompanyBook.browse();
        MyAddrBookActivity book = controller.get();
        int favourites = favouritesInRegistry();
        book.findViewById(1001).performClick();
        idle();
        // In edit mode the start button gives way to the done button, and the rows show their
        // check boxes.
        assertEquals(View.GONE, book.findViewById(1001).getVisibility());
        assertEquals(View.VISIBLE, book.findViewById(1002).getVisibility());

        int aae = positionOf(book, "aae");
        row(book, aae).findViewById(R.id.express_check).performClick();
        row(book, positionOf(book, "ems")).findViewById(R.id.express_check).performClick();
        // The flags are written to the database as soon as they are clicked, aae as Y and ems as
        // N, before the list moves.
        assertEquals("Y", stored("aae"));
        assertEquals("N", stored("ems"));
        assertEquals(aae, positionOf(book, "aae")); // regrouped only on "done"

        book.findViewById(1002).performClick();
        idle();
        assertEquals(View.VISIBLE, book.findViewById(1001).getVisibility());
        assertFavouriteAaeFirstAndEmsUnderE(book, favourites);
        // Leaving edit mode hides the check boxes again.
        assertEquals(View.GONE, row(book, 0).findViewById(R.id.express_check).getVisibility());

        // Destroying and then reopening the screen shows that the grouping comes from the stored
        // flags.
        controller.pause().stop().destroy();
        assertFavouriteAaeFirstAndEmsUnderE(CompanyBook.browse().get(), favourites);
    }

    private static void assertFavouriteAaeFirstAndEmsUnderE(MyAddrBookActivity book, int favourites) {
        assertEquals(0, positionOf(book, "aae"));
        assertEquals("* 收藏快递", header(book, 0));
        int ems = positionOf(book, "ems");
        // favourites is the registry count, and with aae added and ems removed the block keeps
        // that size, so an ems position at or past it lies outside the block.
        assertTrue(ems >= favourites);
        assertEquals("E", header(book, ems));
    }

    private static String stored(String code) {
        // A separate helper is opened for the lookup and closed in finally, so no open database is
        // left behind between reads.
        ExpressDatabaseHelper store = new ExpressDatabaseHelper(RuntimeEnvironment.getApplication());
        try {
            for (ExpressCompanyModel m : store.getAllExpressCompanies()) {
                if (code.equals(m.getCode())) {
                    return m.getIscollection();
                }
            }
            return null;
        } finally {
            store.closeDatabase();
        }
    }
}
