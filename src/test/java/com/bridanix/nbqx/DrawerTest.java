/*
 * Drives the home screen's drawer: each cell opens its screen, a long press shows delete marks and
 * deleting hides a module, dragging reorders modules, and the manager screen's check rows show or
 * hide them. The drawer's contents are read from the static Frag_LeftMenu.itemList. Cells are
 * found by the text of their tv_module view after the RecyclerView is scrolled, because getChildAt
 * only reaches children that are bound. Persistence is checked with restart(), which builds a new
 * Act_Main4ZY and idles the main looper before itemList is read again.
 */
package com.bridanix.nbqx;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_ControlInfo;
import com.bridanix.nbqx.Activity.Act_EmergencyPlan;
import com.bridanix.nbqx.Activity.Act_Environment;
import com.bridanix.nbqx.Activity.Act_GqWeather;
import com.bridanix.nbqx.Activity.Act_IntantRemind;
import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_ManagerModule;
import com.bridanix.nbqx.Activity.Act_Radar;
import com.bridanix.nbqx.Activity.Act_Satellite;
import com.bridanix.nbqx.Activity.Act_Station;
import com.bridanix.nbqx.Activity.Act_StatisticalAnalysis;
import com.bridanix.nbqx.Activity.Act_StrongConvective;
import com.bridanix.nbqx.Activity.Act_Typhoon;
import com.bridanix.nbqx.Activity.Act_ValueForecast;
import com.bridanix.nbqx.Fragment.Frag_LeftMenu;
import com.example.greendao.Menu;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's drawer Frag_LeftMenu and Act_ManagerModule. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Starts the server once for every test in the class, before any screen is built.
     */
    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /** The module names of the drawer as it shows now. */
    private static List<String> modules() {
        // The names are copied in drawer order, so a list taken before a change stays as it was
        // while itemList changes; the drag test depends on this.
        List<String> names = new ArrayList<>();
        for (Menu menu : Frag_LeftMenu.itemList) {
            names.add(menu.getModuleName());
        }
        return names;
    }

    /** The drawer's cell of that module, scrolled into view. */
    private static View cell(Activity home, String module) {
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.rv_menu);
        // Scrolling brings the module's position among the bound children, and the 100 ms idle
        // lets layout run before the children are searched.
        menu.scrollToPosition(modules().indexOf(module));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only the children laid out now are checked, matched by tv_module text; the manager cell
        // has an empty name, so it is found with "".
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (module.equals(((TextView) menu.getChildAt(i).findViewById(R.id.tv_module)).getText().toString())) {
                return menu.getChildAt(i);
            }
        }
        // Reached when no bound cell shows that text, as for a module that has just been deleted.
        throw new AssertionError("no cell " + module);
    }

    private static Act_Main4ZY restart() {
        // setup() takes the activity through create, start and resume; the idle then runs posted
        // work before the caller reads itemList.
        Act_Main4ZY home = Robolectric.buildActivity(Act_Main4ZY.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void modulesOpenTheirScreens() {
        Act_Main4ZY home = Screens.home();
        // 气象专报 must not be among the drawer's modules, and it has no entry in the table below.
        assertFalse(modules().contains("气象专报"));
        Object[][] modules = {
                {"港区实况信息", Act_Station.class}, {"港区天气预报", Act_GqWeather.class}, {"管制信息", Act_ControlInfo.class},
                {"数值预报", Act_ValueForecast.class}, {"天气雷达", Act_Radar.class}, {"卫星云图", Act_Satellite.class},
                {"台风信息", Act_Typhoon.class}, {"强对流分析", Act_StrongConvective.class}, {"实况提醒", Act_IntantRemind.class},
                {"环境监测", Act_Environment.class}, {"应急预案", Act_EmergencyPlan.class}, {"统计分析", Act_StatisticalAnalysis.class},
                {"", Act_ManagerModule.class}};
        // The table has 13 entries, 12 named modules and the nameless manager cell, and the drawer
        // must show the same number, so an extra or missing module fails here.
        assertEquals(modules.length, modules().size());
        for (Object[] module : modules) {
            cell(home, (String) module[0]).performClick();
            // The module name serves as the failure message; getNextStartedActivity takes the
            // intent off the queue, so each click is checked against its own intent.
            assertEquals((String) module[0], ((Class<?>) module[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void longPressThenDeleteHidesTheModule() {
        Act_Main4ZY home = Screens.home();
        // The long press puts every cell into delete mode; the idle lets the redraw happen before
        // the marks are read.
        cell(home, "卫星云图").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cell(home, "卫星云图").findViewById(R.id.iv_delete).getVisibility());
        // The manager cell keeps its delete mark INVISIBLE even in delete mode.
        assertEquals(View.INVISIBLE, cell(home, "").findViewById(R.id.iv_delete).getVisibility());

        // A module other than the long-pressed one is deleted, which shows the marks act on any
        // named cell; only 统计分析 leaves the drawer.
        cell(home, "统计分析").findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(modules().contains("统计分析"));
        assertTrue(modules().contains("卫星云图"));
        // A freshly built home screen must still lack the module, so the deletion has to be stored
        // and not only held in the adapter.
        restart();
        assertFalse(modules().contains("统计分析"));
    }

    /** A module dragged two slots up, moved slot by slot as the drag helper reports it, keeps its place. */
    @Test
    public void draggedModuleKeepsItsPlace() {
        Screens.home();
        List<String> before = modules();
        // Calls the adapter as the drag helper does, one slot per call: moving 2→1 and then 1→0
        // turns [a, b, c] into [c, a, b].
        Frag_LeftMenu.mAdapter.onItemMove(2, 1);
        Frag_LeftMenu.mAdapter.onItemMove(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The new order must survive a fresh home screen, so each single move has to be saved.
        restart();
        assertEquals(Arrays.asList(before.get(2), before.get(0), before.get(1)), modules().subList(0, 3));
    }

    @Test
    public void managerModuleShowsAndHidesModules() {
        Act_Main4ZY home = Screens.home();
        // The nameless cell opens Act_ManagerModule; Screens.next returns the screen that was
        // started.
        cell(home, "").performClick();
        Act_ManagerModule manager = Screens.next(home, Act_ManagerModule.class);
        View row = row(manager, "数值预报");
        // iv_check is selected for a module the drawer shows, and a click on the row toggles it.
        assertTrue(row.findViewById(R.id.iv_check).isSelected());
        row.performClick();
        assertFalse(row.findViewById(R.id.iv_check).isSelected());
        restart();
        assertFalse(modules().contains("数值预报"));

        // The row from before the restart is reused, because the manager screen stays open; a
        // second click shows 数值预报 again on the next home screen.
        row.performClick();
        assertTrue(row.findViewById(R.id.iv_check).isSelected());
        restart();
        assertTrue(modules().contains("数值预报"));
    }

    private static View row(Activity manager, final String module) {
        final RecyclerView rows = (RecyclerView) manager.findViewById(R.id.rv_managerModule);
        // The manager's list may bind after the screen opens, so the search runs inside waitFor;
        // the callable answers null until a tv_name matches.
        return Screens.waitFor(new Callable<View>() {
            @Override
            public View call() {
                for (int i = 0; i < rows.getChildCount(); i++) {
                    if (module.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                        return rows.getChildAt(i);
                    }
                }
                return null;
            }
        });
    }
}
