/*
 * Row tap handler. In selection mode it toggles this row in MainActivity's selectedPaths and
 * selectedIndexes, sets the row's controls through RecordingsAdapter.setControlsVisibility and
 * updates the action bar count. Outside selection mode it opens the player dialog for the
 * recording.
 */
package app.ui;

import android.view.View;

import com.selreto.quickvoicerecorder.MainActivity;

public class SelectOnClickListener implements View.OnClickListener
{
   public final RecordingsAdapter.RecordViewHolder viewHolder;
   public final RecordingItem recordItem;
   public final String filePath;


   public SelectOnClickListener (RecordingsAdapter fragment, String filePath, RecordingsAdapter.RecordViewHolder viewHolder,
                                 RecordingItem recordItem)
   {
      this.filePath = filePath;
      this.viewHolder = viewHolder;
      this.recordItem = recordItem;
   }


   @Override
   public void onClick (View view)
   {
      if (MainActivity.selectionMode)
      {
         if (MainActivity.selectedPaths.contains (filePath))
         {
            RecordingsAdapter.setControlsVisibility (viewHolder, View.GONE, View.GONE);
            // The position is stored as a String, so remove(Object) drops the matching entry
            // instead of treating the value as a list index.
            MainActivity.selectedIndexes.remove (String.valueOf (viewHolder.getAdapterPosition ()));
            MainActivity.selectedPaths.remove (filePath);
         }
         else
         {
            RecordingsAdapter.setControlsVisibility (viewHolder, View.GONE, View.VISIBLE);
            MainActivity.selectedIndexes.add (String.valueOf (viewHolder.getAdapterPosition ()));
            MainActivity.selectedPaths.add (filePath);
         }
         MainActivity.actionBar.setTitle (MainActivity.selectedIndexes.size () + " Item selected");
         // A manual toggle clears allSelected, even when every row ends up selected.
         MainActivity.allSelected = false;
      }
      else
      {
         RecordingsAdapter.RecordViewHolder.showPlayerDialog (RecordingsAdapter.context, recordItem);
      }
   }
}
