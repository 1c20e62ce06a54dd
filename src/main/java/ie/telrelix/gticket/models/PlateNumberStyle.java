/*
 * Describes one licence plate format: its country and type enums, a display name, a flag image
 * resource, an enabled flag, a display order and a character pattern. Values come in through the
 * constructor and are read back by PlateNumberStyles when it builds its list of enabled styles and
 * when it looks styles up by name.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.clientlib.enums.PlateNumberCountry;
import ie.telrelix.clientlib.enums.PlateNumberType;

public class PlateNumberStyle {

    private PlateNumberCountry plateNumberCountry;
    private PlateNumberType plateNumberType;
    private String typeName;
    private int countryFlagResourceId;
    /**
     * Boxed Boolean; the constructor overwrites this default with whatever it is passed, null
     * included.
     */
    private Boolean isEnabled = true;
    private String regEx = "";
    private int displayOrder;

    public PlateNumberStyle(PlateNumberCountry pnc,
                            PlateNumberType pnt,
                            String tn,
                            int rId,
                            Boolean isVisible,
                            int ord,
                            String reg) {
        this.plateNumberCountry = pnc;
        this.plateNumberType = pnt;
        this.typeName = tn;
        // The isVisible argument becomes the enabled flag that PlateNumberStyles filters on.
        this.isEnabled = isVisible;
        this.displayOrder = ord;
        this.countryFlagResourceId = rId;
        this.regEx = reg;
    }

    public Boolean getIsEnabled() {
        return this.isEnabled;
    }

    public PlateNumberCountry getPlateNumberCountry() {
        return plateNumberCountry;
    }

    public void setPlateNumberCountry(PlateNumberCountry plateNumberCountry) {
        this.plateNumberCountry = plateNumberCountry;
    }

    public PlateNumberType getPlateNumberType() {
        return plateNumberType;
    }

    public void setPlateNumberType(PlateNumberType plateNumberType) {
        this.plateNumberType = plateNumberType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the same field as getIsEnabled.
     */
    public Boolean getEnabled() {
        return isEnabled;
    }

    public void setEnabled(Boolean enabled) {
        isEnabled = enabled;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getCountryFlagResourceId() {
        return countryFlagResourceId;
    }

    public void setCountryFlagResourceId(int countryFlagResourceId) {
        this.countryFlagResourceId = countryFlagResourceId;
    }

    /**
     * Builds a new char array from the pattern string on each call; an empty pattern gives an
     * empty array.
     */
    public char[] getPlateNumberRegEx() {
        return regEx.toCharArray();
    }
}
