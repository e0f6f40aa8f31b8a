/*
 * Preference listener that passes the newly chosen value, as a String, to the settings fragment's
 * bitrate setter.
 */
package app.ui;

import androidx.preference.Preference;

import com.selreto.quickvoicerecorder.SettingsActivity;

public class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment settings;

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        int defaultValue = SettingsActivity.SettingsFragment.defaultValue;
        // The cast throws ClassCastException for a value that is not a String, and returning true
        // lets the change be stored.
        settings.setBitrate((String) value);
        return true;
    }

    public SummaryChangeListener(SettingsActivity.SettingsFragment fragment) {
        this.settings = fragment;
    }
}
