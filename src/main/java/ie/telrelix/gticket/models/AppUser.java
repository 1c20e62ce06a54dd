/*
 * Plain mutable holder for the logged-in user's identity: a numeric id, login and display names,
 * an organisation id and an admin flag. Each field has a plain getter and setter that do no
 * validation. A field therefore keeps whatever the caller last set, and a new instance starts at
 * 0, null and false.
 */
package ie.telrelix.gticket.models;

/**
 * The user logged in on the handheld, as held by GApplication for the session.
 */
public class AppUser {

    /**
     * Held as a long, while the organisation id is an int.
     */
    private long userId;
    private String loginName;
    private String displayName;
    private int organisationId;
    private boolean isAdmin;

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

    public int getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(int organisationId) {
        this.organisationId = organisationId;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }
}
