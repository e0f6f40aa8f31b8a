package app.ui;

import com.selreto.quickvoicerecorder.SettingsActivity;

/**
 * Task completion listener; the activity argument is not kept.
 */
public class SettingsTaskListener implements d.b.b.a.k.c_2<Void>
{
   public SettingsTaskListener (SettingsActivity activity)
   {
   }

   @Override
   public void a (d.b.b.a.k.g<Void> task)
   {
      task.l ();
   }
}
