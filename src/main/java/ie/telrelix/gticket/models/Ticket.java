/*
 * Models a vehicle contravention ticket as a mutable bean that callers fill field by field, then
 * check with readyToIssue before issuing. getXmlString turns the current fields into a TicketML
 * document each time it is read and caches the text in xmlString. serialize stores the whole
 * object as Gson JSON in the current-ticket preference, and deserialize reads that preference back
 * into a new instance. Ticket.Builder collects values and hands them to the private constructor,
 * which passes most of them through the public setters. build then rejects a negative location ID.
 * The two money fields are kept scaled by Consts.MONEY_SCALING_FACTOR in opposite directions, and
 * only their accessors undo the scaling.
 */
package ie.telrelix.gticket.models;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;

import ie.telrelix.clientlib.enums.PlateNumberCountry;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.data.PreferencesHelper;

import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.joda.time.IllegalInstantException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The field initializers below are the defaults only for new Ticket(). The Builder path overwrites
 * every one of them with the Builder's own fields, which start at Java defaults: 0, null, false
 * and the null character.
 */
public class Ticket {
    /**
     * Formatted into the TicketDate element. createXml has to format it, so it must be set before
     * getXmlString can produce a new document.
     */
    private Timestamp dateAndTimeInserted;
    /**
     * Formatted into PCNPrintDateTime. Like dateAndTimeInserted, it must be set before the XML can
     * be built.
     */
    private Timestamp issueDateTime;

    /**
     * Both getForeignVehicle and isForeignVehicle return this flag. The ForeignFlag element in the
     * XML is written as a fixed "0" and does not read it.
     */
    private boolean isForeignVehicle = false;
    private char changeState;
    /**
     * The setter multiplies and the getter divides, so callers always see the amount they passed
     * in. serialize writes this scaled number into the JSON. Gson fills fields directly on the way
     * back, so deserialize restores it without scaling it a second time.
     */
    private float contraventionCost = 0f; // stored scaled by Consts.MONEY_SCALING_FACTOR
    /**
     * Scaled the opposite way from contraventionCost: setPadDiscAmountPaid divides by the factor
     * and getPadAmountPaid multiplies it back.
     */
    private float padAmountPaid = 0f;
    private int bayTypeID = -1;
    private int colourID = -1;
    /**
     * -1 means no contravention has been chosen, and readyToIssue returns false while it stays -1.
     * The value is written unchanged as OffenceCode.
     */
    private int contraventionID = -1;
    private int disabledBadgeAvailable = 0;
    private int disabledBadgeExpiryMonth;
    private int disabledBadgeExpiryYear;
    private int errorCode = 0;
    /**
     * Not written to the XML, because LocalAuthID carries organisationID. A ticket built through
     * the Builder gets 0 here unless the value is set.
     */
    private int localAuthorityID = 2;
    /**
     * -1 means no location has been chosen. Builder.build throws for any negative value, so a
     * Builder copied from a fresh Ticket fails unless locationID is set first.
     */
    private int locationID = -1;
    /**
     * makeID and modelID both use -1 for "not chosen" and are checked by readyToIssue. They are
     * still written to MakeID and ModelID even when they are -1.
     */
    private int makeID = -1;
    private int modelID = -1;
    private int organisationID = -1;
    private boolean padDiscAvailable = false;
    private int passOrFail = -1;
    private int patrolZoneID = -1; // intEZoneID
    /**
     * The three plate IDs are written to the VehiclePlateCategoryID, VehiclePlateCountryID and
     * VehiclePlateTypeID elements exactly as held. Builder-made tickets get 0 unless the IDs are
     * set.
     */
    private int plateCategoryID = 274;
    private int plateCountryID = 99;
    private int plateTypeID = 939;
    private int processedFlag = -1;
    private int state = 2;
    private int taxDiscDDIndex = 0;
    private int taxDiscMMIndex = 0;
    private int taxDiscYYIndex = 0;
    private int taxTypeSelIndex = -1;
    private int userId = -1;
    private long id;
    private PlateNumberCountry numberPlateCountry = PlateNumberCountry.IRELAND;
    private String bayTypeName = null;
    /**
     * An eight-character string by default. Nothing in this class interprets it beyond storing,
     * copying and serializing it.
     */
    private String bitFlags = "00000000";
    private String colourName = null;
    private String contraventionName;
    private String disabledBadgeSerialNumber;
    private String handheldID = null;
    private String locationName = null;
    private String makeName = null;
    private String memo = null; // MemoDetails
    private String modelName = null;
    private String padSerialNumber = null;
    private String plateCategoryName = null;
    private String plateCountryName = null;
    private String plateNumber = null;
    private String plateTypeName = null;
    /**
     * Kept separately from state. No setter updates one when the other changes.
     */
    private String stateDisplatChar = "T";
    /**
     * Written directly into the TaxNotDisplayed element, so whatever string is held here ends up
     * in the XML.
     */
    private String taxDiscDetailsPresent = "N";
    private String taxDiscNumber = null;
    private String taxDiscType = null;
    private String uploadedID = null;
    /**
     * Becomes the TicketID element. A null value is written as an empty element.
     */
    private String uploadedTicketNumber = null;
    /**
     * The default matches the literal that createXml writes for ValvePosition. The XML uses that
     * literal, not this field.
     */
    private String valvePosition = "00:00_00:00";
    /**
     * Holds the last document that createXml finished. A value set here or supplied by the Builder
     * lasts only until the next successful getXmlString.
     */
    private String xmlString;

    /**
     * When this is null, the GPS element holds only validGPS=false. When it is set, its
     * coordinates, speed, bearing and fix time are written.
     */
    private Location gpsLocation;

    /**
     * A separate timestamp from dateAndTimeInserted. Only dateAndTimeInserted is used in the XML.
     */
    private Timestamp insertDateTime;
    /**
     * Both observation timestamps must be set before the XML can be built. They give ObservedFrom
     * and ObservedTo, and their millisecond values are passed to TimeHelper for ObservedTime.
     */
    private Timestamp observationStart;
    private Timestamp observationEnd;
    /**
     * The PAD period and the tax disc expiry are stored and copied but not written to the XML.
     */
    private Timestamp padStartDateTime;
    private Timestamp padEndDateTime;
    private Timestamp taxDiscExpiryDate;

    public Ticket() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUploadedID() {
        return uploadedID;
    }

