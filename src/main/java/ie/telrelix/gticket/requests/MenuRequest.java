/*
 * Public-field holder for menu buttons keyed by integer, with menu name, layout, status text and
 * two button IDs.
 */
package ie.telrelix.gticket.requests;

import java.util.HashMap;

public class MenuRequest {
    public HashMap<Integer, MenuButton> requestButtons = new HashMap<Integer, MenuButton>();
    public String menuName;
    public int layoutView;
    public String statusText;
    public int backupDbButtonID;
    public int logoutButtonID;
}
