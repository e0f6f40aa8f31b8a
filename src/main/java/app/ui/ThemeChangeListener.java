/*
 * Preference listener that passes the chosen value, as a String, to the settings fragment's
 * setChannels.
 */
package app.ui;

import androidx.preference.Preference;

import com.selreto.quickvoicerecorder.SettingsActivity;

public class ThemeChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment settings;

    @Override
    public boolean onPreferenceChange(Preference preference, Object theme) {
        int defaultValue = SettingsActivity.SettingsFragment.defaultValue;
        // A value that is not a String makes the cast throw ClassCastException, and returning true
        // accepts the change.
        settings.setChannels((String) theme);
        return true;
    }

    public ThemeChangeListener(SettingsActivity.SettingsFragment fragment) {
        this.settings = fragment;
    }
}
