/*
 * Checks the weather-forecast screen reached from the jc home's today panel, and the town
 * hourly-forecast screen that its map leads to. Each test logs in, opens the home through
 * JcMainTest.jcHome, clicks through, then polls with Screens.waitFor or until for views loaded
 * asynchronously before asserting the texts, list rows, map markers and chart values the test
 * server supplies. The bottom-bar buttons switch to the nowcast picture and the town map tabs. The
 * last test starts the town screen directly with a station number the server does not know, to
 * check the empty result.
 */
package com.bridanix.nbqx;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bridanix.nbqx.Activity.Act_Main;
import com.bridanix.nbqx.Activity.Act_TownsForecast;
import com.bridanix.nbqx.Activity.Act_WeatherForecast;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Act_WeatherForecast's three tabs (app/jc/tqyb/rgyb, dlyb, xzjxh) and Act_TownsForecast (app/jc/tqyb/zdsj). */
@RunWith(RobolectricTestRunner.class)
public class WeatherForecastTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared test server once before the tests in this class.
        Screens.server();
    }

    @After
    public void shadowAnimations() {
        // Puts the static Robolectric view-animation flag back after each test so that its setting
        // can't carry into the next test.
        ShadowView.setUseRealViewAnimations(false);
    }

    private static Act_WeatherForecast open() {
        Screens.loggedIn();
        Act_Main home = JcMainTest.jcHome("21.4℃");
        // The today panel is what opens the forecast screen; Screens.next returns the activity it
        // started.
        home.findViewById(R.id.ll_today).performClick();
        return Screens.next(home, Act_WeatherForecast.class);
    }

    @Test
    public void peopleForecastAndNowcastPicture() {
        final Act_WeatherForecast screen = open();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three rows are the three forecast items the server returns; before the reply is
                // shown, the list has no children.
                return ((RecyclerView) screen.findViewById(R.id.rv_weatherForecast)).getChildCount() == 3;
            }
        });
        assertEquals("降温", JcMainTest.text(screen, R.id.tv_wf_warn));
        assertEquals("受冷空气影响，明天起气温将下降6～8℃，请注意添衣保暖。", JcMainTest.text(screen, R.id.tv_wf_warn_contant));
        assertEquals("多云转阵雨。东北风4～5级。明天最高气温24℃，明天最低气温17℃。", JcMainTest.text(screen, R.id.tv_wf_city_contant));
        assertEquals("今明两天多云转阵雨。明天最高气温24℃，明天最低气温18℃。", JcMainTest.text(screen, R.id.tv_wf_jm_contant));
        assertEquals("后天到大后天阴有小雨，气温回落。", JcMainTest.text(screen, R.id.tv_wf_3t_contant));
        // The row text is weather and temperature range joined by spaces, matched exactly as the
        // adapter formats it.
        assertTrue(Screens.texts(screen.findViewById(R.id.rv_weatherForecast)).contains("小雨     16～21℃"));

        screen.findViewById(R.id.btn_bottom_bar2).performClick();
        // The second tab's view is created after the click, so waitFor keeps polling until
        // findViewById returns the ImageView.
        final ImageView picture = Screens.waitFor(new Callable<ImageView>() {
            @Override
            public ImageView call() {
                return (ImageView) screen.findViewById(R.id.iv_short_time);
            }
        });
        Screens.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Loading counts as finished only when the picture is set and the progress bar has
                // been hidden.
                return picture.getDrawable() != null && screen.findViewById(R.id.progressBar).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void townStationsOpenTheHourlyForecast() {
        final Act_WeatherForecast screen = open();
        screen.findViewById(R.id.btn_bottom_bar3).performClick();
        final BaiduMap map = Screens.waitFor(new Callable<BaiduMap>() {
            @Override
            public BaiduMap call() {
                BaiduMap map = ((MapView) screen.findViewById(R.id.mapView_wf)).getMap();
                // Returning null keeps waitFor polling; an open info window shows that the markers
                // have been placed.
                return map.getInfoWindow() == null ? null : map;
            }
        });
        // a marker per station; the last one's window opens by itself
        List<Marker> markers = map.getOverlays(Marker.class);
        assertEquals(2, markers.size());
        assertEquals("北仑站", ((TextView) map.getInfoWindow().getView().findViewById(R.id.tv_name)).getText().toString());
        // Clicking a marker replaces the info window's content with that station's name.
        map.performMarkerClick(markers.get(0));
        View popup = map.getInfoWindow().getView();
        assertEquals("鄞州站", ((TextView) popup.findViewById(R.id.tv_name)).getText().toString());
        map.performMarkerClick(markers.get(1));
        // The check button in the window of the second marker opens the town forecast for that
        // station, which the chart title later shows as the station opened first.
        map.getInfoWindow().getView().findViewById(R.id.bt_check).performClick();

        final Act_TownsForecast towns = Screens.next(screen, Act_TownsForecast.class);
        final RecyclerView rows = (RecyclerView) towns.findViewById(R.id.rv_towns);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three children match the three hourly records the server returns for this
                // station.
                return rows.getChildCount() == 3;
            }
        });
        List<String> second = Screens.texts(rows.getChildAt(1));
        // subList drops each row's first text, so only the values after it are compared.
        assertEquals("[阵雨, 21.0, 1.6, 85, 4.1, 50, 82]", second.subList(1, second.size()).toString());
        assertEquals(View.VISIBLE, towns.findViewById(R.id.hcv_towns).getVisibility());
        // The chart width is 90 per hourly row, so three rows give a width of 270.
        assertEquals(3 * 90, towns.findViewById(R.id.hcv_towns).getLayoutParams().width);
        // the chart draws the type that the spinner shows (its first, 温度)
        assertEquals("北仑站逐小时温度变化图", JcMainTest.text(towns, R.id.tv_chartName));
        // Reads the chart's private mValueList by reflection: one temperature per hour, in row
        // order.
        assertEquals(Arrays.asList(21.5f, 21.0f, 20.2f), ReflectionHelpers.getField(towns.findViewById(R.id.hcv_towns), "mValueList"));
        // the spinner's pick, as its layout reports it
        Spinner type = (Spinner) towns.findViewById(R.id.sp_type);
        // Calls the listener directly with position 5, passing that item's view, rather than using
        // setSelection; position 5 switches the chart to relative humidity.
        type.getOnItemSelectedListener().onItemSelected(type, type.getAdapter().getView(5, null, type), 5, 5);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "北仑站逐小时相对湿度变化图".equals(JcMainTest.text(towns, R.id.tv_chartName));
            }
        });
    }

    @Test
    public void unknownStationShowsNoRows() {
        // The station number is one the server has no data for, so the screen must take its
        // no-data path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_TownsForecast.class)
                .putExtra("stationName", "旧站").putExtra("stationNo", "00000");
        Act_TownsForecast towns = Robolectric.buildActivity(Act_TownsForecast.class, intent).setup().get();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无数据！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, ((RecyclerView) towns.findViewById(R.id.rv_towns)).getAdapter().getItemCount());
        // With no rows, the hourly chart is hidden rather than drawn empty.
        assertEquals(View.GONE, towns.findViewById(R.id.hcv_towns).getVisibility());
    }
}
