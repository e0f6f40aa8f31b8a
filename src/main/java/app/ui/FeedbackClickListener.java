/*
 * Settings preference handler that opens a mail composer for feedback: it builds a mailto URI with
 * a fixed subject, body and recipient, wraps the ACTION_VIEW intent in a chooser and starts it
 * from the settings fragment.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import com.selreto.quickvoicerecorder.SettingsActivity;

public class FeedbackClickListener implements Preference.OnPreferenceClickListener
{
   public final SettingsActivity.SettingsFragment settingsFragment;
   
   public FeedbackClickListener (SettingsActivity.SettingsFragment settingsFragment)
   {
      this.settingsFragment = settingsFragment;
   }


   @Override
   public boolean onPreferenceClick (Preference preference)
   {
      String email = "contact@recorder.example";
      String subject = "QuickVoiceRecorder - feedback";
      String message = "If you are facing any kind of problem in using this app then you can send us your feedback by writing below";
      Intent intent = new Intent (Intent.ACTION_VIEW);
      String data = "mailto:?subject="+subject+"&body="+message+"&to="+email;
      intent.setData (Uri.parse (data));
      // A null title leaves the chooser with the system's default heading.
      settingsFragment.startActivity(Intent.createChooser (intent, null));
      return true;
   }
}
