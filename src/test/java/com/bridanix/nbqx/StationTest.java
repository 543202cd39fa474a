/*
 * Robolectric tests for the port station screen, which is opened from the home drawer and has an
 * element popup and map, list and isoline tabs held in fl_station. Helpers wait for the fragment
 * of a tab to have a view, for a given number of map markers that all carry their station, and for
 * markers that have been drawn anew after an action. A station's marker counts as showing its
 * value when its icon is not 10 px high. The tests check the element's name on each tab, the empty
 * case of an element without data, and that showing values follows the zoom the user has set.
 */
package com.bridanix.nbqx;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_Station;
import com.bridanix.nbqx.Bean.StationListBean;
import com.bridanix.nbqx.Fragment.Frag_StationIsoline;
import com.bridanix.nbqx.Fragment.Frag_StationList;
import com.bridanix.nbqx.Fragment.Frag_StationMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Act_Station (drawer 港区实况信息): the element choice, the map, list and isoline tabs. */
@RunWith(RobolectricTestRunner.class)
public class StationTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    private static Act_Station open() {
        Act_Main4ZY home = Screens.home();
        Screens.drawer(home, "港区实况信息");
        return Screens.next(home, Act_Station.class);
    }

    /** Taps the element button and picks the popup's entry at that position. */
    private static void pick(Act_Station station, int button, int position) {
        // Taps the button and takes the latest popup window that the application recorded.
        station.findViewById(button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // The row view comes from the popup's adapter, so the item click listener gets a real row;
        // the position is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static Fragment shown(final Act_Station station, final Class<? extends Fragment> type) {
        return Screens.waitFor(new Callable<Fragment>() {
            @Override
            public Fragment call() {
                Fragment f = station.getSupportFragmentManager().findFragmentById(R.id.fl_station);
                // Fragment transactions commit later, so this waits until the fragment in
                // fl_station has the wanted type and a view before returning it.
                return type.isInstance(f) && f.getView() != null ? f : null;
            }
        });
    }

    /** The markers once count of them carry their station. */
    private static List<Marker> markers(final BaiduMap map, final int count) {
        return Screens.waitFor(new Callable<List<Marker>>() {
            @Override
            public List<Marker> call() {
                List<Marker> markers = map.getOverlays(Marker.class);
                // Waits for the exact count: a count left from the previous element, or a
                // part-drawn map, keeps polling.
                if (markers.size() != count) {
                    return null;
                }
                for (Marker m : markers) {
                    // A marker with no extra info yet has not been given its station, so marker()
                    // could not look it up.
                    if (m.getExtraInfo() == null) {
                        return null;
                    }
                }
                return markers;
            }
        });
    }

    private static Marker marker(List<Marker> markers, String stationNo) {
        for (Marker m : markers) {
            // Each marker's extra Bundle holds its StationListBean under "data".
            if (stationNo.equals(((StationListBean) m.getExtraInfo().get("data")).getStationNo())) {
                return m;
            }
        }
        throw new AssertionError("no marker of " + stationNo);
    }

    /** A station with a value is drawn as its value; the others as a 10 px point. */
    private static boolean showsValue(Marker marker) {
        // Value markers are drawn with a larger bitmap, so any height other than 10 counts as
        // showing a value.
        return marker.getIcon().getBitmap().getHeight() != 10;
    }

    private static BaiduMap map(Act_Station station) {
        return ((MapView) shown(station, Frag_StationMap.class).getView().findViewById(R.id.mapView_station)).getMap();
    }

    @Test
    public void mapListAndIsolineOfTheChosenElement() {
        Act_Station station = open();
        assertEquals("近1h雨量", ((TextView) station.findViewById(R.id.tv_type)).getText().toString());
        BaiduMap map = map(station);
        // The default element has four stations on the map.
        List<Marker> markers = markers(map, 4);
        assertTrue(showsValue(marker(markers, "58563")));
        assertFalse("梅山港's level is above the zoom", showsValue(marker(markers, "K2110")));
        // performMarkerClick returns true when a station is handled and shows its info window;
        // texts() collects only the visible, non-empty labels in that window.
        assertTrue(map.performMarkerClick(marker(markers, "58563")));
        List<String> pop = Screens.texts(map.getInfoWindow().getView());
        assertTrue(pop.toString(), pop.containsAll(Arrays.asList("北仑", "58563", "近1h雨量", "3.5")));
        // A station without a reading is not handled, so the click returns false.
        assertFalse("穿山港 has no reading", map.performMarkerClick(marker(markers, "K2105")));

        // Position 1 in the element popup is the three-hour rain element.
        pick(station, R.id.bt_rain, 1);
        assertEquals("近3h雨量", ((TextView) station.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("近3h雨量", ((TextView) station.findViewById(R.id.bt_rain)).getText().toString());
        // That element has two stations, so the map is redrawn with two markers.
        markers(map, 2);

        station.findViewById(R.id.btn_bottom_bar2).performClick();
        final RecyclerView rows = (RecyclerView) shown(station, Frag_StationList.class).getView().findViewById(R.id.rv_staiton);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });
        // The first row's visible texts in layout order; the list shows the same two stations as
        // the map.
        assertEquals(Arrays.asList("1", "北仑", "7.25", "北仑区", "08:00"), Screens.texts(rows.getChildAt(0)));
        // The element chosen on the map tab is kept on the list tab.
        assertEquals("近3h雨量", ((TextView) station.findViewById(R.id.tv_element)).getText().toString());

        station.findViewById(R.id.btn_bottom_bar3).performClick();
        final ImageView picture = (ImageView) shown(station, Frag_StationIsoline.class).getView().findViewById(R.id.iv_isoline);
        // until() moves the clock on, because the image loader delivers the picture through
        // delayed messages.
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals("近3h雨量", ((TextView) station.findViewById(R.id.tv_element)).getText().toString());
    }

    /** An element the server has no data of: the list empties, the isoline shows no data, both say so. */
    @Test
    public void elementWithoutData() {
        Act_Station station = open();
        station.findViewById(R.id.btn_bottom_bar2).performClick();
        final RecyclerView rows = (RecyclerView) shown(station, Frag_StationList.class).getView().findViewById(R.id.rv_staiton);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The default element fills the list with four rows before the switch.
                return rows.getChildCount() == 4;
            }
        });
        // Position 2 is an element with no data on the server; the list must empty and a toast
        // must say so.
        pick(station, R.id.bt_rain, 2);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 0;
            }
        });
        assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());

        // The toast is reset, so the isoline tab has to raise its own toast.
        ShadowToast.reset();
        station.findViewById(R.id.btn_bottom_bar3).performClick();
        final ImageView picture = (ImageView) shown(station, Frag_StationIsoline.class).getView().findViewById(R.id.iv_isoline);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无数据！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The isoline view falls back to the nodata resource.
        assertEquals(R.mipmap.nodata, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    /** The markers (count of them) drawn anew after the action. */
    private static List<Marker> redrawn(final BaiduMap map, Runnable action, final int count) {
        // A snapshot taken before the action, so markers that were only kept from before do not
        // count as redrawn.
        final List<Marker> before = map.getOverlays(Marker.class);
        action.run();
        return Screens.waitFor(new Callable<List<Marker>>() {
            @Override
            public List<Marker> call() {
                // markers() has its own wait; if that times out, fail() throws AssertionError,
                // which the outer waitFor does not catch, so the test fails.
                List<Marker> now = markers(map, count);
                for (Marker m : now) {
                    if (before.contains(m)) {
                        return null;
                    }
                }
                return now;
            }
        });
    }

    /**
     * Same target every time; only the zoom changes, so the redraw depends on the zoom level
     * alone.
     */
    private static Runnable zoom(final BaiduMap map, final float zoom) {
        return new Runnable() {
            @Override
            public void run() {
                map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(new LatLng(29.9, 122.0)).zoom(zoom).build()));
            }
        };
    }

    /**
     * The stations that show their value follow the map's zoom: after the user zooms, a new
     * element and the label button keep that zoom (Frag_StationMap kept the first zoom, and the
     * label button used 10).
     */
    @Test
    public void valuesFollowTheZoom() {
        final Act_Station station = open();
        final BaiduMap map = map(station);
        markers(map, 4);
        // At zoom 13 the Meishan station K2110, a point at the starting zoom, shows its value.
        assertTrue(showsValue(marker(redrawn(map, zoom(map, 13f), 4), "K2110")));
        List<Marker> markers = redrawn(map, new Runnable() {
            @Override
            public void run() {
                // A new element must keep the user's zoom of 13, so K2110 still shows its value.
                pick(station, R.id.bt_rain, 0);
            }
        }, 4);
        assertTrue(showsValue(marker(markers, "K2110")));

        // Zooming out to 8.6 turns K2101 back into a point.
        assertFalse(showsValue(marker(redrawn(map, zoom(map, 8.6f), 4), "K2101")));
        markers = redrawn(map, new Runnable() {
            @Override
            public void run() {
                // The label button redraws at the current zoom of 8.6: K2101 stays a point and
                // 58563 still shows its value.
                shown(station, Frag_StationMap.class).getView().findViewById(R.id.btn_witchShow).performClick();
            }
        }, 4);
        assertFalse(showsValue(marker(markers, "K2101")));
        assertTrue(showsValue(marker(markers, "58563")));
    }
}
