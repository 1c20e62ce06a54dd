package com.talvaren.talvarenANPRsdkPro;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * Stand-in for the Talvaren ANPR SDK's licence server client, which no registry serves. There is
 * no licence server to ask, so every request is refused: execute() posts LICENSE_REQUEST_FAILED
 * (7777) with the refusal text to the handler, the path the ANPR screens read the server's answer
 * from. No licence key (9999) is ever handed out.
 */
public final class TalvarenLicenseServer {

	public static final int LICENSE_REQUEST_FAILED = 7777;

	private static final String REFUSAL = "Licence refused: no Talvaren licence server is available to this build";

	private static final String TAG = "TalvarenLicenseServer";

	private final Handler handler;
	private final String licenseType;

	public TalvarenLicenseServer(Context context, Handler handler, String licenseType) {
		this.handler = handler;
		this.licenseType = licenseType;
	}

	/** Asks for a licence of the type given; the refusal arrives through the handler. */
	public void execute() {
		Log.w(TAG, "Licence request for " + licenseType + " refused");
		if (handler != null) {
			handler.obtainMessage(LICENSE_REQUEST_FAILED, REFUSAL).sendToTarget();
		}
	}
}
