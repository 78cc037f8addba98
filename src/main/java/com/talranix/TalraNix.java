/*
 * Application subclass that turns on ACRA crash reporting when the app process starts.
 */
package com.talranix;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_FORM_KEY")
public class TalraNix extends Application {
    @Override
    public void onCreate() {
        // Runs before super.onCreate(), so ACRA is set up first.
        ACRA.init(this);
        super.onCreate();
    }
}
