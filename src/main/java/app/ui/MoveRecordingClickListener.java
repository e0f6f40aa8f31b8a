/*
 * Finishes a recording and files it. It stops the timer and recorder, then moves the file from
 * MyAppService.lastRecordingPath into the app's folder under the public Music directory. It
 * registers the file with the media store and, if loadFileInfo reports it as new, appends a row
 * for it to the shared recordings list. The empty-list hint follows the folder's contents. Once
 * more than one recording is listed, an in-app review is requested. All shared state lives in
 * static fields of MainActivity and MyAppService, so lastRecordingPath must name the just-finished
 * file before this runs.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.google.android.play.core.review.ReviewManagerFactory;
import com.selreto.quickvoicerecorder.MainActivity;
import com.selreto.quickvoicerecorder.MyAppService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MoveRecordingClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public MoveRecordingClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The counters go back to -1:0:0, the same state that DeleteConfirmClickListener uses when
        // a recording is discarded.
        MyAppService.timer.cancel();
        MyAppService.seconds = -1;
        MyAppService.minutes = 0;
        MyAppService.hours = 0;
        MainActivity.stopRecording(activity);
        MyAppService.recordingState = "stop";
        File recordToBeMoved = new File(MyAppService.lastRecordingPath);
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "QuickVoiceRecorder");
        File movedrecord = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "QuickVoiceRecorder/" + recordToBeMoved.getName());
        // mkdir creates only the last folder, so the public Music directory itself must already
        // exist.
        if (!root.exists()) {
            root.mkdir();
        }
        // The steps below use movedrecord whatever renameTo returns.
        recordToBeMoved.renameTo(movedrecord);
        // The folder is listed after the move, so a successful move makes it non-empty and the
        // else branch shows the list.
        File[] files = root.listFiles();
        if (files.length == 0) {
            MainActivity.binding.infoText.setText("There is no record file here. please record");
            MainActivity.binding.recordingListRv.setVisibility(View.GONE);
            MainActivity.binding.suggestionForRecord.setVisibility(View.VISIBLE);
        } else {
            MainActivity.binding.suggestionForRecord.setVisibility(View.GONE);
            MainActivity.binding.recordingListRv.setVisibility(View.VISIBLE);
        }
        MainActivity.addToMediaStore(activity, movedrecord, MyAppService.fileExtension.toUpperCase());
        // loadFileInfo is called once per file in the folder, each time with the moved file's
        // name. The last call's result decides below whether a row is added. With an empty folder
        // the loop does not run and newRecording keeps its earlier value.
        for (int i = 0; i < files.length; i++) {
            activity.newRecording = activity.loadFileInfo(movedrecord.getName());
        }
        if (activity.newRecording) {
            File recordFile = new File(movedrecord.getAbsolutePath());
            // The file's modification time serves twice: formatted as day-month-year with 12-hour
            // time and an AM/PM marker, it is the shown date, and as a millisecond string it is
            // the item's last argument.
            long mili = movedrecord.lastModified();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(mili);
            String datetime = dateFormat.format(cal.getTime());
            // The same value is stored on the item and on the activity. RecordingsAdapter compares
            // the two to pulse this row's card.
            activity.newRecordingTime = System.currentTimeMillis();
            RecordingItem recordingItem = new RecordingItem(recordFile.getName(), datetime, activity.durationString, activity.sizeString, movedrecord.getAbsolutePath(), activity.newRecordingTime, mili + "");
            MainActivity.recordings.add(new TagHolder(1, recordingItem));
            // The row is appended, so the insert and the scroll both target the last index.
            MainActivity.adapter.notifyItemInserted(MainActivity.recordings.size() - 1);
            MainActivity.adapter.notifyItemRangeChanged(MainActivity.recordings.size(), MainActivity.recordings.size());
            MainActivity.recyclerView.scrollToPosition(MainActivity.recordings.size() - 1);
            activity.animatePending = true;
        }
        dialog.dismiss();
        // The review is skipped when this is the only recording. A reviewInfo kept from earlier is
        // launched right away, while AdLoadCompleteListener launches the flow from the new request
        // once that request succeeds.
        if (MainActivity.recordings.size() != 1) {
            Context applicationContext = activity.getApplicationContext();
            Context context = applicationContext == null ? activity : applicationContext;
            activity.reviewManager = ReviewManagerFactory.create(context);
            activity.reviewManager.requestReviewFlow().addOnCompleteListener(new AdLoadCompleteListener(activity));
            if (activity.reviewInfo != null) {
                activity.reviewManager.launchReviewFlow(activity, activity.reviewInfo).addOnCompleteListener(new VoidTaskCompleteListener(activity));
            }
        }
    }
}
