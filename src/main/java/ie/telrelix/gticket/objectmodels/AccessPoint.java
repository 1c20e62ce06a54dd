/*
 * Wraps a Wi-Fi scan result, keeping only its SSID, which toString returns.
 */
package ie.telrelix.gticket.objectmodels;

import android.net.wifi.ScanResult;

public class AccessPoint {
    public String SSID;

    public AccessPoint(ScanResult result) {
        this.SSID = result.SSID;
    }

    @Override
    public String toString() {
        return SSID;
    }

}
