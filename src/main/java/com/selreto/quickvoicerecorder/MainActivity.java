/*
 * Runs the recorder's main screen. It lists the audio files in Music/QuickVoiceRecorder that also
 * have a MediaStore row, pauses, resumes and stops MyAppService's recorder, and handles
 * permissions, ad consent, a banner ad and a multi-select share/delete mode in the action bar.
 * Most state lives in static fields (the view binding, adapter, recordings list, toolbar, menu and
 * selection lists) so listeners, the adapter and the service can reach it without an instance.
 * onCreate must run before the static helpers because it sets binding, toolbar and actionBar, and
 * onCreateOptionsMenu must run before resetActionBar because it sets menu. The pause and resume
 * helpers change the recorder and timer, bind the service with a one-off action and set
 * MyAppService.isSaving; onStart uses that flag to bind again, and stopRecording clears it.
 */
package com.selreto.quickvoicerecorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import app.ui.AdsInitializer;
import app.ui.ConsentErrorLogger;
import app.ui.ConsentFormShower;
import app.ui.DialogCancelListener;
import app.ui.ActivityHolder;
import app.ui.DismissPauseClickListener;
import app.ui.DiscardRecordingListener;
import app.ui.MoveRecordingClickListener;
import app.ui.RecordToggleListener;
import app.ui.RecordingItem;
import app.ui.RecordingTimer;
import app.ui.RecordingsAdapter;
import app.ui.StopRecordingListener;
import app.ui.TagHolder;
import app.ui.DeleteConfirmListener;
import app.ui.binding.MainLayoutBinding;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each onCreate overwrites the static UI fields below with the new instance's views, so the static
 * helpers act on the activity created last.
 */
public class MainActivity extends AppCompatActivity {

    public MainActivity() {
        new Intent("com.selreto.quickvoicerecorder");
    }

    public static RecyclerView recyclerView;
    public static RecordingsAdapter adapter;

    /**
     * Set by checkPermissions in onCreate, by onResume when a needed permission set is already
     * granted, and by onRequestPermissionsResult. Only the assignment in onCreate can set it back
     * to false.
     */
    public boolean permissionsGranted = false;
    public static MyAppService.RecordingCallback recordingCallback;
    /**
     * This is the list handed to RecordingsAdapter in onCreate. loadRecordings only appends to it,
     * so every reload path clears it first, as onResume and refreshRecordings do.
     */
    public static List<TagHolder> recordings = new ArrayList<>();
    public boolean animatePending = false;

    public boolean adShown;

    public static Toolbar toolbar;
    public static Menu menu;
    /**
     * selectionMode gates the share and select-all actions; resetActionBar and onDestroy turn it
     * off.
     */
    public static boolean selectionMode = false;
    public static boolean allSelected = false;
    /**
     * selectedIndexes holds list positions as strings and selectedPaths holds the matching file
     * paths. The select-all action fills and clears the two together, and the delete prompt shows
     * the size of selectedIndexes.
     */
    public static ArrayList<String> selectedIndexes = new ArrayList<>();
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    public static ActionBar actionBar;
    public FrameLayout adContainerLayout;
    public ConstraintLayout headerLayout;
    public ConstraintLayout emptyLayout;
    public ConstraintLayout footerLayout;
    public LinearLayoutManager layoutManager;
    public long newRecordingTime;

    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;

    /**
     * Filled by loadFileInfo from the last MediaStore row it reads: the duration in milliseconds
     * and the size in bytes, both as decimal strings.
     */
    public String durationString;
    public String sizeString;

    /**
     * Set once per onCreate from the hand-built binding. The static helpers below read their views
     * from it, so they must not run before onCreate.
     */
    public static MainLayoutBinding binding;

    /**
     * Leaves selection mode: restores the logo-only action bar, shows only the settings item and
     * empties both selection lists. menu must already be set by onCreateOptionsMenu, otherwise
     * findItem is called on null.
     */
    public static void resetActionBar() {
        toolbar.setTitleMarginStart(0);
        actionBar.setTitle("");
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setLogo(R.drawable.actiobar_logo);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        menu.findItem(R.id.setting_item).setVisible(true);
        menu.findItem(R.id.select_all_item).setVisible(false);
        menu.findItem(R.id.share_item).setVisible(false);
        menu.findItem(R.id.delete_item).setVisible(false);
        selectionMode = false;
        selectedIndexes.clear();
        selectedPaths.clear();
    }

