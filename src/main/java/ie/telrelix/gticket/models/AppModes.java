/*
 * Holds an app mode name and its configuration ID. Both fields carry Gson's @Expose, so they are
 * still included when Gson is built to skip fields that are not exposed.
 */
package ie.telrelix.gticket.models;

import com.google.gson.annotations.Expose;

/**
 * AppModes class
 */
public class AppModes
{
	/**
	 * App Mode
	 */
	@Expose private String appMode;
	/**
	 * Configuration ID
	 */
	@Expose private int configID;

	public String getAppMode() {
		return appMode;
	}

	public void setAppMode(String appMode) {
		this.appMode = appMode;
	}

	public int getConfigID() {
		return configID;
	}

	public void setConfigID(int configID) {
		this.configID = configID;
	}

	public AppModes(String appMode, int configID) {
		this.appMode = appMode;
		this.configID = configID;
	}
}
