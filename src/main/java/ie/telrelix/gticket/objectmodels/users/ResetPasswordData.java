/*
 * Carries the data for a password or PIN reset as an Android Parcelable, so one object can be
 * passed between components. Besides plain getters and setters, writeToParcel and the private
 * Parcel constructor serialise the ten fields. The CREATOR rebuilds instances from a Parcel.
 */
package ie.telrelix.gticket.objectmodels.users;

import android.os.Parcel;
import android.os.Parcelable;

public class ResetPasswordData implements Parcelable {
    private String handheldId;
    private long personId;
    private String phoneNumber;
    /**
     * A Boolean, not a boolean, so "not set" is kept as null and survives the parcel round trip.
     */
    private Boolean pinCodeMode;
    private String tagNumber;
    private String newPassword;
    private String newPinCode;
    private String verificationCode;
    private int tokenId;
    private String loginName;

    public String getHandheldId() {
        return handheldId;
    }

    public void setHandheldId(String handheldId) {
        this.handheldId = handheldId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getNewPinCode() {
        return newPinCode;
    }

    public void setNewPinCode(String newPinCode) {
        this.newPinCode = newPinCode;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * May return null if never set; unboxing that into a boolean would throw a
     * NullPointerException.
     */
    public Boolean isPinCodeMode() {
        return pinCodeMode;
    }

    public void setPinCodeMode(Boolean pinCodeMode) {
        this.pinCodeMode = pinCodeMode;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public int getTokenId() {
        return tokenId;
    }

    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }


    /**
     * Leaves every String and pinCodeMode null and personId and tokenId at 0 until the setters
     * run.
     */
    public ResetPasswordData() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because it can record a null Boolean. The write order here must match
        // the read order in the Parcel constructor field for field, or values land in the wrong
        // fields.
        dest.writeValue(this.pinCodeMode);
        dest.writeInt(this.tokenId);
        dest.writeLong(this.personId);
        dest.writeString(this.loginName);
        dest.writeString(this.handheldId);
        dest.writeString(this.newPinCode);
        dest.writeString(this.newPassword);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.tagNumber);
        dest.writeString(this.verificationCode);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; adding a field means adding it
     * at the same position in both methods.
     */
    private ResetPasswordData(Parcel in) {
        // readValue needs a class loader to rebuild the value and returns Object, hence the cast
        // back to Boolean.
        this.pinCodeMode = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.tokenId = in.readInt();
        this.personId = in.readLong();
        this.loginName = in.readString();
        this.handheldId = in.readString();
        this.newPinCode = in.readString();
        this.newPassword = in.readString();
        this.phoneNumber = in.readString();
        this.tagNumber = in.readString();
        this.verificationCode = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild a ResetPasswordData from
     * a Parcel.
     */
    public static final Parcelable.Creator<ResetPasswordData> CREATOR = new Parcelable.Creator<ResetPasswordData>() {
        @Override
        public ResetPasswordData createFromParcel(Parcel source) {
            return new ResetPasswordData(source);
        }

        @Override
        public ResetPasswordData[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for unparcelling arrays
            // of this type.
            return new ResetPasswordData[size];
        }
    };
}
