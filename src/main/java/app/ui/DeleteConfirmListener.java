/*
 * Positive-button handler for the delete confirmation dialog. It reads the selection held in
 * MainActivity's static lists, with positions kept as strings beside their paths. It removes the
 * matching rows from RecordingsAdapter.recordings and deletes their files, then clears the
 * selection state, restores the action bar and refreshes the list.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.selreto.quickvoicerecorder.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener
{  

   @Override
   public void onClick (DialogInterface dialog, int which)
   {
      ArrayList<String> toBeDeleted = MainActivity.selectedPaths;
      ArrayList<String> toBeDeletedPositions = MainActivity.selectedIndexes;
      ArrayList<Integer> indexed = new ArrayList<> ();
      if (toBeDeletedPositions.size () > 0)
      {
         for (int i = 0; i < toBeDeletedPositions.size (); i++)
         {
            // Positions are kept as strings in selectedIndexes, so each one is parsed back to an
            // int here.
            indexed.add (Integer.parseInt (toBeDeletedPositions.get (i)));
         }
      }
      
      if (indexed.size () > 0)
      {
         // remove from the highest position down so lower positions stay valid
         Collections.sort (indexed);
         // Example: selected positions 1 and 3 become [3, 1], so removing 3 first leaves position
         // 1 pointing at the same row.
         Collections.reverse (indexed);
         for (int i = 0; i < indexed.size (); i++)
         {
            int index = indexed.get (i);
            TagHolder holder = RecordingsAdapter.recordings.get (index);
            if (RecordingsAdapter.recordings.remove (holder))
            {
               RecordingItem recordItem = (RecordingItem)holder.tag;
               File deleteFile = new File (recordItem.path);
               Log.d ("354sd3", "deletingFile = "+deleteFile.getAbsolutePath ());
               if (deleteFile.exists ())
               {
                  boolean delete = RecordingsAdapter.deleteFile (deleteFile);
                  Log.d ("asd23sad332sad", "delete = "+delete);
               }
            }
         }
         MainActivity.selectedIndexes.clear ();
         MainActivity.selectedPaths.clear ();
         MainActivity.allSelected = false;
         MainActivity.selectionMode = false;
         MainActivity.resetActionBar ();
         MainActivity.adapter.notifyDataSetChanged ();
         MainActivity.refreshRecordings ();
         // Once the last recording is gone, the empty-state suggestion panel is shown.
         if (MainActivity.recordings.size () == 0)
         {
            MainActivity.binding.suggestionForRecord.setVisibility (View.VISIBLE);
         }
      }
      // This runs for every press, even with nothing selected, and re-shows the panel that
      // SelectOnLongClickListener hid.
      dialog.cancel ();
      MainActivity.binding.constraintPanel.setVisibility (View.VISIBLE);
   }
}
