/*
 * Robolectric tests for the port weather map. It shows three port markers for one hour range at a
 * time and has a button that opens a popup of ranges. tap waits for the markers of a given
 * forecast hour, taps one port and returns its info-window text, and pick chooses a range through
 * the popup. The expected texts are built with at.
 */
package com.bridanix.nbqx;

import android.support.v7.widget.ListPopupWindow;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bridanix.nbqx.Activity.Act_PortWeather;
import com.bridanix.nbqx.Bean.GqtqBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Act_PortWeather (港区天气预报 map of app/zy/gqsk/tqzk) by hour range. */
@RunWith(RobolectricTestRunner.class)
public class PortWeatherTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /** "dd日HH时" of today 08:00 (the base of a morning release) plus hours. */
    private static String at(int hours) {
        // For example, at(6) gives 14 o'clock today as dd日14时, and at(24) gives 08 o'clock on the
        // next day.
        return Screens.today8("dd日HH时", hours);
    }

    /** Waits for the markers of that forecast hour and taps the port's marker: the pop-up's text. */
    private static String tap(Act_PortWeather screen, final int fcstHour, String port) {
        final BaiduMap map = ((MapView) screen.findViewById(R.id.mapView_port_weather)).getMap();
        List<Marker> markers = Screens.waitFor(new Callable<List<Marker>>() {
            @Override
            public List<Marker> call() {
                List<Marker> markers = map.getOverlays(Marker.class);
                // The fcstHour check on the first marker lets the wait pass only after the new
                // range's markers have replaced the previous range's.
                return markers.size() == 3 && ((GqtqBean) markers.get(0).getExtraInfo().get("data")).getFcstHour() == fcstHour
                        ? markers : null;
            }
        });
        for (Marker marker : markers) {
            // Only the marker whose port name matches is tapped; if no marker matches, the
            // info-window lines below fail.
            if (port.equals(((GqtqBean) marker.getExtraInfo().get("data")).getGkmc())) {
                map.performMarkerClick(marker);
            }
        }
        assertEquals(port, ((TextView) map.getInfoWindow().getView().findViewById(R.id.tv_gangqu)).getText().toString());
        return ((TextView) map.getInfoWindow().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    private static void pick(Act_PortWeather screen, int position) {
        screen.findViewById(R.id.public_button).performClick();
        // The popup is read from the private field popupWindow after the button click has opened
        // it.
        ListPopupWindow popup = ReflectionHelpers.getField(screen, "popupWindow");
        popup.performItemClick(position);
    }

    @Test
    public void forecastByHourRange() {
        Screens.loggedIn();
        Act_PortWeather screen = Robolectric.buildActivity(Act_PortWeather.class).setup().get();
        assertEquals("港区天气预报", ((TextView) screen.findViewById(R.id.public_tv_title)).getText().toString());
        assertEquals(at(0) + "~" + at(6) + ",多云,东北风4-5级,气温12度。", tap(screen, 6, "北仑港区"));

        // Position 1 is the 6-12 range, whose markers carry fcstHour 12 and whose window runs from
        // at(6) to at(12).
        pick(screen, 1);
        assertEquals("6-12时", ((Button) screen.findViewById(R.id.public_button)).getText().toString());
        assertEquals(at(6) + "~" + at(12) + ",小雨,东北风5-6级,有雾,气温12度。", tap(screen, 12, "穿山港区"));
    }

    /** Back on screen it shows 0-6 again: the label and the window follow. */
    @Test
    public void resumeShowsTheFirstRangeAgain() {
        Screens.loggedIn();
        ActivityController<Act_PortWeather> controller = Robolectric.buildActivity(Act_PortWeather.class).setup();
        Act_PortWeather screen = controller.get();
        pick(screen, 2);
        assertEquals(at(12) + "~" + at(24) + ",小雨,东风5-6级,气温12度。", tap(screen, 24, "梅山港区"));

        // After the restart the screen falls back to the first range, so the button label and the
        // markers' fcstHour of 6 must both match it.
        controller.pause().stop().restart().start().resume();
        assertEquals("0-6时", ((Button) screen.findViewById(R.id.public_button)).getText().toString());
        assertEquals(at(0) + "~" + at(6) + ",多云,东北风4-5级,气温10度。", tap(screen, 6, "梅山港区"));
    }
}
