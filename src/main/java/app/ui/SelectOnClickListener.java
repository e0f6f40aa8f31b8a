package app.ui;

import android.view.View;

import com.selreto.quickvoicerecorder.MainActivity;

/**
 * While selection mode is on, a tap toggles this row's selection; otherwise it opens the player
 * dialog for the item.
 */
public class SelectOnClickListener implements View.OnClickListener
{
   public final RecordingsAdapter.RecordingViewHolder viewHolder;
   public final RecordItem recordItem;
   public final String filePath;


   /**
    * The fragment argument is not stored.
    */
   public SelectOnClickListener (RecordingsAdapter fragment, String filePath, RecordingsAdapter.RecordingViewHolder viewHolder,
                                 RecordItem recordItem)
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
         // Membership is checked by path, and the position string changes with it so both lists
         // stay paired.
         if (MainActivity.selectedPaths.contains (filePath))
         {
            RecordingsAdapter.setControlsVisibility (viewHolder, View.GONE, View.GONE);
            MainActivity.selectedPositions.remove (String.valueOf (viewHolder.e ()));
            MainActivity.selectedPaths.remove (filePath);
         }
         else
         {
            RecordingsAdapter.setControlsVisibility (viewHolder, View.GONE, View.VISIBLE);
            MainActivity.selectedPositions.add (String.valueOf (viewHolder.e ()));
            MainActivity.selectedPaths.add (filePath);
         }
         MainActivity.actionBar.w (MainActivity.selectedPositions.size () + " Item selected");
         // Any manual toggle clears the all-selected flag, even if every row ends up selected.
         MainActivity.allSelected = false;
      }
      else
      {
         RecordingsAdapter.RecordingViewHolder.showPlayerDialog (RecordingsAdapter.context, recordItem);
      }
   }
}
