/*
 * Holds a person record and moves it between the app's data source and the upload store.
 * newInstance loads a person from the download table or from the upload and local tables, or
 * builds a blank one, and records in isFromDatabase which happened. savePerson then merges this
 * object's id and names into the stored copy and writes it with an update or insert, and
 * requestReplicationUpload passes PersonForUpload to the replication manager. The constructors
 * leave isFromDatabase false, so only objects from newInstance get merged with their stored row.
 */
package ie.telrelix.gticket.models;

import android.graphics.Color;
import android.text.TextUtils;

import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.replication.ReplicationManager;

import java.sql.Timestamp;

public class PersonInfo {
    public final static String FIRST_NAME = "firstName";
    public final static String LAST_NAME = "lastName";

    private long personId;
    private int photoId;
    private byte[] photo;
    private String firstName;
    private String lastName;
    private String tagNumber;
    private int tagStatusId;
    private String tagStatus;
    private int personStatusId;
    private String roleTypePrefix;
    private Timestamp dateModified;
    private int gender;
    /**
     * True only when newInstance found the person; savePerson reads it to decide whether to reload
     * the stored row before writing.
     */
    private boolean isFromDatabase;
    private int statusColour;
    private long version;

    public PersonInfo() {

    }

    public PersonInfo(long personId, String firstName, String lastName){
        this.personId = personId;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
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

    public String getTagNumber() {
        return tagNumber;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public int getTagStatusId() {
        return tagStatusId;
    }

    public void setTagStatusId(int tagStatusId) {
        this.tagStatusId = tagStatusId;
    }

    public String getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(String tagStatus) {
        this.tagStatus = tagStatus;
    }

    public int getPersonStatusId() {
        return personStatusId;
    }

    public void setPersonStatusId(int personStatusId) {
        this.personStatusId = personStatusId;
    }

    public String getRoleTypePrefix() {
        return roleTypePrefix;
    }

    public int getGender(){
        return gender;
    }

    public void setGender(int gender){
        this.gender = gender;
    }

    public void setRoleTypePrefix(String prefix) {
        this.roleTypePrefix = prefix;
    }

    public Timestamp getDateModified() {
        return dateModified;
    }

    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }

    public int getStatusColour() {
        // Zero (the int default when never set) and 0xffffffff (Color.WHITE) are both replaced by
        // dark red, Color.rgb(139, 0, 0), which is 0xFF8B0000; the replacement is written back to
        // the field, so later calls return it directly.
        if(statusColour == 0 || statusColour == 0xffffffff) {
            //DarkRed color.
            statusColour = Color.rgb(139, 0, 0);
        }
        return statusColour;
    }

    public void setStatusColour(int statusColour) {
        this.statusColour = statusColour;
    }

    public String getFullName() {
        // A null first or last name appears as the text null, so first name null and last name L
        // gives "null L".
        return firstName + " " + lastName;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public static PersonInfo newInstance(long pIndividualId, boolean checkDownloadOnly) {
        PersonInfo person;

        // Look the person up in the download table only, or in the upload and local tables
        if(checkDownloadOnly){
            person = GApplication.getDataSource().getPersonInfo(pIndividualId);
        }
        else {
            person = GApplication.getDataSource().getPersonInfoFromUploadAndLocal(pIndividualId);
        }

        // If person not in database, create a new one
        if(person != null){
            person.isFromDatabase = true;
        }
        else {
            person = new PersonInfo();
            person.isFromDatabase = false;
            person.setPersonId(pIndividualId);
            person.setGender(3);
        }
        return person;
    }

    public boolean savePerson() {
        PersonInfo person = null;

        // If the person already exists, overwrite those fields.
        if(isFromDatabase) {
            // If the row is missing from both upload and local tables, this returns null and an
            // empty person is used below.
            person = GApplication.getDataSource().getPersonInfoFromUploadAndLocal(personId);
        }
        // Otherwise, use an empty person
        if(person == null) {
            person = new PersonInfo();
            // A fresh record starts at version 0; a merged record keeps the version read from the
            // data source.
            person.setVersion(0);
        }

        // Update fields
        person.setPersonId(personId);
        // Only the id and names come from this object; every other field keeps the stored row's
        // value or the default of a new object.
        person.setFirstName(firstName);
        person.setLastName(lastName);
        // Gender is forced to 3 on every save, the same code newInstance gives a new person,
        // whatever the stored row held.
        person.setGender(3);

        return savePerson(person);
    }

    /**
     * Writes only pPerson and ignores this object's fields: an update when checkPersonExists finds
     * its id, otherwise an insert, returning the data service's success flag.
     */
    public boolean savePerson(PersonInfo pPerson) {
        boolean saveSuccessful;
        DataService dataService = GApplication.getDataSource();
        if (dataService.checkPersonExists(pPerson.getPersonId())) {
            saveSuccessful = dataService.updatePersonUpload(pPerson);
        } else {
            saveSuccessful = dataService.insertPersonUpload(pPerson);
        }
        return saveSuccessful;
    }

    public boolean addPerson(PersonInfo pPerson) {
        // Both inserts run as separate statements, so the upload insert is still attempted when
        // the local one fails; the result is true only if both succeed.
        boolean insertLocalSuccessful = GApplication.getDataSource().insertPerson(pPerson);
        boolean insertUploadSuccessful = GApplication.getDataSource().insertPersonUpload(pPerson);
        return insertLocalSuccessful && insertUploadSuccessful;
    }

    public void requestReplicationUpload() {
        // Writes nothing itself; it only passes the name PersonForUpload to the replication
        // manager's requestUpload.
        ReplicationManager.getInstance().requestUpload("PersonForUpload");
    }

    @Override
    public String toString() {
        // Trims the prefix and skips it or the first name when null or empty; the last name is
        // always appended, so a null one prints as null. Example: prefix " P1 ", first F, last L
        // gives "P1 F L".
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(roleTypePrefix)){
            sb.append(roleTypePrefix.trim()).append(" ");
        }
        if(!TextUtils.isEmpty(firstName)){
            sb.append(firstName).append(" ");
        }
        sb.append(lastName);
        return sb.toString();
    }
}
