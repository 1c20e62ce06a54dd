/*
 * Gathers optional details of one handheld operation and turns them into a SystemNotes XML
 * fragment through toXmlString. Callers fill in only the fields that apply to an event. A sentinel
 * marks each field as unset so toXmlString skips it: -1 for most ints, zero or less for vehicleId
 * and locationId, and null or empty for strings and Booleans. The nested BeforeOperation and
 * AfterOperation records are written as child elements. The returned string has its XML
 * declaration removed.
 */
package ie.telrelix.gticket.objectmodels;

import android.location.Location;
import android.text.TextUtils;
import android.util.Xml;

import ie.telrelix.clientlib.xml.XmlHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlSerializer;

public class HandheldEventAdditionalNotes {

	/**
	 * This is a non-static inner class, so an instance must be created from an enclosing notes
	 * object. Each of its three fields is written only when non-empty.
	 */
	public class BeforeOperation
	{
		public String Location;
		public String Role;
		public String Status;
	}
	/**
	 * Unlike the string fields, DriId has no unset value: it defaults to 0 and is written whenever
	 * an AfterOperation is attached.
	 */
	public class AfterOperation
	{
		public String Location;
		public String Role;
		public String Status;
		public String DR;
		public long DriId = 0;
	}
	
	public HandheldEventAdditionalNotes()
	{
		
	}
	/**
	 * The boolean is boxed into operationResult, so toXmlString will write a Result tag.
	 */
	public HandheldEventAdditionalNotes(boolean result)
	{
		operationResult = result;
	}

	/**
	 * Stores the name exactly as given. A lowercase "login" passed here will not match the
	 * uppercase LOGIN branch in toXmlString.
	 */
	public HandheldEventAdditionalNotes(String operationName) 
	{
		this.operationName = operationName;
		
	}
	/**
	 * The name must be non-null because trim is called on it. Trimming and uppercasing turn "
	 * login" into "LOGIN", which matches the LOGIN branch when serializing.
	 */
	public HandheldEventAdditionalNotes(String operationName, Boolean result) 
	{
		operationResult = result;
		this.operationName = operationName.trim().toUpperCase();		
	}
	
	public String getOperationName() {
		return operationName;
	}
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	
	public Boolean getResult() {
		return operationResult;
	}
	public void setResult(Boolean result) {
		this.operationResult = result;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getBadgeOwner() {
		return badgeOwner;
	}
	public void setBadgeOwner(String badgeOwner) {
		this.badgeOwner = badgeOwner;
	}
	
	public String getQrCode() {
		return qrCode;
	}
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
	
	public Location getGeoLocation() {
		return geoLocation;
	}
	public void setGeoLocation(Location location) {
		this.geoLocation = location;
	}
	
	public int getLocationPositionId() {
		return LocationPositionId;
	}

	public void setLocationPositionId(int locationPositionId) {
		LocationPositionId = locationPositionId;
	}

	public int getLocationId() {
		return locationId;
	}
	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}
	
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getPermitNumber() {
		return permitNumber;
	}
	public void setPermitNumber(String permitNumber) {
		this.permitNumber = permitNumber;
	}
	
	public Boolean getPhotoAdded() {
		return photoAdded;
	}
	public void setPhotoAdded(Boolean photoAdded) {
		this.photoAdded = photoAdded;
	}
	
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	
	public int getTotalPax() {
		return totalPax;
	}
	public void setTotalPax(int totalPax) {
		this.totalPax = totalPax;
	}
	
	public UUID getCountId() {
		return countId;
	}
	public void setCountId(UUID countId) {
		this.countId = countId;
	}
	
