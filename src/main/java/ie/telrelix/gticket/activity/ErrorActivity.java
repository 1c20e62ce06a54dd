/*
 * Shows an error screen for a Throwable passed as the "throwable" extra and blocks back
 * navigation. onCreate reads the app's package name and version for the report. When the user
 * triggers sendErrorReport, it appends a crash log under external storage and then restarts the
 * app at StartupSplash. The log holds the Android SDK level, app version, a timestamp and the
 * exception's class, message and stack frames.
 */
package ie.telrelix.gticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.clientlib.io.StorageHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorActivity extends Activity {

	/**
	 * formatter stamps the log text. fileFormatter names the file only to the minute, so two
	 * crashes in the same minute go into one file through append mode.
	 */
	private final DateFormat formatter = new SimpleDateFormat("dd.MM.yy HH:mm");
	private final DateFormat fileFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");



	/**
	 * These defaults stay in the report if the package lookup fails.
	 */
	private String packageName = "ie.telrelix.gticket";
	private String versionName = "0";
	private int versionCode = 0;

	private String stackTraceDir = "/ActiveConnex/Logs/Errors";

	private Throwable throwable;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_error);

		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// May stay null when no extras are given; the log then holds only the header lines.
			throwable = (Throwable) getIntent().getSerializableExtra("throwable");
		}

		// Prefers the application-wide context from GApplication and falls back to this activity's
		// application context.
		if(GApplication.getContext() != null) {
			context = GApplication.getContext();
		} else {
			context = getApplicationContext();
		}

		getPackageInfo();
	}

	private void getPackageInfo() {

		PackageInfo packageInfo;
		try {
			// Flags 0 request only basic package info, which is enough for the name and version
			// fields.
			packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
			
			this.packageName = packageInfo.packageName;
			this.versionName = packageInfo.versionName;
			this.versionCode = packageInfo.versionCode;
        
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes a View as click handlers do. The log is written before the restart, because
	 * restartApplication finishes this screen.
	 */
	public void sendErrorReport(View v) {
		writeExceptionToLog();

		restartApplication();
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen.
	}

	private void writeExceptionToLog() {

		// Nothing is written when external storage is not mounted, but the restart still follows.
		if (StorageHelper.mediaMounted()) {
			
			Date date = new Date(System.currentTimeMillis());
			
			// The crash folder sits under the external storage root and is created if missing.
			String directory = Environment.getExternalStorageDirectory() + "/TelreLix/Trace/";
			
			File dir = FileHelper.createOrOpenFolder(directory);
			
			File fullFileName = new File(dir.getPath(), String.format("crash-%s.log", fileFormatter.format(date)));
			
			StringBuilder stackTrace = new StringBuilder();
			
			FileWriter writer = null;

			stackTrace.append("Android version: " + Build.VERSION.SDK_INT + "\n");
			stackTrace.append("App version: " + this.versionName + "\n");

			stackTrace.append("\n");
			stackTrace.append(formatter.format(date)).append("\n");
			stackTrace.append(String.format("Version: %s (%s)\n", this.versionName, this.versionCode));
			stackTrace.append("\n");

			if (this.throwable != null) {
				StackTraceElement[] elements = this.throwable.getStackTrace();

				// Only the top throwable's own frames are written, one tab-indented frame per
				// line; causes are not followed.
				stackTrace.append("Exception: ").append(this.throwable.getClass().getName()).append("\nMessage: ").append(this.throwable.getMessage()).append("\nStack Trace:\n");
				for (StackTraceElement element : elements) {
					stackTrace.append("\t").append(element.toString()).append("\n");
				}
			}
			
			try {
				// Opened in append mode so an existing file for the same minute is extended, not
				// replaced.
				writer = new FileWriter(fullFileName, true);
				writer.write(stackTrace.toString());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closed in finally so the file handle is released even when the write throws.
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void emailErrorLog() {

		final Intent emailLogIntent = new Intent(Intent.ACTION_SEND);

		emailLogIntent.setType("plain/text");
		
		emailLogIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "crash-reports@mail.example" });
		emailLogIntent.putExtra(Intent.EXTRA_SUBJECT, "ActiveConnex Crash");
		emailLogIntent.putExtra(Intent.EXTRA_TEXT, "Error log attached");
		
		startActivity(emailLogIntent);
	}

	private void restartApplication() {
		// Finishes this screen, then starts the splash screen with new-task flags so the app
		// begins again from startup.
		finish();
		Intent splashIntent = new Intent(ErrorActivity.this, StartupSplash.class);
		splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(splashIntent);
	}
}
