/*
 * Tests the offline map update check. check makes region 65 active, can store a copied date, runs
 * CheckUpdateService's handler directly and returns notification 0. serveMapOf serves a copy of
 * the sample map, with a chosen modification time, from a temporary folder. The tests follow a
 * notification into MainActivity's dialog and the download. They also check that the bundled map
 * is dated once when first copied, that an older map or a missing server gives no notification,
 * and that AlarmReceiver starts the service only on each language's weekday. After each test the
 * server is stopped and the default locale restored.
 */
package com.soltato.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.util.AppData;

import com.soltato.goa.receivers.AlarmReceiver;
import com.soltato.goa.services.CheckUpdateService;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;

import mapserver.MapDataServer;

import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * A fixed time in milliseconds for the served map; the stored dates below sit 1000 ms on
     * either side of it.
     */
    static final long MAP_DATE = 1_700_000_000_000L;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    MapDataServer server;
    /**
     * Saved when the test object is built, so restore can undo the Locale.setDefault calls in the
     * alarm test.
     */
    Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        if (server != null) {
            server.stop();
        }
    }

    Notification check(Long copiedDate) throws Exception {
        Sample.activeRegion();
        if (copiedDate != null) {
            AppData.saveCopiedDate(copiedDate);
        }
        CheckUpdateService service = Robolectric.buildService(CheckUpdateService.class).create().get();
        // onHandleIntent is called directly, so the check runs on the test thread rather than on
        // the service's worker thread.
        service.onHandleIntent(new Intent());
        // The shadow gives null when no notification with id 0 was posted, which is what the
        // assertNull checks below rely on.
        return shadowOf(MyApplication.instance.getSystemService(NotificationManager.class)).getNotification(0);
    }

    void serveMapOf(long date) throws Exception {
        File map = new File(folder.newFolder("map"), "map_65.sqlite");
        Files.copy(new File(Sample.DATA, "map/map_65.sqlite").toPath(), map.toPath());
        // The server reports this time divided by 1000, so this value fixes the seconds the
        // service compares. For example, MAP_DATE is served as 1700000000.
        map.setLastModified(date);
        server = MapDataServer.start(folder.getRoot(), 0);
        System.setProperty("goa.server", server.url());
    }

    @Test
    public void aNewerMapIsNotifiedAndTheNotificationOffersTheUpdate() throws Exception {
        server = Sample.server();
        File map = new File(Sample.DATA, "map/map_65.sqlite");
        // The stored date is one minute older than the served map, so the served map counts as
        // newer.
        Notification notification = check(map.lastModified() - 60_000);
        assertEquals(MyApplication.instance.getString(R.string.new_offline_map_available), shadowOf(notification).getContentTitle().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("is_from_notification", false));
        Sample.installDatabase();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Taken after the click, so only a date saved by the download that follows can reach it.
        long before = System.currentTimeMillis();
        Sample.until(() -> AppData.getPrefs().getLong("mapbox_copied_or_downloaded_date_65", 0) >= before);
        assertTrue(AppData.getPrefs().getLong("mapbox_copied_or_downloaded_date_65", 0) >= before);
        assertTrue(new File(activity.getFilesDir(), "map_65.sqlite").exists());
        // The downloaded map must be in the app's files folder, with no copy left in the database
        // folder.
        assertFalse(new File(AppData.getDbFolder(), "map_65.sqlite").exists());
    }

    @Test
    public void theBundledMapIsDatedWhenCopiedSoANewerMapIsNotified() throws Exception {
        Sample.activeRegion();
        Robolectric.buildActivity(MainActivity.class).setup();
        Sample.until(() -> AppData.getPrefs().getLong("mapbox_copied_or_downloaded_date_65", 0) > 0);
        long copied = AppData.getPrefs().getLong("mapbox_copied_or_downloaded_date_65", 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        Sample.until(() -> ShadowDialog.getShownDialogs().size() == 2);
        // A second launch must leave the stored date unchanged, so the bundled map is dated only
        // on its first copy.
        assertEquals(copied, AppData.getPrefs().getLong("mapbox_copied_or_downloaded_date_65", 0));
        // A served map one minute newer than that copy date must be notified without check storing
        // a date.
        serveMapOf(copied + 60_000);
        assertNotNull(check(null));
    }

    @Test
    public void noNotificationForAnOlderMapNoDateOrNoServer() throws Exception {
        serveMapOf(MAP_DATE);
        // A stored date 1000 ms after the served map's time means the stored map is newer, so no
        // notification.
        assertNull(check(MAP_DATE + 1000));
        assertNull(check(null));
        server.stop();
        server = null;
        // With the server stopped, even a stored date older than the map gives no notification.
        assertNull(check(MAP_DATE - 1000));
    }

    @Test
    public void theAlarmIsScheduledAndChecksOnTheLanguagesWeekdayOnly() {
        Application app = MyApplication.instance;
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The alarm is already scheduled once the application has started; the intent saved in its
        // PendingIntent is read back.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.soltato.my_alarm_action", alarm.getAction());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String[] languages = {"en", "ru", "fr"};
        // These use Calendar's DAY_OF_WEEK numbering, where 1 is Sunday, so en, ru and fr map to
        // Tuesday, Wednesday and Thursday.
        int[] weekdays = {3, 4, 5};
        for (int i = 0; i < 3; i++) {
            Locale.setDefault(new Locale(languages[i]));
            // Clearing the schedule first lets the count of 1 below show that onReceive scheduled
            // the next alarm itself.
            shadowOf(alarms).getScheduledAlarms().clear();
            new AlarmReceiver().onReceive(app, alarm);
            Intent started = shadowOf(app).getNextStartedService();
            // A service is started only when today is that language's weekday.
            assertEquals(today == weekdays[i], started != null);
            assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        }
    }
}
