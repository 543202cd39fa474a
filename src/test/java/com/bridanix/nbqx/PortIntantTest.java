/*
 * Robolectric tests for the port live-data screen, with its map tab and list tab, and for the
 * per-station series screen that the list opens. They run on a 360 by 640 dp screen at xxhdpi,
 * which is 1080 by 1920 px. Each test signs in and builds an activity, then waits on map markers,
 * on a list with an exact child count, or on the loading dialog closing. Tests that swap a server
 * handler or the select data restore it in a finally block. touch sends raw motion events so that
 * a tap and a sideways swipe on a row can be told apart.
 */
package com.bridanix.nbqx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.bridanix.nbqx.Activity.Act_PortIntant;
import com.bridanix.nbqx.Activity.Act_PortStation;
import com.bridanix.nbqx.Fragment.Frag_PortIntantMap;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Act_PortIntant (港区实况信息: map and list of app/zy/gqsk/select) and Act_PortStation (app/zy/gqsk/selectf), on a
 * phone tall enough to show the station's rows under its 600 px chart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PortIntantTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    private static RecyclerView rows(final Activity screen, final int id, final int count) {
        return Screens.waitFor(new Callable<RecyclerView>() {
            @Override
            public RecyclerView call() {
                RecyclerView rv = (RecyclerView) screen.findViewById(id);
                // Returns the list only once it is shown and has exactly count children; a hidden
                // tab's list or a partly filled list keeps the wait going.
                return rv.isShown() && rv.getChildCount() == count ? rv : null;
            }
        });
    }

    /** A finger put down on the view's centre and moved by dx before it is lifted. */
    private static void touch(Activity screen, View view, int dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dx = 0 no move is sent and the gesture is a tap. With dx = -200, four moves go to x
        // - 50, x - 100, x - 150 and x - 200 at 10 ms steps, and the lift at 50 ms ends at x -
        // 200.
        for (int i = 1; dx != 0 && i <= 4; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
        // The condition is already true when first asked, so this is a single pass through
        // Screens.waitFor after the lift.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    private static ActivityController<Act_PortStation> station(String no, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_PortStation.class);
        // With no number the intent carries no extras at all; stationWithoutNumberSaysSo checks
        // that case.
        if (no != null) {
            intent.putExtra("stationNo", no).putExtra("stationName", name);
        }
        // setup runs create, start and resume. The controller is returned so that a test can pause
        // and resume the activity later.
        return Robolectric.buildActivity(Act_PortStation.class, intent).setup();
    }

    private static List<Float> chart(Activity screen) {
        // Reads the float list held in the chart view's private field mValueList, so that a series
        // can be compared as floats.
        return ReflectionHelpers.getField(screen.findViewById(R.id.hcv_towns), "mValueList");
    }

    @Test
    public void mapAndListThenStationSeries() {
        Screens.loggedIn();
        final Act_PortIntant port = Robolectric.buildActivity(Act_PortIntant.class).setup().get();
        final BaiduMap map = ((MapView) port.findViewById(R.id.mapView_portIntant)).getMap();
        List<Marker> markers = Screens.waitFor(new Callable<List<Marker>>() {
            @Override
            public List<Marker> call() {
                List<Marker> markers = map.getOverlays(Marker.class);
                return markers.size() == 3 ? markers : null;
            }
        });
        map.performMarkerClick(markers.get(1));
        // The second of the three markers is tapped; its info window alternates labels and values,
        // with 暂无 as the fifth value.
        assertEquals(Arrays.asList("穿山港区", "风向：", "东", "风速：", "6.8", "气温：", "11.9", "雨量：", "0.2", "能见度：", "暂无", "湿度：", "81"),
                Screens.texts(map.getInfoWindow().getView()));

        port.findViewById(R.id.btn_bottom_bar2).performClick();
        RecyclerView list = rows(port, R.id.rv_portIntant, 3);
        List<String> second = Screens.texts(list.getChildAt(1));
        // The list row holds the same values as the info window in another order, with -- where
        // the window showed 暂无.
        assertEquals(Arrays.asList("穿山港区", "11.9", "0.2", "--", "81", "6.8", "东"), second.subList(0, 7));

        // A tap with no movement on a cell of the first row opens that row's station, K2101, whose
        // table then fills to four rows.
        touch(port, list.getChildAt(0).findViewById(R.id.tv_rain), 0);
        Act_PortStation station = Screens.next(port, Act_PortStation.class);
        assertEquals("K2101", station.getIntent().getStringExtra("stationNo"));
        RecyclerView series = rows(station, R.id.rv_portStaion, 4);
        assertEquals("北仑港区时序变化", ((TextView) station.findViewById(R.id.public_tv_title)).getText().toString());
        // Texts 1 to 6 of row 3 are its values. The first of them, 12.4, is also the last point of
        // the four-value temperature chart checked below.
        assertEquals(Arrays.asList("12.4", "0.0", "5.2", "45.0", "8.5", "76.0"), Screens.texts(series.getChildAt(3)).subList(1, 7));
        assertEquals(View.VISIBLE, station.findViewById(R.id.hcv_towns).getVisibility());
        assertEquals(Arrays.asList(11.2f, 11.8f, 12.1f, 12.4f), chart(station));
        assertEquals("北仑港区温度变化图", ((TextView) station.findViewById(R.id.tv_chartName)).getText().toString());
    }

    /** A row swiped sideways scrolls the table and opens no station; a tap afterwards opens its own row's station. */
    @Test
    public void swipeOnRowOpensNothing() {
        Screens.loggedIn();
        Act_PortIntant port = Robolectric.buildActivity(Act_PortIntant.class).setup().get();
        port.findViewById(R.id.btn_bottom_bar2).performClick();
        RecyclerView list = rows(port, R.id.rv_portIntant, 3);
        // A -200 px swipe on row 2 must scroll the table without starting an activity. The tap
        // after it on the same row must still open K2103.
        touch(port, list.getChildAt(2).findViewById(R.id.tv_tem), -200);
        assertNull(shadowOf(port).getNextStartedActivity());
        touch(port, list.getChildAt(2).findViewById(R.id.tv_station), 0);
        assertEquals("K2103", Screens.next(port, Act_PortStation.class).getIntent().getStringExtra("stationNo"));
    }

    @Test
    public void spinnerPicksTheChartSeries() {
        Screens.loggedIn();
        ActivityController<Act_PortStation> controller = station("K2102", "穿山港区");
        final Act_PortStation station = controller.get();
        // Waits for K2102's two rows, so that the first load has finished before the spinner
        // changes.
        rows(station, R.id.rv_portStaion, 2);
        ((Spinner) station.findViewById(R.id.sp_type)).setSelection(5, false);
        // Position 5 gives the humidity chart, whose title starts with the station name. Its
        // values end with 81, the humidity the list showed for this station.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "穿山港区相对湿度变化图".equals(((TextView) station.findViewById(R.id.tv_chartName)).getText().toString());
            }
        });
        assertEquals(Arrays.asList(80f, 81f), chart(station));
        ((Spinner) station.findViewById(R.id.sp_type)).setSelection(2, false);
        // Position 2 gives 6.3 and 6.8, ending with the wind speed the list showed. The title is
        // not checked here, so the wait is on the values.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Arrays.asList(6.3f, 6.8f).equals(chart(station));
            }
        });
        // back on screen, the reload keeps the series that the spinner shows
        controller.pause().stop().restart().start().resume();
        // The reload after restart shows the loading dialog. Once it closes, the chart must still
        // hold the position-2 series, not the temperature series shown at first.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(Arrays.asList(6.3f, 6.8f), chart(station));
    }

    /** A series of equal values (大榭港区's rain, 0.0 twice) has no span; its dots still get a height. */
    @Test
    public void equalValuesAreDrawn() {
        Screens.loggedIn();
        final Act_PortStation station = station("K2103", "大榭港区").get();
        rows(station, R.id.rv_portStaion, 2);
        ((Spinner) station.findViewById(R.id.sp_type)).setSelection(1, false);
        // Position 1 is the rain series. For K2103 both values are 0.0, so the highest and lowest
        // values are equal.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Arrays.asList(0f, 0f).equals(chart(station));
            }
        });
        // The chart is drawn straight onto a 3000 by 600 px bitmap canvas, whose shadow records
        // each circle. The first circle's centre y must be a number even though max minus min is
        // 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(3000, 600, Bitmap.Config.ARGB_8888));
        station.findViewById(R.id.hcv_towns).draw(canvas);
        assertFalse(Float.isNaN(shadowOf(canvas).getDrawnCircle(0).centerY));
    }

    /** A station whose series comes back empty shows no rows. */
    @Test
    public void stationWithAnEmptySeries() throws Exception {
        Screens.loggedIn();
        // put returns the handler it replaces, and the replacement answers selectf with an empty
        // body. The old handler goes back in finally, so later tests get the normal series.
        NBQXService.Handler selectf = IntantRemindTest.handlers().put("app/zy/gqsk/selectf", req -> "");
        try {
            Act_PortStation station = station("K2101", "北仑港区").get();
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The closed loading dialog shows that the empty reply has been handled before
                    // the item count of 0 is checked.
                    return !ShadowDialog.getLatestDialog().isShowing();
                }
            });
            assertEquals(0, ((RecyclerView) station.findViewById(R.id.rv_portStaion)).getAdapter().getItemCount());
        } finally {
            IntantRemindTest.handlers().put("app/zy/gqsk/selectf", selectf);
        }
    }

    @Test
    public void stationWithoutNumberSaysSo() {
        Screens.loggedIn();
        final Act_PortStation station = station(null, null).get();
        // The number check shows its toast during setup, before any reply. A later toast reports
        // that there is no data, and both the list and the chart stay empty.
        assertTrue(ShadowToast.showedToast("站号错误或不存在"));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无数据！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, ((RecyclerView) station.findViewById(R.id.rv_portStaion)).getAdapter().getItemCount());
        assertEquals(View.GONE, station.findViewById(R.id.hcv_towns).getVisibility());
    }

    /** Rows scrolled off and back are bound again: the header keeps one scroll listener per row. */
    @Test
    public void scrolledRowsKeepOneHeaderListenerEach() throws Exception {
        // The stored select reply has three GqskBean entries. Adding entries 0, 1 and 2 nine times
        // each, for i = 0 to 26, gives the 30 rows waited for below.
        JsonObject data = NBQXService.read("app/zy/gqsk/select", null).getAsJsonObject();
        // Only the deep copy is extended, so data keeps the original entries for the restore in
        // finally.
        JsonObject more = data.deepCopy();
        for (int i = 0; i < 27; i++) {
            more.getAsJsonArray("GqskBean").add(data.getAsJsonArray("GqskBean").get(i % 3));
        }
        NBQXService.write("app/zy/gqsk/select", more);
        try {
            Screens.loggedIn();
            final Act_PortIntant port = Robolectric.buildActivity(Act_PortIntant.class).setup().get();
            port.findViewById(R.id.btn_bottom_bar2).performClick();
            RecyclerView list = Screens.waitFor(new Callable<RecyclerView>() {
                @Override
                public RecyclerView call() {
                    RecyclerView rv = (RecyclerView) port.findViewById(R.id.rv_portIntant);
                    // The wait is on the adapter's 30 items rather than on the child count,
                    // because the list lays out only the rows it shows.
                    return rv.isShown() && rv.getAdapter().getItemCount() == 30 && rv.getChildCount() > 0 ? rv : null;
                }
            });
            Screens.assertOneHeaderListenerPerRow(list, port.findViewById(R.id.head));
        } finally {
            NBQXService.write("app/zy/gqsk/select", data);
            // After the old data is written back, the saved state file for select is also deleted.
            Files.deleteIfExists(NBQXService.stateDir().resolve("app/zy/gqsk/select.json"));
        }
    }

    /** The map left before the stations come (its view gone with it): their late reply is dropped. */
    @Test
    public void mapLeftBeforeTheStationsCome() {
        Screens.loggedIn();
        FragmentManager fragments = Robolectric.buildActivity(Act_PortIntant.class).setup().get().getSupportFragmentManager();
        Frag_PortIntantMap map = new Frag_PortIntantMap();
        // commitNow runs the add before the next line, so the loading dialog that the fragment
        // shows can be captured right away.
        fragments.beginTransaction().add(R.id.fl_port, map).commitNow();
        final Dialog loading = ShadowDialog.getLatestDialog();
        // The fragment is removed before the stations arrive. The test ends when that dialog has
        // closed and the late reply has caused no crash.
        fragments.beginTransaction().remove(map).commitNow();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
    }
}
