/*
 * Request body that Gson serializes under the JSON keys named in each @SerializedName, carrying
 * the token ID, person ID and verification code. tokenId is an int and personId a long, the same
 * types as in ResetPasswordOrPinCodeRequest, and unset numbers are sent as 0.
 */
package ie.telrelix.clientlib.webservices.models;

import com.google.gson.annotations.SerializedName;

public class ActivationCodeVerificationRequest {
    @SerializedName("tokenId")
    private int tokenId;

    @SerializedName("personId")
    private long personId;

    @SerializedName("verificationCode")
    private String verificationCode;

    public int getTokenId() {
        return tokenId;
    }

    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
