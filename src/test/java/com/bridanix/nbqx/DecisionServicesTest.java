/*
 * Robolectric tests for Act_DecisionServices as it is reached from the jc home's rl_wdnc and
 * rl_jcdx rows. They cover the file list, confirming and saving downloads, the forecast tab, the
 * city picker, pull to refresh, and scrolling while a load is running. Each test logs in, builds
 * the home with JcMainTest.jcHome, opens the screen and uses rows to wait for an expected first
 * text before it acts. Downloads are checked through their final toast and on disk, in the 气象决策材料
 * folder under external storage. The city picker is reached by reflection on the screen's
 * listPopupWindow field and driven with performItemClick.
 */
package com.bridanix.nbqx;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.bridanix.nbqx.Activity.Act_DecisionServices;
import com.bridanix.nbqx.Activity.Act_Main;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Act_DecisionServices (app/jc/jcfu/jccl, qxyb, jcdx) as Act_Main's decision row opens it; downloads. */
@RunWith(RobolectricTestRunner.class)
public class DecisionServicesTest {

    /**
     * Runs once for the class, before its first test.
     */
    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /**
     * After each test, view animations are set back to shadowed, so a change made during one test
     * does not carry into the next.
     */
    @After
    public void shadowAnimations() {
        ShadowView.setUseRealViewAnimations(false);
    }

