/*
 * Redeclares Object's equals and hashCode, which every class already inherits.
 */
package ie.telrelix.models;

public interface IEquatable
{
	boolean equals(Object obj);

	int hashCode();
}
