/*
 * Settings preference handler that shares the app's store listing link as plain text through a
 * system chooser titled with the app name. It sets calling-package and calling-activity extras
 * under both androidx and support-library keys, and finds the activity by unwrapping the context
 * chain.
 */
package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.preference.Preference;

import com.selreto.quickvoicerecorder.R;
import com.selreto.quickvoicerecorder.SettingsActivity;

import java.util.Objects;

public class ShareAppClickListener implements Preference.OnPreferenceClickListener
{
   public final SettingsActivity.SettingsFragment settingsFragment;

   public ShareAppClickListener (SettingsActivity.SettingsFragment settingsFragment)
   {
      this.settingsFragment = settingsFragment;
   }



   @Override
   public boolean onPreferenceClick (Preference preference)
   {
      Context context = settingsFragment.getActivity ();
      // A detached fragment has no activity; this throws NullPointerException here before any
      // intent is built.
      Objects.requireNonNull (context);
      Intent sendIntent = new Intent ().setAction(Intent.ACTION_SEND);
      sendIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName ());
      sendIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName ());
      sendIntent.addFlags (Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
      Activity activity = null;
      // getActivity() already returns an Activity, so the first pass normally ends the loop.
      for (Context context1 = context; context1 instanceof ContextWrapper; context1 = ((ContextWrapper) context1).getBaseContext())
      {
         if (context1 instanceof Activity)
         {
            activity = (Activity) context1;
            break;
         }
      }
      if (activity != null)
      {
         ComponentName componentName = activity.getComponentName ();
         sendIntent.putExtra ("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
         sendIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
      }
      sendIntent.setType("text/plain");
      String appTitle = "" + settingsFragment.getActivity ().getResources ().getString (R.string.app_name);
      // The link is built from the running package name, so it follows the installed application
      // id.
      String APP_PAKAGE_NAME = "http://play.google.com/store/apps/details?id=" + settingsFragment.getActivity ().getPackageName ();
      sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, (CharSequence) APP_PAKAGE_NAME);
      sendIntent.setAction(Intent.ACTION_SEND);
      // Clearing stream and clip data leaves the text as the only payload handed to the receiving
      // app.
      sendIntent.removeExtra(Intent.EXTRA_STREAM);
      sendIntent.setClipData(null);
      context.startActivity (Intent.createChooser (sendIntent, appTitle));
      return true;
   }

}
