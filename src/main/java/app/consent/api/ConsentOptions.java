/*
 * Carries consent configuration. A builder gathers the application context and a device list that
 * starts empty, while ConsentOptions keeps only the debug flag given to its constructor.
 */
package app.consent.api;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;
import java.util.List;

public class ConsentOptions {
    public final boolean debugEnabled;


    public ConsentOptions(boolean z, ConsentOptionsBuilder ConsentOptionsBuilder) {
        this.debugEnabled = z;
    }

    public static class ConsentOptionsBuilder {
        public final Context appContext;
        public final List devices = new ArrayList();

        
        public ConsentOptionsBuilder(@RecentlyNonNull Context context) {
            this.appContext = context.getApplicationContext();
        }
    }
}
