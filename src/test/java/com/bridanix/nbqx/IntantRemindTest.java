/*
 * Tests the alert list, opened from the home screen's mark and from its drawer, together with the
 * detail screen that a row opens. The class also provides two helpers that other test classes use.
 * handlers() reaches NBQXService's static handler map through reflection, so a test can replace
 * the answer for one path. rows() polls a RecyclerView until it shows exactly the given number of
 * rows. Any handler that a test replaces is removed or put back in a finally block, because the
 * map outlives the test.
 */
package com.bridanix.nbqx;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bridanix.nbqx.Activity.Act_IntantRemind;
import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_RemindDetail;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 实况提醒: Act_IntantRemind (app/jc/sktx/txnr) and Act_RemindDetail (app/jc/sktx/txnrxq). */
@RunWith(RobolectricTestRunner.class)
public class IntantRemindTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /** The stand-in server's handler table, to answer one path otherwise for a while. */
    @SuppressWarnings("unchecked")
    static Map<String, NBQXService.Handler> handlers() throws Exception {
        // HANDLERS is a private static field, which is why setAccessible is needed and why get is
        // called with null. The object returned is the map itself, so a put changes what the
        // server answers from then on.
        Field field = NBQXService.class.getDeclaredField("HANDLERS");
        field.setAccessible(true);
        return (Map<String, NBQXService.Handler>) field.get(null);
    }

    /** The rows' texts once the list shows count rows. */
    static List<String> rows(final RecyclerView list, final int count) {
        return Screens.waitFor(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                // The row count must match exactly. Until it does, null keeps the wait polling,
                // and once it does the texts of all the rows are returned.
                return list.getChildCount() == count ? Screens.texts(list) : null;
            }
        });
    }

    @Test
    public void alertMarkOpensListAndRowOpensDetail() {
        Act_Main4ZY home = Screens.home();
        home.findViewById(R.id.iv_tx).performClick();
        Act_IntantRemind remind = Screens.next(home, Act_IntantRemind.class);
        RecyclerView list = (RecyclerView) remind.findViewById(R.id.rv_intantRemind);
        // The expected times are built from the current date: the first two rows are dated today
        // and the third yesterday, so the test does not depend on the day it runs.
        String today = LocalDate.now().toString();
        assertEquals(Arrays.asList("东港区", "大风", today + " 08:40", "外海锚地", "能见度", today + " 06:15",
                "北仑港区", "雨量", LocalDate.now().minusDays(1) + " 21:30"), rows(list, 3));
        // The two kinds of row are told apart by the resource id that each row's icon background
        // was created from: intant_bj for row 0 and intant_tx for row 1.
        assertEquals(R.mipmap.intant_bj, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.iv1)).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.intant_tx, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.iv1)).getBackground()).getCreatedFromResId());

        // The third row, the rainfall reminder for 北仑港区, opens Act_RemindDetail with that
        // reminder's stations.
        list.getChildAt(2).performClick();
        Act_RemindDetail detail = Screens.next(remind, Act_RemindDetail.class);
        assertEquals(Arrays.asList("1", "北仑站", "32.5毫米", "2", "大榭站", "30.1毫米", "3", "穿山站", "31.0毫米"),
                rows((RecyclerView) detail.findViewById(R.id.rv_remindData), 3));
        // The detail header repeats the level, type, zone and time of the row that was clicked.
        assertEquals(Arrays.asList("提醒", "雨量", "北仑港区", LocalDate.now().minusDays(1) + " 21:30"),
                Screens.texts(detail.findViewById(R.id.ll_remind)));
    }

    @Test
    public void refreshShowsTheNewReplyAndNoDataIsToasted() throws Exception {
        Act_Main4ZY home = Screens.home();
        // The same list is opened here through the drawer entry instead of the home mark.
        Screens.drawer(home, "实况提醒");
        Act_IntantRemind remind = Screens.next(home, Act_IntantRemind.class);
        RecyclerView list = (RecyclerView) remind.findViewById(R.id.rv_intantRemind);
        // The test waits for the first three rows before replacing the handler, so that the pull
        // refresh starts from the screen's loaded state.
        rows(list, 3);
        try {
            handlers().put("app/jc/sktx/txnr", req -> JsonParser.parseString(
                    "[{\"id\":304,\"level\":\"告警\",\"zoneName\":\"镇海港区\",\"type\":\"高温\",\"updateTime\":\"1700000000000\"}]"));
            Screens.pull(remind.findViewById(R.id.sr_intantRemind));
            // Only the zone and the type are compared, so the way the time is formatted from
            // updateTime does not matter here.
            assertEquals(Arrays.asList("镇海港区", "高温"), rows(list, 1).subList(0, 2));

            // A null reply makes the screen show the no-data toast, which the wait below looks
            // for.
            handlers().put("app/jc/sktx/txnr", req -> null);
            Screens.pull(remind.findViewById(R.id.sr_intantRemind));
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "暂无数据！".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            // After a reply with no data the list keeps the previous single row instead of being
            // emptied.
            assertEquals(1, list.getChildCount());
        } finally {
            // The entry is removed so that later tests no longer get the one-row reply or the null
            // reply.
            handlers().remove("app/jc/sktx/txnr");
        }
    }
}
