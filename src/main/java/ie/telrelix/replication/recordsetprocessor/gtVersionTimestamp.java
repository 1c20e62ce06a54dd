/*
 * Wraps a long version number as one kind of gtTimeStamp, ordered by numeric value. As with the
 * date kind, each relational test treats the same instance as equal and returns false for an
 * argument of another kind, while compareTo throws ClassCastException for one.
 */
package ie.telrelix.replication.recordsetprocessor;

public class gtVersionTimestamp extends gtTimeStamp {

	private long m_value;

	public long get_value() {
		return m_value;
	}

	/**
	 * Zero is the starting version when none is given.
	 */
	public gtVersionTimestamp() {
		this.m_value = 0;
	}

	public gtVersionTimestamp(long value) {
		this.m_value = value;
	}

	public int compareTo(gtTimeStamp t) {
		if (equals(t)) {
			return 0;
		}

		if (!(t instanceof gtVersionTimestamp)) {
			throw new ClassCastException(
					"The parameter is not a gtVersionTimestamp");
		}

		gtVersionTimestamp ts = (gtVersionTimestamp) t;

		// Equal values have already returned 0, so a negative value on either side throws only for
		// unequal pairs.
		if (ts.m_value < 0 || m_value < 0) {
			throw new ClassCastException("Version Timestamp Overflow");
		}

		// Equality is ruled out above, so >= acts as >. For example, 5 against 3 gives 1 and 3
		// against 5 gives -1.
		return (m_value >= ts.m_value) ? 1 : -1;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof gtVersionTimestamp)) {
			return false;
		}

		gtVersionTimestamp ts = (gtVersionTimestamp) o;

		if (m_value == ts.m_value) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean IsType(String typeName) {
		// Matches the name gtRecordset.dataTypeToString gives TIMESTAMP, ignoring case.
		return typeName.equalsIgnoreCase("timestamp");
	}

	// *************************
	// Operator implementation *
	// *************************
	public static gtVersionTimestamp parse(final String str) {
		// Accepts only a decimal long, otherwise Long.parseLong throws NumberFormatException.
		return new gtVersionTimestamp(Long.parseLong(str));
	}

	@Override
	public boolean IsGreaterThan(gtTimeStamp ts) {
		if (this == ts) {
			return false;
		}

		if (!(ts instanceof gtVersionTimestamp)) {
			return false;
		}

		gtVersionTimestamp vts = (gtVersionTimestamp) ts;

		return m_value > vts.m_value;
	}

	@Override
	public boolean IsGreaterThanOrEqual(gtTimeStamp ts) {
		if (this == ts) {
			return true;
		}

		if (!(ts instanceof gtVersionTimestamp)) {
			return false;
		}

		gtVersionTimestamp vts = (gtVersionTimestamp) ts;

		return m_value >= vts.m_value;
	}

	@Override
	public boolean IsLessThan(gtTimeStamp ts) {
		if (this == ts) {
			return false;
		}

		if (!(ts instanceof gtVersionTimestamp)) {
			return false;
		}

		gtVersionTimestamp vts = (gtVersionTimestamp) ts;

		return m_value < vts.m_value;
	}

	@Override
	public boolean IsLessThanOrEqual(gtTimeStamp ts) {
		if (this == ts) {
			return true;
		}

		if (!(ts instanceof gtVersionTimestamp)) {
			return false;
		}

		gtVersionTimestamp vts = (gtVersionTimestamp) ts;

		return m_value <= vts.m_value;
	}

	// *******************
	// Java library helpers
	// *******************
	public String toString() {
		return String.valueOf(m_value);
	}
}
