/*
 * Holds one phone number for a person. The person is linked by a long id, matching Person's id
 * type. The number type is a raw int code.
 */
package ie.telrelix.gticket.models;

/**
 * A phone number of a person, with its phone number type id.
 */
public class PersonPhone {

    private long personId;
    private String phoneNumber;
    private int phoneType;

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }
}
