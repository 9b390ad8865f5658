/*
 * Drives the five-file download of region 65 through Robolectric's DownloadManager shadow.
 * acceptTheOffer starts the sample server, makes 65 the active region without its database, opens
 * MainActivity and accepts the download offer; stopServer stops the server after each test.
 * completeDownload stands in for the system at the end of each request: it copies the file from
 * the server to the request's destination, sets the request status, broadcasts
 * ACTION_DOWNLOAD_COMPLETE, then builds the DownloadService the broadcast started and runs its
 * onHandleIntent. The tests check the files are requested in order and the region becomes fully
 * usable, and that a failed, empty or unmovable download leaves no download in progress and the
 * toolbar hidden.
 */
package com.soltato.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util.AppData;

import com.soltato.goa.services.DownloadService;
import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import mapserver.MapDataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    MapDataServer server;
    MainActivity activity;
    DownloadManager downloadManager;

    @Before
    public void acceptTheOffer() throws Exception {
        server = Sample.server();
        // The region is made active without installing its database, which is what makes
        // MainActivity offer the download.
        Sample.activeRegion();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the offer dialog, whose positive button is then pressed to queue the first
        // request.
        Sample.until(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An always-true condition, used here and below after actions whose effects run later.
        Sample.until(() -> true);
        downloadManager = activity.getSystemService(DownloadManager.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Android's part: fetches the saved download, marks it, reports it, runs the service it starts. */
    void completeDownload(boolean fetch) throws Exception {
        // The one-argument form ties the two flags together: a fetched file is reported successful
        // and a skipped one failed.
        completeDownload(fetch, fetch);
    }

    void completeDownload(boolean fetch, boolean successful) throws Exception {
        // The app stores the id of the request in progress, which identifies the shadow request to
        // complete.
        long id = AppData.getDownloadId();
        DownloadManager.Request request = shadowOf(downloadManager).getRequest(id);
        // With fetch false nothing is written at the destination, so the app finds no file
        // whatever status is reported.
        if (fetch) {
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                // REPLACE_EXISTING lets the copy overwrite a file already present at the
                // destination.
                Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        shadowOf(request).setStatus(successful ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        // setPackage limits the broadcast to receivers in the app's own package.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(activity.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Sample.until(() -> true);
        // Robolectric records a started service without running it, so the test builds
        // DownloadService and calls onHandleIntent itself.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, started).create().get().onHandleIntent(started);
        Sample.until(() -> true);
    }

    @Test
    public void theFiveDownloadsRunInOrderAndTheRegionIsReady() throws Exception {
        assertEquals(View.VISIBLE, activity.downloadToolbar.getVisibility());
        String[] files = {"goa_65.db", "graph_65.zip", "pics_65.zip", "bigpics_65.zip", "map_65.sqlite"};
        for (String file : files) {
            // Before each completion the current request must end with the next name in files,
            // which enforces the order of the five downloads.
            assertTrue(shadowOf(shadowOf(downloadManager).getRequest(AppData.getDownloadId())).getUri().toString().endsWith("/files/65/" + file));
            completeDownload(true);
        }
        // Exactly one request per file was made in total.
        assertEquals(5, shadowOf(downloadManager).getRequestCount());
        assertTrue(activity.getDatabasePath("goa_65.db").exists());
        Sample.until(() -> activity.map.getMarkers().size() == 25);
        assertEquals(25, activity.map.getMarkers().size());
        // The graph file is accepted and the router's hopper built from it.
        assertTrue(activity.offlineMapManager.graphValid);
        assertNotNull(activity.mainModel.router.hopper);
        // The picture archive is unpacked into files/65/690.
        assertTrue(new File(activity.getFilesDir(), "65/690/101.jpg").exists());
        assertTrue(activity.offlineMapManager.isOfflineReady());
        // The map ends up registered in mbgl-offline.db, with a row for id '65' whose name value
        // is "Goa".
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(activity.getFilesDir(), "mbgl-offline.db").getPath(), null, 0);
             Cursor cursor = db.rawQuery("SELECT value FROM regions WHERE id = '65' AND name = 'name'", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Goa", cursor.getString(0));
        }
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertEquals(activity.getString(R.string.download_success),
                shadowOf(shadowOf(notifications).getNotification(0)).getContentTitle().toString());
        assertEquals(View.GONE, activity.downloadToolbar.getVisibility());
        // Every event name and its attributes are joined; only the tail is compared, so events
        // reported earlier in the run don't matter.
        StringBuilder funnel = new StringBuilder();
        for (String[] event : YandexMetrica.reportedEvents) {
            funnel.append(event[0]).append(event[1]);
        }
        // The expected tail starts with a Sqlite Start and Sqlite End pair, has one End per
        // remaining file, and finishes with Download End for 65.
        assertTrue(funnel.toString().endsWith("Funnel{\"65\":\"Sqlite Start\"}Funnel{\"65\":\"Sqlite End\"}Funnel{\"65\":\"Graph End\"}"
                + "Funnel{\"65\":\"Pics End\"}Funnel{\"65\":\"Big Pics End\"}Funnel{\"65\":\"Map End\"}Download{\"End\":\"65\"}"));
    }

    @Test
    public void aFailedDownloadResetsTheStateAndHidesTheBar() throws Exception {
        // After the offer is accepted download_type is 1.
        assertEquals(1, AppData.getIntPref("download_type", 0));
        // The first request fails with no file written.
        completeDownload(false);
        // The fallback is 1, so 0 shows the type was written back.
        assertEquals(0, AppData.getIntPref("download_type", 1));
        assertEquals(View.GONE, activity.downloadToolbar.getVisibility());
        assertEquals(0, AppData.getDownloadId());
        // Only the first request was ever made, so the failure queued nothing further.
        assertEquals(1, shadowOf(downloadManager).getRequestCount());
    }

    @Test
    public void aDownloadReportedDoneWithoutItsFileIsAFailure() throws Exception {
        // The request reports success but its file is missing, which the app has to treat as a
        // failure.
        completeDownload(false, true);
        assertEquals(View.GONE, activity.downloadToolbar.getVisibility());
        assertEquals(0, AppData.getDownloadId());
        assertEquals(1, shadowOf(downloadManager).getRequestCount());
    }

    @Test
    public void aMapThatCannotBeMovedInIsNoSuccess() throws Exception {
        // The first four files complete normally, leaving the map as the fifth request.
        for (int i = 0; i < 4; i++) {
            completeDownload(true);
        }
        // The map is reported done with no file, so no success notification may appear.
        completeDownload(false, true);
        assertNull(shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(0));
        assertEquals(View.GONE, activity.downloadToolbar.getVisibility());
        assertEquals(0, AppData.getDownloadId());
    }
}
