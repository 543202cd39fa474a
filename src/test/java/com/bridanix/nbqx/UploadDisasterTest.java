/*
 * Covers the disaster-report flow: the map screen listing reports as markers, the detail screen
 * opened from its popup, the upload form with a photo grid whose last tile adds a photo, and the
 * preview screen for viewing and deleting photos. Activities are built directly with Robolectric,
 * and results between them are passed by hand with receiveResult. The camera is simulated by
 * writing image bytes to the file the capture intent names. Uploads are checked through what the
 * server kept under zqsc/uploads, and one test stops the server to see how a failed send is
 * handled.
 */
package com.bridanix.nbqx;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bridanix.nbqx.Activity.Act_DisasterDetail;
import com.bridanix.nbqx.Activity.Act_Preview;
import com.bridanix.nbqx.Activity.Act_Upload;
import com.bridanix.nbqx.Activity.Act_UploadDisaster;
import com.bridanix.nbqx.Bean.ZqscBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import nbqxservice.NBQXService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Act_UploadDisaster (jc drawer 灾情上传): system/audit/selectall, Act_DisasterDetail, Act_Upload (app/jc/zqsc/sczq/text), Act_Preview. */
@RunWith(RobolectricTestRunner.class)
public class UploadDisasterTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    /** Logged in, located at 29.88, 121.60, with the permissions the screens ask for. */
    private static void located() {
        // Login, location, camera and storage permissions and a last known GPS fix are all set
        // before any activity is built.
        Screens.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(29.88);
        location.setLongitude(121.60);
        // The shadow LocationManager gives this fix as last known; the upload test later finds its
        // report at these same coordinates.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The reports on the map once it shows the one with that description (any, when null). */
    private static List<ZqscBean> reports(Act_UploadDisaster screen, final String description) {
        // Each marker carries its report as a ZqscBean under the extra key bean, which is what is
        // collected.
        final BaiduMap map = ((MapView) screen.findViewById(R.id.mapView_disaster)).getMap();
        return Screens.waitFor(new Callable<List<ZqscBean>>() {
            @Override
            public List<ZqscBean> call() {
                List<ZqscBean> beans = new ArrayList<>();
                // With description null any report will do; otherwise one bean's description must
                // equal it exactly.
                boolean found = description == null;
                for (Marker marker : map.getOverlays(Marker.class)) {
                    ZqscBean bean = (ZqscBean) marker.getExtraInfo().getSerializable("bean");
                    beans.add(bean);
                    // |= keeps found true once any marker has matched.
                    found |= bean.getDescription().equals(description);
                }
                // Null keeps the poll going until a match exists, at least one marker is there and
                // a popup has been opened.
                return found && !beans.isEmpty() && map.getInfoWindow() != null ? beans : null;
            }
        });
    }

    /**
     * Appends each area followed by ';' in marker order, e.g. two beans give A;B;, so a contains
     * check can test that two areas are next to each other.
     */
    private static String areas(List<ZqscBean> reports) {
        StringBuilder areas = new StringBuilder();
        for (ZqscBean bean : reports) {
            areas.append(bean.getArea()).append(';');
        }
        return areas.toString();
    }

    @Test
    public void reportsOfTheWindowAndTheirDetail() {
        located();
        Act_UploadDisaster screen = Robolectric.buildActivity(Act_UploadDisaster.class).setup().get();
        List<ZqscBean> day = reports(screen, "暴雨致道路积水约30厘米，车辆绕行。");
        // The spinner's first window does not include the 北仑区新碶街道 report; the window at position 2
        // does.
        assertFalse(areas(day).contains("北仑区新碶街道"));

        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(2, false);   // (setSelection(int) in Robolectric reports no view)
        // Waiting on a report only the wider window holds proves the reload has finished.
        List<ZqscBean> threeDays = reports(screen, "雷击致一处变电箱起火，已扑灭。");
        // The two areas may come in either order, so both joinings are accepted.
        assertTrue(areas(threeDays).contains("鄞州区钟公庙街道;北仑区新碶街道;") || areas(threeDays).contains("北仑区新碶街道;鄞州区钟公庙街道;"));

        // the popup is the newest report's; it opens the detail
        ZqscBean newest = threeDays.get(threeDays.size() - 1);
        // The popup is a Button labelled with its report's area; the last marker's bean is taken
        // as the newest report.
        Button popup = (Button) ((MapView) screen.findViewById(R.id.mapView_disaster)).getMap().getInfoWindow().getView();
        assertEquals(newest.getArea(), popup.getText().toString());
        popup.performClick();
        Act_DisasterDetail detail = Screens.next(screen, Act_DisasterDetail.class);
        // The detail list's first text is the area, and the description appears among the rest.
        List<String> shown = Screens.texts(detail.findViewById(R.id.recyclerView));
        assertEquals(newest.getArea(), shown.get(0));
        assertTrue(shown.toString(), shown.contains(newest.getDescription()));
    }

    /** Taps the add tile, takes a photo with the camera (a PNG written where the app asked). */
    private static void takePhoto(Act_Upload upload) throws Exception {
        // The add tile is the grid's last item, so its index is count minus one.
        GridView grid = (GridView) upload.findViewById(R.id.gridView);
        int last = grid.getAdapter().getCount() - 1;
        // getView builds a view for that item, and performItemClick passes the position as both
        // position and id.
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        // The tile opens a popup menu whose startCamera entry launches the capture intent checked
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.startCamera).performClick();
        // The capture intent names the output file Uri chosen by the app; the test writes the
        // decoded image bytes there in the camera's place.
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYGAAAAAEAAH2FzhVAAAAAElFTkSuQmCC", 0));
        }
        // Answered with the intent as it was started so the request matches, and with null data,
        // so the photo can only be found in the file the app named.
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Taps the photo at position: Act_Preview opens on it. */
    private static ShadowActivity.IntentForResult preview(Act_Upload upload, int position) {
        GridView grid = (GridView) upload.findViewById(R.id.gridView);
        // Tapping a photo instead of the add tile starts Act_Preview for a result; it is returned
        // so the test can build that activity and hand its result back.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(upload).getNextStartedActivityForResult();
    }

    @Test
    public void uploadWithPhotosShowsOnTheMap() throws Exception {
        located();
        Act_UploadDisaster screen = Robolectric.buildActivity(Act_UploadDisaster.class).setup().get();
        // The upload form fills its location text after opening, and the wait below makes sure
        // that has happened before anything is sent.
        screen.findViewById(R.id.btnAdd).performClick();
        final Act_Upload upload = Screens.next(screen, Act_Upload.class);
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) upload.findViewById(R.id.tv_loaction)).getText().length() > 0;
            }
        });
        // nanoTime makes the description unique, so this report can be told apart from the others
        // the server holds.
        String content = "海水倒灌，码头积水 " + System.nanoTime();
        ((TextView) upload.findViewById(R.id.et_uploadContant)).setText(content);
        takePhoto(upload);
        Thread.sleep(1100);   // the app names a photo by the second it was taken
        takePhoto(upload);

        // The preview opens on the first of two photos, so the title reads 1/2; deleting it leaves
        // 1/1.
        ShadowActivity.IntentForResult opened = preview(upload, 0);
        Act_Preview preview = Robolectric.buildActivity(Act_Preview.class, opened.intent).setup().get();
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.tvTitle)).getText().toString());
        preview.findViewById(R.id.btnDelete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete).performClick();
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tvTitle)).getText().toString());
        preview.findViewById(R.id.btnBack).performClick();
        // Act_Preview's result after Back is forwarded by hand; one photo left plus the add tile
        // makes two grid items.
        shadowOf(upload).receiveResult(opened.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(2, ((GridView) upload.findViewById(R.id.gridView)).getAdapter().getCount());

        // rightButton sends the report; the form finishing marks success.
        upload.findViewById(R.id.rightButton).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upload.isFinishing();
            }
        });
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The last kept upload is taken as this test's; its pictures count is 1 because one of the
        // two photos was deleted.
        JsonArray kept = NBQXService.read("zqsc/uploads", null).getAsJsonArray();
        JsonObject sent = kept.get(kept.size() - 1).getAsJsonObject();
        assertEquals(content, sent.get("description").getAsString());
        assertEquals(1, sent.get("pictures").getAsInt());

        // A fresh map screen must show the new report at the GPS fix set in located().
        Act_UploadDisaster again = Robolectric.buildActivity(Act_UploadDisaster.class).setup().get();
        List<ZqscBean> shown = reports(again, content);
        ZqscBean mine = shown.get(shown.size() - 1);
        assertEquals(content, mine.getDescription());
        assertEquals(29.88, mine.getLatitude(), 1e-6);
        assertEquals(121.60, mine.getLongitude(), 1e-6);
    }

    /** Leaving Act_Preview with Back keeps the photo and the add tile (preview() cut the tile from the grid's own list). */
    @Test
    public void previewLeftWithBackKeepsTheGrid() throws Exception {
        located();
        Act_Upload upload = Robolectric.buildActivity(Act_Upload.class).setup().get();
        takePhoto(upload);
        ShadowActivity.IntentForResult opened = preview(upload, 0);
        // RESULT_CANCELED with no data, as Back gives; the grid must still hold the photo and the
        // add tile.
        shadowOf(upload).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        GridView grid = (GridView) upload.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Item 1, the add tile, must have its picture view tagged false; the cast fails if the tag
        // is not a Boolean.
        assertFalse((Boolean) grid.getAdapter().getView(1, null, grid).findViewById(R.id.picture).getTag());
    }

    /** The ninth photo takes the add tile's place: all nine are previewed and uploaded, and the tile stays off. */
    @Test
    public void ninePhotosArePreviewedAndUploaded() throws Exception {
        located();
        final Act_Upload upload = Robolectric.buildActivity(Act_Upload.class).setup().get();
        // Nine photos fill the grid, so the add tile no longer appears.
        for (int i = 0; i < 9; i++) {
            takePhoto(upload);
        }
        ShadowActivity.IntentForResult opened = preview(upload, 0);
        Act_Preview preview = Robolectric.buildActivity(Act_Preview.class, opened.intent).setup().get();
        assertEquals("1/9", ((TextView) preview.findViewById(R.id.tvTitle)).getText().toString());
        preview.findViewById(R.id.btnBack).performClick();
        shadowOf(upload).receiveResult(opened.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // Nine items, not ten: the preview's return must not bring the add tile back.
        assertEquals(9, ((GridView) upload.findViewById(R.id.gridView)).getAdapter().getCount());

        String content = "九张照片 " + System.nanoTime();
        ((TextView) upload.findViewById(R.id.et_uploadContant)).setText(content);
        upload.findViewById(R.id.rightButton).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upload.isFinishing();
            }
        });
        JsonArray kept = NBQXService.read("zqsc/uploads", null).getAsJsonArray();
        JsonObject sent = kept.get(kept.size() - 1).getAsJsonObject();
        assertEquals(content, sent.get("description").getAsString());
        // All nine pictures reached the server with the description.
        assertEquals(9, sent.get("pictures").getAsInt());
    }

    /** Taps the add tile, then the camera in its menu. */
    private static void tapCamera(Act_Upload upload) {
        // The same steps as in takePhoto up to the camera tap, leaving the capture intent
        // unanswered.
        GridView grid = (GridView) upload.findViewById(R.id.gridView);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.startCamera).performClick();
    }

    /** Camera allowed and storage refused: the camera, whose photo could not be kept, stays shut. */
    @Test
    public void cameraWithoutStorageDoesNotOpen() {
        // Only CAMERA is granted here, and located() is not called.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Act_Upload upload = Robolectric.buildActivity(Act_Upload.class).setup().get();
        tapCamera(upload);
        // The permission result is delivered directly with request code 102, camera granted and
        // both storage permissions denied; the camera must stay shut and the toast appear.
        upload.onRequestPermissionsResult(102, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("无法打开相机，请允许气象通获打开相机", ShadowToast.getTextOfLatestToast());
    }

    /** Recreated while the camera is open: the photo taken then joins the one before. */
    @Test
    public void recreatedWhileTheCameraIsOpenKeepsItsPhotos() throws Exception {
        located();
        // The controller is kept so the activity can be recreated and the new instance reached
        // through get().
        ActivityController<Act_Upload> controller = Robolectric.buildActivity(Act_Upload.class).setup();
        takePhoto(controller.get());
        Thread.sleep(1100);   // the app names a photo by the second it was taken
        tapCamera(controller.get());
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Creates the file at the capture path before recreation; createNewFile returns true only
        // if no file was already there.
        assertTrue(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).createNewFile());
        // Destroys and rebuilds the activity, so the result below reaches a new instance that must
        // still know both photos.
        controller.recreate();
        // onActivityResult is called by reflection with request code 1002, RESULT_OK and no data.
        ReflectionHelpers.callInstanceMethod(controller.get(), "onActivityResult", ClassParameter.from(int.class, 1002),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        // Three items: the photo from before, the one taken across recreation, and the add tile.
        assertEquals(3, ((GridView) controller.get().findViewById(R.id.gridView)).getAdapter().getCount());
    }

    /** An upload that cannot reach the server closes its dialog and says so; sent again, it goes. */
    @Test
    public void failedUploadIsToldAndCanBeSentAgain() throws Exception {
        located();
        final Act_Upload upload = Robolectric.buildActivity(Act_Upload.class).setup().get();
        takePhoto(upload);
        // The server is stopped so the send fails; finally restarts it through
        // HomeTest.startServer even if an assert fails, so later tests still have a server.
        NBQXService.stop();
        try {
            upload.findViewById(R.id.rightButton).performClick();
            RadarTest.waitToast("上传失败");
            // After the failure the loading dialog must be closed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            HomeTest.startServer();
        }
        // Sent again once the server is back, the upload succeeds, which the form finishing shows.
        upload.findViewById(R.id.rightButton).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upload.isFinishing();
            }
        });
    }
}
