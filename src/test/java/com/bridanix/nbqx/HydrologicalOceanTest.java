/*
 * Exercises Act_HydrologicalOcean under Robolectric against the NBQXService server that
 * Screens.server() starts once for the class. Each test opens the activity and then polls with
 * Screens.waitFor until the asynchronous replies have reached the views, and only then asserts.
 * Two tests change what "app/jc/swhy/sk" answers: one rewrites the stored reply, the other swaps
 * its handler. Both put the original back in a finally block so that later tests see unchanged
 * data. The ocean test switches pages through the bottom bar before it reads the tide texts.
 */
package com.bridanix.nbqx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_HydrologicalOcean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Act_HydrologicalOcean: Frag_Hydrological (app/jc/swhy/sw, sk) and Frag_Ocean (app/jc/swhy/hy). */
@RunWith(RobolectricTestRunner.class)
public class HydrologicalOceanTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    private static Act_HydrologicalOcean open() {
        // setup() takes the activity through create, start and resume, so its views exist, but the
        // server replies arrive later, which is why every test waits before asserting.
        return Robolectric.buildActivity(Act_HydrologicalOcean.class).setup().get();
    }

    @Test
    public void stationsAndTheirLevelChart() {
        final Act_HydrologicalOcean screen = open();
        final View chart = screen.findViewById(R.id.wlv_hy);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Visibility alone is not enough: the test also waits for a width of 90 (3 * 30),
                // which shows that the first station's levels have been bound to the chart.
                return chart.getVisibility() == View.VISIBLE && chart.getLayoutParams().width == 3 * 30;
            }
        });
        RecyclerView stations = (RecyclerView) screen.findViewById(R.id.rv_hydrological);
        // The first row shows the station name followed by its numbers, and the check button shows
        // the same station, because the first row is selected by default.
        assertEquals("[姚江大闸, 1.52, 1.61, 2.10, 65%]", Screens.texts(stations.getChildAt(0)).toString());
        assertEquals("姚江大闸", JcMainTest.text(screen, R.id.bt_check));

        // Clicking row 1 selects the second station. The button text changes at once, but the
        // chart only changes after that station's reply arrives, so a wait follows.
        stations.getChildAt(1).performClick();
        assertEquals("皎口水库", JcMainTest.text(screen, R.id.bt_check));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A width of 60 (2 * 30), against the earlier 90, tells the second station's chart
                // apart from the first one.
                return chart.getLayoutParams().width == 2 * 30;
            }
        });
    }

    /** A station whose levels are all equal has no span; the chart's dots still get a height. */
    @Test
    public void equalLevelsAreDrawn() throws Exception {
        JsonObject data = NBQXService.read("app/jc/swhy/sk", null).getAsJsonObject();
        // The copy is what gets edited, so data stays as it was and can be written back in the
        // finally block.
        JsonObject flat = data.deepCopy();
        // Every reading of this station is set to 1.52, so its highest and lowest levels are equal
        // and the span between them is zero.
        for (JsonElement level : flat.getAsJsonArray("姚江大闸")) {
            level.getAsJsonObject().addProperty("realTimeWl", 1.52);
        }
        // From here on, every read of this path, including the one the activity makes when it
        // opens, returns the flattened data.
        NBQXService.write("app/jc/swhy/sk", flat);
        try {
            final View chart = open().findViewById(R.id.wlv_hy);
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return chart.getVisibility() == View.VISIBLE && chart.getLayoutParams().width == 3 * 30;
                }
            });
            // The bitmap is as wide as the chart (90) and 600 high. Robolectric's shadow canvas
            // records each circle drawn on it, so the test can inspect them.
            Canvas canvas = new Canvas(Bitmap.createBitmap(3 * 30, 600, Bitmap.Config.ARGB_8888));
            chart.draw(canvas);
            // With a span of zero, a position found by dividing by the span would come out as NaN.
            // The assertion requires the first dot's centre Y to be a real number.
            assertFalse(Float.isNaN(shadowOf(canvas).getDrawnCircle(0).centerY));
        } finally {
            NBQXService.write("app/jc/swhy/sk", data);
        }
    }

    @Test
    public void oceanShowsBothLowTidesOfEachPlace() {
        final Act_HydrologicalOcean screen = open();
        // btn_bottom_bar2 switches the activity to the ocean page, which loads its own reply.
        screen.findViewById(R.id.btn_bottom_bar2).performClick();
        final TextView zh = Screens.waitFor(new Callable<TextView>() {
            @Override
            public TextView call() {
                TextView zh = (TextView) screen.findViewById(R.id.tv_zh);
                // Returning null until the text arrives keeps the wait polling. The non-null view
                // then becomes the result of waitFor.
                return zh.getText().length() > 0 ? zh : null;
            }
        });
        assertEquals("水温21.5  第一高潮时03:10,潮高3.2米，第二高潮时15:40,潮高3.4米,第一低潮时09:20,潮高0.8米，第二低潮时21:50,潮高0.9米",
                zh.getText().toString());
        int[] places = {R.id.tv_bl, R.id.tv_cx, R.id.tv_sp, R.id.tv_xsg};
        // The two arrays are matched by index: each place's view is paired with the second low
        // tide it must contain.
        String[] secondLow = {"第二低潮时22:00", "第二低潮时22:10", "第二低潮时22:20", "第二低潮时22:30"};
        for (int i = 0; i < places.length; i++) {
            String shown = JcMainTest.text(screen, places[i]);
            // The shown text is used as the failure message, so a mismatch prints what was
            // actually on screen.
            assertEquals(shown, true, shown.contains(secondLow[i]));
        }
        assertEquals("浪高2.0米,变化趋势：持平,浪向东", JcMainTest.text(screen, R.id.tv_nb));
    }

    /** A station whose reading has "--" for its level: its chart is hidden and the screen stays. */
    @Test
    public void readingWithoutANumberHidesTheChart() throws Exception {
        // The handler map is static and shared by the whole test run, so the replaced entry must
        // be put back in the finally block.
        Map<String, NBQXService.Handler> handlers = IntantRemindTest.handlers();
        final NBQXService.Handler sk = handlers.get("app/jc/swhy/sk");
        // Only requests whose stationName is 皎口水库 get a single reading with "--" as its level.
        // Every other request is passed on to the original handler sk.
        handlers.put("app/jc/swhy/sk", req -> "皎口水库".equals(req.param("stationName"))
                ? JsonParser.parseString("[{\"realTimeWl\": \"--\", \"observTime\": \"2024-06-01 08:00\"}]") : sk.handle(req));
        try {
            Act_HydrologicalOcean screen = open();
            final View chart = screen.findViewById(R.id.wlv_hy);
            // The test first waits for the first station's chart to become visible, so that the
            // later GONE can only come from switching stations.
            Screens.waitFor(() -> chart.getVisibility() == View.VISIBLE);
            ((RecyclerView) screen.findViewById(R.id.rv_hydrological)).getChildAt(1).performClick();
            Screens.waitFor(() -> chart.getVisibility() == View.GONE);
        } finally {
            handlers.put("app/jc/swhy/sk", sk);
        }
    }
}
