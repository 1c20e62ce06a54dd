/*
 * Holds what offline login needs: the user's identity, organisation and company, tag, app mode,
 * password hash and session start time. It also decides whether that session is still active. The
 * session-duration accessors keep no field; they read and write a PreferencesHelper value that
 * every token shares. isSessionActive measures the allowed span with
 * Consts.USER_OFFLINE_SESSION_DURATION in hours.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.data.PreferencesHelper;

import java.sql.Timestamp;

/**
 * User offline token class
 */
public class AppUserOfflineToken {

	private long userId;
	private String loginName;
	private String displayName;
	private int organisationId;
	private String tagNumber;
	private String appMode;
	private Timestamp sessionStart;
	private int companyId;
	private String passwordHash;

	public int getCompanyId()
	{
		return companyId;
	}

	public void setCompanyId(int companyId)
	{
		this.companyId = companyId;
	}

	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getTagNumber() {
		return tagNumber;
	}
	public void setTagNumber(String tagNumber) {
		this.tagNumber = tagNumber;
	}
	public int getOrganisationId() {
		return organisationId;
	}
	public void setOrganisationId(int organisationId) {
		this.organisationId = organisationId;
	}
	public String getAppMode() {
		return appMode;
	}
	public void setAppMode(String appMode) {
		this.appMode = appMode;
	}
	public Timestamp getSessionStart() {
		return sessionStart;
	}
	public void setSessionStart(Timestamp sessionStart) {
		this.sessionStart = sessionStart;
	}

	public int getSessionDuration() {
		// Returns the stored preference, so every instance reports the same duration.
		return PreferencesHelper.getUserOfflineSessionDuration();
	}

	public void setSessionDuration(int sessionDuration) {
		PreferencesHelper.setUserOfflineSessionDuration(sessionDuration);
	}

	public boolean isSessionActive()
	{
		// sessionStart must be set, or getTime throws. Example: with a duration of 8, the limit is
		// 28,800,000 ms, so a session started at 09:00 is active up to 17:00 inclusive. A start
		// equal to or later than now counts as inactive.
		long currentTime = TimeHelper.getCurrentTimestamp().getTime();
		long startTime = sessionStart.getTime();
		if (currentTime > startTime && ((currentTime - startTime) <= (Consts.USER_OFFLINE_SESSION_DURATION * 3600000L)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Password Hash
	 * @return Returns the hash
	 */
	public String getPasswordHash() {
		return passwordHash;
	}

	public void setPasswordHash(String passwordHash) {
		this.passwordHash = passwordHash;
	}
}
