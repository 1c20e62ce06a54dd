package ie.telrelix.clientlib.webservices.models;

import com.google.gson.annotations.SerializedName;

/**
 * Server reply to a reset token request; tokenId and personId are carried into later verification
 * and reset requests.
 */
public class PasswordResetTokenResponse {

    /**
     * The Id of the Token for a particular Person
     */
    @SerializedName("tokenId")
    private int tokenId;

    @SerializedName("errorMessage")
    private String errorMessage;
    /**
     * JSON key is "personID" with upper-case ID, unlike "personId" in the request classes.
     */
    @SerializedName("personID")
    private long personId;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    /**
     * smsSent defaults to false when the key is absent.
     */
    @SerializedName("smsSent")
    private boolean smsSent;

    public int getTokenId() {
        return tokenId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
    /**
     *
     * @param errorMessage
     * The errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     *
     * @return
     * The personID
     */
    public long getPersonId() {
        return personId;
    }

    /**
     *
     * @param personId
     * The personID
     */
    public void setPersonId(long personId) {
        this.personId = personId;
    }

    /**
     *
     * @return
     * The phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     *
     * @param phoneNumber
     * The phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Set the Id of the token
     */
    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public boolean isSmsSent() {
        return smsSent;
    }

    public void setSmsSent(boolean smsSent) {
        this.smsSent = smsSent;
    }
}
