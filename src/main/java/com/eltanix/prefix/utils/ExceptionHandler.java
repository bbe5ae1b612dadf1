/*
 * When an uncaught exception reaches this handler, it writes a crash report to external storage.
 * It then passes the exception to whichever handler was the default when this object was
 * constructed. Each report holds a header with time, version and thread, followed by the exception
 * and each of its causes in turn. Reports are appended to one file per day.
 */
package com.eltanix.prefix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Дескриптор исключений, позволяющий делать авто отчеты по крашам
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    static final String TAG = ExceptionHandler.class.getSimpleName();

    private final DateFormat formatter = new SimpleDateFormat("dd.MM.yy HH:mm");
    private final DateFormat fileFormatter = new SimpleDateFormat("yy-MM-dd");

    /**
     * Fallbacks kept if the package lookup fails, giving reports the version 0 (0) and the
     * directory /logs/default/.
     */
    private String versionName = "0";
    private int versionCode = 0;
    private String packageName = "default";

    private final String stacktraceDir;

    /**
     * Captured at construction, so it is the default handler in place when this object is built,
     * not when it is installed.
     */
    private final Thread.UncaughtExceptionHandler previousHandler;

    public ExceptionHandler(Context context) {
        PackageManager mPackManager = context.getPackageManager();
        try {
            PackageInfo mPackInfo = mPackManager.getPackageInfo(context.getPackageName(), 0);
            versionName = mPackInfo.versionName;
            versionCode = mPackInfo.versionCode;
            packageName = context.getPackageName();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        stacktraceDir = String.format("/logs/%s/", packageName);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String state = Environment.getExternalStorageState();
        // The report is skipped when external storage is not mounted, but the previous handler is
        // called either way, so normal crash handling still goes on.
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            StringBuilder reportBuilder = new StringBuilder();
            Date dumpDate = new Date(System.currentTimeMillis());

            processHeader(thread, throwable, reportBuilder, dumpDate);
            processThrowable(throwable, reportBuilder);
            writeToFile(reportBuilder, dumpDate);
        }

        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Записать лог в файл
     */
    private void writeToFile(StringBuilder reportBuilder, Date dumpDate) {
        File sd = Environment.getExternalStorageDirectory();
        // The file name comes from the yy-MM-dd pattern, so all crashes on the same day land in
        // one file, and opening it with append true adds to it.
        File stacktrace = new File(sd.getPath() + stacktraceDir , String.format("%s.txt", fileFormatter.format(dumpDate)));
        File dumpdir = stacktrace.getParentFile();

        // Uses the existing directory or creates it with any missing parents; if neither works,
        // nothing is written.
        boolean dirReady = dumpdir.isDirectory() || dumpdir.mkdirs();

        if (dirReady) {
            FileWriter writer = null;

            // Write and close errors are ignored, so the handler still reaches the previous
            // handler; the writer is closed in finally whenever it was opened.
            try {
                writer = new FileWriter(stacktrace, true);
                writer.write(reportBuilder.toString());
            } catch (IOException ignored) {
            } finally {
                if (writer != null)
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
            }
        } else {
            Log.i(TAG, "Directory is not ready");
        }
    }

    /**
     * Обработчик случаев вложенности и рекурсии исключений
     */
    private void processThrowable(Throwable throwable, StringBuilder reportBuilder) {
        if (throwable == null) return;
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        reportBuilder.append("\nException: ").append(throwable.getClass().getName()).append('\n')
                .append("Message: ").append(throwable.getMessage()).append("\nStacktrace:\n");
        for (StackTraceElement element : stackTraceElements) {
            reportBuilder.append('\t').append(element.toString()).append('\n');
        }
        // Recurses through getCause until it returns null, so each wrapped cause follows its
        // wrapper with its own class, message and stack trace.
        processThrowable(throwable.getCause(), reportBuilder);
    }

    /**
     * Обработчик заголовка
     */
    private void processHeader(Thread thread, Throwable throwable, StringBuilder reportBuilder, Date dumpDate) {
        // The ---->> separator and the date mark where each report starts within the shared daily
        // file.
        reportBuilder.append("\n\n---->>\n")
                .append(formatter.format(dumpDate)).append('\n')
                .append(String.format("Version: %s (%d)\n", versionName, versionCode))
                .append(thread.toString()).append('\n');
    }

}
