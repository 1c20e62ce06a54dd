/*
 * Routes exceptions to the client library's UncaughtExceptionHandler. bind installs it as the
 * default handler for threads that have none of their own. report hands an exception that was
 * already caught to a report-only handler, on the current thread.
 */
package ie.telrelix.gticket.application;

import android.content.Context;

import ie.telrelix.clientlib.exceptions.UncaughtExceptionHandler;

public final class ErrorReporting {

    /**
     * The private constructor prevents instances; the class only has static methods.
     */
    private ErrorReporting() {
    }

    public static void bind(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionHandler
                .setContext(context));
    }

    /**
     * Use for handled exceptions.
     */

    public static void report(Context context, Throwable e) {
        UncaughtExceptionHandler.reportOnlyHandler(context).uncaughtException(
                Thread.currentThread(), e);
    }

}
