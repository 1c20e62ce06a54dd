/*
 * Carries one registration number string, empty until a caller sets it.
 */
package ie.telrelix.gticket.requests;

public class RegRequest {
    public String regNumber = "";
}
