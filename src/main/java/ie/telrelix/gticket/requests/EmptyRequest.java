/*
 * Declares no fields or methods, so an instance carries no data.
 */
package ie.telrelix.gticket.requests;

public class EmptyRequest {
}
