/*
 * Robolectric tests for Act_DisasterWarn's three parts: the warning map with its markers, the
 * paged warning list, and the geology picture. Each test builds the activity directly, switches
 * tabs with performClick, and advances the main looper by hand, because the list asks for its
 * pages after a one-second delay. The end of a scroll is simulated by setting the RecyclerView's
 * scroll state through reflection. The geology reply test puts a blocking handler for its route
 * into IntantRemindTest.handlers and removes it in a finally block.
 */
package com.bridanix.nbqx;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bridanix.nbqx.Activity.Act_DisasterWarn;
import com.bridanix.nbqx.Activity.Act_WarnSignsDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Act_DisasterWarn: Frag_WarnSignsMap (app/jc/zhyj/yjxh/ditu), Frag_WarnSignsList (…/liebiao), Frag_Geology (app/jc/zhyj/dzzh). */
@RunWith(RobolectricTestRunner.class)
public class DisasterWarnTest {

    /**
     * Runs once for the class, before its first test.
     */
    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    @Test
    public void mapMarkerOpensItsWarning() {
        final Act_DisasterWarn screen = Robolectric.buildActivity(Act_DisasterWarn.class).setup().get();
        final BaiduMap map = ((MapView) screen.findViewById(R.id.signsMap)).getMap();
        // Waits until the map holds exactly two markers, one for each warning.
        List<Marker> markers = Screens.waitFor(new Callable<List<Marker>>() {
            @Override
            public List<Marker> call() {
                List<Marker> markers = map.getOverlays(Marker.class);
                return markers.size() == 2 ? markers : null;
            }
        });
        // Clicking the first marker opens an info window, and its bt_check button opens that
        // warning's detail.
        map.performMarkerClick(markers.get(0));
        View popup = map.getInfoWindow().getView();
        assertEquals("北仑区气象台", ((TextView) popup.findViewById(R.id.tv_name)).getText().toString());
        popup.findViewById(R.id.bt_check).performClick();
        Act_WarnSignsDetail detail = Screens.next(screen, Act_WarnSignsDetail.class);
        assertEquals("北仑区气象台发布大风黄色预警信号", JcMainTest.text(detail, R.id.tv_detailName));
        assertEquals("预计今天下午起北仑沿海将出现东北风6～7级、阵风8级的大风，请注意防范。", JcMainTest.text(detail, R.id.tv_warnSignContant));
    }

    @Test
    public void listPagesOnToTheEndAndOpensARow() {
        final Act_DisasterWarn screen = Robolectric.buildActivity(Act_DisasterWarn.class).setup().get();
        final RecyclerView list = listTab(screen);
        // The first row is the newest warning, issue 12, so the list is ordered newest first.
        assertEquals("市气象台发布大风黄色预警信号（第12期）", Screens.texts(list.getChildAt(0)).get(0));

        endOfList(list);
        // Reaching the end once loads page 2, which brings the list from 10 to 12 rows.
        waitForRows(list, 12);
        // a page past the end: the server's "no data" is shown and the rows stay
        endOfList(list);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无数据！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The empty page must leave the 12 rows already shown in place.
        assertEquals(12, list.getAdapter().getItemCount());

        list.scrollToPosition(11);
        // The view for position 11 appears only after the scroll has been laid out, so the test
        // waits for it before clicking.
        Screens.waitFor(new Callable<View>() {
            @Override
            public View call() {
                return list.getLayoutManager().findViewByPosition(11);
            }
        }).performClick();
        Act_WarnSignsDetail detail = Screens.next(screen, Act_WarnSignsDetail.class);
        // Row 11 is the oldest warning, issue 1.
        assertEquals("第1期预警内容：请注意防范。", JcMainTest.text(detail, R.id.tv_warnSignContant));
    }

