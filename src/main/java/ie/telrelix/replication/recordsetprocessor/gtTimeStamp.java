/*
 * Abstract base for replication timestamps that compare only with their own kind, through
 * compareTo and four relational tests. The static parse here returns null, and subclasses declare
 * their own static parse.
 */
package ie.telrelix.replication.recordsetprocessor;

public abstract class gtTimeStamp implements Comparable<gtTimeStamp> {

	public abstract int compareTo(gtTimeStamp ts);

	public abstract boolean equals(Object o);

	// *************************
	// Operator implementation *
	// *************************
	public static gtTimeStamp parse(final String str) throws Exception {
		return null;
	}

	public abstract boolean IsType(String typeName);

	public abstract boolean IsGreaterThan(gtTimeStamp ts);

	public abstract boolean IsGreaterThanOrEqual(gtTimeStamp ts);

	public abstract boolean IsLessThan(gtTimeStamp ts);

	public abstract boolean IsLessThanOrEqual(gtTimeStamp ts);
}