    public void setUploadedID(String uploadedID) {
        this.uploadedID = uploadedID;
    }

    public String getUploadedTicketNumber() {
        return uploadedTicketNumber;
    }

    public void setUploadedTicketNumber(String uploadedTicketNumber) {
        this.uploadedTicketNumber = uploadedTicketNumber;
    }

    /**
     * Rebuilds the XML on every call, so each call reflects the fields as they are now rather than
     * a cached copy.
     */
    public String getXmlString() {
        try{
        createXml();
        } catch (Exception e){
            // The exception is only printed. The caller gets a string back either way and cannot
            // tell whether it was just built.
            e.printStackTrace();
        }
        // If createXml threw part-way, setXmlString was never reached. The value returned is then
        // whatever xmlString held before: an earlier document, a value supplied by the Builder, or
        // null.
        return xmlString;
    }

    public void setXmlString(String xmlString) {
        this.xmlString = xmlString;
    }

    public int getPassOrFail() {
        return passOrFail;
    }

    public void setPassOrFail(int passOrFail) {
        this.passOrFail = passOrFail;
    }

    public Timestamp getDateAndTimeInserted() {
        return dateAndTimeInserted;
    }

    public void setDateAndTimeInserted(Timestamp dateAndTimeInserted) {
        this.dateAndTimeInserted = dateAndTimeInserted;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber (String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName (String locationName) {
        this.locationName = locationName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getLocalAuthorityID() {
        return localAuthorityID;
    }

    public void setLocalAuthorityID(int localAuthorityID) {
        this.localAuthorityID = localAuthorityID;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public int getContraventionID() {
        return contraventionID;
    }

    public void setContraventionID(int contraventionID) {
        this.contraventionID = contraventionID;
    }

    /**
     * Divides the stored value by the factor. For a factor F, setContraventionCost(20) stores
     * 20×F, and this returns 20 again, give or take float rounding.
     */
    public float getContraventionCost() {
        return contraventionCost / Consts.MONEY_SCALING_FACTOR;
    }

    /**
     * The Builder path also comes through here via the private constructor, so
     * Builder.contraventionCost must be given the unscaled amount.
     */
    public void setContraventionCost(float contraventionCost) {
        this.contraventionCost = contraventionCost * Consts.MONEY_SCALING_FACTOR;
    }

    public int getOrganisationID() {return organisationID;}
    public void setOrganisationID(int organisationID) {this.organisationID = organisationID;}

    public Timestamp getIssueDateTime() {
        return issueDateTime;
    }

    public void setIssueDateTime(Timestamp issueDateTime) {
        this.issueDateTime = issueDateTime;
    }

    public Timestamp getInsertDateTime() {
        return insertDateTime;
    }

    public void setInsertDateTime(Timestamp insertDateTime) {
        this.insertDateTime = insertDateTime;
    }

    public int getProcessedFlag() {
        return processedFlag;
    }

    public void setProcessedFlag(int processedFlag) {
        this.processedFlag = processedFlag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Timestamp getObservationStart() {
        return observationStart;
    }

    public void setObservationStart(Timestamp observationStart) {
        this.observationStart = observationStart;
    }

    public Timestamp getObservationEnd() {
        return observationEnd;
    }

    public void setObservationEnd(Timestamp observationEnd) {
        this.observationEnd = observationEnd;
    }

    public boolean getPadDiscAvailable() {
        return padDiscAvailable;
    }

    public void setPadDiscAvailable(boolean padDiscAvailable) {
        this.padDiscAvailable = padDiscAvailable;
    }

    public String getPadSerialNumber() {
        return padSerialNumber;
    }

    /**
     * The setter names say PadDisc, but the field and getter do not. The Builder uses
     * padSerialNumber, and the private constructor assigns that field directly.
     */
    public void setPadDiscSerialNumber(String padSerialNumber) {
        this.padSerialNumber = padSerialNumber;
    }

    public Timestamp getPadStartDateTime() {
        return padStartDateTime;
    }

    public void setPadDiscStartDateTime(Timestamp padStartDateTime) {
        this.padStartDateTime = padStartDateTime;
    }

    public Timestamp getPadEndDateTime() {
        return padEndDateTime;
    }

    public void setPadDiscEndDateTime(Timestamp padEndDateTime) {
        this.padEndDateTime = padEndDateTime;
    }

    /**
     * The reverse of the contraventionCost scaling: stored padAmountPaid is input/F, so
     * setPadDiscAmountPaid(5) followed by this returns 5×F/F = 5.
     */
    public float getPadAmountPaid() {
        return padAmountPaid * Consts.MONEY_SCALING_FACTOR;

    }

    /**
     * Dividing here, paired with multiplying in the getter, lets callers round-trip the amount
     * they pass in.
     */
    public void setPadDiscAmountPaid(float padAmountPaid) {
        this.padAmountPaid = padAmountPaid/ Consts.MONEY_SCALING_FACTOR;
    }

    public PlateNumberCountry getNumberPlateCountry() {
        return numberPlateCountry;
    }

    public void setNumberPlateCountry(PlateNumberCountry numberPlateCountry) {
        this.numberPlateCountry = numberPlateCountry;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateDisplatChar() {
        return stateDisplatChar;
    }

    public void setStateDisplatChar(String stateDisplatChar) {
        this.stateDisplatChar = stateDisplatChar;
    }

    public String getHandheldID() {
        return handheldID;
    }

    public void setHandheldID(String handheldID) {
        this.handheldID = handheldID;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * TextUtils.isEmpty treats null and "" the same, so either gives the "<unset>" placeholder.
     * The field itself stays null or empty, and Builder(Ticket) copies that raw value, not the
     * placeholder.
     */
    public String getContraventionName() {
        return TextUtils.isEmpty(contraventionName) ? "<unset>" : contraventionName;
    }

    public void setContraventionName(String contraventionName) {
        this.contraventionName = contraventionName;
    }

    public String getValvePosition() {
        return valvePosition;
    }

    public void setValvePosition(String valvePosition) {
        this.valvePosition = valvePosition;
    }

    public int getPatrolZoneID() {
        return patrolZoneID;
    }

    public void setPatrolZoneID(int patrolZoneID) {
        this.patrolZoneID = patrolZoneID;
    }

    /**
     * Returns the same field as isForeignVehicle(). Both accessors exist side by side.
     */
    public boolean getForeignVehicle() {
        return isForeignVehicle;
    }

    public String getPlateCountryName() {
        return plateCountryName;
    }

    public void setPlateCountryName(String plateCountryName) {
        this.plateCountryName = plateCountryName;
    }

    public int getPlateCountryID() {return plateCountryID;}
    public void setPlateCountryID(int plateCountryID) {this.plateCountryID = plateCountryID;}

    public String getPlateCategoryName() {
        return plateCategoryName;
    }

    public void setPlateCategoryName(String plateCategoryName) {
        this.plateCategoryName = plateCategoryName;
    }

    public int getPlateCategoryID() {return plateCategoryID;}
    public void setPlateCategoryID(int plateCategoryID) {this.plateCategoryID = plateCategoryID;}

    public String getPlateTypeName() {
        return plateTypeName;
    }

    public void setPlateTypeName(String plateTypeName) {
        this.plateTypeName = plateTypeName;
    }

    public int getPlateTypeID() {return plateTypeID;}
    public void setPlateTypeID(int plateTypeID) {this.plateTypeID = plateTypeID;}

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public int getMakeID() {return makeID;}
    public void setMakeID(int makeID) {this.makeID = makeID;}

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getModelID() {return modelID;}
    public void setModelID(int modelID) {this.modelID = modelID;}

    public String getColourName() {
        return colourName;
    }

    public void setColourName(String colourName) {
        this.colourName = colourName;
    }

    public int getColourID() {return colourID;}
    public void setColourID(int colourID) {this.colourID = colourID;}

    public char getChangeState() {
        return changeState;
    }

    public void setChangeState(char changeState) {
        this.changeState = changeState;
    }

    public int getDisabledBadgeAvailable() {
        return disabledBadgeAvailable;
    }

    public void setDisabledBadgeAvailable(int disabledBadgeAvailable) {
        this.disabledBadgeAvailable = disabledBadgeAvailable;
    }

    public int getBayTypeID() {return bayTypeID;}
    public void setBayTypeID(int bayTypeID) {this.bayTypeID = bayTypeID;}

    public String getBayTypeName() { return bayTypeName; }
    public void setBayTypeName(String bayTypeName) {this.bayTypeName = bayTypeName;}

    public String getTaxDiscDetailsPresent() {
        return taxDiscDetailsPresent;
    }

    public void setTaxDiscDetailsPresent(String taxDiscDetailsPresent) {
        this.taxDiscDetailsPresent = taxDiscDetailsPresent;
    }

    public String getTaxDiscNumber() {
        return taxDiscNumber;
    }

    public void setTaxDiscNumber(String taxDiscNumber) {
        this.taxDiscNumber = taxDiscNumber;
    }

    public String getTaxDiscType() {
        return taxDiscType;
    }

    public void setTaxDiscType(String taxDiscType) {
        this.taxDiscType = taxDiscType;
    }

    public int getTaxTypeSelIndex() {
        return taxTypeSelIndex;
    }

    public void setTaxTypeSelIndex(int taxTypeSelIndex) {
        this.taxTypeSelIndex = taxTypeSelIndex;
    }

    public Timestamp getTaxDiscExpiryDate() {
        return taxDiscExpiryDate;
    }

    public void setTaxDiscExpiryDate(Timestamp taxDiscExpiryDate) {
        this.taxDiscExpiryDate = taxDiscExpiryDate;
    }

    public String getBitFlags() {
        return bitFlags;
    }

    public void setBitFlags(String bitFlags) {
        this.bitFlags = bitFlags;
    }

    public boolean isForeignVehicle() {
        return isForeignVehicle;
    }

    public void setForeignVehicle(boolean foreignVehicle) {
        isForeignVehicle = foreignVehicle;
    }

    public int getTaxDiscDDIndex() {
        return taxDiscDDIndex;
    }

    public void setTaxDiscDDIndex(int taxDiscDDIndex) {
        this.taxDiscDDIndex = taxDiscDDIndex;
    }

    public int getTaxDiscMMIndex() {
        return taxDiscMMIndex;
    }

    public void setTaxDiscMMIndex(int taxDiscMMIndex) {
        this.taxDiscMMIndex = taxDiscMMIndex;
    }

    public int getTaxDiscYYIndex() {
        return taxDiscYYIndex;
    }

    public void setTaxDiscYYIndex(int taxDiscYYIndex) {
        this.taxDiscYYIndex = taxDiscYYIndex;
    }

    public Location getGpsLocation() {
        return gpsLocation;
    }

    public void setGpsLocation(Location gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    /**
     * Writes TicketML with the XmlSerializer into a StringWriter, strips the XML declaration, and
     * stores the result through setXmlString. Many elements are written empty or with fixed
     * values, so the output does not show every field of the ticket. Any null among the four
     * formatted timestamps, or a null observation time, stops it with an exception before anything
     * is stored.
     */
    private void createXml() throws Exception {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        // Built without a Locale or TimeZone, so the format uses the device defaults. The pattern
        // is a two-digit day, an abbreviated month name in that locale, a four-digit year, two
        // spaces, and 24-hour time.
        SimpleDateFormat xmlDateFormat = new SimpleDateFormat ("dd-MMM-yyyy  HH:mm:ss");

        // The declaration written here, with UTF-8 and standalone, is cut off again once the
        // document is finished.
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "TicketML");
        // Ticket holds only identity, dates, memo and log. It is closed before Location, so
        // Location, Flags, Vehicle, Offences and OffenderDetails are its siblings inside TicketML.
        serializer.startTag("", "Ticket");

        serializer.startTag("", "TicketID");
        // A null value becomes an empty element, so the element is always present in the document.
        serializer.text(getUploadedTicketNumber() == null ? "" : getUploadedTicketNumber());
        serializer.endTag("", "TicketID");

        // Start and end tags with no text produce an empty element. This keeps the tag in the
        // document even though no value is sent.
        serializer.startTag("", "WarningID");
        serializer.endTag("", "WarningID");

        serializer.startTag("", "SourceID");
        serializer.text(getHandheldID() == null ? "" : getHandheldID());
        serializer.endTag("", "SourceID");

        serializer.startTag("", "WardenID");
        // The default userId of -1 is written as "-1" if it was never set.
        serializer.text(String.valueOf(userId));
        serializer.endTag("", "WardenID");

        serializer.startTag("", "LocalAuthID");
        // LocalAuthID is filled from organisationID. localAuthorityID is not used anywhere in the
        // XML.
        serializer.text(String.valueOf(organisationID));
        serializer.endTag("", "LocalAuthID");

        serializer.startTag("", "TicketDate");
        // Formatting a null timestamp throws, which ends the whole build.
        String formattedDateTime = xmlDateFormat.format(getDateAndTimeInserted());
        serializer.text(formattedDateTime);
        serializer.endTag("", "TicketDate");

        serializer.startTag("", "PCNPrintDateTime");
        formattedDateTime = xmlDateFormat.format(getIssueDateTime());
        serializer.text(formattedDateTime);
        serializer.endTag("", "PCNPrintDateTime");

        // Printed and GeoCode are fixed "1" values and do not depend on any field.
        serializer.startTag("", "Printed");
        serializer.text("1");
        serializer.endTag("", "Printed");

        serializer.startTag("", "MemoDetails");
        // A null memo is turned into an empty string before it reaches serializer.text.
        String notes = "";
        if(getMemo() != null){
            notes = getMemo();
        }
        serializer.text(notes);
        serializer.endTag("", "MemoDetails");

        serializer.startTag("", "LogDetails");
        serializer.endTag("", "LogDetails");
        serializer.endTag("", "Ticket");

        serializer.startTag("", "Location");
        serializer.startTag("", "AddressLine1");
        serializer.text(getLocationName() == null ? "" : getLocationName());
        serializer.endTag("", "AddressLine1");

        serializer.startTag("", "GeoCode");
        serializer.text("1");
        serializer.endTag("", "GeoCode");

        serializer.startTag("", "DetailedLocn");
        serializer.endTag("", "DetailedLocn");

        serializer.startTag("", "DetailedLocnStr");
        serializer.endTag("", "DetailedLocnStr");

        // ObservedFrom and ObservedTo use the same default-zone format as TicketDate.
        serializer.startTag("", "ObservedFrom");
        formattedDateTime = xmlDateFormat.format(getObservationStart());
        serializer.text(formattedDateTime);
        serializer.endTag("", "ObservedFrom");

        serializer.startTag("", "ObservedTo");
        formattedDateTime = xmlDateFormat.format(getObservationEnd());
        serializer.text(formattedDateTime);
        serializer.endTag("", "ObservedTo");

        serializer.startTag("", "ObservedTime");
        // Calls getTime() on both timestamps, so a null start or end throws here. The arguments
        // are passed in the order start, then end.
        serializer.text(TimeHelper.getHumanTimeDifference(getObservationStart().getTime(), getObservationEnd().getTime()));
        serializer.endTag("", "ObservedTime");

        // The tag name differs from the field: the patrol zone ID is written under intEZoneID.
        serializer.startTag("", "intEZoneID");
        serializer.text(String.valueOf(getPatrolZoneID()));
        serializer.endTag("", "intEZoneID");

        serializer.endTag("", "Location");

        // Every Flags child is a fixed literal. None of them reads a ticket field.
        serializer.startTag("", "Flags");

        serializer.startTag("", "DriverConversion");
        serializer.text("0");
        serializer.endTag("", "DriverConversion");

        serializer.startTag("", "WindowsChecked");
        serializer.text("0");
        serializer.endTag("", "WindowsChecked");

        serializer.startTag("", "Loading");
        serializer.text("0");
        serializer.endTag("", "Loading");

        serializer.startTag("", "BreakdownSigns");
        serializer.text("0");
        serializer.endTag("", "BreakdownSigns");

        serializer.startTag("", "DriverNote");
        serializer.text("0");
        serializer.endTag("", "DriverNote");

        serializer.startTag("", "VehicleAbandoned");
        serializer.text("0");
        serializer.endTag("", "VehicleAbandoned");

        serializer.startTag("", "ConstantObservation");
        serializer.text("0");
        serializer.endTag("", "ConstantObservation");

        // The action ID "5" and its text "AFFIXED TO VEHICLE" are written together, both as
        // constants.
        serializer.startTag("", "PostPrintActionID");
        serializer.text("5");
        serializer.endTag("", "PostPrintActionID");

        serializer.startTag("", "PostPrintActionString");
        serializer.text("AFFIXED TO VEHICLE");
        serializer.endTag("", "PostPrintActionString");

        serializer.endTag("", "Flags");

        serializer.startTag("", "Vehicle");

        // Always "0", whatever isForeignVehicle holds.
        serializer.startTag("", "ForeignFlag");
        serializer.text("0");
        serializer.endTag("", "ForeignFlag");

        serializer.startTag("", "VehicleRegNo");
        serializer.text(getPlateNumber() == null ? "" : getPlateNumber());
        serializer.endTag("", "VehicleRegNo");

        // IDs are written with String.valueOf, so unset values appear as their defaults, for
        // example "-1" for make and model.
        serializer.startTag("", "VehiclePlateCountryID");
        serializer.text(String.valueOf(getPlateCountryID()));
        serializer.endTag("", "VehiclePlateCountryID");

        serializer.startTag("", "VehiclePlateCategoryID");
        serializer.text(String.valueOf(getPlateCategoryID()));
        serializer.endTag("", "VehiclePlateCategoryID");

        serializer.startTag("", "VehiclePlateTypeID");
        serializer.text(String.valueOf(getPlateTypeID()));
        serializer.endTag("", "VehiclePlateTypeID");

        serializer.startTag("", "Make");
        serializer.text(getMakeName() == null ? "" : getMakeName());
        serializer.endTag("", "Make");

        serializer.startTag("", "MakeID");
        serializer.text(String.valueOf(getMakeID()));
        serializer.endTag("", "MakeID");

        serializer.startTag("", "Model");
        serializer.text(getModelName() == null ? "" : getModelName());
        serializer.endTag("", "Model");

        serializer.startTag("", "ModelID");
        serializer.text(String.valueOf(getModelID()));
        serializer.endTag("", "ModelID");

        serializer.startTag("", "Colour");
        serializer.text(getColourName() == null ? "" : getColourName());
        serializer.endTag("", "Colour");

        // The tax certificate, expiry and type elements are left empty. The tax disc fields and
        // indexes on the ticket are not written.
        serializer.startTag("", "TaxCertNo");
        serializer.endTag("", "TaxCertNo");

        serializer.startTag("", "TaxExpDate");
        serializer.endTag("", "TaxExpDate");

        serializer.startTag("", "TaxTypeID");
        serializer.endTag("", "TaxTypeID");

        serializer.startTag("", "TypesName");
        serializer.endTag("", "TypesName");

        // Gets the raw taxDiscDetailsPresent string, "N" unless changed.
        serializer.startTag("", "TaxNotDisplayed");
        serializer.text(getTaxDiscDetailsPresent());
        serializer.endTag("", "TaxNotDisplayed");

        serializer.startTag("", "Insurer");
        serializer.endTag("", "Insurer");

        serializer.startTag("", "InsCertNo");
        serializer.endTag("", "InsCertNo");

        serializer.startTag("", "InsStartDate");
        serializer.endTag("", "InsStartDate");

        serializer.startTag("", "InsExpDate");
        serializer.endTag("", "InsExpDate");

        serializer.startTag("", "MOTCertNo");
        serializer.endTag("", "MOTCertNo");

        serializer.startTag("", "MOTExpDate");
        serializer.endTag("", "MOTExpDate");

        // A literal that matches the valvePosition default. A changed valvePosition field does not
        // reach the XML.
        serializer.startTag("", "ValvePosition");
        serializer.text("00:00_00:00");
        serializer.endTag("", "ValvePosition");

        serializer.startTag("", "SpecialIndicator");
        serializer.endTag("", "SpecialIndicator");

        // The PAD and disabled badge blocks send a fixed "0" and empty details. padDiscAvailable,
        // the PAD fields and the badge fields are not consulted.
        serializer.startTag("", "PADAvailable");
        serializer.text("0");
        serializer.endTag("", "PADAvailable");

        serializer.startTag("", "PADSerialNo");
        serializer.endTag("", "PADSerialNo");

        serializer.startTag("", "PADStartDateTime");
        serializer.endTag("", "PADStartDateTime");

        serializer.startTag("", "PADEndDateTime");
        serializer.endTag("", "PADEndDateTime");

        serializer.startTag("", "DisabledBadgePresent");
        serializer.text("0");
        serializer.endTag("", "DisabledBadgePresent");

        serializer.startTag("", "DisabledBadgeSerialNo");
        serializer.endTag("", "DisabledBadgeSerialNo");

        serializer.startTag("", "DisabledExpMonth");
        serializer.endTag("", "DisabledExpMonth");

        serializer.startTag("", "DisabledExpYear");
        serializer.endTag("", "DisabledExpYear");

        // GPS is nested inside Vehicle rather than sitting beside it.
        serializer.startTag("", "GPS");

        // Only a non-null Location gets coordinate elements. The else branch sends validGPS alone.
        if(gpsLocation != null){
            serializer.startTag("", "Latitude");
            serializer.text(String.valueOf(gpsLocation.getLatitude()));
            serializer.endTag("", "Latitude");

            serializer.startTag("", "Longitude");
            serializer.text(String.valueOf(gpsLocation.getLongitude()));
            serializer.endTag("", "Longitude");

            // The fix type and satellite elements are sent empty.
            serializer.startTag("", "FixType");
            serializer.endTag("", "FixType");

            serializer.startTag("", "SatsCount");
            serializer.endTag("", "SatsCount");

            serializer.startTag("", "SatsUsed");
            serializer.endTag("", "SatsUsed");

            serializer.startTag("", "Speed");
            // Speed and bearing come from the Location's float values, written through
            // String.valueOf, for example "0.0" when the Location reports zero.
            serializer.text(String.valueOf(gpsLocation.getSpeed()));
            serializer.endTag("", "Speed");

            serializer.startTag("", "Heading");
            serializer.text(String.valueOf(gpsLocation.getBearing()));
            serializer.endTag("", "Heading");

            // All three DOP elements are the fixed value "0".
            serializer.startTag("", "pDop");
            serializer.text(String.valueOf(0));
            serializer.endTag("", "pDop");

            serializer.startTag("", "vDop");
            serializer.text(String.valueOf(0));
            serializer.endTag("", "vDop");

            serializer.startTag("", "hDop");
            serializer.text(String.valueOf(0));
            serializer.endTag("", "hDop");

            serializer.startTag("", "utcDate");
            // The millisecond value from getTime() is formatted as a date. With no zone set on the
            // format, it uses the default time zone despite the utcDate tag, and the date order
            // here is day/month/year with digits.
            SimpleDateFormat utcDateFormat = new SimpleDateFormat("dd/MM/yyyy  HH:mm:ss");
            String formattedCurrentDate = utcDateFormat.format(gpsLocation.getTime());
            serializer.text(formattedCurrentDate);
            serializer.endTag("", "utcDate");

            serializer.startTag("", "validGPS");
            // Written as the text "true". The else branch writes "false".
            serializer.text(String.valueOf(true));
            serializer.endTag("", "validGPS");
        } else {
            serializer.startTag("", "validGPS");
            serializer.text(String.valueOf(false));
            serializer.endTag("", "validGPS");
        }

        serializer.endTag("", "GPS");

        serializer.endTag("", "Vehicle");

        serializer.startTag("", "Offences");

        serializer.startTag("", "Offence");

        serializer.startTag("", "OffenceCode");
        serializer.text(String.valueOf(getContraventionID()));
        serializer.endTag("", "OffenceCode");

        serializer.startTag("", "OffenceCost");
        // getContraventionCost() returns the unscaled amount as a float, so 20 is written as
        // "20.0".
        serializer.text(String.valueOf(getContraventionCost()));
        serializer.endTag("", "OffenceCost");

        serializer.endTag("", "Offence");

        serializer.endTag("", "Offences");

        // Every offender element is empty; no ticket field feeds this block.
        serializer.startTag("", "OffenderDetails");

        serializer.startTag("", "OffenderName");
        serializer.endTag("", "OffenderName");

        serializer.startTag("", "Address1");
        serializer.endTag("", "Address1");

        serializer.startTag("", "Address2");
        serializer.endTag("", "Address2");

        serializer.startTag("", "Address3");
        serializer.endTag("", "Address3");

        serializer.startTag("", "Address4");
        serializer.endTag("", "Address4");

        serializer.startTag("", "Postcode");
        serializer.endTag("", "Postcode");

        serializer.startTag("", "Address5");
        serializer.endTag("", "Address5");

        serializer.startTag("", "Country");
        serializer.endTag("", "Country");

        serializer.endTag("", "OffenderDetails");

        serializer.endTag("", "TicketML");
        serializer.endDocument();
        // Flushing pushes any buffered output into the StringWriter before it is read.
        serializer.flush();

        String xmlDoc = writer.toString();

        // Keeps only the text after the first "?>". A document that begins with the declaration
        // and then the TicketML tag is left starting at the TicketML tag.
        if (xmlDoc.startsWith("<?xml")) {
            xmlDoc = xmlDoc.substring(xmlDoc.indexOf("?>") + 2); // remove the XML declaration
        }

        // Reached only when every step above succeeded, so xmlString never holds a partial
        // document.
        setXmlString(xmlDoc);

        writer.close();
    }

    /**
     * All five checks must pass. A fresh Ticket returns false because plateNumber is null.
     * Location, dates and GPS are not checked here, so a ticket that passes can still fail in
     * getXmlString or in Builder.build.
     */
    public Boolean readyToIssue(){
        return !TextUtils.isEmpty(plateNumber) && contraventionID != -1 && makeID != -1 && modelID != -1 && colourID != -1;
    }

    /**
     * Gson reads the fields directly, so the JSON holds the scaled money values and the cached
     * xmlString. Each call replaces the previously stored current ticket.
     */
    public void serialize(Context context){
        Gson gson = new Gson();
        String jsonObj = gson.toJson(this);
        PreferencesHelper.setCurrentTicket(jsonObj);
    }

    /**
     * Does not use or change this instance. It returns a separate Ticket made from the stored
     * JSON.
     */
    public Ticket deserialize(Context context){
        Gson gson = new Gson();
        String now = PreferencesHelper.getCurrentTicket();
        Ticket deserializedTicket = null;
        // With no ticket stored in preferences, the method returns null rather than a blank
        // Ticket.
        if(now != null){
            deserializedTicket = gson.fromJson(now, Ticket.class);
        }
        return deserializedTicket;
    }

    /**
     * Because values go through the setters, builder amounts are scaled here. For a factor F,
     * Builder.contraventionCost(20) becomes a stored 20×F, the same as calling the setter
     * directly.
     */
    private Ticket(Builder builder) {
        setForeignVehicle(builder.isForeignVehicle);
        setChangeState(builder.changeState);
        setContraventionCost(builder.contraventionCost);
        setPadDiscAmountPaid(builder.padAmountPaid);
        setBayTypeID(builder.bayTypeID);
        setColourID(builder.colourID);
        setContraventionID(builder.contraventionID);
        setDisabledBadgeAvailable(builder.disabledBadgeAvailable);
        // These fields are assigned directly. There are no setters for the disabled badge fields,
        // and the PAD serial and PAD time setters use different names.
        disabledBadgeExpiryMonth = builder.disabledBadgeExpiryMonth;
        disabledBadgeExpiryYear = builder.disabledBadgeExpiryYear;
        setErrorCode(builder.errorCode);
        setLocalAuthorityID(builder.localAuthorityID);
        setLocationID(builder.locationID);
        setMakeID(builder.makeID);
        setModelID(builder.modelID);
        setOrganisationID(builder.organisationID);
        setPadDiscAvailable(builder.padDiscAvailable);
        setPassOrFail(builder.passOrFail);
        setPatrolZoneID(builder.patrolZoneID);
        setPlateCategoryID(builder.plateCategoryID);
        setPlateCountryID(builder.plateCountryID);
        setPlateTypeID(builder.plateTypeID);
        setProcessedFlag(builder.processedFlag);
        setState(builder.state);
        setTaxDiscDDIndex(builder.taxDiscDDIndex);
        setTaxDiscMMIndex(builder.taxDiscMMIndex);
        setTaxDiscYYIndex(builder.taxDiscYYIndex);
        setTaxTypeSelIndex(builder.taxTypeSelIndex);
        setUserId(builder.userId);
        setNumberPlateCountry(builder.numberPlateCountry);
        setBayTypeName(builder.bayTypeName);
        setBitFlags(builder.bitFlags);
        setColourName(builder.colourName);
        setContraventionName(builder.contraventionName);
        disabledBadgeSerialNumber = builder.disabledBadgeSerialNumber;
        setHandheldID(builder.handheldID);
        setLocationName(builder.locationName);
        setMakeName(builder.makeName);
        setMemo(builder.memo);
        setModelName(builder.modelName);
        padSerialNumber = builder.padSerialNumber;
        setPlateCategoryName(builder.plateCategoryName);
        setPlateCountryName(builder.plateCountryName);
        setPlateNumber(builder.plateNumber);
        setPlateTypeName(builder.plateTypeName);
        setStateDisplatChar(builder.stateDisplatChar);
        setTaxDiscDetailsPresent(builder.taxDiscDetailsPresent);
        setTaxDiscNumber(builder.taxDiscNumber);
        setTaxDiscType(builder.taxDiscType);
        setUploadedID(builder.uploadedID);
        setUploadedTicketNumber(builder.uploadedTicketNumber);
        setValvePosition(builder.valvePosition);
        // A Builder-supplied XML string is only kept until getXmlString next rebuilds it
        // successfully.
        setXmlString(builder.xmlString);
        setDateAndTimeInserted(builder.dateAndTimeInserted);
        setInsertDateTime(builder.insertDateTime);
        setIssueDateTime(builder.issueDateTime);
        setObservationEnd(builder.observationEnd);
        setObservationStart(builder.observationStart);
        padEndDateTime = builder.padEndDateTime;
        padStartDateTime = builder.padStartDateTime;
        setTaxDiscExpiryDate(builder.taxDiscExpiryDate);
        setId(builder.id);
        setGpsLocation(builder.gpsLocation);
    }

    /**
     * The Builder's fields start at Java defaults, not the Ticket defaults. new Builder().build()
     * therefore gives locationID 0, which passes build, but also localAuthorityID 0, plate IDs 0,
     * and null bitFlags, taxDiscDetailsPresent and numberPlateCountry.
     */
    public static final class Builder {
        private Timestamp dateAndTimeInserted;
        private Timestamp issueDateTime;

        private boolean isForeignVehicle;
        private char changeState;
        private float contraventionCost;
        private float padAmountPaid;
        private int bayTypeID;
        private int colourID;
        private int contraventionID;
        private int disabledBadgeAvailable;
        private int disabledBadgeExpiryMonth;
        private int disabledBadgeExpiryYear;
        private int errorCode;
        private int localAuthorityID;
        private int locationID;
        private int makeID;
        private int modelID;
        private int organisationID;
        private boolean padDiscAvailable;
        private int passOrFail;
        private int patrolZoneID;
        private int plateCategoryID;
        private int plateCountryID;
        private int plateTypeID;
        private int processedFlag;
        private int state;
        private int taxDiscDDIndex;
        private int taxDiscMMIndex;
        private int taxDiscYYIndex;
        private int taxTypeSelIndex;
        private int userId;
        private long id;
        private PlateNumberCountry numberPlateCountry;
        private String bayTypeName;
        private String bitFlags;
        private String colourName;
        private String contraventionName;
        private String disabledBadgeSerialNumber;
        private String handheldID;
        private String locationName;
        private String makeName;
        private String memo;
        private String modelName;
        private String padSerialNumber;
        private String plateCategoryName;
        private String plateCountryName;
        private String plateNumber;
        private String plateTypeName;
        private String stateDisplatChar;
        private String taxDiscDetailsPresent;
        private String taxDiscNumber;
        private String taxDiscType;
        private String uploadedID;
        private String uploadedTicketNumber;
        private String valvePosition;
        private String xmlString;
        private Timestamp insertDateTime;
        private Timestamp observationStart;
        private Timestamp observationEnd;
        private Timestamp padStartDateTime;
        private Timestamp padEndDateTime;
        private Timestamp taxDiscExpiryDate;

        private Location gpsLocation;

        /**
         * Every field starts at its Java default, and the chained setters below fill in what is
         * needed.
         */
        public Builder() {
        }

        /**
         * Fills only the two upload identifiers. The other fields keep Java defaults, including
         * locationID 0.
         */
        public Builder(String uploadedID, String uploadedTicketNumber) {
            this.uploadedID = uploadedID;
            this.uploadedTicketNumber = uploadedTicketNumber;
        }

        /**
         * Like the two-argument constructor, with the plate number added as well.
         */
        public Builder(String uploadedID, String uploadedTicketNumber, String plateNumber) {
            this.uploadedID = uploadedID;
            this.uploadedTicketNumber = uploadedTicketNumber;
            this.plateNumber = plateNumber;
        }

        /**
         * Copies the raw stored fields, except contraventionCost and padAmountPaid, which are copied
         * unscaled because the ticket constructor scales them. The Location and Timestamp objects are shared with the source ticket,
         * not copied.
         */
        public Builder(Ticket copy) {
            this.isForeignVehicle = copy.isForeignVehicle;
            this.changeState = copy.changeState;
            // Worked round trip, for a factor F: stored 20×F, the getter gives 20, the constructor
            // setter stores 20×F again. For padAmountPaid, stored 5/F, the getter gives 5, the
            // setter stores 5/F.
            this.contraventionCost = copy.getContraventionCost();
            this.padAmountPaid = copy.getPadAmountPaid();
            this.bayTypeID = copy.bayTypeID;
            this.colourID = copy.colourID;
            this.contraventionID = copy.contraventionID;
            this.disabledBadgeAvailable = copy.disabledBadgeAvailable;
            this.disabledBadgeExpiryMonth = copy.disabledBadgeExpiryMonth;
            this.disabledBadgeExpiryYear = copy.disabledBadgeExpiryYear;
            this.errorCode = copy.errorCode;
            this.localAuthorityID = copy.localAuthorityID;
            this.locationID = copy.locationID;
            this.makeID = copy.makeID;
            this.modelID = copy.modelID;
            this.organisationID = copy.organisationID;
            this.padDiscAvailable = copy.padDiscAvailable;
            this.passOrFail = copy.passOrFail;
            this.patrolZoneID = copy.patrolZoneID;
            this.plateCategoryID = copy.plateCategoryID;
            this.plateCountryID = copy.plateCountryID;
            this.plateTypeID = copy.plateTypeID;
            this.processedFlag = copy.processedFlag;
            this.state = copy.state;
            this.taxDiscDDIndex = copy.taxDiscDDIndex;
            this.taxDiscMMIndex = copy.taxDiscMMIndex;
            this.taxDiscYYIndex = copy.taxDiscYYIndex;
            this.taxTypeSelIndex = copy.taxTypeSelIndex;
            this.userId = copy.userId;
            this.numberPlateCountry = copy.numberPlateCountry;
            this.bayTypeName = copy.bayTypeName;
            this.bitFlags = copy.bitFlags;
            this.colourName = copy.colourName;
            this.contraventionName = copy.contraventionName;
            this.disabledBadgeSerialNumber = copy.disabledBadgeSerialNumber;
            this.handheldID = copy.handheldID;
            this.locationName = copy.locationName;
            this.makeName = copy.makeName;
            this.memo = copy.memo;
            this.modelName = copy.modelName;
            this.padSerialNumber = copy.padSerialNumber;
            this.plateCategoryName = copy.plateCategoryName;
            this.plateCountryName = copy.plateCountryName;
            this.plateNumber = copy.plateNumber;
            this.plateTypeName = copy.plateTypeName;
            this.stateDisplatChar = copy.stateDisplatChar;
            this.taxDiscDetailsPresent = copy.taxDiscDetailsPresent;
            this.taxDiscNumber = copy.taxDiscNumber;
            this.taxDiscType = copy.taxDiscType;
            this.uploadedID = copy.uploadedID;
            this.uploadedTicketNumber = copy.uploadedTicketNumber;
            this.valvePosition = copy.valvePosition;
            this.xmlString = copy.xmlString;
            this.dateAndTimeInserted = copy.dateAndTimeInserted;
            this.insertDateTime = copy.insertDateTime;
            this.issueDateTime = copy.issueDateTime;
            this.observationEnd = copy.observationEnd;
            this.observationStart = copy.observationStart;
            this.padEndDateTime = copy.padEndDateTime;
            this.padStartDateTime = copy.padStartDateTime;
            this.taxDiscExpiryDate = copy.taxDiscExpiryDate;
            this.id = copy.id;
            this.gpsLocation = copy.gpsLocation;
        }

        public Builder isForeignVehicle(boolean val) {
            isForeignVehicle = val;
            return this;
        }

        public Builder changeState(char val) {
            changeState = val;
            return this;
        }

        /**
         * Takes the amount in the same units as setContraventionCost, that is unscaled. The
         * private constructor applies the factor.
         */
        public Builder contraventionCost(float val) {
            contraventionCost = val;
            return this;
        }

        /**
         * Also unscaled. The constructor's setPadDiscAmountPaid divides it by the factor.
         */
        public Builder padAmountPaid(float val) {
            padAmountPaid = val;
            return this;
        }

        public Builder bayTypeID(int val) {
            bayTypeID = val;
            return this;
        }

        public Builder colourID(int val) {
            colourID = val;
            return this;
        }

        public Builder contraventionID(int val) {
            contraventionID = val;
            return this;
        }

        public Builder disabledBadgeAvailable(int val) {
            disabledBadgeAvailable = val;
            return this;
        }

        public Builder disabledBadgeExpiryMonth(int val) {
            disabledBadgeExpiryMonth = val;
            return this;
        }

        public Builder disabledBadgeExpiryYear(int val) {
            disabledBadgeExpiryYear = val;
            return this;
        }

        public Builder errorCode(int val) {
            errorCode = val;
            return this;
        }

        public Builder localAuthorityID(int val) {
            localAuthorityID = val;
            return this;
        }

        /**
         * Must be zero or more by the time build is called, or build throws.
         */
        public Builder locationID(int val) {
            locationID = val;
            return this;
        }

        public Builder makeID(int val) {
            makeID = val;
            return this;
        }

        public Builder modelID(int val) {
            modelID = val;
            return this;
        }

        public Builder organisationID(int val) {
            organisationID = val;
            return this;
        }

        public Builder padDiscAvailable(boolean val) {
            padDiscAvailable = val;
            return this;
        }

        public Builder passOrFail(int val) {
            passOrFail = val;
            return this;
        }

        public Builder patrolZoneID(int val) {
            patrolZoneID = val;
            return this;
        }

        public Builder plateCategoryID(int val) {
            plateCategoryID = val;
            return this;
        }

        public Builder plateCountryID(int val) {
            plateCountryID = val;
            return this;
        }

        public Builder plateTypeID(int val) {
            plateTypeID = val;
            return this;
        }

        public Builder processedFlag(int val) {
            processedFlag = val;
            return this;
        }

        public Builder state(int val) {
            state = val;
            return this;
        }

        public Builder taxDiscDDIndex(int val) {
            taxDiscDDIndex = val;
            return this;
        }

        public Builder taxDiscMMIndex(int val) {
            taxDiscMMIndex = val;
            return this;
        }

        public Builder taxDiscYYIndex(int val) {
            taxDiscYYIndex = val;
            return this;
        }

        public Builder taxTypeSelIndex(int val) {
            taxTypeSelIndex = val;
            return this;
        }

        public Builder userId(int val) {
            userId = val;
            return this;
        }

        public Builder numberPlateCountry(PlateNumberCountry val) {
            numberPlateCountry = val;
            return this;
        }

        public Builder bayTypeName(String val) {
            bayTypeName = val;
            return this;
        }

        public Builder bitFlags(String val) {
            bitFlags = val;
            return this;
        }

        public Builder colourName(String val) {
            colourName = val;
            return this;
        }

        public Builder contraventionName(String val) {
            contraventionName = val;
            return this;
        }

        public Builder disabledBadgeSerialNumber(String val) {
            disabledBadgeSerialNumber = val;
            return this;
        }

        public Builder handheldID(String val) {
            handheldID = val;
            return this;
        }

        public Builder locationName(String val) {
            locationName = val;
            return this;
        }

        public Builder makeName(String val) {
            makeName = val;
            return this;
        }

        public Builder memo(String val) {
            memo = val;
            return this;
        }

        public Builder modelName(String val) {
            modelName = val;
            return this;
        }

        public Builder padSerialNumber(String val) {
            padSerialNumber = val;
            return this;
        }

        public Builder plateCategoryName(String val) {
            plateCategoryName = val;
            return this;
        }

        public Builder plateCountryName(String val) {
            plateCountryName = val;
            return this;
        }

        /**
         * Needed for readyToIssue, together with contraventionID, makeID, modelID and colourID,
         * none of which may be -1.
         */
        public Builder plateNumber(String val) {
            plateNumber = val;
            return this;
        }

        public Builder plateTypeName(String val) {
            plateTypeName = val;
            return this;
        }

        public Builder stateDisplatChar(String val) {
            stateDisplatChar = val;
            return this;
        }

        public Builder taxDiscDetailsPresent(String val) {
            taxDiscDetailsPresent = val;
            return this;
        }

        public Builder taxDiscNumber(String val) {
            taxDiscNumber = val;
            return this;
        }

        public Builder taxDiscType(String val) {
            taxDiscType = val;
            return this;
        }

        public Builder uploadedID(String val) {
            uploadedID = val;
            return this;
        }

        public Builder uploadedTicketNumber(String val) {
            uploadedTicketNumber = val;
            return this;
        }

        public Builder valvePosition(String val) {
            valvePosition = val;
            return this;
        }

        public Builder xmlString(String val) {
            xmlString = val;
            return this;
        }

        public Builder dateAndTimeInserted(Timestamp val) {
            dateAndTimeInserted = val;
            return this;
        }

        public Builder insertDateTime(Timestamp val) {
            insertDateTime = val;
            return this;
        }

        public Builder issueDateTime(Timestamp val) {
            issueDateTime = val;
            return this;
        }

        public Builder observationEnd(Timestamp val) {
            observationEnd = val;
            return this;
        }

        public Builder observationStart(Timestamp val) {
            observationStart = val;
            return this;
        }

        public Builder padEndDateTime(Timestamp val) {
            padEndDateTime = val;
            return this;
        }

        public Builder padStartDateTime(Timestamp val) {
            padStartDateTime = val;
            return this;
        }

        public Builder taxDiscExpiryDate(Timestamp val) {
            taxDiscExpiryDate = val;
            return this;
        }

        public Builder id(long val) {
            id = val;
            return this;
        }

        /**
         * The Location is stored by reference, not copied, and the built Ticket keeps that same
         * object.
         */
        public Builder gpsLocation(Location gpsLoc) {
            gpsLocation = gpsLoc;
            return this;
        }

        /**
         * The Ticket is created first and then discarded if the check fails. Only locationID is
         * validated here.
         */
        public Ticket build() {
            Ticket ticket = new Ticket(this);
            // A Builder copied from new Ticket() still holds -1 and throws here. Joda's
            // IllegalInstantException is unchecked, so callers are not forced to catch it.
            if (locationID < 0){
                throw new IllegalInstantException("LocationID < 0");
            }
            return ticket;
        }
    }
}
