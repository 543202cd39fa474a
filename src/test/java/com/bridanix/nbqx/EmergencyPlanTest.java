/*
 * Opens 应急预案 from the drawer, waits until its list holds three plans, and checks their titles in
 * order. It then opens the second plan and checks the title and content shown on the detail
 * screen.
 */
package com.bridanix.nbqx;

import android.support.v7.widget.RecyclerView;

import com.bridanix.nbqx.Activity.Act_EmergencyPlan;
import com.bridanix.nbqx.Activity.Act_EmergencyPlanDetail;
import com.bridanix.nbqx.Activity.Act_Main4ZY;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.bridanix.nbqx.RadarTest.text;
import static com.bridanix.nbqx.Screens.until;
import static org.junit.Assert.assertEquals;

/** Act_EmergencyPlan (drawer 应急预案) → Act_EmergencyPlanDetail. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyPlanTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    @Test
    public void plansOpenTheirDetail() {
        Act_Main4ZY home = Screens.home();
        Screens.drawer(home, "应急预案");
        final Act_EmergencyPlan plans = Screens.next(home, Act_EmergencyPlan.class);
        final RecyclerView list = (RecyclerView) plans.findViewById(R.id.rv_yjya);
        // The plans are bound after the screen opens, so the test waits for exactly three bound
        // rows before reading them.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        assertEquals(Arrays.asList("港区台风应急预案", "港区大风应急预案", "港区大雾应急预案"), Screens.texts(list));

        // Index 1 is 港区大风应急预案 in the list above, and the detail must show that plan; the content
        // is compared with its three leading spaces.
        list.getChildAt(1).performClick();
        Act_EmergencyPlanDetail detail = Screens.next(plans, Act_EmergencyPlanDetail.class);
        assertEquals("港区大风应急预案", text(detail, R.id.title));
        assertEquals("   港区平均风力达到7级时，停止大型机械作业，集装箱堆场加固；达到9级时，所有户外作业暂停，船舶靠泊作业停止。",
                text(detail, R.id.content));
    }
}
