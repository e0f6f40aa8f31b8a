/*
 * Switches the app between night and day themes each time the dark-mode preference changes. The
 * new state comes from the stored DARKMODE string, not from the value passed in, and it is saved
 * under two keys.
 */
package app.ui;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;

import com.selreto.quickvoicerecorder.SettingsActivity;

public class DarkModeToggleListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment settings;

    @Override
    public boolean onPreferenceChange(Preference preference, Object mode) {
        // A missing key counts as OFF, and any stored text other than OFF takes the else branch
        // and switches to day mode.
        if (settings.preferences.getString("DARKMODE", "OFF").equals("OFF")) {
            settings.darkModePreference.setSummary("ON");

            settings.preferences.edit().putString("DARKMODE", "ON")
                    .apply();
            settings.preferences.edit().putString("DARKMODE_BTN_VALUE", "ON")
                    .apply();
            settings.darkModePreference.setDefaultValue("ON");
            // night mode on
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            settings.darkModePreference.setSummary("OFF");

            settings.preferences.edit().putString("DARKMODE", "OFF").apply();
            settings.preferences.edit().putString("DARKMODE_BTN_VALUE", "OFF")
                    .apply();
            settings.darkModePreference.setDefaultValue("OFF");
            // night mode off
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // Returning true lets the preference system accept the change.
        return true;
    }

    public DarkModeToggleListener(SettingsActivity.SettingsFragment fragment) {
        this.settings = fragment;
    }
}
