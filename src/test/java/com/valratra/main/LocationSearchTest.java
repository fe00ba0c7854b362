/*
 * Drives the place-search screen against the test backend and a geocoder shadow loaded with fixed
 * places. setUp adds places around the anchor, and one of them lies outside the search bound. Each
 * test opens the search screen, either from the Near tab or directly by intent, then types or
 * submits keywords and may pick a row. The pick is handed back to the Near tab, and the test
 * checks the tab's labels, its camera and the courier search it makes next.
 */
package com.valratra.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.valratra.bean.ContentItem;
import com.valratra.host.HostRunner;
import com.valratra.host.HostShadows;
import com.valratra.main.view.ClearEditText;
import com.valratra.server.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.valratra.host.Host.await;
import static com.valratra.host.Host.idle;
import static com.valratra.main.NearHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the Near tab's anchor chosen by searching places (LocationSearchActivity). */
@RunWith(HostRunner.class)
public class LocationSearchTest {
    /**
     * The place picked in the first test. setUp adds it within the bound, so it shows in the
     * initial list and also matches the keyword search.
     */
    private static final String PICKED = "武林广场";
    private static final double PICKED_LAT = 30.2800, PICKED_LNG = 120.1650;
    /**
     * Kept from setUp so the tests can count the requests the Near tab sends to each endpoint.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = NearHost.server();
        device();
        // Lies 0.004 degrees of latitude from the anchor, inside the bound, so it shows in the
        // initial list.
        HostShadows.GeocoderShadow.addresses.add(address("杭州图书馆", LAT + 0.004, LNG));
        HostShadows.GeocoderShadow.addresses.add(address(PICKED, PICKED_LAT, PICKED_LNG));
        HostShadows.GeocoderShadow.addresses.add(address("运河广场", 30.3200, LNG)); // ~5 km: out of the 2 km bound
    }

    @Test
    public void aKeywordSearchAndPickReanchorsTheNearTab() throws Exception {
        NearActivity near = located().get();
        near.findViewById(R.id.list_location_layout).performClick();
        // Clicking the list view's location row starts the search for a result. The intent is kept
        // for two uses: it opens the search screen, and later the result is delivered back against
        // it.
        Intent open = shadowOf(near).getNextStartedActivityForResult().intent;
        assertEquals(LocationSearchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(LAT, open.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(LNG, open.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("杭州市", open.getStringExtra("city"));

        // Built from the intent the Near tab sent, so the search runs around the same point and
        // city.
        LocationSearchActivity search = Robolectric.buildActivity(LocationSearchActivity.class, open).setup().get();
        // the places of the default category within 2 km of the point
        await("the places around the point", () -> titles(search).size() == 3);
        // Three places are listed: the anchor and the two added within the bound. The place about
        // 5 km out is not listed.
        assertTrue(titles(search).containsAll(List.of(ANCHOR, "杭州图书馆", PICKED)));

        // Added only after the first search, so it can appear in the keyword results but not in
        // the initial list.
        HostShadows.GeocoderShadow.addresses.add(address("城站广场", LAT - 0.006, LNG));
        ClearEditText box = search.findViewById(R.id.filter_edit);
        box.setText("广场");
        // setText alone starts a search as the user types. Waiting for its progress dialog to
        // close keeps that search from overlapping the one submitted next.
        await("the search as typed", () -> !search.progressDialog.isShowing());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the keyword's places", () -> titles(search).size() == 3);
        // The keyword results are listed in the reverse of the search's order, which puts the pick
        // first.
        assertEquals("the search's order, turned round", List.of(PICKED, "城站广场", ANCHOR), titles(search));

        ListView list = search.listView;
        int row = titles(search).indexOf(PICKED);
        // Adapter positions and click positions both count the list's header views, so the row
        // index is shifted by getHeaderViewsCount.
        list.performItemClick(list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list),
                row + list.getHeaderViewsCount(), 0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent picked = shadowOf(search).getResultIntent();
        // The result travels as a JSON string in the "result" extra. It holds the place name under
        // infoAddress and the place's coordinates.
        JSONObject json = new JSONObject(picked.getStringExtra("result"));
        assertEquals(PICKED, json.getString("infoAddress"));
        assertEquals(PICKED_LAT, json.getDouble("lat"), 1e-9);

        // Counted before the result arrives, so the wait below can require exactly one new courier
        // search.
        int searches = server.requests("searchBoundCourier.do").size();
        // Delivers the pick as the search screen's result, as if the user had returned from it.
        shadowOf(near).receiveResult(open, Activity.RESULT_OK, picked);
        assertEquals("收件地址" + PICKED, ((TextView) near.findViewById(R.id.map_location_text)).getText().toString());
        assertEquals("收件地址" + PICKED, ((TextView) near.findViewById(R.id.list_location_text)).getText().toString());
        LatLng centre = map(near).getCameraPosition().target;
        assertEquals(PICKED_LAT, centre.latitude, 1e-9);
        assertEquals(PICKED_LNG, centre.longitude, 1e-9);
        // The labels and the camera change at once. The new searches and the single marker around
        // the pick arrive later, so the test waits for them.
        await("the search around the pick", () -> server.requests("searchBoundCourier.do").size() == searches + 1
                && server.requests("searchBoundBranch.do").size() >= searches + 1
                && markers(near).size() == 1);
        Map<String, Object> asked = server.requests("searchBoundCourier.do").get(searches);
        assertEquals(String.valueOf(PICKED_LAT), asked.get("lat"));
        assertEquals(String.valueOf(PICKED_LNG), asked.get("lng"));
        assertEquals(PICKED, asked.get("address"));
        // Markers read as "uuid,Type" strings. Exactly one courier is found around the pick.
        assertEquals("n5-c1,Courier", markers(near).get(0));
    }

    @Test
    public void typingSearchesAgainAndAKeywordFindingNothingSaysNoResult() {
        // Opens the search screen without the Near tab, giving it the extras the tab would send.
        Intent open = new Intent().putExtra("lat", LAT).putExtra("lng", LNG).putExtra("city", "杭州市");
        LocationSearchActivity search = Robolectric.buildActivity(LocationSearchActivity.class, open).setup().get();
        await("the places around the point", () -> titles(search).size() == 3);
        ClearEditText box = search.findViewById(R.id.filter_edit);

        // Added before typing, so the typed keyword has a match near the point.
        HostShadows.GeocoderShadow.addresses.add(address("浙江展览馆", LAT + 0.002, LNG + 0.002));
        box.setText("展览");
        // Only setText is called, with no search key, which shows that typing alone runs the
        // search.
        await("the typed search", () -> titles(search).contains("浙江展览馆"));

        // No place that has been added matches this keyword.
        box.setText("码头");
        await("the search as typed", () -> !search.progressDialog.isShowing());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the no-result toast", () -> "没有搜索结果".equals(ShadowToast.getTextOfLatestToast()));
        // A search that finds nothing leaves the earlier rows in place, so four rows are still
        // listed.
        assertEquals(4, titles(search).size());
    }

    @Test
    public void backWithoutPickingLeavesTheAnchor() {
        // The map view's location row opens the search as well.
        NearActivity near = located().get();
        near.findViewById(R.id.map_location_layout).performClick();
        Intent open = shadowOf(near).getNextStartedActivityForResult().intent;
        // Counted before the cancel, so any search the cancel started would show up in the count.
        int searches = server.requests("searchBoundCourier.do").size();
        // A cancel carries no data intent, and the tab must keep its current anchor.
        shadowOf(near).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertEquals("收件地址" + ANCHOR, ((TextView) near.findViewById(R.id.map_location_text)).getText().toString());
        // Lets queued main-looper work run, so any search the cancel had queued would reach the
        // server before the count is checked.
        idle();
        assertEquals(searches, server.requests("searchBoundCourier.do").size());
    }

    private static List<String> titles(LocationSearchActivity search) {
        List<String> titles = new ArrayList<>();
        // Every item's content is cast to PoiItem, so an item holding anything else makes this
        // helper throw ClassCastException.
        for (ContentItem item : search.resultAdapter.getItems()) {
            titles.add(((PoiItem) item.getContent()).getTitle());
        }
        return titles;
    }
}
