/*
 * Holds a signed-in MainActivity and the query tab it hosts, so tests can type and submit a number
 * and route activity results back through the tab host.
 */
package com.valratra.main;

import android.content.Intent;
import android.widget.TextView;

import com.valratra.host.Host;

/** Issues 7 and 8: a signed-in user on the query tab of the tab host. */
final class QueryHost {
    final MainActivity main;
    final QueryOrderTabActivity tab;

    private QueryHost(MainActivity main) {
        this.main = main;
        // The tab is read once, from the host's current local activity, so the query tab must
        // already be showing when this is built.
        this.tab = (QueryOrderTabActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Signs the phone in through the stand-in (stored as the login callback stores it) and opens the query tab. */
    static QueryHost open(String phone) {
        Host.signIn(phone);
        return new QueryHost(Host.tabHost(R.id.ll_btn_order));
    }

    /** Types the number and clicks "query". */
    void query(String number) {
        ((TextView) tab.findViewById(R.id.query_nu)).setText(number);
        tab.findViewById(R.id.query_submit).performClick();
    }

    /** Hands a result to the query tab as Android does: to the tab host, addressed to the tab's activity. */
    void deliver(int requestCode, int resultCode, Intent data) {
        Host.deliverToTab(main, tab, requestCode, resultCode, data);
    }
}
