/*
 * Robolectric tests that walk from the zh home screen, through the drawer entry 其他产品, into each
 * product screen, and check what that screen shows once the local server has replied. Each test
 * goes through open, which chains the home screen, the drawer, the product list and the activity
 * started by the tapped entry. The tests then wait on list rows, map markers, pictures, toasts or
 * a popup through the Screens helpers. The callables passed to those waits yield null or false
 * until the expected state appears.
 */
package com.bridanix.nbqx;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bridanix.nbqx.Activity.Act_Cgyb;
import com.bridanix.nbqx.Activity.Act_Dzzh;
import com.bridanix.nbqx.Activity.Act_Hyyb;
import com.bridanix.nbqx.Activity.Act_Jtqx;
import com.bridanix.nbqx.Activity.Act_LifeIndex;
import com.bridanix.nbqx.Activity.Act_Lyqx;
import com.bridanix.nbqx.Activity.Act_Main4ZH;
import com.bridanix.nbqx.Activity.Act_OtherProduct;
import com.bridanix.nbqx.Activity.Act_TownsForecast;
import com.bridanix.nbqx.Activity.Act_Tqzb;
import com.bridanix.nbqx.Activity.Act_Xzjxh;
import com.bridanix.nbqx.Activity.Act_Ysfw;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Other products (drawer 其他产品 of the zh home), each entry with the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class OtherProductTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /** Opens the entry of Act_OtherProduct (reached from the zh drawer) and the screen it starts. */
    private static <T extends Activity> T open(int entry, Class<T> screen) {
        Act_Main4ZH home = ZhHomeTest.home();
        Screens.drawer(home, "其他产品");
        // The product list is the activity that the drawer entry starts from home, so the drawer
        // tap has to happen before this call.
        Act_OtherProduct products = Screens.next(home, Act_OtherProduct.class);
        products.findViewById(entry).performClick();
        // The result is the activity started by the entry tap, typed by the class the caller
        // expects, for example R.id.tv_cgyb with Act_Cgyb.
        return Screens.next(products, screen);
    }

    /** Row i of the list, once the list has that many rows. */
    private static View row(final RecyclerView list, final int i) {
        return Screens.waitFor(new Callable<View>() {
            @Override
            public View call() {
                // getChildAt yields null while the list has no child at index i, so the wait lasts
                // until row i is laid out; for i = 1 that means at least two rows.
                return list.getChildAt(i);
            }
        });
    }

    /**
     * Returns the map's markers only when there are exactly count of them, so a count of 2 keeps
     * waiting while 1 or 3 are present. Checking for an exact count lets a caller wait for one
     * tab's set of markers to replace another's.
     */
    private static List<Marker> markers(Activity screen, int map, final int count) {
        final MapView view = (MapView) screen.findViewById(map);
        return Screens.waitFor(new Callable<List<Marker>>() {
            @Override
            public List<Marker> call() {
                List<Marker> markers = view.getMap().getOverlays(Marker.class);
                return markers.size() == count ? markers : null;
            }
        });
    }

    @Test
    public void cgybShowsEachProduct() {
        Act_Cgyb cgyb = open(R.id.tv_cgyb, Act_Cgyb.class);
        final RecyclerView list = (RecyclerView) cgyb.findViewById(R.id.rv_cgyb);
        // Waiting for row 1 shows that the first load brought at least two products; the row's
        // texts are searched for one combined line.
        assertTrue(Screens.texts(row(list, 1)).contains("沿海,小雨,雨:2,气温:20℃"));

        // bt_mrtx replaces the list with a single reminder row. Row 0 already exists from the
        // first load, so the wait is on the adapter count dropping to 1, not on a row appearing.
        cgyb.findViewById(R.id.bt_mrtx).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        });
        assertTrue(Screens.texts(row(list, 0)).contains("今天午后有阵雨，外出请带伞。"));
    }

    /** The 月预报 popup: only 月预报 loads (from zcqyb); another choice only says so. */
    @Test
    public void cgybMonthPopup() throws Exception {
        Act_Cgyb cgyb = open(R.id.tv_cgyb, Act_Cgyb.class);
        final RecyclerView list = (RecyclerView) cgyb.findViewById(R.id.rv_cgyb);
        // Waits for the first load's two rows, so that the later count of 2 shows the first popup
        // choice left the list unchanged.
        row(list, 1);
        cgyb.findViewById(R.id.bt_zcqyb).performClick();
        // The popup is read from the private field listPopupWindow through field, which finds only
        // fields declared on Act_Cgyb itself.
        ListPopupWindow popup = field(cgyb, "listPopupWindow");
        popup.performItemClick(0);
        assertEquals("暂无数据，请选择月预报", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());

        cgyb.findViewById(R.id.bt_zcqyb).performClick();
        // At position 5 the button takes its label at once, but the list's first row changes only
        // after the reply arrives, hence the wait below.
        popup.performItemClick(5);
        assertEquals("月预报", ((TextView) cgyb.findViewById(R.id.bt_zcqyb)).getText().toString());
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(list.getChildAt(0)).contains("下月气候趋势预测");
            }
        });
        // Tapping the loaded row opens a dialog, and its standard message view holds the full
        // text.
        list.getChildAt(0).performClick();
        assertEquals("预计下月平均气温较常年偏高0.5℃，降水量较常年偏少一成。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void xzjxhStationOpensItsHourlyForecast() {
        Act_Xzjxh xzjxh = open(R.id.tv_xzjxh, Act_Xzjxh.class);
        MapView map = (MapView) xzjxh.findViewById(R.id.mapView_wf);
        // The second of the two station markers is tapped; its info window names the station and
        // holds bt_check.
        map.getMap().performMarkerClick(markers(xzjxh, R.id.mapView_wf, 2).get(1));
        View pop = map.getMap().getInfoWindow().getView();
        assertEquals("北仑站", ((TextView) pop.findViewById(R.id.tv_name)).getText().toString());
        pop.findViewById(R.id.bt_check).performClick();

        // bt_check starts Act_TownsForecast from the map screen. Its list is waited on up to row 2
        // before the count of three is checked.
        Act_TownsForecast towns = Screens.next(xzjxh, Act_TownsForecast.class);
        RecyclerView rows = (RecyclerView) towns.findViewById(R.id.rv_towns);
        assertTrue(Screens.texts(row(rows, 2)).contains("小雨"));
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void lifeIndexRows() {
        Act_LifeIndex life = open(R.id.tv_shzs, Act_LifeIndex.class);
        RecyclerView rows = (RecyclerView) life.findViewById(R.id.rv_lifeIndex);
        row(rows, 1);
        // Once two rows exist, the list's texts are joined into one string. That string is also
        // the failure message, so a miss prints what was shown.
        String shown = Screens.texts(rows).toString();
        assertTrue(shown, shown.contains("穿衣指数") && shown.contains("建议穿薄外套或牛仔裤等服装。"));
        assertTrue(shown, shown.contains("紫外线指数"));
    }

    @Test
    public void hyybIslandsAreasAndCoast() {
        final Act_Hyyb hyyb = open(R.id.tv_hyyb, Act_Hyyb.class);
        final MapView map = (MapView) hyyb.findViewById(R.id.mapView_hyyb);
        map.getMap().performMarkerClick(markers(hyyb, R.id.mapView_hyyb, 2).get(0));
        // On the first tab a marker tap starts another activity instead of opening an info window;
        // its stationNo extra is the tapped station's number.
        assertEquals("K2201", shadowOf(hyyb).getNextStartedActivity().getStringExtra("stationNo"));

        hyyb.findViewById(R.id.rb_hqtq).performClick();
        // The rb_hqtq tab replaces the two markers with one, whose info window holds a name in
        // tv_jd and a forecast in tv_yb.
        map.getMap().performMarkerClick(markers(hyyb, R.id.mapView_hyyb, 1).get(0));
        View pop = map.getMap().getInfoWindow().getView();
        assertEquals("北部海区", ((TextView) pop.findViewById(R.id.tv_jd)).getText().toString());
        assertEquals("阴有小雨;东北风6～7级", ((TextView) pop.findViewById(R.id.tv_yb)).getText().toString());

        hyyb.findViewById(R.id.rb_yctq).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Marker> markers = map.getMap().getOverlays(Marker.class);
                // A count of 1 alone could still match the previous tab's single marker, so the
                // wait also needs the marker's data to be a YctqBean.
                return markers.size() == 1 && markers.get(0).getExtraInfo().get("data") instanceof com.bridanix.nbqx.Bean.YctqBean;
            }
        });
        map.getMap().performMarkerClick(map.getMap().getOverlays(Marker.class).get(0));
        // This tab's marker opens a popup window rather than the map's info window; the rv_yctq
        // strip in that popup holds two rows.
        RecyclerView strip = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_yctq);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertTrue(Screens.texts(row(strip, 1)).contains("东北风5级"));
    }

    /** The map tapped right after a tab change, before that tab's reply, shows no marker of the last tab. */
    @Test
    public void hyybTapRightAfterATabChange() {
        Act_Hyyb hyyb = open(R.id.tv_hyyb, Act_Hyyb.class);
        MapView map = (MapView) hyyb.findViewById(R.id.mapView_hyyb);
        markers(hyyb, R.id.mapView_hyyb, 2);
        hyyb.findViewById(R.id.rb_hqtq).performClick();
        // The markers tapped here, right after the switch, are still the previous tab's. The test
        // passes if none of these taps throws and the map then settles on one marker.
        for (Marker marker : map.getMap().getOverlays(Marker.class)) {
            map.getMap().performMarkerClick(marker);
        }
        markers(hyyb, R.id.mapView_hyyb, 1);
    }

    @Test
    public void jtqxPictureForEachChoice() throws Exception {
        Act_Jtqx jtqx = open(R.id.tv_jtxq, Act_Jtqx.class);
        ImageView picture = (ImageView) jtqx.findViewById(R.id.iv_jtqx);
        // The first choice's picture is shown without any tap; Pictures.loaded waits until the
        // view holds the server picture at this path.
        Pictures.loaded(picture, "pic/jtqx/rain24.png");
        jtqx.findViewById(R.id.rb_xcaq).performClick();
        Pictures.loaded(picture, "pic/jtqx/xcdj24.png");
    }

    @Test
    public void dzzhPicture() throws Exception {
        Act_Dzzh dzzh = open(R.id.tv_dzzh, Act_Dzzh.class);
        Pictures.loaded((ImageView) dzzh.findViewById(R.id.iv_geology), "pic/dzzh/dzzh.png");
    }

    @Test
    public void lyqxSpotShowsItsForecast() {
        Act_Lyqx lyqx = open(R.id.tv_lyxq, Act_Lyqx.class);
        MapView map = (MapView) lyqx.findViewById(R.id.mapView_travel);
        // The single spot marker's window uses the same tv_jd and tv_yb ids as the sea-area window
        // in the hyyb test.
        map.getMap().performMarkerClick(markers(lyqx, R.id.mapView_travel, 1).get(0));
        View pop = map.getMap().getInfoWindow().getView();
        assertEquals("东钱湖", ((TextView) pop.findViewById(R.id.tv_jd)).getText().toString());
        assertEquals("今天白天阴转小雨,19℃~24℃", ((TextView) pop.findViewById(R.id.tv_yb)).getText().toString());
    }

    @Test
    public void tqzbTapDownloadsTheReport() {
        Act_Tqzb tqzb = open(R.id.tv_tqzb, Act_Tqzb.class);
        View first = row((RecyclerView) tqzb.findViewById(R.id.rv_tqzb), 0);
        assertEquals("2026年第12期气象专报", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        // The expected path is external storage, then the folder, then the row title asserted
        // above with .pdf added, so that title also names the file.
        final File file = new File(Environment.getExternalStorageDirectory() + "/天气专报/2026年第12期气象专报.pdf");
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the toast, which names the full path, puts the size check after the
                // screen has reported the download. File.length is 0 for a missing file, so the
                // check below also fails when nothing was written.
                return ("文件已下载到" + file).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(file.length() > 0);
    }

    @Test
    public void ysfwLoadsItsPage() {
        Act_Ysfw ysfw = open(R.id.tv_ysfw, Act_Ysfw.class);
        assertEquals("http://www.weather-service.example/weather/weatherStatic/tvweather/index.html",
                shadowOf((WebView) ysfw.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class, not its superclasses, and
        // setAccessible allows reading a private field. Because the cast is unchecked, a wrong T
        // fails only where the value is used.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
