/*
 * Robolectric tests for the satellite cloud screen, which is opened from the home drawer and uses
 * the frame, zoom and wait helpers from RadarTest; frames here are 30 minutes apart. The first
 * test walks through the channel buttons, the satellite chooser dialog, a slot, play and pause,
 * and a satellite that has no pictures. The second test swaps the server's handler for the
 * satellite picture route so that chosen channels get an empty reply or an empty list, and puts
 * the original back in a finally block.
 */
package com.bridanix.nbqx;

import android.app.Dialog;
import android.view.View;

import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_Satellite;
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import nbqxservice.NBQXService;

import static com.bridanix.nbqx.RadarTest.assertFrames;
import static com.bridanix.nbqx.RadarTest.assertZoom;
import static com.bridanix.nbqx.RadarTest.text;
import static com.bridanix.nbqx.RadarTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Act_Satellite (drawer 卫星云图): frames of the chosen satellite (StatelliteDialog) and channel, play, step, zoom. */
@RunWith(RobolectricTestRunner.class)
public class SatelliteTest {

    /**
     * Zoom asserts compare the full address, so this prefix plus the file name must match the
     * extra exactly.
     */
    private static final String BASE = "http://api.weather-service.example:15813/NBQXService/pic/satellite/";

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    @Test
    public void channelsSatellitesPlayStepZoom() {
        Act_Main4ZY home = Screens.home();
        Screens.drawer(home, "卫星云图");
        Act_Satellite satellite = Screens.next(home, Act_Satellite.class);
        // 30 is the number of minutes between neighbouring time labels.
        assertFrames(satellite, 30);
        assertEquals("FY2E 红外", text(satellite, R.id.tv_name));
        // The slot shown on opening maps to file _1, as on the radar screen.
        assertZoom(satellite, BASE + "fy2e_hw1_1.png");

        satellite.findViewById(R.id.tv_lt).performClick();
        // The text is compared exactly, including the two spaces.
        assertEquals("FY2E  立体", text(satellite, R.id.tv_name));
        assertZoom(satellite, BASE + "fy2e_sq_1.png");

        satellite.findViewById(R.id.public_iv_right).performClick();
        // The chooser is taken as the most recent dialog that Robolectric recorded.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.tv_fy2g).performClick();
        assertFalse(chooser.isShowing());
        assertEquals("FY2G  红外", text(satellite, R.id.tv_name));
        // After a satellite switch the channel selection goes back to tv_hw1 and tv_lt is no
        // longer selected.
        assertTrue(satellite.findViewById(R.id.tv_hw1).isSelected());
        assertFalse(satellite.findViewById(R.id.tv_lt).isSelected());
        assertZoom(satellite, BASE + "fy2g_hw1_1.png");

        satellite.findViewById(R.id.fl3).performClick();
        assertEquals("3/6", text(satellite, R.id.tv_num));
        // Slot 3 maps to file 7 - 3 = 4.
        assertZoom(satellite, BASE + "fy2g_hw1_4.png");

        satellite.findViewById(R.id.bt_start).performClick();
        // As on the radar screen, play runs from 3/6 to 6/6 and wraps, so these waits pass on the
        // second lap.
        waitText(satellite, R.id.tv_num, "1/6");
        waitText(satellite, R.id.tv_num, "2/6");
        satellite.findViewById(R.id.bt_pause).performClick();
        assertEquals(View.VISIBLE, satellite.findViewById(R.id.bt_start).getVisibility());
        assertEquals(View.GONE, satellite.findViewById(R.id.bt_pause).getVisibility());

        // MTSAT has no pictures: no-data in every slot, and zoom opens none of FY2G's
        satellite.findViewById(R.id.public_iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_masta).performClick();
        // "--:--" in the newest slot shows that the slots were cleared and not left with FY2G's
        // times.
        waitText(satellite, R.id.tv6, "--:--");
        satellite.findViewById(R.id.bt_zoom).performClick();
        assertNull(shadowOf(satellite).getNextStartedActivity());
    }

    /** An empty reply, then an empty list, for the product chosen: no-data in every slot, and zoom opens none. */
    @Test
    public void emptyReplyOrListClearsTheFrames() throws Exception {
        Act_Main4ZY home = Screens.home();
        Screens.drawer(home, "卫星云图");
        Act_Satellite satellite = Screens.next(home, Act_Satellite.class);
        assertFrames(satellite, 30);
        // The map holds the live route table, so a put here affects every later request in this
        // JVM until it is undone.
        Map<String, NBQXService.Handler> handlers = IntantRemindTest.handlers();
        // The original handler is kept so the replacement can delegate to it and the finally block
        // can restore it.
        final NBQXService.Handler pics = handlers.get("app/common/wxyt/satellitepic");
        // The request's model parameter chooses the reply: one channel gets an empty string,
        // another an empty JsonArray, and every other channel gets the original handler's answer.
        handlers.put("app/common/wxyt/satellitepic", req -> "可见光".equals(req.param("model")) ? ""
                : "红外2".equals(req.param("model")) ? new JsonArray() : pics.handle(req));
        try {
            satellite.findViewById(R.id.tv_kjg).performClick();
            waitText(satellite, R.id.tv6, "--:--");
            satellite.findViewById(R.id.bt_zoom).performClick();
            assertNull(shadowOf(satellite).getNextStartedActivity());

            satellite.findViewById(R.id.tv_hw1).performClick();
            // tv_hw1 is still served by the original handler, so full frames come back between the
            // two empty cases.
            assertFrames(satellite, 30);
            satellite.findViewById(R.id.tv_hw2).performClick();
            waitText(satellite, R.id.tv6, "--:--");
        } finally {
            // The original handler is restored even after a failure, so later tests in the same
            // JVM see normal pictures.
            handlers.put("app/common/wxyt/satellitepic", pics);
        }
    }
}
