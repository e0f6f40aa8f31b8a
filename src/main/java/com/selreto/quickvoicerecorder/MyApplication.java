/*
 * Creates an AppOpenManager for the application when the process starts.
 */
package com.selreto.quickvoicerecorder;

import android.app.Application;

public class MyApplication extends Application{


    @Override
    public void onCreate(){
        super.onCreate();

        new AppOpenManager(this);
    }
}
