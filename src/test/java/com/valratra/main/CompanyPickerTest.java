/*
 * Follows the company picker round trip. Clicking the query tab's company field starts the
 * directory for a result with request code 1. The directory, opened from that same intent, shows
 * the picker title and hides view 1001. Tapping a row finishes it with result code 1 and the "com"
 * and "option" extras. The result is then fed back to the query tab by hand, and the field is
 * expected to show the company's display name with its delete button visible.
 */
package com.valratra.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valratra.host.Host;
import com.valratra.host.HostRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import static com.valratra.host.Host.idle;
import static com.valratra.main.CompanyBook.positionOf;
import static com.valratra.main.CompanyBook.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The query tab's company field opens the directory as a picker; the tapped company comes back to the field. */
@RunWith(HostRunner.class)
public class CompanyPickerTest {

    @Before
    public void loadCompanies() {
        CompanyBook.loadCompaniesBySplash();
    }

    @Test
    public void thePickerReturnsTheTappedCompanyToTheQueryTab() {
        QueryOrderTabActivity query = Host.start(QueryOrderTabActivity.class);
        query.findViewById(R.id.query_com).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(query).getNextStartedActivityForResult();
        assertEquals(MyAddrBookActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1, asked.requestCode);

        MyAddrBookActivity book = CompanyBook.open(asked.intent).get();
        assertEquals(book.getString(R.string.select_commpany_title),
                book.getTitleBar().getTitleTextButton().getText().toString());
        // In picker mode the view with id 1001 is expected to be hidden.
        assertEquals(View.GONE, book.findViewById(1001).getVisibility());

        Host.drainStarted();
        row(book, positionOf(book, "shunfeng")).findViewById(R.id.ll_express_company).performClick();
        assertTrue(book.isFinishing());
        // In picker mode a row tap returns a result and finishes instead of opening the company
        // info screen, so no started activity may be queued.
        assertNull(shadowOf(book).getNextStartedActivity());
        Intent picked = shadowOf(book).getResultIntent();
        assertEquals(1, shadowOf(book).getResultCode());
        assertEquals("shunfeng", picked.getStringExtra("com"));
        assertEquals("company", picked.getStringExtra("option"));

        // The result is handed to the query tab through its shadow, with the original request
        // intent and the book's result code. idle then runs the posted work so the field text is
        // updated before it is read.
        shadowOf(query).receiveResult(asked.intent, shadowOf(book).getResultCode(), picked);
        idle();
        assertEquals("顺丰速运", ((TextView) query.findViewById(R.id.query_com)).getText().toString());
        assertEquals(View.VISIBLE, query.findViewById(R.id.delete_com).getVisibility());
    }
}
