/*
 * Exercises the live-alert subscription screen. One test seeds user 1001's saved subscription from
 * the server default, toggles and edits rows, saves, and reopens the screen to see the stored
 * values. The other detaches and reattaches Frag_SubArea in one activity and compares its list
 * size with the Area table. Rows are compared as the flat list of texts Screens.texts gathers from
 * the RecyclerView.
 */
package com.bridanix.nbqx;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bridanix.nbqx.Activity.Act_IntantRemind;
import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_Subscribe;
import com.bridanix.nbqx.Fragment.Frag_SubArea;
import com.example.greendao.DaoMaster;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;

/** 实况提醒订阅: Act_Subscribe with Frag_SubType (app/jc/sktx/dylx, app/jc/sktx/insertdylx). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class SubscribeTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /** Waits until the rows show these texts (name; when subscribed also 提醒 value1 告警 value2). */
    private static void shows(final RecyclerView rows, final List<String> texts) {
        // The poll waits for equal lists; if it times out, its AssertionError is caught and
        // assertEquals fails again with both lists shown, so the failure tells what differed.
        try {
            Screens.waitFor(() -> texts.equals(Screens.texts(rows)));
        } catch (AssertionError timedOut) {
            assertEquals(texts, Screens.texts(rows));
        }
    }

    @Test
    public void changeIsSavedAndShownOnReopening() throws Exception {
        // user 1001 starts from the server's default subscription
        NBQXService.write("app/jc/sktx/dylx/1001", NBQXService.read("app/jc/sktx/dylx", null));
        Act_Main4ZY home = Screens.home();
        Screens.drawer(home, "实况提醒");
        Act_IntantRemind remind = Screens.next(home, Act_IntantRemind.class);
        remind.findViewById(R.id.public_tv_right).performClick();
        Act_Subscribe subscribe = Screens.next(remind, Act_Subscribe.class);
        RecyclerView rows = (RecyclerView) subscribe.findViewById(R.id.rv_subType);
        // Before editing: 雨量, 大风 and 能见度 are subscribed with two values each, 高温 and 低温 show only
        // their names.
        shows(rows, Arrays.asList("雨量", "提醒", "30", "告警", "50", "大风", "提醒", "13.9", "告警", "17.2",
                "高温", "低温", "能见度", "提醒", "1000", "告警", "500"));

        // Clicking a row flips its subscription: 雨量 at row 0 loses its values and 高温 at row 2
        // gains its fields, which the next lines fill in.
        rows.getChildAt(0).performClick();
        rows.getChildAt(2).performClick();
        ((EditText) rows.getChildAt(2).findViewById(R.id.et_value1)).setText("36");
        ((EditText) rows.getChildAt(3).findViewById(R.id.et_value2)).setText("-8");
        // The toast 保存成功 must appear before the screen is closed, so the reopened screen reads
        // what was saved.
        subscribe.findViewById(R.id.bt_type_sure).performClick();
        Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        subscribe.finish();

        // Expected after reopening: 雨量 without values, 高温 with 提醒 36 and 告警 38, which was not
        // typed here, and 低温 with 提醒 0 and 告警 -8.
        remind.findViewById(R.id.public_tv_right).performClick();
        subscribe = Screens.next(remind, Act_Subscribe.class);
        shows((RecyclerView) subscribe.findViewById(R.id.rv_subType), Arrays.asList("雨量",
                "大风", "提醒", "13.9", "告警", "17.2", "高温", "提醒", "36", "告警", "38",
                "低温", "提醒", "0", "告警", "-8", "能见度", "提醒", "1000", "告警", "500"));
    }

    /** Frag_SubArea (区域订阅) made its view again on the same instance, as back from the back stack: each area once. */
    @Test
    public void areasListedOnceWhenTheViewIsMadeAgain() {
        Screens.loggedIn();
        FragmentManager fragments = Robolectric.buildActivity(Act_Subscribe.class).setup().get().getSupportFragmentManager();
        Frag_SubArea areas = new Frag_SubArea();
        // commitNow runs each transaction at once; detaching and then attaching the same instance
        // makes it build its view a second time.
        fragments.beginTransaction().add(android.R.id.content, areas).commitNow();
        fragments.beginTransaction().detach(areas).commitNow();
        fragments.beginTransaction().attach(areas).commitNow();
        // The expected count comes from the greenDAO Area database, so the adapter must list each
        // stored area exactly once after the view is rebuilt.
        long count = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "Area", null)
                .getWritableDatabase()).newSession().getAreaDao().count();
        assertEquals(count, ((RecyclerView) areas.getView().findViewById(R.id.rv_subArea)).getAdapter().getItemCount());
    }
}
