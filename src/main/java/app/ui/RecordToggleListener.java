/*
 * Main record button handler that rechecks permissions, then moves the recording through start,
 * pause and resume. Without permissions it shows a snackbar whose GO action opens this app's
 * system settings page. State lives in MyAppService statics. recordingState chooses the branch,
 * and isServiceRunning tells a paused session apart from no session. The first start launches the
 * foreground service and the tick timer.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.selreto.quickvoicerecorder.MainActivity;
import com.selreto.quickvoicerecorder.MyAppService;
import com.selreto.quickvoicerecorder.R;

public class RecordToggleListener implements View.OnClickListener {
    public final MainActivity activity;

    public RecordToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String state;
        // Refreshed on every click so that permissions granted in settings in the meantime take
        // effect without a restart.
        activity.permissionsGranted = activity.hasPermissions();
        if (!activity.permissionsGranted) {
            View viewRoot = activity.findViewById(android.R.id.content);
            final String text = activity.getResources().getString(R.string.permission_message);
            ViewGroup targetParent = null;
            View currentView = viewRoot;
            // Walk up the view tree to find a parent the snackbar can attach to
            while (true) {
                // A CoordinatorLayout is preferred and ends the search at once. A FrameLayout is
                // kept as a fallback while climbing, unless it is the content root, which also
                // ends the search.
                if (currentView instanceof CoordinatorLayout) {
                    targetParent = (ViewGroup) currentView;
                    break;
                } else if (currentView instanceof FrameLayout) {
                    if (currentView.getId() == android.R.id.content) {
                        targetParent = (ViewGroup) currentView;
                        break;
                    } else {
                        targetParent = (ViewGroup) currentView;
                    }
                }
                if (currentView != null) {
                    ViewParent parent = currentView.getParent();
                    // A parent that is not a View, as at the top of the tree, becomes null and
                    // ends the walk.
                    currentView = (parent instanceof View) ? (View) parent : null;
                }
                if (currentView == null) {
                    break;
                }
            }
            // Control reaches the exception below only when neither a CoordinatorLayout nor a
            // FrameLayout was met on the way up.
            if (targetParent != null) {
                Snackbar snackbar = Snackbar.make(targetParent, text, Snackbar.LENGTH_LONG);

                // The message view is reached through the snackbar view's first child, a
                // SnackbarContentLayout, and is given the text again.
                TextView messageView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView();
                messageView.setText(text);


                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posting to a Handler defers the settings launch until after the click
                        // callback has returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Open this app's system settings page
                                String packageName = activity.getPackageName();
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // The package: URI tells the settings screen which app's details
                                // page to open.
                                intent.setData(Uri.parse("package:" + packageName));
                                activity.startActivity(intent);
                            }
                        });
                    }
                };
                CharSequence actionText = "GO";
                snackbar.setAction(actionText, listener);


                int color = activity.getResources().getColor(android.R.color.white);
                snackbar.setActionTextColor(color);

                // Show the snackbar through the snackbar manager
                snackbar.show();
                // Returns so that no recording state changes while permissions are missing.
                return;
            }
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");

        }

        // An active recording in state start or resume is paused and marked pause.
        if (MyAppService.recordingState == "start" || MyAppService.recordingState == "resume") {
            MainActivity.pauseRecording(activity.getApplicationContext(), true);
            MyAppService.recordingState = "pause";
            state = "pause";
        } else if (MyAppService.isServiceRunning) {
            MainActivity.resumeRecording(activity.getApplicationContext(), true);
            MyAppService.recordingState = "resume";
            return;
        } else {
            // No session yet: the button switches to the pause icon and red panel and the controls
            // are shown before the service starts.
            state = "start";

            MainActivity.binding.iconImage.setImageResource(R.drawable.icon_pause);
            MainActivity.binding.relativePanel.setBackground(RecordingsAdapter.context.getResources().getDrawable(R.drawable.borderfor_record_pause_resume_red));
            MainActivity.setControlsVisibility(View.VISIBLE);

            activity.startForegroundService(new Intent(activity, MyAppService.class));


            // The countdown length is the largest long value, so with 1000 ms ticks the timer in
            // practice never finishes. elapsedMillis starts at that same value and is overwritten
            // with the remaining time on each tick.
            MyAppService.elapsedMillis = 9223372036854775807L;
            MyAppService.timer = new RecordingTimer(9223372036854775807L, 1000L);
            MyAppService.timer.start();
            // Set after the timer starts, so a later click in state pause takes the resume branch
            // instead of starting again.
            MyAppService.isServiceRunning = true;
            MyAppService.recordingState = "start";
        }
        Log.d("asdasdwqe12", state);
    }
}
