/*
 * Leaves selection mode by clearing the selected indexes and paths and dropping the all-selected
 * flag. It also restores the action bar, clears the adapter's selection helper and shows the
 * constraint panel again.
 */
package app.ui;

import android.view.View;

import com.selreto.quickvoicerecorder.MainActivity;

public final class ResetClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        MainActivity.selectedIndexes.clear();
        MainActivity.selectedPaths.clear();

        if (MainActivity.allSelected) {
            MainActivity.allSelected = false;
        }
        MainActivity.resetActionBar();
        MainActivity.adapter.selectionHelper.clearAll();
        MainActivity.binding.constraintPanel.setVisibility(View.VISIBLE);

    }
}
