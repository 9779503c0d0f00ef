package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics: the crash reporting service is a host these machines lack. Once set
 * up through Fabric.with, an uncaught exception is written as a report to the app's files
 * (crashlytics/crash-TIME.txt) before the thread's earlier handler sees it.
 */
public class Crashlytics extends Kit {

    private static final String TAG = Crashlytics.class.getName();
    private static final String REPORT_DIR = "crashlytics";

    @Override
    protected void onInit(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Setting up again replaces the recorder instead of stacking a second one on it
        if (current instanceof CrashRecorder) {
            current = ((CrashRecorder) current).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(new File(context.getFilesDir(), REPORT_DIR), current));
    }

    private static class CrashRecorder implements Thread.UncaughtExceptionHandler {

        private final File reportDir;
        private final Thread.UncaughtExceptionHandler previous;

        CrashRecorder(File reportDir, Thread.UncaughtExceptionHandler previous) {
            this.reportDir = reportDir;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            reportDir.mkdirs();
            File report = new File(reportDir, "crash-" + System.currentTimeMillis() + ".txt");
            try (PrintWriter writer = new PrintWriter(new FileWriter(report))) {
                writer.println("Thread: " + thread.getName());
                throwable.printStackTrace(writer);
            } catch (IOException e) {
                // The report is lost; the crash still goes on to the earlier handler
                Log.e(TAG, "Could not write crash report", e);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
