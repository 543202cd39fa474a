/*
 * Exercises the special-report screen: it lists the server's reports, asks for the storage
 * permission when it is missing, shows a confirm dialog, and after confirmation downloads the file
 * into a folder on external storage. The permission state is set on the Robolectric application,
 * and answers to a request are fed back through onRequestPermissionsResult by hand. The download
 * test compares the saved file's bytes with the server's copy, and confirmText reads back whatever
 * confirm dialog is on screen.
 */
package com.bridanix.nbqx;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_WeatherReport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Act_WeatherReport (气象专报: app/zy/qxzb/select, a file downloaded after the confirm dialog). */
@RunWith(RobolectricTestRunner.class)
public class WeatherReportTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /** The screen once its list shows the server's 3 reports. */
    private static Act_WeatherReport open() {
        Screens.loggedIn();
        // Built with no intent extras; setup runs the lifecycle up to resumed so the list request
        // starts.
        final Act_WeatherReport report = Robolectric.buildActivity(Act_WeatherReport.class).setup().get();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three children mean the server's three reports have been bound.
                return ((RecyclerView) report.findViewById(R.id.recyclerView)).getChildCount() == 3;
            }
        });
        return report;
    }

    private static String confirmText() {
        // ShadowDialog keeps the latest dialog even after it is dismissed, hence the isShowing
        // check; null means no confirm dialog is on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void listThenDownloadAfterConfirm() throws Exception {
        // Granted before the click, so tapping a row goes straight to the confirm dialog without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Act_WeatherReport screen = open();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("2026年第12期气象专报", "2026年第11期气象专报", "2026年第10期气象专报"),
                Arrays.asList(Screens.texts(list.getChildAt(0)).get(0), Screens.texts(list.getChildAt(1)).get(0),
                        Screens.texts(list.getChildAt(2)).get(0)));

        list.getChildAt(0).performClick();
        // No request was recorded, confirming the granted permission skipped that step.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertEquals("是否下载该文件:2026年第12期气象专报.pdf?", confirmText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Downloads land in this folder under the external storage root.
        final File folder = new File(Environment.getExternalStorageDirectory(), "气象专报");
        String toast = Screens.waitFor(new Callable<String>() {
            @Override
            public String call() {
                String toast = ShadowToast.getTextOfLatestToast();
                // Returns the full toast only once it begins with the download-finished prefix, so
                // earlier toasts are ignored.
                return toast != null && toast.startsWith("文件已下载到") ? toast : null;
            }
        });
        File[] files = folder.listFiles();
        // Exactly one file in the folder confirms a single download took place.
        assertEquals(1, files.length);
        assertEquals("文件已下载到" + files[0].getPath(), toast);
        // The saved bytes must equal the server's file under fileDownload/qxzb with the same name.
        assertArrayEquals(Files.readAllBytes(NBQXService.dataDir().resolve("fileDownload/qxzb/2026年第12期气象专报.pdf")),
                Files.readAllBytes(files[0].toPath()));
    }

    /** Without the storage permission it asks first: refused, nothing is offered; granted, the confirm dialog. */
    @Test
    public void storagePermissionAskedFirst() {
        Act_WeatherReport screen = open();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Row 1 is the second report; without the permission, the click only records a request.
        list.getChildAt(1).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertNull(confirmText());

        // The result array has one entry per permission asked; request code 0 is passed as the
        // screen received it.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(0, asked.requestedPermissions, refused);
        // A refusal shows the no-permission toast and no dialog.
        assertEquals("没有读写SD卡权限", ShadowToast.getTextOfLatestToast());
        assertNull(confirmText());

        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(0, asked.requestedPermissions, granted);
        // Granting the same request shows the confirm dialog for the row clicked earlier, so the
        // screen remembered which report was chosen.
        assertEquals("是否下载该文件:2026年第11期气象专报.pdf?", confirmText());
    }
}
