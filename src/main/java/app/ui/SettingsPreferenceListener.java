/*
 * Passes a changed preference value to the settings fragment's setFormat and accepts the change by
 * returning true. The cast requires the preference to hold a String value.
 */
package app.ui;

import androidx.preference.Preference;

import com.selreto.quickvoicerecorder.SettingsActivity;

public class SettingsPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment settingsOwner;

    public SettingsPreferenceListener(SettingsActivity.SettingsFragment settingsOwner) {
        this.settingsOwner = settingsOwner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settingsOwner.setFormat((String) newValue);
        return true;
    }
}
