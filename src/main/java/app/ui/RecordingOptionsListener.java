/*
 * Handles the option button on a recording row by showing a popup menu with rename, delete, play,
 * details and share. Each tap first checks the storage or media-audio, record-audio and internet
 * permissions. If any of these is missing, it requests the whole set and the item does nothing.
 * Otherwise the item builds its own dialog or intent from the RecordingItem captured when the row
 * was bound. Rename and details dialogs are stored in RecordViewHolder statics so the other
 * listeners can reach and close them, and the context and activity come from RecordingsAdapter
 * statics.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.ui.RecordingsAdapter.RecordViewHolder;
import com.selreto.quickvoicerecorder.R;

import java.io.File;
import java.util.regex.Pattern;

public class RecordingOptionsListener implements View.OnClickListener {
    /**
     * Adapter handed on to the rename, delete and dismiss listeners.
     */
    public final RecordingsAdapter home;

    /**
     * Row holder; its optionContainer anchors the popup, and it is passed to the delete listener.
     */
    public final RecordViewHolder state;

    public final RecordingItem recording;

    /**
     * Adapter position of the row, passed to RecordingDeleteListener.
     */
    public final int position;

    public RecordingOptionsListener(RecordingsAdapter home, RecordViewHolder state, RecordingItem recording, int position) {
        this.home = home;
        this.state = state;
        this.recording = recording;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The popup is anchored to the option button inside this row, so it opens beside the
        // tapped row.
        final PopupMenu popupMenu = new PopupMenu(RecordingsAdapter.context, state.optionContainer.findViewById(R.id.recorded_option_btn));
        popupMenu.inflate(R.menu.menu_item_option);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                RecordingsAdapter adapter = home;
                // Becomes true only after every required permission passes; it stays false when a
                // request is made.
                boolean permissionsGranted = false;
                String permission1, permission2;
                // Android 13 (TIRAMISU) and later check notifications and media audio, while older
                // versions check external storage read and write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permission1 = android.Manifest.permission.POST_NOTIFICATIONS;
                    permission2 = android.Manifest.permission.READ_MEDIA_AUDIO;
                } else {
                    permission1 = android.Manifest.permission.READ_EXTERNAL_STORAGE;
                    permission2 = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
                }
                // Without an application context the permissions count as granted
                boolean permissionsGranted1 = true;
                // All but POST_NOTIFICATIONS must be granted; one missing blocks every menu item.
                String[] arr = {permission1, permission2, android.Manifest.permission.RECORD_AUDIO, "android.permission.INTERNET"};
                Context context2 = RecordingsAdapter.context;
                if (context2.getApplicationContext() != null) {
                    for (String s : arr) {
                        // Notifications have no part in these actions, so their refusal blocks none.
                        if (s.equals(android.Manifest.permission.POST_NOTIFICATIONS)) continue;
                        if (ContextCompat.checkSelfPermission(context2.getApplicationContext(), s) != PackageManager.PERMISSION_GRANTED) {
                            permissionsGranted1 = false;
                            break;
                        }
                    }
                }
                if (!permissionsGranted1) {
                    // The request covers all four entries, notifications included, with request
                    // code 1; the tapped item then returns false without acting, so the user must
                    // tap again after granting.
                    ActivityCompat.requestPermissions(RecordingsAdapter.activity, arr, 1);
                } else {
                    permissionsGranted = true;
                }

                if (permissionsGranted) {
                    switch (item.getItemId()) {

                        case R.id.rename: {
                            adapter = home;
                            String name = recording.name;
                            String path = recording.path;
                            // The extension is taken from the display name, e.g. Memo.m4a gives
                            // m4a, and it is passed to RenameClickListener along with the new base
                            // name.
                            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(name)).toString());
                            // The base name comes from the file on disk. The regex removes only
                            // the last dot and what follows it, and the lookbehind keeps a leading
                            // dot, e.g. Memo.v2.m4a gives Memo.v2 while .hidden stays .hidden.
                            File file = new File(path);
                            // File name without its extension
                            String baseName = Pattern.compile("(?<=.)\\.[^.]+$").matcher(file.getName()).replaceAll("");
                            (RecordViewHolder.optionsDialog = new Dialog(RecordingsAdapter.context)).setContentView(R.layout.rename_input_layout);
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a
                            // height that fits the content.
                            RecordViewHolder.optionsDialog.getWindow().setLayout(-1, -2);
                            RecordViewHolder.optionsDialog.setCancelable(true);
                            EditText renameInput = RecordViewHolder.optionsDialog.findViewById(R.id.rename_edittext);
                            // Limits the field's width to 50 ems; this does not cap how many
                            // characters can be typed.
                            renameInput.setMaxEms(50);
                            renameInput.setText(baseName);
                            // Sets the initial counter from the prefilled name, because the
                            // watcher is added after setText and fires only on later edits.
                            RecordingsAdapter.activity.runOnUiThread(new RenameLengthUpdater(adapter, baseName));
                            renameInput.addTextChangedListener(new RenameLengthWatcher(adapter));
                            renameInput.setOnEditorActionListener(new EditorDoneListener(adapter));
                            RecordViewHolder.optionsDialog.show();
                            RecordViewHolder.optionsDialog.findViewById(R.id.rename_close_btn_bg).setOnClickListener(new CancelRenameListener(adapter));
                            // The rename button gets the original path, the edit field, the old
                            // base name, the extension and the item.
                            RecordViewHolder.optionsDialog.findViewById(R.id.rename_button)
                                    .setOnClickListener(new RenameClickListener(adapter, path, renameInput, baseName, extension, recording));
                            return true;
                        }

                        case R.id.delete:
                            adapter = home;
                            RecordingItem record = recording;
                            RecordViewHolder state1 = state;
                            int position = RecordingOptionsListener.this.position;
                            // The message names the recording, e.g. Delete the audio Memo.m4a?
                            String msg = "Delete the audio " + record.name + "?";
                            AlertDialog.Builder builder = new AlertDialog.Builder(RecordingsAdapter.context);
                            builder.setTitle("Delete");
                            builder.setMessage(msg);
                            // Not cancelable, so only YES or NO closes it.
                            builder.setCancelable(false);
                            // YES hands the item, row holder and position to
                            // RecordingDeleteListener; NO goes to DialogDismissListener.
                            RecordingDeleteListener deleteListener = new RecordingDeleteListener(adapter, record, state1, position);
                            builder.setPositiveButton("YES", deleteListener);
                            DialogDismissListener dismissListener = new DialogDismissListener(adapter);
                            builder.setNegativeButton("NO", dismissListener);
                            AlertDialog alertDialog = builder.create();
                            // The dialog buttons exist only once the dialog is shown, so their
                            // colours are set afterwards.
                            alertDialog.show();
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(RecordingsAdapter.context.getResources().getColor(R.color.primaryLightColor));
                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(RecordingsAdapter.context.getResources().getColor(R.color.primaryLightColor));
                            return true;

                        case R.id.play:
                            RecordViewHolder.showPlayerDialog(RecordingsAdapter.context, recording);
                            return true;

                        case R.id.details: {
                            RecordingItem info = recording;
                            Context detailsContext = RecordingsAdapter.context;
                            String name = info.name;
                            // Duration and size are parsed as long here, so a non-numeric string
                            // throws NumberFormatException.
                            String duration = RecordViewHolder.formatDuration(Long.parseLong(info.durationMillis));
                            // The path shown is rebuilt from the name under the public Music
                            // folder's QuickVoiceRecorder directory, not read from info.path.
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                                    "/QuickVoiceRecorder/" + name);
                            String size = RecordingsAdapter.formatFileSize(Long.parseLong(info.sizeBytes));
                            (RecordViewHolder.detailsDialog = new Dialog(detailsContext)).setContentView(R.layout.audio_info_detalis_layout);
                            RecordViewHolder.detailsDialog.getWindow().setLayout(-1, -2);
                            RecordViewHolder.detailsDialog.setCancelable(true);
                            TextView nameView = RecordViewHolder.detailsDialog.findViewById(R.id.details_name);
                            TextView durationView = RecordViewHolder.detailsDialog.findViewById(R.id.details_timeduration);
                            TextView sizeView = RecordViewHolder.detailsDialog.findViewById(R.id.details_filesize);
                            TextView dateView = RecordViewHolder.detailsDialog.findViewById(R.id.details_datetime);
                            TextView pathView = RecordViewHolder.detailsDialog.findViewById(R.id.details_path);
                            nameView.setText(name);
                            durationView.setText(duration);
                            sizeView.setText(size);
                            // The stored date string is shown upper-cased.
                            dateView.setText(info.date.toUpperCase());
                            pathView.setText(file.getPath());
                            RecordViewHolder.detailsDialog.show();
                            RecordViewHolder.detailsDialog.findViewById(R.id.details_close_btn_bg).setOnClickListener(new DismissDialogClickListener());
                            return true;
                        }

                        case R.id.share: {
                            File file = new File(recording.path);
                            String absolutePath = file.getAbsolutePath();
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("audio/*");
                            File shareFile = new File(absolutePath);
                            intent.putExtra("android.intent.extra.STREAM",
                                    FileProvider.getUriForFile(RecordingsAdapter.context, "com.selreto.quickvoicerecorder.fileprovider", shareFile));
                            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the
                            // chosen app read the content URI.
                            intent.addFlags(1);
                            // A null title leaves the system chooser with its default title.
                            Intent chooser = Intent.createChooser(intent, null);
                            RecordingsAdapter.context.startActivity(chooser);
                            return true;
                        }

                    }
                } else {
                    return false;
                }
                // Reached only for item ids not matched by any case above.
                return false;
            }
        });
        popupMenu.show();
    }
}
