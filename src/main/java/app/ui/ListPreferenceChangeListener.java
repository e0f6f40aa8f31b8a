/*
 * Preference listener that passes a newly chosen value, as a String, to the settings fragment's
 * sampling-rate setter.
 */
package app.ui;

import androidx.preference.Preference;

import com.selreto.quickvoicerecorder.SettingsActivity;

public class ListPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment settings;

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        int defaultValue = SettingsActivity.SettingsFragment.defaultValue;
        // A value that is not a String makes this cast throw ClassCastException.
        settings.setSamplingRate((String) value);
        return true;
    }

    public ListPreferenceChangeListener(SettingsActivity.SettingsFragment fragment) {
        this.settings = fragment;
    }
}
