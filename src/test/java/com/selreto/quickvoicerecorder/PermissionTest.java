/*
 * Covers what happens when permissions are missing at first. A record tap without permission
 * starts no service and offers a snackbar whose GO opens the app's system settings. A list that
 * stayed empty fills once permissions arrive, either from the request result or on return from
 * settings.
 */
package com.selreto.quickvoicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

import host.Host;
import host.MediaFiles;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @Test
    public void recordWithoutPermissionShowsSnackbarWhoseGoOpensAppSettings() {
        Host.install(false);
        MainActivity activity = Host.open(MainActivity.class, null).get();
        activity.findViewById(com.selreto.quickvoicerecorder.R.id.record_button).performClick();
        ShadowLooper.idleMainLooper();
        // No service may start while recording permission is missing.
        assertNull(shadowOf(Host.app()).getNextStartedService());

        // The snackbar action id comes from the Material library's R, imported above; app ids are
        // written out in full.
        TextView go = activity.findViewById(R.id.snackbar_action);
        assertEquals("GO", go.getText().toString());
        go.performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings screen is opened for this app's package.
        assertEquals("package:com.selreto.quickvoicerecorder", settings.getDataString());
    }

    /** On API 33 and up the storage permissions are never granted; READ_MEDIA_AUDIO stands for them. */
    @Test
    public void permissionsGrantedLaterLoadTheListOnTheGrantAndOnReturnFromSettings() throws Exception {
        Host.install(false);
        // Puts one recording in the app's Music folder and registers its path with MediaStore, so
        // the list has one entry once the app may read it.
        File file = MediaFiles.write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "QuickVoiceRecorder/REC1.amr"), 1000);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        Host.app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        String[] granted = {Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET};

        MainActivity asked = Host.open(MainActivity.class, null).get();
        // Nothing loads before the grant.
        assertEquals(0, MainActivity.recordings.size());
        shadowOf(Host.app()).grantPermissions(granted);
        // Request code 1 with all-zero results, zero being PERMISSION_GRANTED, plays the user
        // allowing every permission asked.
        asked.onRequestPermissionsResult(1, granted, new int[granted.length]);
        assertEquals(1, MainActivity.recordings.size());

        shadowOf(Host.app()).denyPermissions(granted);
        ActivityController<MainActivity> returning = Host.open(MainActivity.class, null);
        // The list is static and still holds the earlier entry, so it is emptied to show that
        // resume alone refills it.
        MainActivity.recordings.clear();
        returning.pause();
        // Granting between pause and resume plays the user allowing permissions in settings and
        // coming back.
        shadowOf(Host.app()).grantPermissions(granted);
        returning.resume();
        assertEquals(1, MainActivity.recordings.size());
    }
}
