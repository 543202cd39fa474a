/*
 * Robolectric tests that open the radar screen from the home screen's drawer and check its six
 * frame slots, product and radar switching, play and pause, and zoom. The static helpers poll
 * through Screens.waitFor, which idles the main looper and retries for up to 15 seconds, so a
 * helper's condition may be read before the screen has loaded. assertFrames checks that the six
 * time labels are a fixed number of minutes apart, across midnight too. assertZoom keeps clicking
 * zoom until a start is recorded, then hands the intent to Screens.next and waits for the picture.
 * SatelliteTest imports text, waitText, assertFrames and assertZoom statically, so changing their
 * signatures affects both classes.
 */
package com.bridanix.nbqx;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_CheckPic;
import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_Radar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Act_Radar (drawer 天气雷达): frames of the chosen radar and product, play, pause, step, zoom. */
@RunWith(RobolectricTestRunner.class)
public class RadarTest {

    /**
     * The order matters: assertFrames compares each label with the one before it, so these ids
     * must run from the oldest slot to the newest.
     */
    static final int[] TIMES = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6};

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /**
     * A view that is not a TextView throws ClassCastException; inside waitFor that exception is
     * swallowed and retried until the 15-second timeout.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void waitText(final Activity screen, final int id, final String text) {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Calling equals on the expected text avoids a NullPointerException if getText()
                // yields null.
                return text.equals(text(screen, id));
            }
        });
    }

    static void waitToast(final String text) {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getTextOfLatestToast is null before any toast has shown, so equals is called on
                // the expected text and not on the toast.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for the six frame times; they run oldest to newest, step minutes apart. */
    static void assertFrames(final Activity screen, int step) {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only tv1 is checked for an hh:mm time, so a placeholder such as "--:--" never
                // reaches minutes(); the other labels are taken as filled in during the same pass.
                return text(screen, R.id.tv1).matches("\\d\\d:\\d\\d");
            }
        });
        for (int i = 1; i < TIMES.length; i++) {
            // Adding 1440 before the modulo handles midnight: from 23:54 to 00:00 gives (0 - 1434
            // + 1440) % 1440 = 6.
            assertEquals(step, (minutes(text(screen, TIMES[i])) - minutes(text(screen, TIMES[i - 1])) + 1440) % 1440);
        }
    }

    private static int minutes(String hhmm) {
        // Expects a two-digit hour and a colon at index 2, so "08:30" gives 8 * 60 + 30 = 510.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
    }

    /** Zoom on the frame shown, once its reply is in: Act_CheckPic opens with that frame's address and shows it. */
    static void assertZoom(final Activity screen, String url) {
        // The click is repeated on each try because it starts nothing until the frame's reply has
        // arrived; until() also moves the clock on 100 ms per try.
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                screen.findViewById(R.id.bt_zoom).performClick();
                // peek does not consume the intent, so Screens.next below still finds it.
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        assertEquals(url, shadowOf(screen).peekNextStartedActivity().getStringExtra("url"));
        // Screens.next consumes the intent, asserts that it targets Act_CheckPic and builds that
        // activity from it.
        final Act_CheckPic pic = Screens.next(screen, Act_CheckPic.class);
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) pic.findViewById(R.id.iv_bitmap)).getDrawable() != null;
            }
        });
    }

    private static Act_Radar open() {
        Act_Main4ZY home = Screens.home();
        Screens.drawer(home, "天气雷达");
        return Screens.next(home, Act_Radar.class);
    }

    @Test
    public void framesPlayStepZoom() {
        final Act_Radar radar = open();
        assertFrames(radar, 6);
        assertEquals("组合反射率", text(radar, R.id.tv_name));
        // The screen opens on the newest slot, "6/6", whose zoom address ends in _1, so slot k
        // maps to file 7 - k.
        assertEquals("6/6", text(radar, R.id.tv_num));
        assertEquals(View.VISIBLE, radar.findViewById(R.id.iv1).getVisibility());
        assertZoom(radar, "http://api.weather.example:15813/NBQXService/pic/radar/nb_zhfsl_1.png");

        radar.findViewById(R.id.fl2).performClick();
        // Slot 2 maps to file 7 - 2 = 5, as the zoom URL below shows.
        assertEquals("2/6", text(radar, R.id.tv_num));
        assertEquals(View.VISIBLE, radar.findViewById(R.id.btn2).getVisibility());
        assertEquals(View.GONE, radar.findViewById(R.id.btn6).getVisibility());
        assertZoom(radar, "http://api.weather.example:15813/NBQXService/pic/radar/nb_zhfsl_5.png");

        radar.findViewById(R.id.bt_start).performClick();
        assertEquals(View.VISIBLE, radar.findViewById(R.id.bt_pause).getVisibility());
        // waitText only passes on an exact match, so this waits while play runs from slot 2
        // through 6/6 and wraps to 1/6, then reaches 2/6 again.
        waitText(radar, R.id.tv_num, "1/6");
        waitText(radar, R.id.tv_num, "2/6");
        // Nothing idles the looper between the last wait and this click, so the frame cannot
        // advance before the pause.
        radar.findViewById(R.id.bt_pause).performClick();
        assertEquals(View.VISIBLE, radar.findViewById(R.id.bt_start).getVisibility());
        // ViewPager items count from zero, so "2/6" is item 1.
        assertEquals(1, ((ViewPager) radar.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void productsProvinceAndEast() {
        Act_Radar radar = open();
        ((Spinner) radar.findViewById(R.id.sp_radar)).setSelection(2);
        waitText(radar, R.id.tv_name, "径向速度");
        assertZoom(radar, "http://api.weather.example:15813/NBQXService/pic/radar/nb_jxsd_1.png");
        assertFrames(radar, 6);

        // The name is checked at once, with no wait, so it is set in the click handler; the frames
        // and the zoom still wait for the reply.
        radar.findViewById(R.id.tv_raderProvince).performClick();
        assertEquals("浙江雷达", text(radar, R.id.tv_name));
        assertFrames(radar, 6);
        assertZoom(radar, "http://api.weather.example:15813/NBQXService/pic/radar/zj_1.png");

        // 华东雷达 回波顶高 has five frames: the screen keeps the last frames and says data are missing
        ShadowToast.reset();
        ((Spinner) radar.findViewById(R.id.tv_raderEast)).setSelection(2);
        waitToast("数据缺失");
        assertEquals("回波顶高", text(radar, R.id.tv_name));
        radar.findViewById(R.id.bt_zoom).performClick();
        // getNextStartedActivity consumes the intent, so null here means zoom started no screen at
        // all.
        assertNull(shadowOf(radar).getNextStartedActivity());
        assertEquals("暂无图片", ShadowToast.getTextOfLatestToast());

        ((Spinner) radar.findViewById(R.id.tv_raderEast)).setSelection(0);
        waitText(radar, R.id.tv_name, "组合反射率");
        assertZoom(radar, "http://api.weather.example:15813/NBQXService/pic/radar/hd_zhfsl_1.png");
        assertEquals(View.VISIBLE, radar.findViewById(R.id.iv3).getVisibility());
    }
}
