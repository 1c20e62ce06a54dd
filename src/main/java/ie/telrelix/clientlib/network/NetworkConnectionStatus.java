/*
 * Holds a mutable snapshot of a network connection: whether it is up, whether it is mobile or
 * Wi-Fi, a signal strength value and a NetworkType.
 */
package ie.telrelix.clientlib.network;

import ie.telrelix.clientlib.enums.NetworkType;

public class NetworkConnectionStatus
{
    /**
     * The fields start as false, 0 and null, and the setters apply no checks, so isConnected,
     * isMobile and isWifi can be set in any combination.
     */
    private boolean isConnected;
    private boolean isMobile;
    private boolean isWifi;
    private int signalStrength;
    private NetworkType networkType;


    public boolean isConnected() {
        return isConnected;
    }
    public void setConnected(boolean connected) {
        isConnected = connected;
    }
    public boolean isMobileNetwork() {
        return isMobile;
    }
    public void setIsMobile(boolean mobile) {
        isMobile = mobile;
    }
    public boolean isWifiNetwork() {
        return isWifi;
    }
    public void setIsWiFi(boolean wifi) {
        isWifi = wifi;
    }
    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }
    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
