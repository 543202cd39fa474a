/*
 * Checks the typhoon screen reached three ways: the first typhoon row on the home screen, an
 * Intent with num 1, and the drawer item. The map helper waits until both typhoons' markers and
 * lines are drawn, then the tests inspect Baidu map overlays, the map centre and the popup texts.
 * The report test switches bottom tabs and typhoon radio buttons and checks which bulletin fields
 * and pictures are shown. Text helpers come from RadarTest and polling from Screens.until.
 */
package com.bridanix.nbqx;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_Typhoon;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.bridanix.nbqx.RadarTest.text;
import static com.bridanix.nbqx.Screens.until;
import static com.bridanix.nbqx.RadarTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Act_Typhoon (home screen's typhoon rows, drawer 台风信息): Frag_TyphoonMap's tracks and Frag_TyphoonReport's bulletins. */
@RunWith(RobolectricTestRunner.class)
public class TyphoonTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /** The map of the screen once both typhoons of app/jc/tfxx/tflj are drawn (7 + 3 points with a position). */
    private static BaiduMap map(Act_Typhoon typhoon) {
        // Overlay counts are polled because tracks are drawn after the server replies: 7 plus 3
        // positioned points give 10 markers, and both typhoons together give 4 polylines.
        final BaiduMap map = ((MapView) typhoon.findViewById(R.id.typhoonMap)).getMap();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getOverlays(Marker.class).size() == 10 && map.getOverlays(Polyline.class).size() == 4;
            }
        });
        return map;
    }

    /**
     * Matches by exact LatLng equality, so the coordinates must be the server's values as they
     * are; the test fails if no marker sits there.
     */
    private static Marker marker(BaiduMap map, double lat, double lng) {
        for (Marker marker : map.getOverlays(Marker.class)) {
            if (marker.getPosition().equals(new LatLng(lat, lng))) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + lat + "," + lng);
    }

    private static Act_Typhoon fromHomeRow() {
        final Act_Main4ZY home = Screens.home();
        View row = Screens.waitFor(new Callable<View>() {
            @Override
            public View call() {
                // getChildAt gives null until the first row is laid out, which is the case the
                // wait covers.
                return ((RecyclerView) home.findViewById(R.id.rv_tf)).getChildAt(0);
            }
        });
        // The first home row has to be 2415 for the map and report checks that follow.
        assertEquals("2415号台风", ((TextView) row.findViewById(R.id.tv_typhoon)).getText().toString());
        row.performClick();
        return Screens.next(home, Act_Typhoon.class);
    }

    @Test
    public void homeRowOpensTracksWithPopups() {
        BaiduMap map = map(fromHomeRow());
        // Opening from row 0 centres on 24.6,126.1, the last point of the solid track and the
        // centre of the first circle.
        assertEquals(new LatLng(24.6, 126.1), map.getMapStatus().target);

        List<Polyline> lines = map.getOverlays(Polyline.class);
        assertEquals(Color.BLUE, lines.get(0).getColor());
        assertFalse(lines.get(0).isDottedLine());
        assertEquals(Arrays.asList(new LatLng(19.8, 131.2), new LatLng(21.3, 129.6), new LatLng(23.0, 127.9),
                new LatLng(24.6, 126.1)), lines.get(0).getPoints());
        assertTrue(lines.get(1).isDottedLine());
        assertEquals(Arrays.asList(new LatLng(24.6, 126.1), new LatLng(26.2, 124.4), new LatLng(27.9, 123.0),
                new LatLng(30.5, 121.8)), lines.get(1).getPoints());
        assertEquals(Arrays.asList(new LatLng(17.5, 139.0), new LatLng(19.6, 136.4)), lines.get(3).getPoints());
        List<Circle> circles = map.getOverlays(Circle.class);
        // Radii are in metres: 300000 and 120000 equal the 300km and 120km wind-circle radii the
        // popup lists below.
        assertEquals(4, circles.size());
        assertEquals(new LatLng(24.6, 126.1), circles.get(0).getCenter());
        assertEquals(300000, circles.get(0).getRadius());
        assertEquals(120000, circles.get(1).getRadius());

        // performMarkerClick returns true when the click was handled; the popup then lists label
        // and value texts in order.
        assertTrue(map.performMarkerClick(marker(map, 24.6, 126.1)));
        assertEquals(Arrays.asList("2415号台风", "时间：", "09月15日20时", "经度：", "126.1°", "纬度：", "24.6°", "中心气压：", "950",
                "最大风速：", "45", "移动速度：", "18", "七级风圈半径：", "300km", "十级风圈半径：", "120km"),
                Screens.texts(map.getInfoWindow().getView()));
        // For a forecast point, index 2 is its time, and entries 12 to 16 read 暂无 where that point
        // has no value.
        map.performMarkerClick(marker(map, 27.9, 123.0));
        List<String> forecast = Screens.texts(map.getInfoWindow().getView());
        assertEquals("09月16日20时", forecast.get(2));
        assertEquals(Arrays.asList("暂无", "七级风圈半径：", "暂无", "十级风圈半径：", "暂无"), forecast.subList(12, 17));
        // A click on the map away from markers must remove the popup.
        map.performMapClick(new LatLng(25, 125));
        assertNull(map.getInfoWindow());
    }

    @Test
    public void centresOnTheChosenTyphoonAndKeepsItFromTheDrawer() {
        Act_Main4ZY home = Screens.home();
        // as a typhoon row at position 1 starts it
        Intent second = new Intent(home, Act_Typhoon.class).putExtra("num", 1);
        BaiduMap map = map(Robolectric.buildActivity(Act_Typhoon.class, second).setup().get());
        assertEquals(new LatLng(17.5, 139.0), map.getMapStatus().target);

        // Opened from the drawer without num, the screen still centres on the second typhoon, so
        // the earlier choice is kept.
        Screens.drawer(home, "台风信息");
        assertEquals(new LatLng(17.5, 139.0), map(Screens.next(home, Act_Typhoon.class)).getMapStatus().target);
    }

    @Test
    public void reportTabShowsBulletins() {
        final Act_Typhoon typhoon = fromHomeRow();
        // Bottom tab 2 shows the bulletin, and tf_demonstration is hidden while it does.
        typhoon.findViewById(R.id.btn_bottom_bar2).performClick();
        waitText(typhoon, R.id.tv_tfbh, "2415");
        assertEquals(View.GONE, typhoon.findViewById(R.id.tf_demonstration).getVisibility());
        RadioGroup tabs = (RadioGroup) typhoon.findViewById(R.id.rg_tf);
        // One radio button per typhoon, in list order.
        assertEquals(2, tabs.getChildCount());
        assertEquals("2416号台风", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("第12期", text(typhoon, R.id.tv_tfqh));
        assertEquals("台风警报", text(typhoon, R.id.tv_bgdjb));
        assertEquals("已发布", text(typhoon, R.id.tv_zt));
        assertEquals("外海锚地、北仑港区、穿山港区", text(typhoon, R.id.tv_zdfyqy));
        // Waits until all five pictures of the 2415 bulletin have drawables.
        pictures(typhoon, R.id.iv_ljybt, R.id.iv_flskt, R.id.iv_gcflybt, R.id.iv_ylskt, R.id.iv_gcylybt);

        // For 2416 the defence-area row and ll_flskt are hidden while ll_ljybt stays visible.
        tabs.getChildAt(1).performClick();
        assertEquals("2416", text(typhoon, R.id.tv_tfbh));
        assertEquals("台风消息", text(typhoon, R.id.tv_bgdjb));
        assertEquals("更新中", text(typhoon, R.id.tv_zt));
        assertEquals(View.GONE, typhoon.findViewById(R.id.ll_zdfyqy).getVisibility());
        assertEquals(View.GONE, typhoon.findViewById(R.id.ll_flskt).getVisibility());
        assertEquals(View.VISIBLE, typhoon.findViewById(R.id.ll_ljybt).getVisibility());

        // Returning to 2415 must show again the rows hidden for 2416, so visibility has to be set
        // anew on every switch.
        tabs.getChildAt(0).performClick();
        assertEquals("2415", text(typhoon, R.id.tv_tfbh));
        assertEquals(View.VISIBLE, typhoon.findViewById(R.id.ll_zdfyqy).getVisibility());
        assertEquals(View.VISIBLE, typhoon.findViewById(R.id.ll_fycsjy).getVisibility());
        assertEquals(View.VISIBLE, typhoon.findViewById(R.id.ll_flskt).getVisibility());
        assertEquals(View.VISIBLE, typhoon.findViewById(R.id.ll_gcylybt).getVisibility());

        // Back on the map tab, tf_demonstration shows again.
        typhoon.findViewById(R.id.btn_bottom_bar1).performClick();
        assertEquals(View.VISIBLE, typhoon.findViewById(R.id.tf_demonstration).getVisibility());
    }

    /**
     * Polls until every listed ImageView has a drawable, giving false at the first one still
     * empty.
     */
    private static void pictures(final Act_Typhoon typhoon, final int... ids) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int id : ids) {
                    if (((ImageView) typhoon.findViewById(id)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