    @Test
    public void listAfterTheMapTabStartsAgainAtPageOne() {
        Act_DisasterWarn screen = Robolectric.buildActivity(Act_DisasterWarn.class).setup().get();
        RecyclerView list = listTab(screen);
        endOfList(list);
        waitForRows(list, 12);
        // Switching to the map tab and back must show the first page of 10 rows again, not the 12
        // loaded before.
        screen.findViewById(R.id.tab_top1).performClick();
        ShadowLooper.idleMainLooper();
        listTab(screen);
    }

    /** The list tab, once it shows its first page of 10 rows (it asks for the page a second after it shows). */
    private static RecyclerView listTab(final Act_DisasterWarn screen) {
        screen.findViewById(R.id.tab_top2).performClick();
        // Handles the tab click first, and then moves the clock one second ahead for the delayed
        // page request.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return Screens.waitFor(new Callable<RecyclerView>() {
            @Override
            public RecyclerView call() {
                RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_warnSignsList);
                return list.getAdapter().getItemCount() == 10 ? list : null;
            }
        });
    }

    /**
     * Scrolls to the last row, waits until it is visible, and then imitates a user letting go
     * there, so the list asks for its next page.
     */
    private static void endOfList(final RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition()
                        == list.getAdapter().getItemCount() - 1;
            }
        });
        // the user lets go of the list at its end
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            // setScrollState is not public, so it is called by reflection: DRAGGING and then IDLE
            // count as a drag that ends at the bottom.
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ClassParameter.from(int.class, state));
        }
        // the list asks for the page a second later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Waits for an exact row count, so a page that adds too many rows never passes the check.
     */
    private static void waitForRows(final RecyclerView list, final int rows) {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    @Test
    public void geologyPicture() throws Exception {
        final Act_DisasterWarn screen = Robolectric.buildActivity(Act_DisasterWarn.class).setup().get();
        // btn_bottom_bar2 switches the screen to the geology part.
        screen.findViewById(R.id.btn_bottom_bar2).performClick();
        ImageView picture = Screens.waitFor(new Callable<ImageView>() {
            @Override
            public ImageView call() {
                return (ImageView) screen.findViewById(R.id.iv_geology);
            }
        });
        Pictures.loaded(picture, "pic/dzzh/dzzh.png");
    }

    /** The geology tab left for the warnings before its reply: the reply finds no activity to load into. */
    @Test
    public void geologyReplyAfterTheTabIsLeft() throws Exception {
        // The latch holds back the geology reply until the test has left the tab.
        final CountDownLatch left = new CountDownLatch(1);
        Map<String, NBQXService.Handler> handlers = IntantRemindTest.handlers();
        // The handler waits up to 15 seconds for the latch, and then answers with the request's
        // own data.
        handlers.put("app/jc/zhyj/dzzh", req -> {
            left.await(15, TimeUnit.SECONDS);
            return req.data();
        });
        try {
            Act_DisasterWarn screen = Robolectric.buildActivity(Act_DisasterWarn.class).setup().get();
            screen.findViewById(R.id.btn_bottom_bar2).performClick();
            ShadowLooper.idleMainLooper();
            // The loading dialog is captured while the geology request is still pending.
            final Dialog loading = ShadowDialog.getLatestDialog();
            screen.findViewById(R.id.btn_bottom_bar1).performClick();
            ShadowLooper.idleMainLooper();
            // Releases the reply only after btn_bottom_bar1 has switched back to the warnings.
            left.countDown();
            // The loading dialog must still close even though its fragment is gone.
            Screens.waitFor(() -> !loading.isShowing());
        } finally {
            // Removing the handler lets later tests get the normal geology reply.
            handlers.remove("app/jc/zhyj/dzzh");
        }
    }

    /** 地质灾害 chosen: the warning signs' map tab goes with the signs fragment that held it. */
    @Test
    public void geologyTabLeavesNoSignsMapBehind() {
        Act_DisasterWarn screen = Robolectric.buildActivity(Act_DisasterWarn.class).setup().get();
        screen.findViewById(R.id.btn_bottom_bar2).performClick();
        ShadowLooper.idleMainLooper();
        // Once geology is chosen, warnContant must hold no fragment, so the signs map fragment has
        // left along with its parent.
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.warnContant));
    }
}
