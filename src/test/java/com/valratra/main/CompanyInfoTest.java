/*
 * Checks that tapping a company row in the address-book directory starts the company info screen
 * with that company, and that the info screen's homepage and phone controls start a view intent
 * and a call intent. Each test loads the companies through CompanyBook first. It then opens the
 * directory, clears earlier started intents and taps the row. The info activity is started from
 * the captured intent, so the routing and the info screen are checked along one path. The second
 * test sets the SIM state to absent and expects a toast instead of any started intent.
 */
package com.valratra.main;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratra.bean.ExpressCompany;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.valratra.main.CompanyBook.positionOf;
import static com.valratra.main.CompanyBook.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A directory row opens the company's info; its homepage opens the browser, its phone calls. */
@RunWith(HostRunner.class)
public class CompanyInfoTest {

    @Before
    public void loadCompanies() {
        CompanyBook.loadCompaniesBySplash();
    }

    /**
     * Asserts the target class and the code in the "company" extra before starting the info
     * screen, so a routing fault fails here and not later on the info views. drainStarted runs
     * first so that getNextStartedActivity returns the row tap's intent rather than one queued
     * while the directory opened.
     */
    private static CompanyInfoActivity openFromDirectory(String code) {
        MyAddrBookActivity book = CompanyBook.browse().get();
        Host.drainStarted();
        row(book, positionOf(book, code)).findViewById(R.id.ll_express_company).performClick();
        Intent started = shadowOf(book).getNextStartedActivity();
        assertEquals(CompanyInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(code, ((ExpressCompany) started.getSerializableExtra("company")).getCode());
        return Host.start(CompanyInfoActivity.class, started);
    }

    @Test
    public void homepageOpensTheBrowserAndPhoneCallsTheCompany() {
        CompanyInfoActivity info = openFromDirectory("ems");
        assertEquals("EMS快递", info.getTitleBar().getTitleTextButton().getText().toString());
        assertEquals("EMS快递", ((TextView) info.findViewById(R.id.express_name)).getText().toString());
        ImageView logo = (ImageView) info.findViewById(R.id.express_logo);
        // The logo is matched by the resource id its drawable was created from, read through the
        // Robolectric shadow, not by comparing pixels.
        assertEquals(R.drawable.ems, shadowOf(logo.getDrawable()).getCreatedFromResId());

        info.findViewById(R.id.btn_homepage).performClick();
        Intent browser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.ems.com.cn", browser.getDataString());

        info.findViewById(R.id.express_phone).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:11183", call.getDataString());
    }

    @Test
    public void withoutASimThePhoneSaysSoAndDoesNotCall() {
        CompanyInfoActivity info = openFromDirectory("shentong");
        TelephonyManager telephony = (TelephonyManager) info.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM state is changed after the screen is built, so the absence must be seen when the
        // phone field is clicked. Draining before the click lets the null assertion below prove
        // that the click itself started nothing.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Host.drainStarted();
        info.findViewById(R.id.express_phone).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals(info.getString(R.string.notfound_sim_info), ShadowToast.getTextOfLatestToast());
    }
}
