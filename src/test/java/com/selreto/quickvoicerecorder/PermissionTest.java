package com.selreto.quickvoicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @Test
    public void recordWithoutPermissionShowsSnackbarWhoseGoOpensAppSettings() {
        Host.install(false);
        MainActivity activity = Host.open(MainActivity.class, null).get();
        activity.findViewById(com.selreto.quickvoicerecorder.R.id.record_button).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(Host.app()).getNextStartedService());

        TextView go = activity.findViewById(R.id.snackbar_action);
        assertEquals("GO", go.getText().toString());
        go.performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.selreto.quickvoicerecorder", settings.getDataString());
    }
}
