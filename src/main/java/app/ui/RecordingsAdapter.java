/*
 * Binds recording files to list rows and hosts the playback dialog. onBindViewHolder takes each
 * TagHolder's RecordingItem, measures the file, reads its duration with MediaMetadataRetriever,
 * fills the row and wires the option, click and long-click listeners. Selection state comes from
 * static fields on MainActivity. RecordViewHolder keeps a single MediaPlayer, its dialog, seek bar
 * and handlers in static fields, and the helper listeners in this package reach the player through
 * those fields. showPlayerDialog creates the player, and stopPlayback tears it down on close,
 * cancel or dismiss.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.selreto.quickvoicerecorder.MainActivity;
import com.selreto.quickvoicerecorder.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RecordingsAdapter extends RecyclerView.Adapter {

    /**
     * These three fields are static and each constructor call overwrites them, so every static
     * helper sees the values of the most recently created adapter.
     */
    public static Context context;
    /**
     * onBindViewHolder casts each entry's tag to RecordingItem, so only TagHolders wrapping a
     * RecordingItem may be added.
     */
    public static List<TagHolder> recordings = new ArrayList();
    public static Activity activity;

    public interface RecordSelectionListener {
    }

    /**
     * onBindViewHolder casts this to ActivityHolder, so the listener given to the constructor must
     * be one.
     */
    public RecordSelectionListener listener;

    /**
     * Clears every row's selection marker once MainActivity's selection lists are empty.
     */
    public final SelectionHelper selectionHelper = new SelectionHelper();

    public class SelectionHelper {
        /**
         * Rebinding every row lets onBindViewHolder recompute each marker from
         * MainActivity.selectionMode and selectedPaths.
         */
        public void clearAll() {
            notifyDataSetChanged();
        }
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {

        /**
         * The one player shared by the dialog and the helper listeners. It is null when no dialog
         * is playing, and the listeners that dereference it rely on a dialog being open.
         */
        public static MediaPlayer mediaPlayer;
        /**
         * Runs the 500 ms progress loop. updateSeekProgress posts to it and stopPlayback removes
         * progressRunnable from it. Each new RecordViewHolder replaces it.
         */
        public static Handler handler;
        public static Handler seekHandler;
        public static Runnable progressRunnable;

        public final LinearLayout optionContainer;

        public TextView fileNameText, dateTimeText, fileSizeText, durationText;

        public ConstraintLayout dataContainer;

        public static Dialog playerDialog;
        public static Dialog detailsDialog;

        public static Dialog optionsDialog;

        /**
         * Set to false when the dialog opens and whenever hideIfVisible hides the panel.
         */
        public static boolean volumeVisible;

        public static AudioManager audioManager;

        public static SeekBar seekBar;
        public static TextView playTimeText, totalTimeText;

        /**
         * Uses INVISIBLE rather than GONE, so the panel keeps its space in the layout. A view that
         * is already hidden is left alone and the flag is not touched.
         */
        public static void hideIfVisible(View v) {
            if (v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.INVISIBLE);
                volumeVisible = false;
            }
        }

        /**
         * mediaPlayer is cleared before playerDialog.dismiss(), so the dismiss listener this
         * triggers calls back in, finds null and returns. The close button, cancel and dismiss
         * paths therefore tear down the player once.
         */
        public static void stopPlayback(){
            if(mediaPlayer!=null){
                // This only drops the reference. A PlayTimeUpdater that is already posted still
                // runs, and it checks mediaPlayer for null itself.
                seekHandler = null;
                mediaPlayer.stop();
                // The player is not used again: its progress loop ends and its native instance is
                // freed, and a later call finds no player.
                handler.removeCallbacks(progressRunnable);
                mediaPlayer.release();
                mediaPlayer = null;
                playerDialog.dismiss();
            }
        }

        public static void showPlayerDialog(Context context, RecordingItem recordItemObject) {
            int deviceWidth = 0;
            int deviceHeight= 0;
            // 90% of the screen in each direction; for example, a 1080-pixel-wide display gives
            // 972.
            deviceWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.90);
            deviceHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.90);

            String fileName = recordItemObject.getPath();
            volumeVisible = false;

            playerDialog = new Dialog(context);
            playerDialog.getWindow().setLayout(deviceWidth, deviceHeight);
            playerDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.borderforpalyer));
            playerDialog.setContentView(R.layout.mediaplayer_layout);
            // This second setLayout replaces the 90% size: the dialog fills the width and wraps
            // its content's height.
            playerDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            playerDialog.setCancelable(true);
            playerDialog.show();
            TextView tv = playerDialog.findViewById(R.id.textView);
            tv.setText(recordItemObject.getName());

            playerDialog.findViewById(R.id.play_pause_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        ((ImageView) playerDialog.findViewById(R.id.play_pause_btn)).setImageResource(R.drawable.icon_recorded_play);
                    } else {
                        mediaPlayer.start();
                        ((ImageView) playerDialog.findViewById(R.id.play_pause_btn)).setImageResource(R.drawable.icon_pause);
                    }
                    RecordViewHolder.hideIfVisible(playerDialog.findViewById(R.id.volume_container));
                }
            });

            playerDialog.findViewById(R.id.cardViewClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayback();
                }
            });

            // The dialog is cancelable, so back presses and outside taps cancel it. Together with
            // the close button, every way of leaving the dialog reaches stopPlayback.
            playerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopPlayback();
                }
            });

            playerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    stopPlayback();
                }
            });

            seekBar = playerDialog.findViewById(R.id.seekbar_btn);

            ConstraintLayout layoutContainer = playerDialog.findViewById(R.id.media_player_layout_container);

            playTimeText = playerDialog.findViewById(R.id.play_time);
            totalTimeText = playerDialog.findViewById(R.id.total_time);
            ImageView playPauseBtn = playerDialog.findViewById(R.id.play_pause_btn);
            ImageView next = playerDialog.findViewById(R.id.audio_forward_btn);
            ImageView prev = playerDialog.findViewById(R.id.audio_reverse_btn);
            ImageView share = playerDialog.findViewById(R.id.audio_repeat_btn);
            ImageView volume = playerDialog.findViewById(R.id.audio_volume_btn);
            LinearLayout volContainer = playerDialog.findViewById(R.id.volume_container);
            SeekBar volSeekBar = playerDialog.findViewById(R.id.volume_seekbar);
            TextView volCount = playerDialog.findViewById(R.id.volume_count);
            playPauseBtn.setImageResource(R.drawable.icon_pause);
            layoutContainer.setOnClickListener(new VolumeToggleClickListener(volContainer));
            share.setOnClickListener(new RepeatToggleClickListener(share, volContainer));
            next.setOnClickListener(new ForwardClickListener(volContainer));
            prev.setOnClickListener(new ReverseClickListener(volContainer));
            // Uses the adapter's static context rather than this method's parameter.
            audioManager = (AudioManager) RecordingsAdapter.context.getSystemService(Context.AUDIO_SERVICE);
            // The volume icon shows muted when the music stream is at 0 and selected for any
            // higher level.
            int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int drawable = R.drawable.icon_volume_mute;
            if (cur > 0) drawable = R.drawable.icon_volume_selected;
            volume.setImageResource(drawable);
            volume.setOnClickListener(new VolumeToggleListener(volSeekBar, volume, volContainer));
            volSeekBar.setOnSeekBarChangeListener(new VolumeChangeListener(volCount, volume));


            // A new player is made each time the dialog opens, after stopPlayback released and
            // cleared the previous one.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(fileName);
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener());
                mediaPlayer.setOnBufferingUpdateListener(new PlaybackBufferingListener());
            } catch (IOException e){
                e.printStackTrace();
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek the player. Progress set by updateSeekProgress also
                    // arrives here, but it only refreshes the play-time label below.
                    if(fromUser){
                        mediaPlayer.seekTo(progress);
                        RecordViewHolder.seekBar.setProgress(progress);
                        RecordViewHolder.hideIfVisible(playerDialog.findViewById(R.id.volume_container));
                    }
                    // A fresh Handler runs one PlayTimeUpdater per progress change, so the time
                    // label follows the seek bar rather than a timer of its own.
                    seekHandler = new Handler();
                    seekHandler.post(new PlayTimeUpdater());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Banner ad inside player screen
            FrameLayout adContainerView2 = playerDialog.findViewById(R.id.ad_container2);
            // Both lookups return the same container. Clearing it first means reopening the player
            // shows a single banner.
            FrameLayout adContainerView = playerDialog.findViewById(R.id.ad_container2);
            // The banner is built on the application context with the ad unit from string
            // resources, and a new request is made each time the dialog opens.
            BaseAdView adView = new AdView(activity.getApplicationContext());
            adView.setAdUnitId(activity.getResources().getString(R.string.app_ad_unit_id_for_playerBannerId));
            adContainerView.removeAllViews();
            adContainerView.addView(adView);

            adView.setAdSize(AdSize.BANNER);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adView.loadAd(adRequestBuilder.build());
        }

        /**
         * A self-rescheduling loop. Each run copies the position in milliseconds onto the seek
         * bar, then posts a fresh runnable 500 ms later and stores it in progressRunnable, so
         * stopPlayback can remove the pending run before it releases the player.
         */
        public static void updateSeekProgress() {
            long currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) currentPosition);

            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    updateSeekProgress();
                }
            };
            handler.postDelayed(progressRunnable, 500);
        }

        @SuppressLint("DefaultLocale")
        public static String formatDuration(Long millis) {
            String result = "";
            // seconds is rounded up only to choose the format, while the printed fields are
            // truncated from millis. For example, 61500 ms gives 62 seconds but prints 01:01. At
            // 3599500 ms it rounds to 3600, so the hour form prints 00:59:59.
            int seconds = (int) (millis / 1000);
            if (seconds * 1000 < millis) seconds = 1 + seconds;
            if (seconds < 3600) {
                result = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                );
            } else {
                result = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millis),
                        TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                );
            }
            return result;
        }

        /**
         * Building any holder replaces the shared static handler.
         */
        public RecordViewHolder(View v) {
            super(v);
            ConstraintLayout containerLayout = v.findViewById(R.id.container_for_recorded_item);
            dataContainer = v.findViewById(R.id.recorded_data);
            fileNameText = v.findViewById(R.id.recorded_file_name);
            dateTimeText = v.findViewById(R.id.recorded_datetime);
            fileSizeText = v.findViewById(R.id.recorded_filesize);
            durationText = v.findViewById(R.id.recorded_file_durateion);

            optionContainer = v.findViewById(R.id.recorded_option_container);
            handler = new Handler();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecordViewHolder currentHolder = (RecordViewHolder) viewHolder;
        // position indexes the static recordings list, which the latest constructor set.
        TagHolder tagHolderObject = recordings.get(position);
        RecordingItem recordItemObject = (RecordingItem) tagHolderObject.tag;
        Long itemTimestamp = recordItemObject.getTimestamp();
        File recordFile;
        String fileSize = formatFileSize((recordFile = new File(recordItemObject.getPath())).length());

        // The duration is read from the file's metadata on every bind, on the thread that binds.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Uri parse = Uri.parse(recordItemObject.getPath());
        mediaMetadataRetriever.setDataSource(context, parse);
        String extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // release is declared to throw IOException, so a failure there becomes an unchecked
        // exception.
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // extractMetadata returns null when no duration is found, and Long.parseLong then throws
        // NumberFormatException.
        String formatDuration = currentHolder.formatDuration(Long.valueOf(Long.parseLong(extractMetadata)));
        // The measured size in bytes and the duration in milliseconds are stored on the item as
        // strings.
        recordItemObject.setSizeBytes(String.valueOf(recordFile.length()));
        recordItemObject.setDurationMillis(extractMetadata);
        currentHolder.durationText.setText(formatDuration);
        currentHolder.durationText.setVisibility(View.VISIBLE);
        currentHolder.fileSizeText.setVisibility(View.VISIBLE);
        currentHolder.fileNameText.setText(recordItemObject.getName());
        currentHolder.durationText.setText(formatDuration);
        currentHolder.fileSizeText.setText(fileSize);
        // The stored date string is parsed twice. The first pass keeps only the time. The second
        // parses up to the minutes, where SimpleDateFormat.parse ignores the trailing AM/PM text,
        // and keeps only the day, which is compared with today. If a parse fails, formatDate
        // returns "", the comparison fails and the full date is shown.
        String formatDate = formatDate(recordItemObject.getDate(), "dd-MM-yyyy hh:mm a", "hh:mm a");
        String formatDate2 = formatDate(recordItemObject.getDate(), "dd-MM-yyyy hh:mm", "dd-MM-yyyy");
        if (formatDate2.equals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()))) {
            currentHolder.dateTimeText.setText("TODAY " + formatDate.toUpperCase());
        } else {
            currentHolder.dateTimeText.setText(recordItemObject.getDate().toUpperCase());
        }
        // The listener keeps the position at bind time.
        currentHolder.optionContainer.setOnClickListener(new RecordingOptionsListener(this, currentHolder, recordItemObject, position));

        CardView cardView = (CardView) currentHolder.itemView.findViewById(R.id.recorded_item_layout);
        // The listener's activity carries newRecordingTime, which MoveRecordingClickListener sets
        // when it adds a row.
        ActivityHolder activityHolder = (ActivityHolder) listener;
        Handler handler = new Handler();
        // Highlight the item that was just recorded
        if (itemTimestamp == activityHolder.activity.newRecordingTime) handler.post(new CardPulseRunnable(activityHolder, cardView));

        String filePath = recordItemObject.getPath();
        currentHolder.dataContainer.setOnLongClickListener(new SelectOnLongClickListener(this, currentHolder, filePath));
        currentHolder.dataContainer.setOnClickListener(new SelectOnClickListener(this, filePath, currentHolder, recordItemObject));
        // The "All ... selected" title is set only while allSelected is on and the selected count
        // equals the list size.
        if(MainActivity.allSelected && MainActivity.selectedIndexes.size() == recordings.size())
        {MainActivity.actionBar.setTitle("All " + recordings.size() + " Item selected");}
        // Both branches set all three views, because a recycled holder keeps whatever the previous
        // row left. Outside selection mode the controls show and the marker hides. In selection
        // mode the controls hide, and the marker shows only for paths in selectedPaths.
        if (!MainActivity.selectionMode) {
            setControlsVisibility(currentHolder, View.VISIBLE, View.GONE);
        } else {
            setControlsVisibility(currentHolder, View.GONE, MainActivity.selectedPaths.contains(filePath) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the static adapter context, not the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.recoded_item, parent, false);
        return new RecordViewHolder(view);
    }

    /**
     * Each new adapter replaces the static context, list and activity for every static helper.
     */
    public RecordingsAdapter(Context context, List<TagHolder> recordList, RecordSelectionListener listener, Activity activity) {
        this.context = context;
        recordings = recordList;
        this.listener = listener;
        this.activity = activity;
    }

    // Method which converts a raw datetime string to a formatted date string
    public static String formatDate(String inputDate, String sourceFormat, String destinationFormat) {
        // Returns "" on any parse failure. Both patterns use the default locale, and only
        // destinationFormat is trimmed.
        try {
            return new SimpleDateFormat(destinationFormat.trim()).format(
                    new SimpleDateFormat(sourceFormat).parse(inputDate)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Shows either the play/option controls or the selection marker of an item
    public static void setControlsVisibility(RecordViewHolder holder, int normal, int selected) {
        holder.itemView.findViewById(R.id.recorded_play_container).setVisibility(normal);
        holder.itemView.findViewById(R.id.recorded_option_container).setVisibility(normal);
        holder.itemView.findViewById(R.id.recorded_select_container).setVisibility(selected);
    }

    public static String formatFileSize(long paramLong) {
        long l = paramLong;
        // Zero or negative sizes return "0" without a unit, which also keeps log10 away from 0 and
        // negatives.
        if (paramLong <= 0L)
            return "0";
        String[] arrayOfString = new String[5];
        arrayOfString[0] = "B";
        arrayOfString[1] = "KB";
        arrayOfString[2] = "MB";
        arrayOfString[3] = "GB";
        arrayOfString[4] = "TB";
        // The unit index is the base-1024 logarithm, truncated. For example, 1536000 bytes gives
        // about 2.05, so i is 2 and 1536000 / 1048576 formats as "1.5 MB". Sizes under 1024 give i
        // = 0, such as "500 B".
        int i = (int)(Math.log10((double)paramLong) / Math.log10(1024.0D));
        DecimalFormat localDecimalFormat =
                new DecimalFormat("#,##0.#");
        String formatted = localDecimalFormat.format(l / Math.pow(1024.0D, i));
        // KB sizes are shown without a fraction
        return (arrayOfString[i].equals("KB") ? formatted.split("\\.")[0] : formatted).concat(" ").concat(arrayOfString[i]);
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    /**
     * Deletes through a DocumentFile view of the app's Music folder, matching on the file name
     * alone and stopping at the first entry with that name.
     */
    public static boolean deleteFile(File file) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "/QuickVoiceRecorder/");
        DocumentFile storageDirectory = DocumentFile.fromFile(dir);
        String n = file.getName();
        boolean deleted = false;
        DocumentFile entry = null;
        for (DocumentFile obj : storageDirectory.listFiles()) {
            if(n.equals(obj.getName())) {
                entry = obj;
                break;
            }
        }
        deleted = entry.delete();
        Log.d("asd23sad332sad",deleted?"Delete successful":"Delete unsuccessful");
        // Success is judged by the original File no longer existing, not by the logged result of
        // delete.
        return !file.exists();
    }
}
