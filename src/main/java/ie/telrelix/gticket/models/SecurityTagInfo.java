/*
 * Carries one security tag row. It holds the target's long id and type id, the tag text, the tag's
 * type and status as clientlib enums, the owner's first and last names and a primary flag. Every
 * member is a setter, and no combined name is built here.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.clientlib.enums.TagStatus;
import ie.telrelix.clientlib.enums.TagType;

/**
 * A security tag of a target together with the name of the person it belongs to.
 */
public class SecurityTagInfo {

    private long targetId;
    private int targetTypeId;
    private String tagText;
    /**
     * Typed as the clientlib TagType enum rather than a raw code, so only that enum's constants or
     * null can be stored.
     */
    private TagType tagType;
    private TagStatus tagStatus;
    /**
     * The names are held directly rather than as a Person object.
     */
    private String firstName;
    private String lastName;
    private boolean isPrimary;

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetTypeId(int targetTypeId) {
        this.targetTypeId = targetTypeId;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setTagType(TagType tagType) {
        this.tagType = tagType;
    }

    public void setTagStatus(TagStatus tagStatus) {
        this.tagStatus = tagStatus;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }
}
