/*
 * Completion listener for a launched review flow. It reads the task's success flag and takes no
 * further action for either outcome.
 */
package app.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.selreto.quickvoicerecorder.MainActivity;

public class VoidTaskCompleteListener implements OnCompleteListener<Void> {
    public VoidTaskCompleteListener(MainActivity activity) {
    }

    @Override
    public void onComplete(Task<Void> task) {
        task.isSuccessful();
    }
}
