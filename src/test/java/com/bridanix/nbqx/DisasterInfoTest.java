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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Disaster information (drawer 灾情信息 of the zh home): the reports, refresh, a report's details. */
@RunWith(RobolectricTestRunner.class)
public class DisasterInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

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
        Act_Main4ZH home = ZhHomeTest.home();
        Screens.drawer(home, "灾情信息");
        Act_DisasterInfo info = Screens.next(home, Act_DisasterInfo.class);
        RecyclerView list = (RecyclerView) info.findViewById(R.id.rv_disasterInfo);
        assertTrue(Screens.texts(row(list, 1, 2)).contains("大风吹倒广告牌一块"));

        JsonArray reports = NBQXService.read("system/audit/selectall", null).getAsJsonArray();
        try {
            JsonObject added = reports.get(0).getAsJsonObject().deepCopy();
            added.addProperty("description", "仓库屋顶漏水");
            reports.add(added);
            NBQXService.write("system/audit/selectall", reports);
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) info.findViewById(R.id.sr_zqxx);
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertTrue(Screens.texts(row(list, 2, 3)).contains("仓库屋顶漏水"));
        } finally {
            reports.remove(2);
            NBQXService.write("system/audit/selectall", reports);
        }

        row(list, 0, 2 + 1).performClick();
        Act_DisasterDetail detail = Screens.next(info, Act_DisasterDetail.class);
        RecyclerView items = (RecyclerView) detail.findViewById(R.id.recyclerView);
        String shown = Screens.texts(row(items, 0, 1)).toString();
        assertTrue(shown, shown.contains("东港区") && shown.contains("码头道路积水约20厘米"));
    }
}
