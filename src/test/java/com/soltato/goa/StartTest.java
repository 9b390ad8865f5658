/*
 * Checks StartActivity's routing. A plain start stores region 65 and a database folder ending in
 * /databases/, starts MainActivity and finishes. With an empty active region id, proceed starts
 * ChangeRegionActivity.
 */
package com.soltato.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soltato.goa.activities.ChangeRegionActivity;
import com.soltato.goa.activities.StartActivity;

import app.util.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startStoresRegion65AndOpensTheMainScreen() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("65", AppData.getActiveAppId());
        assertTrue(AppData.getDbFolder().endsWith("/databases/"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoActiveRegionTheRegionChoiceOpens() {
        // Only create runs, so the region id can be blanked before proceed is called by hand.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).create().get();
        AppData.savePref("active_app_id", "");
        activity.proceed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Other activities may be started first, so started intents are read until
        // ChangeRegionActivity turns up; if none does, next becomes null and the assertion below
        // throws a NullPointerException.
        while (next != null && !next.getComponent().getClassName().equals(ChangeRegionActivity.class.getName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ChangeRegionActivity.class.getName(), next.getComponent().getClassName());
    }
}
