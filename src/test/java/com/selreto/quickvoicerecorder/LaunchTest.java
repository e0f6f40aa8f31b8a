/*
 * Checks the first screen on a fresh install with an empty folder: the record button and settings
 * item are visible, the record suggestion is shown and the list is hidden.
 */
package com.selreto.quickvoicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsRecordButtonMenuAndSuggestionOnEmptyFolder() {
        // Installs with permissions in place; PermissionTest passes false for the denied case.
        Host.install(true);
        MainActivity activity = Host.open(MainActivity.class, null).get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_button).getVisibility());
        assertTrue(MainActivity.menu.findItem(R.id.setting_item).isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.suggestion_for_record).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recording_list_rv).getVisibility());
    }
}
