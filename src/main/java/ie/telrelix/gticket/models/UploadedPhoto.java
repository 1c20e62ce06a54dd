/*
 * Carries one photo tied to a ticket: the image bytes plus the ticket number, organisation,
 * attendant, handheld and processing flags that travel with it. Each constructor fills a different
 * subset of fields, and the rest keep Java defaults until their setters run. The constructor
 * taking a TicketPhoto and a Ticket copies identifiers from both and fills the remaining fields
 * with fixed values. Beyond that the class is plain getters and setters, with toString returning
 * the photo ID.
 */
package ie.telrelix.gticket.models;

import ie.telrelix.common.TimeHelper;

import java.sql.Timestamp;

public class UploadedPhoto 
{
	private String photoId;
	private String ticketNumber;
	private int organisationID;
	private String warningNoticeNumber;
	private int attendantID;
	private byte[] photo;
	private String description;
	private Timestamp dateModified;
	private String originalFileName;
	private String handheldID;
	private String comment;
	private boolean isProcessed;
	/**
	 * A boxed Boolean, unlike isProcessed, so it can hold null; only the TicketPhoto/Ticket
	 * constructor sets it, and unboxing the result of isReplicatedDown() into a boolean throws
	 * NullPointerException while it is null.
	 */
	private Boolean isReplicatedDown;
	private char changeState;
	
	/**
	 * Leaves every reference field null, the ints at 0 and isProcessed false.
	 */
	public UploadedPhoto(){
		
	}
	
	public UploadedPhoto(String photoId){
		this.photoId = photoId;
	}
	
	public UploadedPhoto(String photoId, String ticketNumber, byte[] photo){
		this.photoId = photoId;
		this.ticketNumber = ticketNumber;
		this.photo = photo;
	}

	/**
	 * Both arguments must be non-null because their getters are called unconditionally; the ticket
	 * number is taken from the ticket's uploaded ticket number, and the file name is derived from
	 * the photo ID, so ID "abc" gives "abc.jpg".
	 */
	public UploadedPhoto(TicketPhoto photo, Ticket ticket) {
		
		this.photoId = photo.getPhotoId();
		this.ticketNumber = ticket.getUploadedTicketNumber();
		this.organisationID = ticket.getOrganisationID();
		this.warningNoticeNumber = "";
		this.attendantID = ticket.getUserId();
		// The photo bytes are set to a fixed one-byte array, and the description below to a fixed
		// string; real image data must be supplied later through setPhoto.
		this.photo = new byte[]{1};
		this.description = "DUMMY DESC";
		// dateModified is the time this object was constructed, not a time taken from the ticket
		// or the photo.
		this.dateModified = TimeHelper.getCurrentTimestamp();
		this.originalFileName = photo.getPhotoId() + ".jpg";
		this.handheldID = ticket.getHandheldID();
		this.comment = "";
		this.isProcessed = false;
		this.isReplicatedDown = false;
	}
	
	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public int getOrganisationID() {
		return organisationID;
	}

	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}

	public String getWarningNoticeNumber() {
		return warningNoticeNumber;
	}

	public void setWarningNoticeNumber(String warningNoticeNumber) {
		this.warningNoticeNumber = warningNoticeNumber;
	}

	public int getAttendantID() {
		return attendantID;
	}

	public void setAttendantID(int attendantID) {
		this.attendantID = attendantID;
	}

	/**
	 * Returns the stored array itself, and setPhoto stores the caller's array, so edits on either
	 * side change this object's photo.
	 */
	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Timestamp getDateModified() {
		return dateModified;
	}

	public void setDateModified(Timestamp dateModified) {
		this.dateModified = dateModified;
	}

	public String getOriginalFileName() {
		return originalFileName;
	}

	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}

	public String getHandheldID() {
		return handheldID;
	}

	public void setHandheldID(String handheldID) {
		this.handheldID = handheldID;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isProcessed() {
		return isProcessed;
	}

	public void setProcessed(boolean processed) {
		this.isProcessed = processed;
	}

	public Boolean isReplicatedDown() {
		return isReplicatedDown;
	}

	public void setReplicatedDown(Boolean isReplicatedDown) {
		this.isReplicatedDown = isReplicatedDown;
	}

	public char getChangeState() {
		return changeState;
	}

	public void setChangeState(char changeState) {
		this.changeState = changeState;
	}

	@Override
	public String toString(){
		return this.photoId;
	}

}
