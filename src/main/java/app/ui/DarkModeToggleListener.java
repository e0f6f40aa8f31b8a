package app.ui;

import androidx.preference.Preference;

import com.selreto.quickvoicerecorder.SettingsActivity;

public class DarkModeToggleListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment settings;

    @Override
    public boolean onPreferenceChange(Preference preference, Object mode) {
        if (settings.preferences.getString("DARKMODE", "OFF").equals("OFF")) {
            settings.darkModePreference.I("ON");

            // Two separate editors write the same value to both keys; each apply() commits on its
            // own, without waiting.
            settings.preferences.edit().putString("DARKMODE", "ON")
                    .apply();
            settings.preferences.edit().putString("DARKMODE_BTN_VALUE", "ON")
                    .apply();
            settings.darkModePreference.x = "ON";
            // night mode on
            c.b.c.o.A(2);
        } else {
            settings.darkModePreference.I("OFF");

            settings.preferences.edit().putString("DARKMODE", "OFF").apply();
            settings.preferences.edit().putString("DARKMODE_BTN_VALUE", "OFF")
                    .apply();
            settings.darkModePreference.x = "OFF";
            // night mode off
            c.b.c.o.A(1);
        }
        // Returning true accepts the change.
        return true;
    }

    public DarkModeToggleListener(SettingsActivity.SettingsFragment fragment) {
        this.settings = fragment;
    }
}
