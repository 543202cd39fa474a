/*
 * Checks the environment screen's three tabs: the current air quality, the map with one marker per
 * station and its popup, and the horizontally scrolling station list. Each tab is a fragment found
 * by a tag equal to its class's simple name, and it is read once its view exists. Several tests
 * replace the stations served under app/jc/hjjc/dtlb through NBQXService.write and build
 * Act_Environment directly. They put the data back in a finally block through restoreStations, so
 * later tests and later runs see the original stations.
 */
package com.bridanix.nbqx;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bridanix.nbqx.Activity.Act_Environment;
import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Bean.EnvironmentBean;
import com.bridanix.nbqx.Fragment.Frag_EnvironmentIntant;
import com.bridanix.nbqx.Fragment.Frag_EnvironmentList;
import com.bridanix.nbqx.Fragment.Frag_EnvironmentMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Act_Environment (drawer 环境监测): the air quality now, the stations' map and list. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /**
     * Tabs are added by clicks and transactions that run later, so the fragment manager is polled;
     * the callable answers null until both the fragment and its view exist.
     */
    private static View tab(final Act_Environment screen, final Class<? extends Fragment> type) {
        return Screens.waitFor(new Callable<View>() {
            @Override
            public View call() {
                Fragment f = screen.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
                return f == null ? null : f.getView();
            }
        });
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void airQualityMapAndList() {
        Act_Main4ZY home = Screens.home();
        Screens.drawer(home, "环境监测");
        final Act_Environment screen = Screens.next(home, Act_Environment.class);

        final View now = tab(screen, Frag_EnvironmentIntant.class);
        // The test takes a non-empty tv_first as the sign that the reading has been shown, before
        // it checks the other fields.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(now, R.id.tv_first).length() > 0;
            }
        });
        assertEquals("150", text(now, R.id.tv_value));
        assertEquals("轻度污染", text(now, R.id.tv_level));
        // The level's text colour must be the resolved api_3 colour resource, compared as
        // integers.
        assertEquals(screen.getResources().getColor(R.color.api_3), ((TextView) now.findViewById(R.id.tv_level)).getCurrentTextColor());
        // The time is compared with Screens.today8 in the same pattern, so the check follows the
        // day the test runs.
        assertEquals(Screens.today8("yyyy-MM-dd HH:mm", 0), text(now, R.id.tv_time));
        assertEquals(Arrays.asList("113.0", "146.0", "52.0", "11.0"), Arrays.asList(text(now, R.id.tv_pm25),
                text(now, R.id.tv_pm10), text(now, R.id.tv_no2), text(now, R.id.tv_so2)));
        assertEquals("轻度污染    三级   AQI:120--160", text(now, R.id.tv_content));
        assertEquals("今天20时发布", text(now, R.id.tv_updateTime));

        // btn_bottom_bar2 switches to the map tab.
        screen.findViewById(R.id.btn_bottom_bar2).performClick();
        final BaiduMap map = ((MapView) tab(screen, Frag_EnvironmentMap.class).findViewById(R.id.mapView_environment)).getMap();
        List<Marker> markers = Screens.waitFor(new Callable<List<Marker>>() {
            @Override
            public List<Marker> call() {
                List<Marker> markers = map.getOverlays(Marker.class);
                // The callable answers null until both stations' markers are on the map.
                return markers.size() == 2 ? markers : null;
            }
        });
        // The second marker is 镇海区环保站; its EnvironmentBean is carried in the marker's extra info
        // under "data".
        Marker zhenhai = markers.get(1);
        assertEquals("镇海区环保站", ((EnvironmentBean) zhenhai.getExtraInfo().get("data")).getStationName());
        // The click must be handled and leave an info window whose texts are read below; this
        // station's PM2.5 shows as 暂无.
        assertTrue(map.performMarkerClick(zhenhai));
        assertEquals(Arrays.asList("镇海区环保站", "86", "暂无", "PM10", Screens.today8("MM月dd日HH时", 0)),
                Arrays.asList(text(map.getInfoWindow().getView(), R.id.tv_stationName), text(map.getInfoWindow().getView(), R.id.tv_aqi),
                        text(map.getInfoWindow().getView(), R.id.tv_pm25), text(map.getInfoWindow().getView(), R.id.tv_first),
                        text(map.getInfoWindow().getView(), R.id.tv_observTime)));

        // btn_bottom_bar3 switches to the list tab, which has three station rows.
        screen.findViewById(R.id.btn_bottom_bar3).performClick();
        final View list = tab(screen, Frag_EnvironmentList.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_environment);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 3;
            }
        });
        // Row 0's texts, in order: station, AQI, PM2.5 with its unit, main pollutant and time.
        assertEquals(Arrays.asList("北仑区环保站", "150", "113.0ug/m³", "PM2.5", Screens.today8("yyyy-MM-dd HH:mm", 0)), Screens.texts(rows.getChildAt(0)));
        // The second station has no PM2.5 value, so its row shows 暂无.
        assertEquals("暂无", text(rows.getChildAt(1), R.id.tv_pm));

        // A row dragged to the left scrolls the header, and the header every row.
        int y = rows.getChildAt(2).getTop() + 20;
        // All events share the down time t. The drag starts at x 250, then moves 20 px at a time
        // from 230 to 50 in ten moves, and ends with an up at 50: a 200 px leftward swipe on row
        // 2.
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
        for (int x = 230; x >= 50; x -= 20) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, y, 0));
        // The header's scroll view sits inside ll_environment. It must have moved right away, and
        // the first row's own scroll view must then reach the same scrollX.
        final View header = list.findViewById(R.id.ll_environment).findViewById(R.id.horizontalScrollView1);
        assertTrue(header.getScrollX() > 0);
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildAt(0).findViewById(R.id.horizontalScrollView1).getScrollX() == header.getScrollX();
            }
        });
    }

    /**
     * The server path of the stations reply; with .json added it is also the file name in the
     * state folder.
     */
    private static final String STATIONS = "app/jc/hjjc/dtlb";

    /** Serves the data file's stations again, leaving no copy in the state folder for the next run. */
    private static void restoreStations(JsonElement data) throws IOException {
        NBQXService.write(STATIONS, data);
        Files.deleteIfExists(NBQXService.stateDir().resolve(STATIONS + ".json"));
    }

    /**
     * Opens the list tab and waits until the adapter holds count items and at least one row is
     * bound, so callers can read getChildAt(0).
     */
    private static RecyclerView listTab(Act_Environment screen, final int count) {
        screen.findViewById(R.id.btn_bottom_bar3).performClick();
        final RecyclerView rows = (RecyclerView) tab(screen, Frag_EnvironmentList.class).findViewById(R.id.rv_environment);
        return Screens.waitFor(new Callable<RecyclerView>() {
            @Override
            public RecyclerView call() {
                return rows.getAdapter().getItemCount() == count && rows.getChildCount() > 0 ? rows : null;
            }
        });
    }

    /** A station whose PM2.5 is not a number shows 暂无, in the map's popup and in the list. */
    @Test
    public void pm25NotANumberShowsNone() throws Exception {
        // The stations as served now are kept for the finally block, and only a deep copy is
        // changed.
        JsonArray data = NBQXService.read(STATIONS, null).getAsJsonArray();
        JsonArray changed = data.deepCopy();
        // Station 0's pm251h becomes "-", which is not a number.
        changed.get(0).getAsJsonObject().addProperty("pm251h", "-");
        NBQXService.write(STATIONS, changed);
        try {
            // The screen is built directly, without the home screen, so it loads the changed
            // stations.
            Act_Environment screen = Robolectric.buildActivity(Act_Environment.class).setup().get();
            screen.findViewById(R.id.btn_bottom_bar2).performClick();
            final BaiduMap map = ((MapView) tab(screen, Frag_EnvironmentMap.class).findViewById(R.id.mapView_environment)).getMap();
            Marker beilun = Screens.waitFor(new Callable<Marker>() {
                @Override
                public Marker call() {
                    return map.getOverlays(Marker.class).get(0);
                }
            });
            map.performMarkerClick(beilun);
            assertEquals("暂无", text(map.getInfoWindow().getView(), R.id.tv_pm25));
            assertEquals("暂无", text(listTab(screen, 3).getChildAt(0), R.id.tv_pm));
        } finally {
            restoreStations(data);
        }
    }

    /** A reply the list cannot read is said to be bad. */
    @Test
    public void unreadableReplySaysSo() throws Exception {
        JsonElement data = NBQXService.read(STATIONS, null);
        // An empty JSON object in place of the stations array is the reply the list cannot read.
        NBQXService.write(STATIONS, new JsonObject());
        try {
            Robolectric.buildActivity(Act_Environment.class).setup().get().findViewById(R.id.btn_bottom_bar3).performClick();
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "数据返回出错，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            restoreStations(data);
        }
    }

    /** Rows scrolled off and back are bound again: the header keeps one scroll listener per row. */
    @Test
    public void scrolledRowsKeepOneHeaderListenerEach() throws Exception {
        JsonArray data = NBQXService.read(STATIONS, null).getAsJsonArray();
        JsonArray more = data.deepCopy();
        // Cycling through the three served stations adds 27 copies, for 30 rows, so rows scroll
        // off and are bound again.
        for (int i = 0; i < 27; i++) {
            more.add(data.get(i % 3));
        }
        NBQXService.write(STATIONS, more);
        try {
            Act_Environment screen = Robolectric.buildActivity(Act_Environment.class).setup().get();
            RecyclerView rows = listTab(screen, 30);
            // The header checked is the one inside ll_environment.
            Screens.assertOneHeaderListenerPerRow(rows, screen.findViewById(R.id.ll_environment));
        } finally {
            restoreStations(data);
        }
    }

    /** The map made its view again on the same instance, as back from the back stack: one marker per station. */
    @Test
    public void mapMadeAgainMarksEachStationOnce() {
        Act_Environment screen = Robolectric.buildActivity(Act_Environment.class).setup().get();
        screen.findViewById(R.id.btn_bottom_bar2).performClick();
        for (int i = 0; i < 2; i++) {
            // On the second pass the map fragment is detached and attached again on the same
            // instance, so its view is made again; commitNow applies each step at once.
            if (i == 1) {
                Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag(Frag_EnvironmentMap.class.getSimpleName());
                screen.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
                screen.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            }
            final BaiduMap map = ((MapView) tab(screen, Frag_EnvironmentMap.class).findViewById(R.id.mapView_environment)).getMap();
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Waiting for at least two markers lets any duplicates appear before the exact
                    // count is checked, so extra markers fail the test rather than being waited
                    // past.
                    return map.getOverlays(Marker.class).size() >= 2;
                }
            });
            assertEquals(2, map.getOverlays(Marker.class).size());
        }
    }
}
