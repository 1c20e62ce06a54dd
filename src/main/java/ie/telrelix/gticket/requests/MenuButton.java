package ie.telrelix.gticket.requests;

/**
 * A button of a menu screen described by a MenuRequest.
 */
public class MenuButton {

}
