package ie.telrelix.clientlib.exceptions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;

import ie.telrelix.clientlib.io.StorageHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Manages fatal exceptions thrown by the application.
 * It will write a log file to external storage (if mounted).
 * If an out-of-memory error is involved, a heap dump will be written.
 *
 */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Null when not chained; otherwise the default handler captured at construction, not at crash
     * time.
     */
    private final Thread.UncaughtExceptionHandler exceptionHandler;

    private Context context;

    /**
     * Defaults are kept if the package lookup fails, and context then stays null.
     */
    private String packageName = "ie.telrelix.clientlib";

    private String versionName = "0";

    private int versionCode = 0;

    private static final String CRASH_LOG_DIR = "/ActiveConnex/Crashes/";

    private final String stackTraceDir;

    /**
     * SimpleDateFormat is not thread safe; uncaught exceptions on two threads at once could share
     * these.
     */
    private final DateFormat formatter = new SimpleDateFormat("dd.MM.yy HH:mm"),
    fileFormatter = new SimpleDateFormat("dd-MM-yy");

    /**
     * Reads version and package name from the context.
     * If chained, the current default handler is called after reporting.
     */
    public UncaughtExceptionHandler(Context context, boolean chained) {
        try {
            PackageInfo pkginfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pkginfo.versionName;
            versionCode = pkginfo.versionCode;
            packageName = pkginfo.packageName;
            this.context = context;
        }
        catch (PackageManager.NameNotFoundException e) { }
        if (chained) exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        else exceptionHandler = null;
        // Relative to the external storage root, joined by string concatenation at crash time.
        stackTraceDir = CRASH_LOG_DIR;
    }

    /**
     * Called when an exception hits the top level
     */
    public void uncaughtException(Thread t, Throwable e) {
        // Without mounted media nothing is written, but the chained handler still runs.
        if (StorageHelper.mediaMounted() == false) {
            if (exceptionHandler != null) exceptionHandler.uncaughtException(t, e);
            return;
        }
        final StringBuilder sb = new StringBuilder();
        final Date dumpDate = new Date(System.currentTimeMillis());
        sb.append("\n\n\n").append(formatter.format(dumpDate)).append("\n").append(String.format("Version: %s (%s)\n", versionName, versionCode)).append(t.toString()).append("\n");
        processThrowable(e, sb);
        final File storageCard = Environment.getExternalStorageDirectory();
        // One file per day; appending keeps every crash of that day, each one separated by blank
        // lines.
        File stackFile = new File(storageCard.getPath() + stackTraceDir, String.format("crash-%s.txt", fileFormatter.format(dumpDate)));
        final File dumpdir = stackFile.getParentFile();
        // Write failures are ignored so reporting never throws from the handler.
        if (dumpdir.isDirectory() || dumpdir.mkdirs()) {
            FileWriter writer = null;
            try {
                writer = new FileWriter(stackFile, true);
                writer.write(sb.toString());
            }
            catch (IOException ex) { }
            finally {
                if (writer != null)
                    try { writer.close(); }
                    catch (IOException ex) { }
            }
        }
        // The heap dump goes through Debug.dumpHprofData; any failure is swallowed, as a second
        // error here would hide the first.
        if (containsOutOfMemoryError(e)) {
            File heapFile = new File(storageCard.getPath() + stackTraceDir, String.format("dump-%s.txt", fileFormatter.format(dumpDate)));
            try { Debug.dumpHprofData(heapFile.getAbsolutePath()); }
            catch (Throwable t1) { /* do nothing */ }
        }
        // Runs last so the report is on disk before the default handler, which may end the
        // process.
        if (exceptionHandler != null) exceptionHandler.uncaughtException(t, e);
    }

    /**
     * Creates a handler that chains to the current default handler
     */
    public static UncaughtExceptionHandler setContext(Context ctx) {
        final UncaughtExceptionHandler fh = new UncaughtExceptionHandler(ctx, true);
        return fh;
    }

    /**
     * Creates a handler that only reports, without chaining to the current default handler
     */
    public static UncaughtExceptionHandler reportOnlyHandler(Context ctx) {
        final UncaughtExceptionHandler fh = new UncaughtExceptionHandler(ctx, false);
        return fh;
    }

    private void processThrowable(Throwable throwable, StringBuilder builder) {
        if (throwable != null) {
            final StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            builder.append("Exception: ").append(throwable.getClass().getName()).append("\n").append("Message: ").append(throwable.getMessage()).append("\nStacktrace:\n");
            for (StackTraceElement element : stackTraceElements) builder.append("\t").append(element.toString()).append("\n");
            processThrowable(throwable.getCause(), builder);
        }
    }

    /**
     * Checks the exception itself, then each cause in turn; the loop stops at the first
     * OutOfMemoryError.
     */
    private boolean containsOutOfMemoryError(Throwable ex) {
        if (ex instanceof OutOfMemoryError) return true;
        do ex = ex.getCause(); while (ex != null && !(ex instanceof OutOfMemoryError));
        return ex != null;
    }
}
