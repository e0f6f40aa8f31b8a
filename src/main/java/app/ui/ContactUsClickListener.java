/*
 * Settings preference handler that opens a mail composer: on click it builds a mailto URI carrying
 * a fixed subject, body and recipient, wraps the ACTION_VIEW intent in a system chooser and starts
 * it from the owning settings fragment.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import com.selreto.quickvoicerecorder.SettingsActivity;

public class ContactUsClickListener implements Preference.OnPreferenceClickListener
{
   public final SettingsActivity.SettingsFragment settingsFragment;
   
   public ContactUsClickListener (SettingsActivity.SettingsFragment settingsFragment)
   {
      this.settingsFragment = settingsFragment;
   }


   @Override
   public boolean onPreferenceClick (Preference preference)
   {
      String email = "contact@recorder.example";
      String subject = "QuickVoiceRecorder - Conatct us";
      String message = "If you have any query related to the app and our services, then you can ask by writing below";

      Intent intent = new Intent (Intent.ACTION_VIEW);
      String data = "mailto:?subject="+subject+"&body="+message+"&to="+email;
      intent.setData (Uri.parse (data));
      settingsFragment.startActivity(Intent.createChooser (intent, null));
      // Returning true tells the preference framework the click was handled.
      return true;
   }
}
