/*
 * Long-press handler that enters multi-select mode. On the first long press it sets
 * MainActivity.selectionMode and selects this row the same way SelectOnClickListener does. It
 * swaps the settings menu item for select-all, share and delete, and turns the toolbar into a
 * contextual bar whose close icon runs ResetClickListener. It then hides constraintPanel and
 * redraws the list. Once in selection mode it returns false.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.selreto.quickvoicerecorder.MainActivity;
import com.selreto.quickvoicerecorder.R;

public class SelectOnLongClickListener implements View.OnLongClickListener
{
   public final RecordingsAdapter.RecordViewHolder viewHolder;
   public final String filePath;
   public final RecordingsAdapter fragment;


   public SelectOnLongClickListener (RecordingsAdapter fragment, RecordingsAdapter.RecordViewHolder viewHolder, String filePath)
   {
      this.fragment = fragment;
      this.viewHolder = viewHolder;
      this.filePath = filePath;
   }


   @Override
   public boolean onLongClick (View view)
   {
      if (!MainActivity.selectionMode)
      {
         MainActivity.selectionMode = true;
         // Positions are stored as strings, matching how SelectOnClickListener removes them and
         // DeleteConfirmListener parses them.
         MainActivity.selectedIndexes.add (String.valueOf (viewHolder.getAdapterPosition ()));
         MainActivity.selectedPaths.add (filePath);
         RecordingsAdapter.setControlsVisibility (viewHolder, View.GONE, View.VISIBLE);
         MainActivity.actionBar.setTitle (MainActivity.selectedIndexes.size () + " Item selected");
         MainActivity.menu.findItem (R.id.setting_item).setVisible (false);
         MainActivity.menu.findItem (R.id.select_all_item).setVisible (true);
         MainActivity.menu.findItem (R.id.share_item).setVisible (true);
         MainActivity.menu.findItem (R.id.delete_item).setVisible (true);
         MainActivity.toolbar.setTitleMarginStart (0);
         MainActivity.actionBar.setDisplayShowCustomEnabled (true);
         MainActivity.actionBar.setDisplayShowTitleEnabled (true);
         MainActivity.actionBar.setDisplayHomeAsUpEnabled (true);
         MainActivity.actionBar.setDisplayShowHomeEnabled (true);
         MainActivity.actionBar.setHomeButtonEnabled (true);
         MainActivity.actionBar.setHomeAsUpIndicator (R.drawable.icon_close);
         // The mask limits the change to SHOW_HOME and USE_LOGO: home is shown and the logo flag
         // is cleared.
         MainActivity.actionBar.setDisplayOptions (ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);
         MainActivity.toolbar.setNavigationOnClickListener (new ResetClickListener ());
         MainActivity.binding.constraintPanel.setVisibility (View.GONE);
         fragment.notifyDataSetChanged ();
         return true;
      }
      // Returning false reports the long press as not handled.
      return false;
   }
}
