/*
 * Filled through setters; routeID and routeName have getters, while eventID and locationID can
 * only be set.
 */
package ie.telrelix.models.tracking;

import java.io.Serializable;

/**
 * A coach route scheduled at a location of an event. Serializable so that a chosen route can be
 * passed back in an Intent extra.
 */
public class CoachRoute implements Serializable {
    /**
     * A fixed version id, so a serialized instance still reads back after compatible changes to
     * the class; change it when the fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private int eventID;
    private int locationID;
    private int routeID;
    private String routeName;

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public int getRouteID() {
        return routeID;
    }

    public void setRouteID(int routeID) {
        this.routeID = routeID;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    /**
     * Returns the route name, which is what a picker list of these shows.
     */
    @Override
    public String toString() {
        return routeName;
    }
}
