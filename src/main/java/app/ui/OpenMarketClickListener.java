/*
 * Opens the app's own store listing when a settings preference is clicked. It builds a market URI
 * from the host activity's package name and shows a toast instead if no app can handle it.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.selreto.quickvoicerecorder.SettingsActivity;

import java.util.Objects;

public class OpenMarketClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment settings;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Fragment fragment = settings;
        int defaultValue = SettingsActivity.SettingsFragment.defaultValue;
        Objects.requireNonNull(fragment);
        Uri gPlayUrl = Uri.parse("market://details?id=" + fragment.getActivity().getPackageName());
        Intent gPlayIntent = new Intent("android.intent.action.VIEW", gPlayUrl);
        try {
            fragment.startActivity(gPlayIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getActivity().getApplicationContext(), " unable to find market app",
                    Toast.LENGTH_LONG)
                    .show();
        }
        return true;
    }

    public OpenMarketClickListener(SettingsActivity.SettingsFragment fragment) {
        this.settings = fragment;
    }
}
