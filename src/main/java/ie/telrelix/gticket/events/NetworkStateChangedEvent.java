/*
 * Event holding one NetworkConnectionStatus, fixed at construction and exposed only through
 * getStatus, with no setter.
 */
package ie.telrelix.gticket.events;

import ie.telrelix.clientlib.network.NetworkConnectionStatus;

public class NetworkStateChangedEvent {
    private NetworkConnectionStatus status;
    public NetworkStateChangedEvent(NetworkConnectionStatus status){
        this.status = status;
    }

    public NetworkConnectionStatus getStatus() {
        return status;
    }
}
