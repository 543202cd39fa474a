/*
 * Robolectric tests of the city weather screen with its search and city-manager screens. Each test
 * sets up a logged-in user and a GPS fix, builds Act_CityWeather and checks the shown city, pages
 * and weather values. Cities are checked through the "Citytq" database, read in id order. Several
 * tests swap a handler in the map returned by IntantRemindTest.handlers() to change a server
 * reply, and they put the previous handler back in a finally block so that later tests get the
 * usual reply. The screens are moved between states with the controller's pause, stop, restart and
 * resume, so that returning to the screen reloads its city list.
 */
package com.bridanix.nbqx;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_CityManager;
import com.bridanix.nbqx.Activity.Act_CityWeather;
import com.bridanix.nbqx.Activity.Act_SearchCity;
import com.bridanix.nbqx.Base.BaseConfig;
import com.example.greendao.Citytq;
import com.example.greendao.CitytqDao;
import com.example.greendao.DaoMaster;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Act_CityWeather (jc drawer 城市天气) with Frag_CityWeather, Act_SearchCity and Act_CityManager. */
@RunWith(RobolectricTestRunner.class)
public class CityWeatherTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /** Logged in, with location permission and this last known GPS fix (none when null). */
    private static void locatedAt(double[] latLng) {
        // Location permissions are granted up front, so the screen never asks for them during the
        // test.
        Screens.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = null;
        if (latLng != null) {
            location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latLng[0]);
            location.setLongitude(latLng[1]);
        }
        // Passing a null location leaves no last known GPS fix, which is the no-fix case.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static void waitForText(final View view, final String text) {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Screens.texts gives the texts found under the view; a match anywhere in it is
                // enough.
                return Screens.texts(view).contains(text);
            }
        });
    }

    /** Searches the name in Act_SearchCity (sent 2 s later) and picks the first result. */
    private static void searchAndPick(Act_SearchCity search, String name) {
        ((EditText) search.findViewById(R.id.et_search)).setText(name);
        search.findViewById(R.id.iv_search).performClick();
        // Moves the main looper's clock on by those 2 s so the delayed search request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_search);
        // Waits until the results list has a first row, then taps it; picking a city finishes the
        // search screen.
        Screens.waitFor(new Callable<View>() {
            @Override
            public View call() {
                return results.getChildAt(0);
            }
        }).performClick();
        assertTrue(search.isFinishing());
    }

    private static List<String> storedCities() {
        List<String> names = new ArrayList<>();
        // Ordering by Id makes the list order follow insertion keys, e.g. "[鄞州, 北京, 上海]" in
        // cityAddedAfterRestartKeepsStoredCities.
        for (Citytq city : new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "Citytq", null)
                .getWritableDatabase()).newSession().getCitytqDao().queryBuilder().orderAsc(CitytqDao.Properties.Id).list()) {
            names.add(city.getCityName());
        }
        return names;
    }

    @Test
    public void locatedCityThenAddedCityThenDeleted() {
        // This fix resolves to 北仑, which the screen shows as its first city.
        locatedAt(new double[]{29.91, 121.84});
        ActivityController<Act_CityWeather> controller = Robolectric.buildActivity(Act_CityWeather.class).setup();
        Act_CityWeather screen = controller.get();
        TextView cityName = (TextView) screen.findViewById(R.id.cityName);
        ViewPager pages = (ViewPager) screen.findViewById(R.id.viewPager);
        waitForText(cityName, "北仑");
        // the located city's own station (58567), its live weather and 7 days
        waitForText(pages, "17.4");
        assertEquals("南风", ((TextView) pages.findViewById(R.id.tv_wind)).getText().toString());
        assertEquals("81%", ((TextView) pages.findViewById(R.id.tv_humidity)).getText().toString());
        // tv_time7 must read the date seven days ahead: 86400000 ms is one day, so 7 × 86400000 =
        // 604800000 ms is added to now.
        assertEquals(new SimpleDateFormat("MM月dd日").format(System.currentTimeMillis() + 86400000L * 7),
                ((TextView) pages.findViewById(R.id.tv_time7)).getText().toString());
        assertEquals("多云", ((TextView) pages.findViewById(R.id.tq12)).getText().toString());

        // rightButton opens the search screen; pausing and stopping this screen mirrors leaving it
        // for that screen.
        screen.findViewById(R.id.rightButton).performClick();
        controller.pause().stop();
        searchAndPick(Screens.next(screen, Act_SearchCity.class), "北京");
        // Returning to the screen reloads the cities, so the new city gives a second page and
        // becomes the shown city.
        controller.restart().resume();
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("北京", cityName.getText().toString());
        waitForText(pages, "9.5");

        cityName.performClick();
        controller.pause().stop();
        Act_CityManager manager = Screens.next(screen, Act_CityManager.class);
        RecyclerView cities = (RecyclerView) manager.findViewById(R.id.rv_cityManager);
        // The first row, the located city, has no delete button, while the added city's row shows
        // its name and 删除.
        assertEquals(View.GONE, cities.getChildAt(0).findViewById(R.id.btn_delete).getVisibility());
        assertEquals("[北京, 删除]", Screens.texts(cities.getChildAt(1)).toString());
        cities.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        assertEquals(1, cities.getAdapter().getItemCount());
        // After the deletion and a return to the screen, only the located city's page is left.
        controller.restart().resume();
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals("北仑", cityName.getText().toString());
    }

    /** BaseConfig.ADDCITYID starts at 0 in a new process: a city added then must not replace a stored one. */
    @Test
    public void cityAddedAfterRestartKeepsStoredCities() {
        locatedAt(new double[]{29.82, 121.55});
        // 北京 is stored with id 1 before the screen opens, so that a new city added afterwards must
        // not overwrite it.
        new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "Citytq", null).getWritableDatabase())
                .newSession().getCitytqDao().insertOrReplace(new Citytq(1L, 101, "北京", "54511"));
        // With ADDCITYID back at 0, the search result must still be stored alongside the located
        // city and 北京.
        BaseConfig.ADDCITYID = 0;
        Act_CityWeather screen = Robolectric.buildActivity(Act_CityWeather.class).setup().get();
        screen.findViewById(R.id.rightButton).performClick();
        Act_SearchCity search = Screens.next(screen, Act_SearchCity.class);
        searchAndPick(search, "上海");
        assertEquals("[鄞州, 北京, 上海]", storedCities().toString());
    }

    /** A lookup that answers with no city still shows the stored one. */
    @Test
    public void failedLookupShowsTheStoredCity() throws Exception {
        locatedAt(new double[]{29.91, 121.84});
        Map<String, NBQXService.Handler> handlers = IntantRemindTest.handlers();
        // put returns the previous handler, which is kept for restoring; the replacement answers
        // every request with null.
        NBQXService.Handler jwdss = handlers.put("app/jc/cstq/jwdss", req -> null);
        try {
            Act_CityWeather screen = Robolectric.buildActivity(Act_CityWeather.class).setup().get();
            // Even without a lookup answer, the screen shows the stored city 鄞州 as its only page.
            waitForText(screen.findViewById(R.id.cityName), "鄞州");
            assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
        } finally {
            handlers.put("app/jc/cstq/jwdss", jwdss);
        }
    }

    @Test
    public void noFixAndSearchRules() {
        locatedAt(null);
        Act_CityWeather screen = Robolectric.buildActivity(Act_CityWeather.class).setup().get();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no fix, this toast appears while the stored city 鄞州 stays on the single
                // page.
                return "定位失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("鄞州", ((TextView) screen.findViewById(R.id.cityName)).getText().toString());
        screen.findViewById(R.id.rightButton).performClick();
        Act_SearchCity search = Screens.next(screen, Act_SearchCity.class);
        search.findViewById(R.id.iv_search).performClick();
        // An empty search field is refused with this toast and no request is sent.
        assertEquals("城市名不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("纽约");
        search.findViewById(R.id.iv_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final View progress = search.findViewById(R.id.progressView);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The progress view going GONE marks the end of the 纽约 search, which must yield
                // zero results and leave the stored cities unchanged.
                return progress.getVisibility() == View.GONE;
            }
        });
        assertEquals("查询结果", ((TextView) search.findViewById(R.id.centerView)).getText().toString());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_search)).getAdapter().getItemCount());
        assertEquals("[鄞州]", storedCities().toString());
    }

    /** An empty reply for the station, then a refresh that has it: its live block and forecast show again. */
    @Test
    public void emptyReplyThenRefreshShowsTheStation() throws Exception {
        Map<String, NBQXService.Handler> handlers = IntantRemindTest.handlers();
        // The station reply becomes an empty string until the real handler is put back below.
        NBQXService.Handler cid = handlers.put("app/jc/cstq/cid", req -> "");
        try {
            locatedAt(new double[]{29.91, 121.84});
            final ViewPager pages = (ViewPager) Robolectric.buildActivity(Act_CityWeather.class).setup().get().findViewById(R.id.viewPager);
            // waitFor is given a callable that returns the rl_data view once it is GONE and null
            // before then; the view it returns is used afterwards.
            View live = Screens.waitFor(() -> pages.findViewById(R.id.rl_data).getVisibility() == View.GONE ? pages.findViewById(R.id.rl_data) : null);
            View forecast = pages.findViewById(R.id.sc_weatherFcst);
            assertEquals(View.GONE, forecast.getVisibility());

            // The real handler is restored before the pull, so the refresh gets a full reply.
            handlers.put("app/jc/cstq/cid", cid);
            Screens.pull(pages.findViewById(R.id.sr_cityWeather));
            waitForText(live, "17.4");
            assertEquals(View.VISIBLE, forecast.getVisibility());
            // Rule value 0 means ALIGN_PARENT_BOTTOM is not set on the live block after the
            // refresh.
            assertEquals(0, ((RelativeLayout.LayoutParams) live.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        } finally {
            handlers.put("app/jc/cstq/cid", cid);
        }
    }

    /** A reading without a wind direction and a forecast day without data, then a refresh that has both. */
    @Test
    public void refreshShowsWhatTheLastReplyLacked() throws Exception {
        Map<String, NBQXService.Handler> handlers = IntantRemindTest.handlers();
        final NBQXService.Handler cid = handlers.get("app/jc/cstq/cid");
        // Wraps the real handler: its reply for the station loses windDirect and the four day-3
        // forecast fields, while humidity is kept.
        handlers.put("app/jc/cstq/cid", req -> {
            JsonObject station = ((JsonObject) cid.handle(req));
            station.getAsJsonObject("QxStationData").remove("windDirect");
            for (String day3 : new String[]{"tq31", "tq32", "maxTemp3", "minTemp3"}) {
                station.getAsJsonObject("QxStationFcst").remove(day3);
            }
            return station;
        });
        try {
            locatedAt(new double[]{29.91, 121.84});
            ViewPager pages = (ViewPager) Robolectric.buildActivity(Act_CityWeather.class).setup().get().findViewById(R.id.viewPager);
            waitForText(pages, "17.4");
            assertEquals("81%", ((TextView) pages.findViewById(R.id.tv_humidity)).getText().toString());
            View day3 = pages.findViewById(R.id.ll_tq3);
            // The third forecast day is hidden while its fields are missing, and must show again
            // after a full reply.
            assertEquals(View.GONE, day3.getVisibility());

            handlers.put("app/jc/cstq/cid", cid);
            Screens.pull(pages.findViewById(R.id.sr_cityWeather));
            // 南风 can only come from the full reply, so its appearance shows that the refresh has
            // been applied.
            waitForText(pages, "南风");
            assertEquals(View.VISIBLE, day3.getVisibility());
        } finally {
            handlers.put("app/jc/cstq/cid", cid);
        }
    }
}