    /**
     * Asks whether to keep the current recording, reusing the permission dialog layout with its
     * texts replaced. YES goes to MoveRecordingClickListener and NOT NOW to
     * DismissPauseClickListener, and each is given the dialog so it can close it.
     */
    public static void showSaveDialog(MainActivity activity) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        double percentage = 0.9; // 90%
        // The width is 90 percent of the screen, truncated to an int: on a 1080 px wide screen,
        // 1080 × 0.9 = 972 px.
        int dialogWidth = (int) (screenWidth * percentage);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.permission_layout);

        Button goButton = dialog.findViewById(R.id.go_btn);
        Button cancelButton = dialog.findViewById(R.id.cancle_btn);
        TextView title =dialog.findViewById(R.id.permission_title);
        TextView message = dialog.findViewById(R.id.permission_message);

        goButton.setText("YES");
        cancelButton.setText("NOT NOW");
        title.setText("Save");
        message.setText(activity.getResources().getString(R.string.recording_message));

        // Back presses and outside taps do nothing, so the dialog ends only through one of its two
        // buttons.
        dialog.setCancelable(false);

        // Setting the layout after setContentView fixes the width and lets the height follow the
        // content.
        dialog.getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.findViewById(R.id.go_btn).setOnClickListener(new MoveRecordingClickListener(activity, dialog));
        dialog.findViewById(R.id.cancle_btn).setOnClickListener(new DismissPauseClickListener(activity, dialog));
        dialog.show();
    }

    /**
     * Ends the session: resets the counter, clears the running flag, stops MyAppService, unbinds
     * it and clears isSaving so that onStart stops binding again.
     */
    public static void stopRecording(MainActivity activity) {
        binding.countupRecodingTime.setText("00:00:00");
        MyAppService.isServiceRunning = false;
        activity.stopService(new Intent(activity, MyAppService.class));
        // idleConnection must be bound on this same context, as pauseRecording, resumeRecording
        // and onStart do through RecordingsAdapter.context. Android throws
        // IllegalArgumentException when unbinding a connection that is not registered.
        RecordingsAdapter.context.unbindService(MyAppService.idleConnection);
        MyAppService.isSaving = false;
    }

    /**
     * Shows the active look (pause icon, red border). With shouldBind false only the UI changes,
     * which is how onCreate mirrors a recorder that is already running. With true it also resumes
     * the recorder and timer and contacts the service.
     */
    public static void resumeRecording(Context context, boolean shouldBind) {

        binding.iconImage.setImageResource(R.drawable.icon_pause);
        binding.relativePanel.setBackground(context.getResources().getDrawable(R.drawable.borderfor_record_pause_resume_red));
        if (shouldBind) {
            // isRecording is set false here and true in pauseRecording, and onCreate reads true as
            // paused. Keep that pairing when changing either side.
            MyAppService.isRecording = false;
            MyAppService.recorder.resume();
            long startTime = MyAppService.elapsedMillis;
            // pauseRecording cancelled the old timer, so a new RecordingTimer starts from
            // MyAppService.elapsedMillis with a 1000 ms step.
            MyAppService.timer = new RecordingTimer(startTime, 1000L);
            MyAppService.timer.start();
            // The millisecond suffix gives each bind a different action, so the intent never
            // equals an earlier one under Intent.filterEquals, which is how the system matches
            // bindings.
            Intent i = createServiceIntent("RESUME_" + System.currentTimeMillis());
            RecordingsAdapter.context.bindService(i, MyAppService.idleConnection, Context.BIND_AUTO_CREATE);
            // isSaving lets onStart bind again when the activity comes back.
            MyAppService.isSaving = true;
        }
    }

    /**
     * The counterpart of resumeRecording: it shows the record icon and the plain border. With
     * shouldBind it pauses the recorder, cancels the timer and binds with a PAUSE_ action. Without
     * it, it only fills in the counter.
     */
    public static void pauseRecording(Context context, boolean shouldBind) {

        binding.iconImage.setImageResource(R.drawable.icon_start_recording);

        binding.relativePanel.setBackground(context.getResources().getDrawable(R.drawable.borderfor_record_pause_resume));
        if (shouldBind) {
            MyAppService.isRecording = true;
            MyAppService.recorder.pause();
            MyAppService.timer.cancel();
            Intent i = createServiceIntent("PAUSE_" + System.currentTimeMillis());
            RecordingsAdapter.context.bindService(i, MyAppService.idleConnection, Context.BIND_AUTO_CREATE);
            MyAppService.isSaving = true;
        } else {
            // The UI-only path sets the counter once from MyAppService.formatElapsedTime(), which
            // onCreate relies on when it reopens on a paused recording.
            binding.countupRecodingTime.setText(MyAppService.formatElapsedTime());
        }
    }

    /**
     * Returns true only when the device has a microphone and the whole permission set for this API
     * level is granted. If anything is missing, it requests the full set with request code 1 and
     * returns false at once; the outcome arrives later in onRequestPermissionsResult.
     */
    public final boolean checkPermissions() {
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            Toast.makeText(this, "your mobile device has not microphone please insert a microphone", Toast.LENGTH_SHORT).show();
            return false;
        }

        String[] PERMISSIONS_TIRAMISU;
        // From API 33 the set is notifications, READ_MEDIA_AUDIO, record and internet; below that
        // the storage pair replaces the first two. Index 1 is READ_MEDIA_AUDIO here and
        // WRITE_EXTERNAL_STORAGE below, the one slot onRequestPermissionsResult reads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS_TIRAMISU = new String[]{
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.INTERNET
            };
        } else {
            PERMISSIONS_TIRAMISU = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.INTERNET
            };
        }

        // The whole set is requested even if only one entry is missing; entries already granted
        // come back granted without a prompt.
        if (!hasPermissions(PERMISSIONS_TIRAMISU)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_TIRAMISU, 1);
            return false;
        }
        return true;
    }

    /**
     * Whether recording is allowed now; unlike checkPermissions it asks for nothing.
     */
    public final boolean hasPermissions() {
        return hasPermissions(new String[]{Manifest.permission.RECORD_AUDIO});
    }

    /**
     * Returns true when every listed permission is granted, stopping at the first denied one.
     */
    public final boolean hasPermissions(String[] permissions) {
        // A null or empty array, or a missing application context, yields true because the loop
        // never runs.
        if (getApplicationContext() != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds the list from disk. For each file in Music/QuickVoiceRecorder it looks up
     * MediaStore audio rows with the same display name and, when one exists, appends a TagHolder
     * wrapping a RecordingItem to recordings. Files without a row are skipped. It never clears the
     * list, so callers clear it first.
     */
    public void loadRecordings() {
        File filesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "/QuickVoiceRecorder/");
        if (!filesFolder.exists()) {
            // mkdir creates only the last folder in the path, so Music itself must already exist.
            filesFolder.mkdir();
        }
        File[] fileNames = filesFolder.listFiles();
        // These arrays are indexed by the file's position in the listing and are reallocated on
        // every call. Slots for files without a MediaStore row stay null.
        audioIds = new Long[fileNames.length];
        displayNames = new String[fileNames.length];
        durations = new String[fileNames.length];
        dateAdded = new String[fileNames.length];
        sizes = new String[fileNames.length];
        uris = new Uri[fileNames.length];

        for (int i = 0; i < fileNames.length; i++) {
            String fileName = fileNames[i].getName();
            Integer id = i;
            // Rows come back oldest first and each one overwrites slot i, so the row with the
            // latest date_added wins.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Audio.Media.getContentUri("external"),
                    new String[]{
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.DISPLAY_NAME,
                            MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.SIZE,
                            MediaStore.Audio.Media.DATE_ADDED
                    },
                    MediaStore.Audio.Media.DISPLAY_NAME + " = ?",
                    new String[]{fileName},
                    "date_added ASC"
            );
            boolean isFileExist = false;
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);
            try {
                // Any exception while reading rows is swallowed, and isFileExist then reflects
                // only the rows read before it.
                while (cursor.moveToNext()) {

                    long ID = cursor.getLong(idColumn);
                    String name = cursor.getString(nameColumn);
                    int duration = cursor.getInt(durationColumn);
                    int fileSize = cursor.getInt(sizeColumn);
                    int dateAdded = cursor.getInt(dateColumn);
                    Uri contentUri = ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ID);

                    audioIds[id] = ID;
                    displayNames[id] = name;
                    durations[id] = String.valueOf(duration);
                    sizes[id] = String.valueOf(fileSize);
                    this.dateAdded[id] = String.valueOf(dateAdded);
                    uris[id] = contentUri;
                    isFileExist = true;
                }
                if (!isFileExist) {
                    isFileExist = false;
                }
            } catch (Throwable ignored) {
            }
            cursor.close();
            // The slot i entries of durations and displayNames are set only when a row was read,
            // which is why this branch checks isFileExist.
            if (isFileExist) {
                long length = Long.parseLong(durations[i]);
                String fileName1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/QuickVoiceRecorder/" + displayNames[i];
                File file = new File(fileName1);
                String filePath = file.getAbsolutePath();
                long utc = file.lastModified();
                // hh is the 12-hour field and a is the AM/PM marker, so a file last modified at
                // 14:05 shows 02:05 PM after its day, month and year.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTimeInMillis(utc);
                String lastModifiedTime = sdf.format(cal.getTime());

                // The duration is MediaStore's value in milliseconds and the size is its value in
                // bytes, both kept as strings. The last argument is the file's lastModified time
                // in epoch milliseconds, as text.
                RecordingItem item = new RecordingItem(displayNames[i], lastModifiedTime, durations[i], sizes[i], filePath, 1L, utc + "");
                recordings.add(new TagHolder(1, item));
                // Visibility is set per file, so after the loop it follows the last file examined;
                // onResume sets it again from the list size.
                binding.suggestionForRecord.setVisibility(View.GONE);
                binding.recordingListRv.setVisibility(View.VISIBLE);
            } else {
                binding.recordingListRv.setVisibility(View.GONE);
                binding.suggestionForRecord.setVisibility(View.VISIBLE);
            }
        }
        // Orders RecordingsAdapter.recordings by each RecordingItem's mimeType, ignoring case.
        // Every tag must be a RecordingItem or the cast throws ClassCastException.
        Collections.sort(RecordingsAdapter.recordings, new Comparator<TagHolder>() {
            @Override
            public int compare(TagHolder td1, TagHolder td2) {
                RecordingItem item1 = (RecordingItem) td1.tag;
                RecordingItem item2 = (RecordingItem) td2.tag;
                return item1.mimeType.compareToIgnoreCase(item2.mimeType);
            }
        });
        // The adapter is refreshed once, after the loop and the sort, rather than once per item.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows or hides the three recording controls together; pass View.VISIBLE or View.GONE.
     */
    public static void setControlsVisibility(int visibility) {
        binding.linearPanel.setVisibility(visibility);
        binding.countupRecodingTime.setVisibility(visibility);
        binding.innerLinearPanel.setVisibility(visibility);
    }

    /**
     * Builds an explicit intent for MyAppService from RecordingsAdapter.context's application
     * context, which must already be set. The action only tags the request, for example PAUSE_
     * followed by the current time.
     */
    public static Intent createServiceIntent(String ACTION) {
          Intent intent = new Intent(RecordingsAdapter.context.getApplicationContext(), MyAppService.class);
          intent.setAction(ACTION);
          return intent;
    }

    /**
     * Per-file results of the last loadRecordings call, each array as long as the folder listing.
     */
    public Long[] audioIds;
    public String[] displayNames;
    public String[] durations;
    public String[] dateAdded;
    public String[] sizes;
    public Uri[] uris;
    /**
     * Looks up one file name in MediaStore audio and returns whether any row matched, leaving the
     * last matching row's duration and size in durationString and sizeString. If reading throws,
     * the cursor is closed and the result so far is returned.
     */
    public final boolean loadFileInfo(String  fileName) {
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.getContentUri("external"),
                new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DATE_ADDED
                },
                MediaStore.Audio.Media.DISPLAY_NAME + " = ?",
                new String[]{fileName},
                "date_added ASC"
        );
        boolean isFileExist = false;
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
        int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
        int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
        int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED);
        try {
            while (cursor.moveToNext()) {

                long ID = cursor.getLong(idColumn);
                String name = cursor.getString(nameColumn);
                int duration = cursor.getInt(durationColumn);
                Log.d("tyuio","duration---- " +  duration);
                int fileSize = cursor.getInt(sizeColumn);
                int dateAdded = cursor.getInt(dateColumn);
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ID);

                durationString = String.valueOf(duration);
                isFileExist = true;
                sizeString = String.valueOf(fileSize);
            }
        } catch (Throwable e) {
            cursor.close();
            return isFileExist;
        }
        cursor.close();
        return isFileExist;
    }
    /**
     * Registers a finished recording in MediaStore. It reads the duration from the file's
     * metadata, then inserts a row on the primary external volume with the file name as title, a
     * MIME type chosen from format, the absolute path and the duration. The returned URI is not
     * kept.
     */
    public static void addToMediaStore(Context context, File filePath, String format) {
        String path = filePath.getAbsolutePath();
        Uri uri = Uri.parse(path);
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(context, Uri.parse(path));
        String out = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A file with no duration metadata is stored with 0; a non-numeric value would make
        // parseLong throw NumberFormatException.
        long durationMs = (out == null ? 0 : Long.parseLong(out));
        try {
            metaRetriever.release();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // MediaStore.VOLUME_EXTERNAL_PRIMARY exists from API 29.
        Uri collection = MediaStore.Audio.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL_PRIMARY
        );
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, filePath.getName());
        // Anything that is not AAC is stored as AMR
        switch (format) {
             case("AAC"):
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/aac");
                 break;
            case("AMR"):
            default:
                 values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/amr");
                 break;
        }
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        resolver.insert(collection, values);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        getMenuInflater().inflate(R.menu.menu_setting, m);
        menu = m;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every action waits on checkPermissions. If anything is missing, it starts the permission
        // request and returns false, and the tap is left unhandled.
        if (checkPermissions()) {
            switch (item.getItemId()) {
                case R.id.setting_item:
                    Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.share_item:
                    // Share works only in selection mode and sends every selected file in one
                    // ACTION_SEND_MULTIPLE intent.
                    if (selectionMode) {
                        ArrayList<String> paths = selectedPaths;
                        if (paths.size() != 0) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            sharingIntent.setType("audio/*");

                            ArrayList<Uri> fileUris = new ArrayList<>();

                            for (String path : paths) {
                                File file = new File(path);
                                if (file.exists()) {
                                    // Files that no longer exist are skipped. The rest become
                                    // content URIs through this authority, which must match the
                                    // FileProvider declared for the app.
                                    Uri fileUri = FileProvider.getUriForFile(RecordingsAdapter.context, "com.selreto.quickvoicerecorder.fileprovider", file);
                                    fileUris.add(fileUri);
                                }
                            }

                            sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
                            // The read grant lets the receiving app open those content URIs.
                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            Intent shareIntent = Intent.createChooser(sharingIntent, null);
                            RecordingsAdapter.context.startActivity(shareIntent);
                        } else {
                            Toast.makeText(RecordingsAdapter.context, "Please Select atleast one item", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.delete_item:
                    // Delete asks first: DeleteConfirmListener acts on YES and
                    // DialogCancelListener on NO, and the prompt cannot be dismissed any other
                    // way. With 3 selected the message reads Delete 3 items?
                    if (selectedPaths.size() != 0) {
                        String message = "Delete " + selectedIndexes.size() + " items?";
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(RecordingsAdapter.context);
                        builder1.setTitle("Delete");
                        builder1.setMessage(message);
                        builder1.setCancelable(false);
                        builder1.setPositiveButton("YES", new DeleteConfirmListener());
                        builder1.setNegativeButton("NO", new DialogCancelListener());
                        AlertDialog alertDialog = builder1.create();
                        alertDialog.show();
                        // getButton returns the buttons only after show(), so the colours are set
                        // last.
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(RecordingsAdapter.context.getResources().getColor(R.color.primaryLightColor));
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(RecordingsAdapter.context.getResources().getColor(R.color.primaryLightColor));
                    } else {
                        Toast.makeText(RecordingsAdapter.context, "Please Select atleast one item", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.select_all_item:
                    // Select-all toggles. The first press selects every position and path; the
                    // second clears both lists. With 5 recordings the title becomes All 5 Item
                    // selected, and after the second press 0 Item selected.
                    if (selectionMode && !allSelected) {
                        allSelected = true;
                        selectedIndexes.clear();
                        selectedPaths.clear();
                        // Indexes are stored as strings of positions in
                        // RecordingsAdapter.recordings, paired one-to-one with the paths.
                        for (int i = 0; i < RecordingsAdapter.recordings.size(); i++) {
                            RecordingItem item1 = (RecordingItem) RecordingsAdapter.recordings.get(i).tag;
                            selectedIndexes.add(String.valueOf(i));
                            selectedPaths.add(item1.path);
                        }
                        actionBar.setTitle("All " + RecordingsAdapter.recordings.size() + " Item selected");
                        adapter.notifyDataSetChanged();
                    } else if (selectionMode && allSelected) {
                        allSelected = false;
                        selectedIndexes.clear();
                        selectedPaths.clear();
                        adapter.notifyDataSetChanged();
                        actionBar.setTitle(selectedIndexes.size() + " Item selected");
                    }
                    break;
            }
            // Returns true for any item once permissions are held, including ids not handled
            // above.
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // permissionsGranted only becomes true here; a false left by onCreate stays until one of
        // these sets is granted.
        if (hasPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET}))
            permissionsGranted = true;
        // From API 33 READ_MEDIA_AUDIO stands for the storage permissions, which are no longer granted.
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && hasPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.INTERNET}))
            permissionsGranted = true;
        if (permissionsGranted) {
            // Clearing and notifying before the reload keeps the adapter from showing positions
            // from the old list while loadRecordings appends.
            recordings.clear();
            adapter.notifyDataSetChanged();
            loadRecordings();
            // The choice between the empty hint and the list is made from the final list size,
            // replacing the per-file toggling inside loadRecordings.
            if (recordings.size() == 0) {
                binding.suggestionForRecord.setVisibility(View.VISIBLE);
                binding.recordingListRv.setVisibility(View.GONE);
            } else {
                binding.suggestionForRecord.setVisibility(View.GONE);
                binding.recordingListRv.setVisibility(View.VISIBLE);
            }
        }
        // The selection lists are static, so a selection survives leaving and returning, and the
        // title is rebuilt from them.
        if (selectionMode) {
            actionBar.setTitle(selectedIndexes.size() + " Item selected");
        }
        // When the service is running and isRecording is true, which this class sets while paused,
        // the counter shows MyAppService.bitrateLabel.
        if (isServiceRunning(getApplicationContext(), MyAppService.class) && MyAppService.isRecording) {
            binding.countupRecodingTime.setText(MyAppService.bitrateLabel);
        }
    }
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the root is later cast to RelativeLayout for the binding.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        MainLayoutBinding inflatedBinding = null;
        int id;
        // Binds every view of the layout and stops at the first one that is missing
        missingView:
        {
            // id always holds the last id looked up, so when a view is missing the exception below
            // can name it.
            id = R.id.ad_container;
            FrameLayout adContainer = root.findViewById(id);
            if (adContainer == null) break missingView;
            id = R.id.button_container;
            ConstraintLayout buttonContainer = root.findViewById(id);
            if (buttonContainer == null) break missingView;
            id = R.id.cancel_icon;
            ImageView cancelIcon = root.findViewById(id);
            if (cancelIcon == null) break missingView;
            id = R.id.cancle_btn_container;
            LinearLayout cancleBtnContainer = root.findViewById(id);
            if (cancleBtnContainer == null) break missingView;
            id = R.id.countup_recoding_time;
            TextView countupRecodingTime = root.findViewById(id);
            if (countupRecodingTime == null) break missingView;
            id = R.id.record_btn_bg;
            RelativeLayout recordBtnBg = root.findViewById(id);
            if (recordBtnBg == null) break missingView;
            id = R.id.record_btn_icon;
            ImageView recordBtnIcon = root.findViewById(id);
            if (recordBtnIcon == null) break missingView;
            id = R.id.record_button;
            ConstraintLayout recordButton = root.findViewById(id);
            if (recordButton == null) break missingView;
            id = R.id.recording_cancle_btn;
            ConstraintLayout recordingCancleBtn = root.findViewById(id);
            if (recordingCancleBtn == null) break missingView;
            id = R.id.recording_list_rv;
            RecyclerView recordingListRv = root.findViewById(id);
            if (recordingListRv == null) break missingView;
            id = R.id.recording_save_btn;
            ConstraintLayout recordingSaveBtn = root.findViewById(id);
            if (recordingSaveBtn == null) break missingView;
            id = R.id.save_btn_container;
            LinearLayout saveBtnContainer = root.findViewById(id);
            if (saveBtnContainer == null) break missingView;
            id = R.id.save_icon;
            ImageView saveIcon = root.findViewById(id);
            if (saveIcon == null) break missingView;
            id = R.id.suggestion_for_record;
            ConstraintLayout suggestionForRecord = root.findViewById(id);
            if (suggestionForRecord == null) break missingView;
            id = R.id.suggestion_for_record_bottom;
            TextView suggestionForRecordBottom = root.findViewById(id);
            if (suggestionForRecordBottom == null) break missingView;
            id = R.id.suggestion_for_record_top;
            TextView suggestionForRecordTop = root.findViewById(id);
            if (suggestionForRecordTop == null) break missingView;
            id = R.id.toolbar;
            Toolbar toolbarView = root.findViewById(id);
            if (toolbarView == null) break missingView;
            inflatedBinding = new MainLayoutBinding((RelativeLayout) root, adContainer, buttonContainer,
                    cancelIcon, cancleBtnContainer, countupRecodingTime, recordBtnBg, recordBtnIcon,
                    recordButton, recordingCancleBtn, recordingListRv, recordingSaveBtn,
                    saveBtnContainer, saveIcon, suggestionForRecord, suggestionForRecordBottom, suggestionForRecordTop,
                    toolbarView);
        }
        if (inflatedBinding == null) {
            // getResourceName gives package:type/entry, so a missing record_button is reported as
            // com.selreto.quickvoicerecorder:id/record_button.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = inflatedBinding;
        setContentView(root);

        // requestConsentInfoUpdate runs ConsentFormShower on success and ConsentErrorLogger on
        // failure, and both hold the AdsInitializer. The parameters mark the user as not under the
        // age of consent.
        final AdsInitializer adsInitializer = new AdsInitializer(this);
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
        paramsBuilder.setTagForUnderAgeOfConsent(false);
        ConsentRequestParameters params = paramsBuilder.build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(adsInitializer.activity);
        consentInformation.requestConsentInfoUpdate(adsInitializer.activity, params,
                new ConsentFormShower(adsInitializer, consentInformation), new ConsentErrorLogger(adsInitializer));
        // canRequestAds is read at once from consent stored in an earlier session, so ads can
        // start without waiting for the update to finish.
        if (consentInformation.canRequestAds()) {
            adsInitializer.initialize();
        }

        // toolbar and actionBar are static and must be set before resetActionBar or the selection
        // title code runs. The default title stays hidden until selection mode sets one.
        setSupportActionBar(toolbar=binding.toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        adContainerLayout = findViewById(R.id.ad_container);
        headerLayout = binding.headerLayout;
        emptyLayout = binding.footerLayout;
        footerLayout = binding.infoLayout;
        String  app_ad_unit_id_for_topItemBannerId = getResources().getString(R.string.app_ad_unit_id_for_topItemBanneraId);
        // The banner replaces whatever the container held. Its unit ID and size are set before
        // loadAd, which AdView requires.
        BaseAdView adView = new AdView(this);
        adView.setAdUnitId(app_ad_unit_id_for_topItemBannerId);
        adContainerLayout.removeAllViews();
        adContainerLayout.addView(adView);
        adView.setAdSize(AdSize.BANNER);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
        // Click handlers for the recording controls; each listener receives this activity.
        headerLayout.setOnClickListener( new RecordToggleListener(this));

        emptyLayout.setOnClickListener(new StopRecordingListener(this));

        footerLayout.setOnClickListener(new DiscardRecordingListener(this));

        // If the service outlived an earlier activity, the UI is restored from its flags without
        // touching the recorder: isRecording true shows the paused look, false the recording look.
        if (isServiceRunning(getApplicationContext(), MyAppService.class)) {
            if (MyAppService.isRecording)
                MainActivity.pauseRecording(getApplicationContext(), false);
            else
                MainActivity.resumeRecording(getApplicationContext(), false);

            setControlsVisibility(View.VISIBLE);

            // An ACTION_SAVE launch really pauses the recorder, hides the controls and asks
            // whether to save. onCreate already runs on the UI thread, so runOnUiThread shows the
            // dialog at once.
            if ("ACTION_SAVE".equals(getIntent().getAction())) {
                MainActivity.pauseRecording(getApplicationContext(), true);
                setControlsVisibility(View.GONE);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSaveDialog(MainActivity.this);
                    }
                });
            }
        }
        List<TagHolder> list = recordings;
        // The adapter gets the static recordings list itself, so later clears and appends show up
        // after notifyDataSetChanged.
        adapter = new RecordingsAdapter(this, list, new ActivityHolder(this), this);
        Context context = getApplicationContext();
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Reverse layout together with stack-from-end draws the highest index first, at the top of
        // the list.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView = binding.recordingListRv;
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size means adapter changes do not make the RecyclerView measure itself again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Replaced on each onCreate so the callback points at the newest activity.
        recordingCallback = new MainStatusCallback(this);


        // This may start the permission request, and loadRecordings runs here only if everything
        // is already granted. onResume, which follows onCreate, clears and loads the list again.
        permissionsGranted = checkPermissions();
        if (permissionsGranted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadRecordings();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The selection state is static and outlives this activity, so it is reset here for the
        // next instance.
        allSelected = false;
        selectionMode = false;
        selectedIndexes.clear();
        selectedPaths.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, which checkPermissions sends, is handled.
        switch (requestCode) {
            case 1:
                // Only slot 1 is checked: READ_MEDIA_AUDIO from API 33, WRITE_EXTERNAL_STORAGE
                // below. An empty result, as on a cancelled request, skips the load.
                if (grantResults.length > 1 && grantResults[1] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    // The request was open when onCreate stored false; the grant is what loads the list.
                    permissionsGranted = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (permissionsGranted) {
                                loadRecordings();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when a service with this class name is running. From API 26 getRunningServices
     * lists only the caller's own services, which still covers MyAppService.
     */
    public final boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceClass.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // isSaving is set by pauseRecording and resumeRecording and cleared by stopRecording.
        // While it is set, each start binds again with a fresh NOTACTION_ action.
        if (MyAppService.isSaving) {
            Intent i = createServiceIntent("NOTACTION_" + System.currentTimeMillis());
            RecordingsAdapter.context.bindService(i, MyAppService.idleConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * What MyAppService's timer reports to: the activity whose counter shows the elapsed time.
     */
    public static class MainStatusCallback implements MyAppService.RecordingCallback {
        /**
         * The activity is held through this field; the nested class is static and keeps no
         * implicit outer reference.
         */
        public final MainActivity activity;

        public MainStatusCallback(MainActivity activity) {
            this.activity = activity;
        }
    }

    public boolean newRecording;

    /**
     * Reloads the list from Music/QuickVoiceRecorder, e.g. after several recordings were deleted.
     */
    public static void refreshRecordings() {
        // Clearing first matters because loadRecordings only appends. The reload runs on
        // RecordingsAdapter.activity, which must be a MainActivity or the cast throws
        // ClassCastException; loadRecordings refreshes the adapter itself.
        recordings.clear();
        ((MainActivity) RecordingsAdapter.activity).loadRecordings();
    }
}
