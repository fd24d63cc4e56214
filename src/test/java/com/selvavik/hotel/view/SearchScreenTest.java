/*
 * Drives HotelSearchActivity under Robolectric, with Backend started before each test and the
 * activity built from the package's launch intent. The helpers simulate a GPS fix, read the map's
 * markers and tap filter chips. Each helper ends with Backend.settle, so assertions read the
 * screen after its requests are answered. The tests cover locating and restored state, the city
 * list and filter screens returned as activity results, searches at other places, marker taps and
 * title-bar buttons. controller and a are set again for every test, and some tests point a at
 * another instance.
 */
package com.selvavik.hotel.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.selvavik.hotel.Backend;
import com.selvavik.hotel.data.HotelCache;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.kflq.view.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The search screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    /**
     * Kept so a test can recreate the activity or deliver a new intent to it; after recreate,
     * controller.get() is the new instance while a still holds the old one.
     */
    ActivityController<HotelSearchActivity> controller;
    HotelSearchActivity a;

    @Before
    public void launch() throws Exception {
        Backend.start();
        // a is the instance the helpers below act on, so fix, markers and chip always work on
        // whatever a points to at the time.
        a = (controller = start()).get();
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible. It is
     * static so LauncherTest can open the screen exactly the same way.
     */
    static ActivityController<HotelSearchActivity> start() { // as the launcher
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(HotelSearchActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    void fix() throws Exception { // Beijing
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.9087);
        l.setLongitude(116.3975);
        // Robolectric's LocationManager shadow passes the location to listeners registered at that
        // moment, so the activity must already be listening, as it is once setup has run.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        Backend.settle();
    }

    List<Marker> markers() {
        // The map here keeps every marker added since the last clear, whether or not it is on
        // screen. The user's own marker counts too, which is why the filter test expects 2 for a
        // single hotel.
        return ((MapView) a.findViewById(R.id.map_view)).getMap().getMapScreenMarkers();
    }

    Marker marker(String title) {
        // Gives null when no marker has exactly this title; callers either assert non-null or
        // dereference it, so a missing marker fails the test.
        return markers().stream().filter(m -> title.equals(m.getTitle())).findFirst().orElse(null);
    }

    void chip(String text) throws Exception {
        ViewGroup chips = a.findViewById(R.id.funnel_items);
        // Assumes every child of funnel_items is a TextView, otherwise the cast throws. Every
        // child with matching text is clicked; with no match nothing is clicked, but
        // Backend.settle still runs.
        for (int i = 0; i < chips.getChildCount(); i++)
            if (text.equals(((TextView) chips.getChildAt(i)).getText().toString())) chips.getChildAt(i).performClick();
        Backend.settle();
    }

    @Test
    public void locatesSearchesPreloadsKeepsStateAndExits() throws Exception {
        fix();
        // The city name comes from the simulated Beijing fix once Backend has answered.
        assertEquals("北京", a.cityText.getText().toString());
        InnLocation loc = a.searchOption.loc;
        // Compared through equals against the location held before recreation, read from the new
        // instance via controller.get().
        controller.recreate();
        assertEquals(loc, controller.get().searchOption.loc);
        a = start().get(); // the location is known now: preloaded, answered from HotelCache
        // resultcount is kept as a String, so the expected value is the text "300".
        assertEquals("300", a.searchOption.resultcount);
        Backend.settle();
        // assertSame, not assertEquals: the activity must hold the very object stored in
        // HotelCache under the current search option.
        assertSame(HotelCache.getInstance(a).get(a.searchOption), a.hotels);
        // Hotel markers are titled with the name and price; the user's own marker has a fixed
        // title.
        assertNotNull(marker("北京饭店 ¥899"));
        assertNotNull(marker("我的位置"));
        // The same ACTION_DOWN event is sent twice by calling onKeyDown directly, with no looper
        // time passing in between.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast; the second must finish the activity.
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void noFixOpensCityList() {
        // No fix is simulated. Idling the main looper for 21 seconds runs everything scheduled in
        // that span, and by then the failure toast and the city list request are expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("获取位置失败,请手动选择城市~", ShadowToast.getTextOfLatestToast());
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // Joining the class name and request code lets one assertion check both; the expected text
        // ends in "CityListActivity81".
        assertEquals(CityListActivity.class.getName() + 81, next.intent.getComponent().getClassName() + next.requestCode);
    }

    @Test
    public void picksCity() throws Exception {
        fix();
        a.findViewById(R.id.ly_tool_city).performClick();
        // The same request intent is used to build CityListActivity and later to match the result
        // back to this activity.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity list = Robolectric.buildActivity(CityListActivity.class, request).setup().get();
        Backend.settle();
        ListView lv = list.findViewById(R.id.list);
        // Row 0 of the list shows the current city from the fix.
        assertEquals("当前位置: 北京", lv.getAdapter().getItem(0));
        // Clicks position 2 with id 2; the assertions below expect it to be Shanghai.
        lv.performItemClick(null, 2, 2);
        // Hands the list's result intent to the search activity, as the framework would on return.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        Backend.settle();
        assertEquals("上海", a.cityText.getText().toString());
        // The first hotel after switching cities is expected to be the 如家 in Shanghai.
        assertEquals("如家酒店(人民广场店)", a.hotels.getHotels().get(0).getName());
    }

    @Test
    public void filters() throws Exception {
        fix();
        chip("如家");
        assertEquals(2, markers().size()); // me + the Beijing 如家

        chip("五星级");
        // Adding 五星级 on top of 如家 leaves no match, and the brand no-result toast is expected.
        assertEquals(a.getString(R.string.brand_noresult), ShadowToast.getTextOfLatestToast());
        chip("筛选");
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // Request code 1 is the one the filter screen is expected to be opened with.
        assertEquals(1, next.requestCode);
        Activity filter = Robolectric.buildActivity(FunnelFilterActivity.class, next.intent).setup().get();
        Backend.settle();
        ListView lv = filter.findViewById(R.id.list);
        // The first row sums up the brand group: the selected brand and its hotel count.
        assertEquals("品牌: 如家 (1家)", lv.getAdapter().getItem(0));
        lv.performItemClick(null, 0, 0); // 如家 and 五星级 off
        lv.performItemClick(null, 6, 6);
        // After headers or footers are added, ListView wraps its adapter in HeaderViewListAdapter,
        // and getCount includes them.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) lv.getAdapter();
        // The last position comes after the wrapped rows, so this is the footer view. Clicking it
        // is expected to confirm the filter screen and set its result.
        adapter.getView(adapter.getCount() - 1, null, lv).performClick();
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Backend.settle();
        // With both chips turned off, the returned result leaves no funnel conditions.
        assertTrue(a.searchOption.funnels.isEmpty());
        chip("长安街"); // keyword: category 2, the map shows distances
        assertEquals(2, a.searchOption.categoty);
        // The keyword group, at 3, now holds exactly the one chosen keyword.
        assertEquals(1, a.searchOption.funnels.get(3).size());
        // Assumes index 1 is a hotel marker, which depends on the order the activity adds markers.
        // Its title shows a distance in metres instead of a price.
        assertTrue(markers().get(1).getTitle().matches("北京饭店 \\d+米"));
        ((FunnelActivity) a.contentFragment).funnelForm.getContitions().remove(3); // no keyword group
        // Condition group 3 was just removed, so selecting a keyword now finds no keyword group
        // and the category becomes -1.
        a.onKeywordSelected("长安街");
        assertEquals(-1, a.searchOption.categoty);
    }

    @Test
    public void searchesElsewhere() throws Exception {
        fix();
        HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
        // Dates are copied from the current search; only the location changes.
        option.in = a.searchOption.in;
        option.out = a.searchOption.out;
        // Gson's fromJson on a String parses leniently, which is why the unquoted field names are
        // accepted.
        option.loc = new com.google.gson.Gson().fromJson("{latitude:31.24,longitude:121.49}", InnLocation.class);
        // newIntent delivers the intent to the existing instance, so a still points at the
        // activity being checked.
        controller.newIntent(new Intent().putExtra("mSearchOption", option)); // started again with Shanghai
        Backend.settle();
        assertEquals("上海和平饭店", a.hotels.getHotels().get(0).getName());
        ((MapView) a.findViewById(R.id.map_view)).getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.24, 121.49)));
        a.findViewById(R.id.map_search_here).performClick();
        Backend.settle();
        assertEquals("上海和平饭店", a.hotels.getHotels().get(0).getName());
        InnLocation place = new com.google.gson.Gson().fromJson("{latitude:39.8997,longitude:116.4031}", InnLocation.class);
        // Request code 3 with an "inLocation" extra is expected to search around that point, near
        // Qianmen, putting 汉庭 first.
        a.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("inLocation", place));
        Backend.settle();
        assertEquals("汉庭酒店(前门店)", a.hotels.getHotels().get(0).getName());
        Object before = a.hotels;
        // Request code 9 with an empty intent must still run a new search.
        a.onActivityResult(9, Activity.RESULT_OK, new Intent());
        Backend.settle();
        // assertNotSame shows that hotels was replaced by a new object, not updated in place.
        assertNotSame(before, a.hotels);
    }

    @Test
    public void markerOpensHotel() throws Exception {
        fix();
        // Clicking the label goes through the map's click handler, which gives the marker to the
        // activity's OnMarkerClickListener first; the activity is expected to open the detail
        // screen directly.
        marker("北京饭店 ¥899").view.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HotelDetailWrapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("北京饭店", ((Hotel) next.getSerializableExtra("hotel")).getName());
        // The checkout date is passed on with the hotel.
        assertEquals(a.searchOption.out, next.getStringExtra("out"));
    }

    @Test
    public void titleBarAndNotice() throws Exception {
        fix();
        a.findViewById(R.id.usercenter_rb).performClick();
        assertEquals(UsersCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.promotion_rb).performClick();
        // The promotion button is expected to open a page whose "url" extra ends in ssf.html.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").endsWith("ssf.html"));
        // The same LayoutParams object is read again later. This only reflects changes if the
        // activity edits that object in place instead of setting a new one.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) a.findViewById(R.id.map_locate).getLayoutParams();
        int bottom = params.bottomMargin;
        chip("如家"); // the funnel notice shows: the locate button moves up
        assertEquals(a.getResources().getDimensionPixelSize(R.dimen.inn_hotel_map_location_bottom_height_notice), params.bottomMargin);
        a.findViewById(R.id.hotel_funnel_notice).performClick(); // clears the filters: back down
        assertEquals(bottom, params.bottomMargin);
    }
}
