/*
 * Issues sequential ticket numbers for a handheld and organisation from the ticket ranges the data
 * service holds. It keeps the last issued number both in the database and in an INI file in the
 * config folder. getTicketNumber reads the stored number, checks it against its range and moves to
 * the next number or to a fresh range. It then adds the prefix and check digit and saves the
 * result to both stores. isTicketRangeValid checks both stores against the ranges still on record
 * and brings them back into step.
 */
package ie.telrelix.gticket.replication;

import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.DataService;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.models.TicketRange;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TicketRangeManager {
	final private static Logger logger = LoggerFactory.getLogger(TicketRangeManager.class);

	private static DataService dataService;
	private static TicketRangeManager instance = new TicketRangeManager();
	public static final String TICKET_RANGE_INI_FILE_NAME = "highestTicket.ini";

	private TicketRangeManager() {

	}

	/**
	 * Re-reads the application's data source on every call, so the shared instance always works
	 * against the current one.
	 */
	public static TicketRangeManager getInstance() {
		dataService = GApplication.getDataSource();

		return instance;
	}

	/**
	 * An empty stored number starts from a fresh range. Otherwise the stored number must lie
	 * inside the range looked up for it, or an exception is thrown before anything is saved.
	 */
	public String getTicketNumber(String handheldId, int organisationId) throws Exception {
		String highestTicketNumber = dataService.getHighestTicketNumber();

		if (highestTicketNumber.isEmpty()) {
			highestTicketNumber = createTicketNumber(handheldId, organisationId);
		} else {
			// Takes the digits between the prefix and the check digit; the prefix itself is read
			// on the next line.
			int ticketDigits = Integer.parseInt(highestTicketNumber.substring(Consts.TICKET_FORMAT_PREFIX_LENGTH,
					Consts.TICKET_FORMAT_NUMBER_LENGTH - Consts.TICKET_FORMAT_CHECKSUM_LENGTH));
			String ticketPrefix = highestTicketNumber.substring(0, Consts.TICKET_FORMAT_PREFIX_LENGTH);

			TicketRange currentRange = dataService.getTicketRange(handheldId, ticketDigits, ticketPrefix,
					organisationId);

			if ((ticketDigits < 0) || (currentRange == null)) {
				throw new Exception("Ticket Range Manager Error: Saved Highest Ticket Number or Range are not valid.");

			} else if (isTicketNumberInRange(ticketDigits, ticketPrefix, currentRange)) {
				highestTicketNumber = createTicketNumber(ticketDigits, currentRange, handheldId, organisationId);

			} else {
				throw new Exception(
						"Ticket Range Manager Error: Saved Highest Ticket Number and Range are not consistent.");

			}
		}

		// Both stores get the new number, so isTicketRangeValid can restore the sequence from
		// either one.
		dataService.saveHighestTicketNumber(highestTicketNumber);
		File iniFile = FileHelper.createFile(PreferencesHelper.getConfigFolderPath(), TICKET_RANGE_INI_FILE_NAME);
		FileHelper.saveText(iniFile, highestTicketNumber);
		logger.info("Saved the highest ticket number " + highestTicketNumber + " to the INI file");

		return highestTicketNumber;
	}

	/**
	 * Example: with a range ending at 500, stored digits 499 give 500. Stored digits 500 give 501,
	 * which is past the end, so a fresh range is fetched and numbering restarts at its start
	 * number under that range's prefix.
	 */
	private String createTicketNumber(int digits, TicketRange range, String handheldId, int organisationId)
			throws Exception {

		TicketRange newRange = range;
		int nextNumber = digits + 1;
		if (nextNumber > range.getEndNumber()) {
			// This class uses the lookup with -1 and an empty prefix wherever it needs a fresh
			// range.
			newRange = dataService.getTicketRange(handheldId, -1, "", organisationId);
			if (newRange == null) {
				throw new Exception("Ticket Range Manager Error: No new range available.");
			}
			nextNumber = newRange.getStartNumber();
		}

		String fmt = "%0" + Consts.TICKET_FORMAT_DIGITS_LENGTH + "d";
		String ticketNumber = String.format(fmt, nextNumber);
		ticketNumber = newRange.getTicketPrefix() + ticketNumber;

		if (Consts.TICKET_FORMAT_CHECKSUM_LENGTH > 0) {
			ticketNumber = addCheckDigit(ticketNumber);
		}

		return ticketNumber;
	}

	private String createTicketNumber(String handheldId, int organisationId) throws Exception {

		TicketRange newRange = dataService.getTicketRange(handheldId, -1, "", organisationId);
		if (newRange == null) {
			throw new Exception("Ticket Range Manager Error: No new range available.");
		}
		int digits = newRange.getStartNumber();
		String fmt = "%0" + Consts.TICKET_FORMAT_DIGITS_LENGTH + "d";
		String ticketNumber = String.format(fmt, digits);
		ticketNumber = newRange.getTicketPrefix() + ticketNumber;

		if (Consts.TICKET_FORMAT_CHECKSUM_LENGTH > 0) {
			ticketNumber = addCheckDigit(ticketNumber);
		}

		return ticketNumber;
	}

	private boolean isTicketNumberInRange(int ticketNumber, String prefix, TicketRange range) {
		return (ticketNumber >= range.getStartNumber() && ticketNumber <= range.getEndNumber()
				&& prefix.equalsIgnoreCase(range.getTicketPrefix()));
	}

	/**
	 * Weights count down from 9 at the first character. A letter in either case counts as its
	 * alphabet position mod 10 (A=1, J=0). The sum mod 11 is the check digit, and 10 is written as
	 * A. Example: "AB1" gives 1*9 + 2*8 + 1*7 = 32, and 32 mod 11 = 10, so the result is "AB1A".
	 */
	public String addCheckDigit(String ticketNumber) throws Exception {

		int sum = 0;
		for (int i = 0; i < ticketNumber.length(); i++) {
			char c = ticketNumber.charAt(i);
			if (Character.isDigit(c)) {
				sum += Character.digit(c, 10) * (9 - i);
			} else if (Character.isUpperCase(c)) {
				int val = ((c - 'A') + 1) % 10;
				sum += (9 - i) * val;
			} else if (Character.isLowerCase(c)) {
				int val = ((c - 'a') + 1) % 10;
				sum += (9 - i) * val;
			} else {
				throw new Exception("Ticket Range Manager: Invalid character in ticket number: " + ticketNumber);
			}
		}
		sum = sum % 11;

		return (sum == 10) ? ticketNumber + "A" : ticketNumber + String.valueOf(sum);
	}

	/**
	 * Valid means full length and, when check digits are used, the prefix-plus-digits part
	 * regenerates the whole string, compared ignoring case.
	 */
	private Boolean isValidTicketNumber(String ticketNumber) throws Exception {
		Boolean isValid = false;

		if (ticketNumber.length() != Consts.TICKET_FORMAT_NUMBER_LENGTH) {
			isValid = false;
		} else if (Consts.TICKET_FORMAT_CHECKSUM_LENGTH > 0) {
			String baseNumber = ticketNumber.substring(0,
					Consts.TICKET_FORMAT_PREFIX_LENGTH + Consts.TICKET_FORMAT_DIGITS_LENGTH);

			if (ticketNumber.equalsIgnoreCase(addCheckDigit(baseNumber))) {
				isValid = true;
			}

		} else {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * A valid database number wins: if its range still exists it is copied to the INI file,
	 * otherwise both stores are cleared. The INI file is tried only when the database number is
	 * not valid. A valid INI number with a live range is written back to the database.
	 */
	public Boolean isTicketRangeValid(String handheldId, int organisationID) throws Exception {
		String highestTicketNumber = dataService.getHighestTicketNumber();

		String dirPath = PreferencesHelper.getConfigFolderPath();
		File iniFile = new File(dirPath, TICKET_RANGE_INI_FILE_NAME);
		Boolean result;

		if (isValidTicketNumber(highestTicketNumber)) { // check database PCN
			if (checkExistingTicketRange(handheldId, organisationID, highestTicketNumber)) {
				File file = FileHelper.createFile(dirPath, TICKET_RANGE_INI_FILE_NAME);
				FileHelper.saveText(file, highestTicketNumber);
				result = true;
			} else {
				dataService.saveHighestTicketNumber("");
				if (iniFile.exists()) {
					iniFile.delete();
				}
				result = false;
			}
		} else { // check ini PCN
			if (iniFile.exists()) {
				String filePCN = FileHelper.readText(dirPath, TICKET_RANGE_INI_FILE_NAME);
				if (filePCN != null) {
					filePCN = filePCN.trim();

					if (isValidTicketNumber(filePCN)) {
						if (checkExistingTicketRange(handheldId, organisationID, filePCN)) {
							GApplication.getDataSource().saveHighestTicketNumber(filePCN);
							return true;
						} else if (iniFile.exists()) {
							iniFile.delete();
						}
					}
				}

			}
			result = false;
		}

		return result;
	}

	public boolean checkNewTicketRange(String handheldID, int organisationID) {
		TicketRange ticketRange = dataService.getTicketRange(handheldID, -1, "", organisationID);
		return (ticketRange != null);
	}

	/**
	 * Drops the check digit and looks up a range by this number's prefix and parsed digits.
	 */
	public boolean checkExistingTicketRange(String handheldID, int organisationID, String maxPCN) {
		String stringNumber = maxPCN.substring(0, Consts.TICKET_FORMAT_PREFIX_LENGTH + Consts.TICKET_FORMAT_DIGITS_LENGTH);

		String prefix = stringNumber.substring(0, Consts.TICKET_FORMAT_PREFIX_LENGTH);
		int baseNumber = Integer.valueOf(stringNumber.substring(Consts.TICKET_FORMAT_PREFIX_LENGTH));
		TicketRange ticketRange = dataService.getTicketRange(handheldID, baseNumber, prefix, organisationID);

		return (ticketRange != null);
	}

}
