/*
 * Gives the directory tests their way into the express company list. loadCompaniesBySplash runs
 * the splash and waits until the local EKD database's express table holds one row per registry
 * company, and browse or open then build the address book activity and let its looper idle. The
 * remaining helpers read the list's adapter items and rows by position. row scrolls a position
 * into view first, since only laid-out children can be looked up, and header reads the section
 * text that a row shows.
 */
package com.valratra.main;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valratra.EkdApplication;
import com.valratra.bean.ExpressCompany;
import com.valratra.courier.ExpressCompanyRegistry;
import com.valratra.host.Host;
import com.valratra.view.introduce.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The company directory as the tests reach it: companies loaded by the splash, the list opened like the Me tab does. */
final class CompanyBook {
    private CompanyBook() {}

    /** Runs the splash, whose first start loads the registry's companies into the local database; waits for them. */
    static void loadCompaniesBySplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The expected count comes from the registry, so the wait works for however many companies
        // it defines.
        int expected = ExpressCompanyRegistry.companies.size();
        Host.await("the registry's companies stored", () -> storedCount() == expected);
    }

    /**
     * Read without the app's helper: a second helper opened while the splash's thread creates the database would
     * create the table again and make the splash's inserts fail.
     */
    private static int storedCount() {
        File path = RuntimeEnvironment.getApplication().getDatabasePath("EKD");
        // The result is -1 while the file does not exist yet and also when the read fails, for
        // example before the table exists, so the await simply tries again.
        if (!path.exists()) {
            return -1;
        }
        // The database is opened read-only and closed after each count, so the splash's own writes
        // are not disturbed.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return (int) DatabaseUtils.queryNumEntries(db, "express");
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Opens the directory in browse mode, as the Me tab's "address book" does. */
    static ActivityController<MyAddrBookActivity> browse() {
        EkdApplication.getInstance().setOfflineMode(false);
        return open(new Intent(RuntimeEnvironment.getApplication(), MyAddrBookActivity.class));
    }

    static ActivityController<MyAddrBookActivity> open(Intent intent) {
        ActivityController<MyAddrBookActivity> book = Robolectric.buildActivity(MyAddrBookActivity.class, intent).setup();
        // Idling lets the list fill from whatever the activity posts during setup.
        Host.idle();
        return book;
    }

    static ListView list(MyAddrBookActivity book) {
        return (ListView) book.findViewById(R.id.my_booklist);
    }

    static ExpressCompany company(MyAddrBookActivity book, int position) {
        return (ExpressCompany) list(book).getAdapter().getItem(position);
    }

    static int positionOf(MyAddrBookActivity book, String code) {
        ListView list = list(book);
        // The scan runs linearly over the adapter and returns -1 when no company has the code.
        for (int i = 0; i < list.getCount(); i++) {
            if (code.equals(company(book, i).getCode())) {
                return i;
            }
        }
        return -1;
    }

    /** The row the list shows for a position, scrolled into view. */
    static View row(MyAddrBookActivity book, int position) {
        ListView list = list(book);
        list.setSelection(position);
        Host.idle();
        // getChildAt counts only visible children, so the adapter position is offset by the first
        // visible one, and position 12 with 10 first visible is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The section header a row shows, or null when hidden. */
    static String header(MyAddrBookActivity book, int position) {
        TextView alpha = (TextView) row(book, position).findViewById(R.id.alpha);
        return alpha.getVisibility() == View.VISIBLE ? alpha.getText().toString() : null;
    }
}
