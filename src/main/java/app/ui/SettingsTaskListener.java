/*
 * Receives the completion of a Task<Void>; it reads the task's success flag and takes no further
 * action.
 */
package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.selreto.quickvoicerecorder.SettingsActivity;

public class SettingsTaskListener implements OnCompleteListener<Void>
{
   public SettingsTaskListener (SettingsActivity activity)
   {
   }

   @Override
   public void onComplete (Task<Void> task)
   {
      task.isSuccessful ();
   }
}