    /**
     * Answers the list's texts once an adapter is set and its first text equals first, and answers
     * null until then. Matching on the first text tells one tab's or city's rows from another's,
     * which a count alone would not.
     */
    private static List<String> rows(final Act_DecisionServices screen, final String first) {
        return Screens.waitFor(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_decisionService);
                List<String> texts = Screens.texts(list);
                return list.getAdapter() != null && texts.size() > 0 && texts.get(0).equals(first) ? texts : null;
            }
        });
    }

    @Test
    public void zoneFilesDownloadAfterTheConfirm() throws Exception {
        Screens.loggedIn();
        Act_Main home = JcMainTest.jcHome("21.4℃");
        home.findViewById(R.id.rl_wdnc).performClick();
        final Act_DecisionServices screen = Screens.next(home, Act_DecisionServices.class);
        // The size is halved because each file is counted as two texts, so the zone is expected to
        // have two files.
        assertEquals(2, rows(screen, "台风防御决策材料").size() / 2);

        ((RecyclerView) screen.findViewById(R.id.rv_decisionService)).getChildAt(0).performClick();
        // Clicking a file row opens a confirmation, and its positive button starts the download.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the success toast, which carries the saved path after "文件已下载到".
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String toast = ShadowToast.getTextOfLatestToast();
                return toast != null && toast.startsWith("文件已下载到");
            }
        });
        // Exactly one file is expected in the folder, and it is read back as UTF-8 text.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "气象决策材料").listFiles();
        assertEquals(1, saved.length);
        assertEquals("Typhoon defence decision material (stand-in document)\n",
                new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
    }

    /** Opens the 北仑 files, confirms the download of that row and answers the toast it ends with. */
    private static String downloadBeilun(int row) {
        Screens.loggedIn();
        Act_Main home = JcMainTest.jcHome("21.4℃");
        home.findViewById(R.id.rl_wdnc).performClick();
        Act_DecisionServices screen = Screens.next(home, Act_DecisionServices.class);
        rows(screen, "台风防御决策材料");
        // bt_jccl opens the city list, and item 3 is the city whose files begin with "港口专报 第7期".
        screen.findViewById(R.id.bt_jccl).performClick();
        ((ListPopupWindow) ReflectionHelpers.getField(screen, "listPopupWindow")).performItemClick(3);
        rows(screen, "港口专报 第7期");

        ((RecyclerView) screen.findViewById(R.id.rv_decisionService)).getChildAt(row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Answers the toast once the download has either succeeded or failed ("下载失败"), so a caller
        // can assert on either outcome.
        return Screens.waitFor(new Callable<String>() {
            @Override
            public String call() {
                String toast = ShadowToast.getTextOfLatestToast();
                return toast != null && (toast.startsWith("文件已下载到") || toast.equals("下载失败")) ? toast : null;
            }
        });
    }

    @Test
    public void fileSavedUnderItsOwnNameThenDialogClosed() throws Exception {
        // The expected path keeps the file's own name and its .pdf extension inside the 气象决策材料
        // folder.
        File saved = new File(Environment.getExternalStorageDirectory(), "气象决策材料/港口专报 第7期.pdf");
        assertEquals("文件已下载到" + saved.getPath(), downloadBeilun(0));
        // The saved bytes must equal the file kept under NBQXService.dataDir() at
        // fileDownload/jccl.
        assertArrayEquals(Files.readAllBytes(NBQXService.dataDir().resolve("fileDownload/jccl/港口专报 第7期.pdf")),
                Files.readAllBytes(saved.toPath()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fileTheServerLacksFailsAndLeavesNone() {
        // Row 1 is a file that the server lacks. listFiles() returning zero entries needs the
        // folder to exist and be empty, so a failed download may create the folder but must leave
        // no partial file in it.
        assertEquals("下载失败", downloadBeilun(1));
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "气象决策材料").listFiles().length);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forecastTabAndCityFilter() {
        Screens.loggedIn();
        Act_Main home = JcMainTest.jcHome("21.4℃");
        home.findViewById(R.id.rl_wdnc).performClick();
        final Act_DecisionServices screen = Screens.next(home, Act_DecisionServices.class);
        rows(screen, "台风防御决策材料");

        ((RadioButton) screen.findViewById(R.id.rb_qxyb)).setChecked(true);
        // a file without a name is listed by the last part of its path
        assertEquals("season.doc", rows(screen, "月气候预测").get(2));

        screen.findViewById(R.id.bt_jccl).performClick();
        ListPopupWindow cities = ReflectionHelpers.getField(screen, "listPopupWindow");
        // City item 2 is expected to list one file, which shows as two texts starting with
        // "镇海区强降雨报告".
        cities.performItemClick(2);
        assertEquals(2, rows(screen, "镇海区强降雨报告").size());

        // a city without files: the server's "no data", and the list is emptied
        screen.findViewById(R.id.bt_jccl).performClick();
        cities.performItemClick(9);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无数据！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(((RecyclerView) screen.findViewById(R.id.rv_decisionService)).getAdapter());
    }

    /**
     * Opens the screen through rl_jcdx and waits until its first message is listed.
     */
    private static Act_DecisionServices messages(Act_Main home) {
        home.findViewById(R.id.rl_jcdx).performClick();
        Act_DecisionServices screen = Screens.next(home, Act_DecisionServices.class);
        rows(screen, "【市气象台】明天有大风降温，请做好防御准备。");
        return screen;
    }

    /** Opened again after the messages, a pull reloads the files of the zone that it shows. */
    @Test
    public void pullAfterTheMessagesKeepsTheZoneFiles() throws Exception {
        Screens.loggedIn();
        Act_Main home = JcMainTest.jcHome("21.4℃");
        // The messages are opened first, so the files screen opened next must not carry their
        // state over.
        messages(home);
        home.findViewById(R.id.rl_wdnc).performClick();
        Act_DecisionServices screen = Screens.next(home, Act_DecisionServices.class);
        rows(screen, "台风防御决策材料");
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_decisionService);
        // The adapter is kept so the test can tell when the pull has set a new one.
        final RecyclerView.Adapter<?> shown = list.getAdapter();
        Screens.pull(screen.findViewById(R.id.sr_decisionService));
        // Waiting for a different adapter instance shows that the reload finished, and the rows
        // must then still be the zone's two files.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != shown;
            }
        });
        assertEquals(2, rows(screen, "台风防御决策材料").size() / 2);
    }

    /** The messages scrolled to their end while the city picked after them loads. */
    @Test
    public void scrollWhileTheCityLoads() {
        Screens.loggedIn();
        Act_DecisionServices screen = messages(JcMainTest.jcHome("21.4℃"));
        screen.findViewById(R.id.bt_jccl).performClick();
        ((ListPopupWindow) ReflectionHelpers.getField(screen, "listPopupWindow")).performItemClick(3);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_decisionService);
        // The one-pixel scroll, stopped at once, reaches the messages list while the city from
        // item 3 is still loading. The list must then settle on that city's files.
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        rows(screen, "港口专报 第7期");
    }
}
