/*
 * Drives the selection mode of MainActivity's recording list on top of the WithRecordings fixture.
 * At each step it checks the toolbar title, the row marks, the options menu and the bottom button
 * container. The helpers find a row by file name, then click or long-click its data container, or
 * click an options-menu item. Long presses and menu clicks idle the main looper so that work they
 * post has run before the assertions. Tests that need a third recording write REC3.amr and call
 * refreshRecordings before touching any row, because rows are looked up through
 * MainActivity.recordings.
 */
package com.selreto.quickvoicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import app.ui.RecordingItem;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest extends WithRecordings {
    void longPress(String name) {
        // Long-clicking a row enters selection mode with that row already selected, as the title
        // of 1 Item selected in the first test shows.
        row(position(name)).dataContainer.performLongClick();
        ShadowLooper.idleMainLooper();
    }

    void tap(String name) {
        // No looper idle here: the assertions after a tap read the title and marks straight away,
        // so a tap's effects are expected without running posted work.
        row(position(name)).dataContainer.performClick();
    }

    void menuItem(int id) {
        shadowOf(activity).clickMenuItem(id);
        ShadowLooper.idleMainLooper();
    }

    String title() {
        // String.valueOf turns a null title into the text null instead of throwing; after
        // selection mode ends the title is expected to be empty.
        return String.valueOf(MainActivity.actionBar.getTitle());
    }

    boolean marked(String name) {
        // A row counts as marked when its select container is visible; a name not in the list
        // gives position -1, no holder and a NullPointerException.
        return row(position(name)).itemView.findViewById(R.id.recorded_select_container).getVisibility() == View.VISIBLE;
    }

    @Test
    public void longPressEntersSelectionModeAndTheCloseIconLeavesIt() throws Exception {
        record("REC3.amr", 2000, System.currentTimeMillis() - 120_000);
        // Reloads MainActivity.recordings so that REC3.amr gets a row; the later All 3 title shows
        // that the list then has three entries, leaving out unknown.amr.
        MainActivity.refreshRecordings();
        longPress("REC1.amr");
        assertEquals("1 Item selected", title());
        assertTrue(marked("REC1.amr"));
        assertFalse(marked("REC2.aac"));
        // Selection mode swaps the menu: settings is hidden, delete is shown, and the bottom
        // button container is gone.
        assertFalse(MainActivity.menu.findItem(R.id.setting_item).isVisible());
        assertTrue(MainActivity.menu.findItem(R.id.delete_item).isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.button_container).getVisibility());

        tap("REC2.aac");
        assertEquals("2 Item selected", title());
        // Tapping a selected row deselects it, so the count goes from 2 back to 1; the test
        // expects the index list and the path list to stay the same size.
        tap("REC1.amr");
        assertEquals("1 Item selected", title());
        assertEquals(MainActivity.selectedIndexes.size(), MainActivity.selectedPaths.size());

        // Select all toggles: the first click selects all three rows, and the second clears every
        // row but stays in selection mode with 0 Item selected.
        menuItem(R.id.select_all_item);
        assertEquals("All 3 Item selected", title());
        for (int i = 0; i < 3; i++) {
            // selectedIndexes holds list positions as strings; each one, parsed back, must name
            // the recording whose path sits at the same place in selectedPaths, so the two lists
            // run in parallel.
            RecordingItem item = (RecordingItem) MainActivity.recordings.get(Integer.parseInt(MainActivity.selectedIndexes.get(i))).tag;
            assertEquals(item.path, MainActivity.selectedPaths.get(i));
        }
        assertTrue(marked("REC3.amr"));
        menuItem(R.id.select_all_item);
        assertEquals("0 Item selected", title());
        assertFalse(marked("REC2.aac"));

        tap("REC2.aac");
        // The toolbar's navigation icon acts as the close button; afterwards the mode, selection,
        // menu and button container are as before, and REC2.aac, selected just before, is
        // unmarked.
        navigationIcon().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(MainActivity.selectionMode);
        assertTrue(MainActivity.selectedPaths.isEmpty());
        assertTrue(MainActivity.menu.findItem(R.id.setting_item).isVisible());
        assertFalse(MainActivity.menu.findItem(R.id.delete_item).isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_container).getVisibility());
        assertFalse(marked("REC2.aac"));
    }

    /**
     * The icon is not found by id: it is the first ImageButton among the toolbar's direct
     * children, and a toolbar without one fails the test.
     */
    View navigationIcon() {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation icon");
    }

    @Test
    public void shareSelectedSendsTheirContentUris() {
        // The long press selects REC1.amr and the tap deselects it, so sharing with nothing
        // selected only shows the toast.
        longPress("REC1.amr");
        tap("REC1.amr");
        menuItem(R.id.share_item);
        assertEquals("Please Select atleast one item", ShadowToast.getTextOfLatestToast());

        tap("REC2.aac");
        tap("REC1.amr");
        menuItem(R.id.share_item);
        // The app starts a chooser; the ACTION_SEND_MULTIPLE intent being shared is wrapped in its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Each file is shared as a FileProvider content URI under the recordings path rather than
        // as a file path, and REC2.aac is expected first.
        assertEquals("content://com.selreto.quickvoicerecorder.fileprovider/recordings/REC2.aac", uris.get(0).toString());
    }

    @Test
    public void deleteSelectedRemovesExactlyTheSelectedFiles() throws Exception {
        record("REC3.amr", 2000, System.currentTimeMillis() - 120_000);
        MainActivity.refreshRecordings();
        // Selecting and then deselecting REC3.amr checks that delete, like share, refuses an empty
        // selection with the same toast.
        longPress("REC3.amr");
        tap("REC3.amr");
        menuItem(R.id.delete_item);
        assertEquals("Please Select atleast one item", ShadowToast.getTextOfLatestToast());
        tap("REC3.amr");
        tap("REC2.aac");
        menuItem(R.id.delete_item);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling keeps both files and also the selection: the second delete below runs without
        // reselecting and still asks about 2 items.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(new File(folder, "REC3.amr").exists());

        menuItem(R.id.delete_item);
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete 2 items?", ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming deletes only the two selected files from disk and drops them from recordings.
        // It also ends selection mode, with an empty title and the usual menu and buttons.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(folder, "REC3.amr").exists());
        assertFalse(new File(folder, "REC2.aac").exists());
        assertTrue(new File(folder, "REC1.amr").exists());
        assertEquals(1, MainActivity.recordings.size());
        assertTrue(MainActivity.selectedPaths.isEmpty());
        assertFalse(MainActivity.selectionMode);
        assertEquals("", title());
        assertTrue(MainActivity.menu.findItem(R.id.setting_item).isVisible());
        assertFalse(MainActivity.menu.findItem(R.id.delete_item).isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_container).getVisibility());

        // Deleting the last recording leaves the list empty, and the suggestion_for_record view
        // becomes visible in its place.
        longPress("REC1.amr");
        menuItem(R.id.delete_item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, MainActivity.recordings.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.suggestion_for_record).getVisibility());
    }
}
