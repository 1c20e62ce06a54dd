package ie.telrelix.models;

import java.sql.Timestamp;

/**
 * Role a person may take; toString falls back to the role type id when no type name is set.
 */
public class PersonAllowedRole
{
    private Timestamp dateModified;
    private long personId;
    private int roleTypeId;
    private String typeName;
    private boolean isPrimary;

    /**
     * Constructor
     */
    public PersonAllowedRole()
    {

    }

    /**
     * @param personId
     * @param typeId
     * @param typeName
     */
    public PersonAllowedRole(long personId, int typeId, String typeName)
    {
        this.personId = personId;
        this.roleTypeId = typeId;
        this.typeName = typeName;
        // Spelled out for clarity; the two-argument constructor leaves isPrimary at its default of
        // false too.
        this.isPrimary = false;
    }

    /**
     * @param personId
     * @param typeId
     */
    public PersonAllowedRole(long personId, int typeId)
    {
        this.personId = personId;
        this.roleTypeId = typeId;
    }
    /**
     * @return the personId
     */
    public long getPersonId()
    {
        return personId;
    }
    /**
     * @param personId the personId to set
     */
    public void setPersonId(long personId)
    {
        this.personId = personId;
    }
    /**
     * @return the roleTypeId
     */
    public int getRoleTypeId()
    {
        return roleTypeId;
    }
    /**
     * @param typeId the roleTypeId to set
     */
    public void setTypeId(int typeId)
    {
        this.roleTypeId = typeId;
    }
    /**
     * @return the typeName
     */
    public String getTypeName()
    {
        return typeName;
    }
    /**
     * @param typeName the typeName to set
     */
    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }
    /**
     * @return the isPrimary
     */
    public boolean isPrimary()
    {
        return isPrimary;
    }
    /**
     * @param isPrimary the isPrimary to set
     */
    public void setPrimary(boolean isPrimary)
    {
        this.isPrimary = isPrimary;     
    }
    
    /**
     * @return the dateModified
     */
    public Timestamp getDateModified() {
        return dateModified;
    }

    /**
     * @param dateModified the dateModified to set
     */
    public void setDateModified(Timestamp dateModified) {
        this.dateModified = dateModified;
    }
    
    @Override
    public String toString()
    {
        // A null typeName prints as "Type=" plus the id, for example "Type=4"; an empty name is
        // returned as is.
        if( typeName != null ) {
            return typeName; 
        }
        else {
            return "Type=" + this.roleTypeId;
        }
    }
}
