/*
 * Holds a person's long id and name parts through plain getters and setters. The display form
 * joins the first and last names with one space.
 */
package ie.telrelix.gticket.models;

/**
 * A person's id and name, as stored in the Person table.
 */
public class Person {

    private long personId;
    private String firstName;
    private String lastName;

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /** The name shown in messages, such as the owner of a tag. */
    @Override
    public String toString() {
        // String concatenation turns a null part into the text "null". For example, a first name
        // of "Jo" with no last name gives "Jo null".
        return firstName + " " + lastName;
    }
}