	public int getRoleTypeId() {
		return roleTypeId;
	}
	public void setRoleTypeId(int roleTypeId) {
		this.roleTypeId = roleTypeId;
	}
	
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	public int getRouteId() {
		return routeId;
	}
	public void setRouteId(int routeId) {
		this.routeId = routeId;
	}
	
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	
	public String getSearchTerm() {
		return searchTerm;
	}
	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}
	public String getSearchResult() {
		return searchResult;
	}
	public void setSearchResult(String searchResult) {
		this.searchResult = searchResult;
	}
	
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	
	public String getTagNumber() {
		return tagNumber;
	}
	public void setTagNumber(String tagNumber) {
		this.tagNumber = tagNumber;
	}
	
	public long getVehicleId() {
		return vehicleId;
	}
	public void setVehicleId(long vehicleId) {
		this.vehicleId = vehicleId;
	}
	
	public String getPlateNumber() {
		return plateNumber;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}		
	
	public String getBusNumber() {
		return busNumber;
	}
	public void setBusNumber(String busNumber) {
		this.busNumber = busNumber;
	}

	/**
	 * Returns the raw int flag, where -1 means unset. Any other value is written out as-is.
	 */
	public int isExit() {
		return isExit;
	}
	public void setIsExit(int IsExit) {
		this.isExit = IsExit;
	}
	
	public int isEntrance() {
		return isEntrance;
	}
	public void setIsEntrance(int isEntrance) {
		this.isEntrance = isEntrance;
	}
	
	public String getWristID() {
		return wristId;
	}
	public void setWristID(String wristID) {
		this.wristId = wristID;
	}
	public Map<Integer, Integer> getRoleTypes() { return roleTypes; }
	public void setRoleTypes(Map<Integer, Integer> roleTypes){this.roleTypes=roleTypes;}
	
	public String getANPRNumber(){ return anprNumber; }
	public void setANPRNumber(String anpr){ this.anprNumber = anpr; }
	
	public String getPhoneNumber(){ return phoneNumber;}
	public void setPhoneNumber(String phone){this.phoneNumber = phone;}
	
	public AfterOperation getAfterOperation() {
		return afterOperation;
	}
	public void setAfterOperation(AfterOperation afterOperation) {
		this.afterOperation = afterOperation;
	}
	
	public BeforeOperation getBeforeOperation() {
		return beforeOperation;
	}
	public void setBeforeOperation(BeforeOperation beforeOperation) {
		this.beforeOperation = beforeOperation;
	}
	/**
	 * Defaults to -1, which means "no position". toXmlString skips the tag only for that exact
	 * value.
	 */
	private int LocationPositionId = -1;
	/**
	 * Defaults to 0, and toXmlString writes it only when greater than 0.
	 */
	private int locationId;
	private String locationName;
	private Location geoLocation;
	/**
	 * Defaults to -1 so that a real count of 0 is still written as PeopleCount.
	 */
	private int totalPax = -1;
	private int roleTypeId = -1;
	private String roleName;
	/**
	 * Maps a role type id to its count. It is written only when non-null and non-empty.
	 */
	private Map<Integer, Integer> roleTypes;
	private int routeId = -1;
	private String routeName;
	private String loginName;
	private String tagNumber;
	/**
	 * Defaults to 0 and is written only when greater than 0, so a negative id is dropped as well.
	 */
	private long vehicleId;
	private String plateNumber;
	private String busNumber;
	private int isExit = -1;
	private int isEntrance = -1;
	private String  qrCode;
	private String  badgeOwner;
	private String permitNumber;
	private String personName;
	private String operationName;
	private String message;
	private String searchTerm;
	private String searchResult;
	/**
	 * Null means the outcome is unknown, and no Result or Reason tags are produced.
	 */
	private Boolean operationResult;
	private Boolean photoAdded;
	private String wristId;
	private UUID countId;
	private String anprNumber;
	private String phoneNumber;
	
	private BeforeOperation beforeOperation;
	private AfterOperation afterOperation;
	
	
	/**
	 * Streams the set fields through Android's XmlSerializer into a StringWriter, in a fixed
	 * order, under one SystemNotes root. It then returns the text. Any IOException from the
	 * serializer propagates to the caller.
	 */
	public String toXmlString() throws IOException
	{
		String xmlDoc;
		 XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    serializer.setOutput(writer);
		    // The declaration written here is removed again before returning, so callers receive
		    // only the element content.
		    serializer.startDocument("UTF-8", true);
		    
		    final String SystemNotes = "SystemNotes"; 
		    serializer.startTag("", SystemNotes);
		    
		    // The operation name is compared case-sensitively with "LOGIN" and "LOGOUT". Any other
		    // non-empty name gets only the OperationName tag.
		    if (!TextUtils.isEmpty(getOperationName()))
            {
		    	XmlHelper.addTag("OperationName", getOperationName(), serializer);		    	

                if (getOperationName().equals("LOGIN"))
                {
                	XmlHelper.addTag("LoginName", getLoginName(), serializer);
                	XmlHelper.addTag("TagID", getTagNumber(), serializer);
                }
                else if (getOperationName().equals("LOGOUT"))
                {            
                	XmlHelper.addTag("LoginName", getLoginName(), serializer);
                }
                
            }
		    
		    if (!TextUtils.isEmpty(getTagNumber())){
		    	XmlHelper.addTag("TagID", getTagNumber(), serializer);
		    }
		    
		    if (!TextUtils.isEmpty(getQrCode())){
		    	XmlHelper.addTag("QRCode", getQrCode(), serializer);
		    }
		    
		    if (!TextUtils.isEmpty(getBadgeOwner())){
		    	XmlHelper.addTag("Person", getBadgeOwner(), serializer);
		    }
		    
		    if (!TextUtils.isEmpty(busNumber)){
		    	XmlHelper.addTag("BusNumber", busNumber, serializer);
		    }
		    
		    if (!TextUtils.isEmpty(plateNumber)){
		    	XmlHelper.addTag("PlateNumber", plateNumber, serializer);		    	
		    }

		    if (!TextUtils.isEmpty(permitNumber)){
		    	XmlHelper.addTag("PermitNumber", permitNumber, serializer);
		    }
		    
		    if (!TextUtils.isEmpty(personName)){
		    	XmlHelper.addTag("PersonName", personName, serializer);
		    }
		    
		    // The -1 sentinel is the only value that suppresses this block, so a count of 0 still
		    // produces a PeopleCount tag.
		    if (totalPax != -1){
		    	// A count without a countId (a cancelled manual count) is written without its ID.
		    	if (countId != null)
		    		XmlHelper.addTag("ID", countId.toString(), serializer);
		    	XmlHelper.addTag("PeopleCount", String.valueOf(totalPax), serializer);
		    }
		    
            // Writes one RoleType child per map entry inside a RoleTypesCount wrapper. Each
            // entry's count and its key (as the typeId attribute) go to
            // XmlHelper.addTagWithAttribute. Order follows the map's iteration order; for example,
            // {3=12} yields a single RoleType with typeId 3 and count 12.
            if (roleTypes != null && roleTypes.size() > 0){
		    	serializer.startTag("", "RoleTypesCount");
		    	for(Map.Entry<Integer,Integer> roletype : roleTypes.entrySet()){
		    		XmlHelper.addTagWithAttribute("RoleType", 
                            roletype.getValue().toString(),
                            "typeId", roletype.getKey().toString(),
                            serializer);
		    	}
		    	serializer.endTag("", "RoleTypesCount");
		    }
		    
		    if (roleTypeId != -1){
		    	XmlHelper.addTag("RoleTypeID", String.valueOf(roleTypeId), serializer);
		    }

		    if (!TextUtils.isEmpty(roleName)){
		    	XmlHelper.addTag("RoleName", roleName, serializer);
		    }
		    
		    if (routeId != -1){
		    	XmlHelper.addTag("RouteID", String.valueOf(routeId), serializer);
		    }
		    
		    if (!TextUtils.isEmpty(routeName)){
		    	XmlHelper.addTag("RouteName", routeName, serializer);
		    }
		    
		    // The check is > 0 rather than != -1 because this field's default is 0, not -1.
		    if (vehicleId > 0){ 
		    	XmlHelper.addTag("VehicleID", String.valueOf(vehicleId), serializer);	    	
		    }
		    
		    if (locationId > 0){
		    	XmlHelper.addTag("LocationId", String.valueOf(locationId), serializer);
		    }
		    
		    if (!TextUtils.isEmpty(locationName))
            {
		    	XmlHelper.addTag("LocationName", locationName, serializer);		    	
            }

            if (!TextUtils.isEmpty(getPhoneNumber()))
            {
                XmlHelper.addTag("PhoneNumber", getPhoneNumber(), serializer);
            }

            if (!TextUtils.isEmpty(getANPRNumber()))
            {
                XmlHelper.addTag("ANPR", getANPRNumber(), serializer);
            }
		    
		    // LocationPositionId, IsEntrance and IsExit all use -1 as their only "absent" value.
		    if (getLocationPositionId() != -1)
            {
		    	XmlHelper.addTag("LocationPositionId", String.valueOf(getLocationPositionId()), serializer);
            }
            
            if (isEntrance() != -1)
            {
            	XmlHelper.addTag("IsEntrance", String.valueOf(isEntrance()), serializer);
            }
            
            if (isExit() != -1)
            {
            	XmlHelper.addTag("IsExit", String.valueOf(isExit()), serializer);
            }            
            
            // SearchResult is nested under this check, so a result set without a search term is
            // never written.
            if (!TextUtils.isEmpty(getSearchTerm()))
            {
            	XmlHelper.addTag("SearchTerm", getSearchTerm(), serializer);
            	
            	if (!TextUtils.isEmpty(getSearchResult()))
            		XmlHelper.addTag("SearchResult", getSearchResult(), serializer);
            }
            
            if (!TextUtils.isEmpty(getWristID()))
            	XmlHelper.addTag("WristID", getWristID(), serializer);
            
		    // Null omits the AddedPhoto tag. Otherwise true becomes "Yes" and false becomes "No".
		    if (getPhotoAdded() != null) 
		    {
			   boolean addphoto = getPhotoAdded() ? true : false;	
			   
	   		   XmlHelper.addTag("AddedPhoto", 
	   				(addphoto ? "Yes" : "No"),
	   				serializer);
		    }

		    // Null omits the tag. Otherwise true becomes "Success" and false becomes "Failed".
		    if (getResult() != null) 
		    {
		    	boolean result = getResult() ? true : false;	
		   		XmlHelper.addTag("Result", 
		   				(result ? "Success" : "Failed"),
		   				serializer);
		   		
		   		// Reason is added only for a failed result with a non-null message. An empty
		   		// message still produces a Reason tag.
		   		if (!result && getMessage() != null)
		   			XmlHelper.addTag("Reason", 
		   					getMessage(),
		   					serializer);
		    }
		    
		    // Latitude, longitude and accuracy are written with String.valueOf, so they keep
		    // Java's default number formatting.
		    if (geoLocation != null){
		    	final String GeoLocation = "GeoLocation"; 
		    	serializer.startTag("", GeoLocation);
		    	
		    	XmlHelper.addTag("Latitude", String.valueOf(geoLocation.getLatitude()), serializer);
		    	XmlHelper.addTag("Longitude", String.valueOf(geoLocation.getLongitude()), serializer);
		    	XmlHelper.addTag("Accuracy", String.valueOf(geoLocation.getAccuracy()), serializer);
		    	
		    	serializer.endTag("", GeoLocation);
		    }
		    
		    // The BeforeOperation element is opened whenever the object is set, so an object with
		    // all-empty fields yields an empty element.
		    if (getBeforeOperation() != null)
		    {
		    	final String BeforeOperation = "BeforeOperation"; 
		    	serializer.startTag("", BeforeOperation);		    	 
		    	
		    	BeforeOperation bOperation = getBeforeOperation();
		    	
			    if (!TextUtils.isEmpty(bOperation.Location))
			    	XmlHelper.addTag("Location", bOperation.Location, serializer);		    	
			    
			    if (!TextUtils.isEmpty(bOperation.Role))
			    	XmlHelper.addTag("Role", bOperation.Role, serializer);
			    
			    if (!TextUtils.isEmpty(bOperation.Status))
			    	XmlHelper.addTag("Status", bOperation.Status, serializer);

			    
			    serializer.endTag("", BeforeOperation);
		    }
		    
		    if (getAfterOperation() != null)
		    {
		    	final String AfterOperation = "AfterOperation"; 
		    	serializer.startTag("", AfterOperation);
		    	
		    	AfterOperation aOperation = getAfterOperation();
		    	
			    if (!TextUtils.isEmpty(aOperation.Location))
			    	XmlHelper.addTag("Location", aOperation.Location, serializer);		    	
			    
			    if (!TextUtils.isEmpty(aOperation.Role))
			    	XmlHelper.addTag("Role", aOperation.Role, serializer);
			    
			    if (!TextUtils.isEmpty(aOperation.Status))
			    	XmlHelper.addTag("Status", aOperation.Status, serializer);

			    if (!TextUtils.isEmpty(aOperation.DR)){
			    	XmlHelper.addTag("DR", aOperation.DR, serializer);
			    }
			    
			    // DRIId is written unconditionally, as "0" when DriId was never assigned.
			    XmlHelper.addTag("DRIId", String.valueOf(aOperation.DriId), serializer);
			    
			    serializer.endTag("", AfterOperation);
		    }		    
		    

		    // The root must be closed before endDocument, and flush must run before the writer is
		    // read; otherwise the serializer's buffered output may be missing from the string.
		    serializer.endTag("", SystemNotes);		    
		    serializer.endDocument();
		    	
		    serializer.flush();
		    xmlDoc = writer.toString();					    
		    // Strip the leading XML declaration
		    if (xmlDoc.startsWith("<?xml"))
		    {
		    	// Cuts just past the first "?>". For "<?xml ... ?><SystemNotes>…", the remaining
		    	// text starts at "<SystemNotes>".
		    	int endOfInstructionMark = xmlDoc.indexOf("?>");
		    	xmlDoc = xmlDoc.substring(endOfInstructionMark + 2);
		    }
		    
		    writer.close();

		    return xmlDoc;
	}
	
}
