package app.ui;

import com.selreto.quickvoicerecorder.MainActivity;

public class VoidTaskCompleteListener implements d.b.b.a.k.c_2<Void> {
    public VoidTaskCompleteListener(MainActivity activity) {
    }

    @Override
    public void a(d.b.b.a.k.g<Void> task) {
        // The result is discarded, so completion changes nothing here.
        task.l();
    }
}
