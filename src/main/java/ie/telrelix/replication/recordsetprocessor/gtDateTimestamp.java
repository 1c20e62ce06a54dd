/*
 * Wraps a java.util.Date as one kind of gtTimeStamp and orders instances by their millisecond
 * time. Each relational test first treats the same instance as equal. It then returns false for
 * any argument that is not a gtDateTimestamp, so two timestamps of different kinds are neither
 * greater nor less than each other. compareTo instead throws ClassCastException for such an
 * argument.
 */
package ie.telrelix.replication.recordsetprocessor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class gtDateTimestamp extends gtTimeStamp {

	private Date m_value;

	public Date get_value() {
		return m_value;
	}

	/**
	 * The no-argument form captures the current time at construction.
	 */
	public gtDateTimestamp() {
		this.m_value = new Date();
	}

	public gtDateTimestamp(Date value) {
		this.m_value = value;
	}

	/**
	 * Equal dates give 0 before any type check, so only unequal arguments reach the cast.
	 */
	public int compareTo(gtTimeStamp t) {
		if (equals(t)) {
			return 0;
		}

		if (!(t instanceof gtDateTimestamp)) {
			throw new ClassCastException(
					"The parameter is not a gtDateTimestamp");
		}

		gtDateTimestamp ts = (gtDateTimestamp) t;

		return m_value.compareTo(ts.m_value);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof gtDateTimestamp)) {
			return false;
		}

		gtDateTimestamp ts = (gtDateTimestamp) o;

		return m_value.equals(ts.m_value);
	}

	@Override
	public boolean IsType(String typeName) {
		// Matches the name that gtRecordset.dataTypeToString gives DATETIME, ignoring case.
		return typeName.equalsIgnoreCase("datetime");
	}

	// *************************
	// Operator implementation *
	// *************************
	public static gtDateTimestamp parse(final String str) throws Exception {
		// Uses the default pattern and locale, so the string must match that format or parse
		// throws ParseException.
		SimpleDateFormat dtFormatter = new SimpleDateFormat();
		return new gtDateTimestamp(dtFormatter.parse(str));
	}

	@Override
	public boolean IsGreaterThan(gtTimeStamp ts) {
		if (this == ts) {
			return false;
		}

		if (!(ts instanceof gtDateTimestamp)) {
			return false;
		}

		gtDateTimestamp gts = (gtDateTimestamp) ts;

		// For example 2000 ms against 1000 ms is greater, while two equal times are not.
		if (m_value.getTime() > gts.m_value.getTime()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean IsGreaterThanOrEqual(gtTimeStamp ts) {
		if (this == ts) {
			return true;
		}

		if (!(ts instanceof gtDateTimestamp)) {
			return false;
		}

		gtDateTimestamp gts = (gtDateTimestamp) ts;

		if (m_value.getTime() < gts.m_value.getTime()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean IsLessThan(gtTimeStamp ts) {
		if (this == ts) {
			return false;
		}

		if (!(ts instanceof gtDateTimestamp)) {
			return false;
		}

		gtDateTimestamp gts = (gtDateTimestamp) ts;

		if (m_value.getTime() < gts.m_value.getTime()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean IsLessThanOrEqual(gtTimeStamp ts) {
		if (this == ts) {
			return true;
		}

		if (!(ts instanceof gtDateTimestamp)) {
			return false;
		}

		gtDateTimestamp gts = (gtDateTimestamp) ts;

		if (m_value.getTime() > gts.m_value.getTime()) {
			return false;
		} else {
			return true;
		}
	}

	// *******************
	// Java library helpers
	// *******************
	
	public String toString(){
		return m_value.toString();
	}
}
