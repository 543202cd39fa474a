/*
 * Robolectric test of the disaster reports opened from the zh home's 灾情信息 drawer entry. It covers
 * the report list, a refresh that picks up a newly written upload, and the detail of a report.
 * Uploads are set through NBQXService.write at "zqsc/uploads": they are emptied before the test
 * and again in a finally block, so any later test starts with none. The refresh is started by
 * calling the SwipeRefreshLayout's private listener directly instead of by a swipe gesture.
 */
package com.bridanix.nbqx;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridanix.nbqx.Activity.Act_DisasterDetail;
import com.bridanix.nbqx.Activity.Act_DisasterInfo;
import com.bridanix.nbqx.Activity.Act_Main4ZH;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertTrue;

/** Disaster information (drawer 灾情信息 of the zh home): the reports, refresh, a report's details. */
@RunWith(RobolectricTestRunner.class)
public class DisasterInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /**
     * Answers laid-out child i once the adapter holds exactly count items, and null before that. A
     * child index matches the adapter position only while the list is scrolled to its top.
     */
    private static View row(final RecyclerView list, final int i, final int count) {
        return Screens.waitFor(new Callable<View>() {
            @Override
            public View call() {
                return list.getAdapter().getItemCount() == count ? list.getChildAt(i) : null;
            }
        });
    }

    @Test
    public void reportsRefreshAndDetail() throws Exception {
        NBQXService.write("zqsc/uploads", new JsonArray());
        Act_Main4ZH home = ZhHomeTest.home();
        Screens.drawer(home, "灾情信息");
        Act_DisasterInfo info = Screens.next(home, Act_DisasterInfo.class);
        RecyclerView list = (RecyclerView) info.findViewById(R.id.rv_disasterInfo);
        // Three reports are expected before the refresh, with the billboard report in row 1.
        assertTrue(Screens.texts(row(list, 1, 3)).contains("大风吹倒广告牌一块，无人员受伤。"));

        JsonObject added = new JsonObject();
        added.addProperty("latitude", 29.87);
        added.addProperty("longitude", 121.55);
        added.addProperty("area", "东港区");
        added.addProperty("description", "仓库屋顶漏水");
        // The insert time is the current moment, which places the new report last among the four
        // rows.
        added.addProperty("insertTime", System.currentTimeMillis());
        JsonArray uploads = new JsonArray();
        uploads.add(added);
        try {
            NBQXService.write("zqsc/uploads", uploads);
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) info.findViewById(R.id.sr_zqxx);
            // mListener is private, so it is read by reflection to call onRefresh directly.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            // Advances the main looper by one second so the refresh reply can be handled.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertTrue(Screens.texts(row(list, 3, 4)).contains("仓库屋顶漏水"));
        } finally {
            // Runs even when the assertion fails, so the extra upload never stays for later tests.
            NBQXService.write("zqsc/uploads", new JsonArray());
        }

        // Row 0 of the four opens a detail whose single item is expected to show the 镇海区招宝山街道
        // report.
        row(list, 0, 4).performClick();
        Act_DisasterDetail detail = Screens.next(info, Act_DisasterDetail.class);
        RecyclerView items = (RecyclerView) detail.findViewById(R.id.recyclerView);
        String shown = Screens.texts(row(items, 0, 1)).toString();
        assertTrue(shown, shown.contains("镇海区招宝山街道") && shown.contains("雷击致一处变电箱起火，已扑灭。"));
    }
}
