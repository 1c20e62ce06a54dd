/*
 * Reads the device's current connectivity on each call and turns it into plain answers: connected
 * or not, Wi-Fi or mobile, network generation, signal percent, local IP address and Wi-Fi security
 * name. getConnectionStatus is the main path: it takes the active NetworkInfo, asks
 * getWiFiStrength for Wi-Fi, and for mobile maps the subtype and the bar level. Nothing is cached,
 * so results follow the system state at the moment of the call. A missing system service or
 * connection gives a neutral result (false, null, 0, "" or "UNKNOWN").
 */
package ie.telrelix.clientlib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import ie.telrelix.clientlib.enums.NetworkType;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connection state from ConnectivityManager, WifiManager and TelephonyManager; the private
 * constructor blocks instances. Signal strengths are given in percent (0 to 100).
 */
public class NetworkHelper {

    private static final Logger logger = LoggerFactory.getLogger(NetworkHelper.class);

    /**
     * True when the active network, of any kind, is connected.
     */
    public static boolean connectedToNetwork(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // isConnected is required as well, because an active network may still be connecting.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when the active network is connected and is Wi-Fi or mobile data.
     */
    public static boolean connectedToWiFiOrMobile(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Other connected types, such as Ethernet, give false here but true from
        // connectedToNetwork.
        return networkInfo != null && networkInfo.isConnected()
                && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * The state of the active network: whether it is connected, Wi-Fi or mobile, its generation
     * and its signal strength. Without a connection the type is NO_NETWORK.
     */
    public static NetworkConnectionStatus getConnectionStatus(Context context) {
        NetworkConnectionStatus status = new NetworkConnectionStatus();
        NetworkInfo networkInfo = getActiveNetworkInfo(context);

        if (networkInfo == null || !networkInfo.isConnected()) {
            status.setConnected(false);
            status.setNetworkType(NetworkType.NO_NETWORK);
            return status;
        }

        status.setConnected(true);
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                status.setIsWiFi(true);
                status.setNetworkType(NetworkType.WIFI);
                // The Wi-Fi info may not show a completed association even while
                // ConnectivityManager reports Wi-Fi connected; then null comes back and the signal
                // strength is left unset.
                Integer wifiStrength = getWiFiStrength(context);
                if (wifiStrength != null) {
                    status.setSignalStrength(wifiStrength);
                }
                break;
            case ConnectivityManager.TYPE_MOBILE:
                status.setIsMobile(true);
                // For a mobile connection, getSubtype holds the TelephonyManager network type,
                // which is mapped below to a generation.
                status.setNetworkType(getMobileNetworkType(networkInfo.getSubtype()));
                // Set even when unknown, so a mobile status with strength 0 may mean no reading
                // was available rather than no signal.
                status.setSignalStrength(getMobileSignalStrength(context));
                break;
            default:
                // Connected through another type, such as Ethernet: connected is true, but neither
                // the Wi-Fi flag nor the mobile flag is set.
                status.setNetworkType(NetworkType.UNKNOWN);
                break;
        }
        return status;
    }

    /**
     * The first address of a non-loopback interface, IPv4 or IPv6 as asked; IPv6 addresses are
     * upper case and without their scope ("%wlan0"). "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // getNetworkInterfaces returns null when the device has no interfaces, and that is
            // handled like finding no match.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            // Interfaces and addresses are walked in the order the system lists them, so with
            // several interfaces up, the first match wins, whichever one carries traffic.
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 && isIPv4) {
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && !isIPv4) {
                        String host = address.getHostAddress();
                        int scope = host.indexOf('%');
                        // The scope suffix is cut at '%' before upper-casing; for example
                        // "fe80::1a2b%wlan0" becomes "FE80::1A2B".
                        return (scope < 0 ? host : host.substring(0, scope)).toUpperCase(Locale.US);
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list interfaces ends the search and falls through to the empty result.
            logger.error("Could not list network interfaces: " + e.getMessage());
        }
        return "";
    }

    /**
     * Strength of the Wi-Fi connection in percent, or null when Wi-Fi is not connected.
     */
    public static Integer getWiFiStrength(Context context) {
        WifiInfo wifiInfo = getConnectedWifiInfo(context);
        if (wifiInfo == null) {
            return null;
        }
        // calculateSignalLevel spreads the RSSI over 101 levels, 0 to 100, so the level reads
        // directly as a percent; a stronger RSSI gives a higher level.
        return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 101);
    }

    /**
     * Security of the connected Wi-Fi network, e.g. "WPA2", "WPA3", "WEP" or "Open"; "UNKNOWN"
     * when it cannot be told.
     */
    public static String getWifiEncryptionName(Context context) {
        WifiInfo wifiInfo = getConnectedWifiInfo(context);
        if (wifiInfo == null) {
            return "UNKNOWN";
        }

        // getCurrentSecurityType exists from API level S onward; older versions take the
        // scan-result path below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            switch (wifiInfo.getCurrentSecurityType()) {
                case WifiInfo.SECURITY_TYPE_OPEN:
                    return "Open";
                case WifiInfo.SECURITY_TYPE_OWE:
                    return "OWE";
                case WifiInfo.SECURITY_TYPE_WEP:
                    return "WEP";
                case WifiInfo.SECURITY_TYPE_PSK:
                    return "WPA2";
                case WifiInfo.SECURITY_TYPE_SAE:
                    return "WPA3";
                case WifiInfo.SECURITY_TYPE_EAP:
                    return "WPA2-Enterprise";
                case WifiInfo.SECURITY_TYPE_EAP_WPA3_ENTERPRISE:
                case WifiInfo.SECURITY_TYPE_EAP_WPA3_ENTERPRISE_192_BIT:
                    return "WPA3-Enterprise";
                case WifiInfo.SECURITY_TYPE_WAPI_PSK:
                case WifiInfo.SECURITY_TYPE_WAPI_CERT:
                    return "WAPI";
                // Any other type, such as the unknown type or ones added by newer platforms, falls
                // here.
                default:
                    return "UNKNOWN";
            }
        }

        // Older versions only tell the security of a network through its scan result.
        try {
            // Scan results come from the last scan the system made; if the connected access point
            // is not among them, the loop finds nothing and UNKNOWN is returned.
            List<ScanResult> scanResults = getWifiManager(context).getScanResults();
            if (scanResults != null) {
                for (ScanResult result : scanResults) {
                    // Matched by BSSID, ignoring case, so several access points sharing one SSID
                    // are told apart; a null BSSID on the connection info never matches.
                    if (result.BSSID != null && result.BSSID.equalsIgnoreCase(wifiInfo.getBSSID())) {
                        return encryptionFromCapabilities(result.capabilities);
                    }
                }
            }
        } catch (SecurityException e) {
            logger.error("No permission to read Wi-Fi scan results: " + e.getMessage());
        }
        return "UNKNOWN";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    }

    private static WifiManager getWifiManager(Context context) {
        // The application context avoids leaking an activity through the Wi-Fi service.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The Wi-Fi connection info, or null when Wi-Fi is off or not associated with a network.
     */
    private static WifiInfo getConnectedWifiInfo(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Only the COMPLETED supplicant state counts as connected; during association or
        // authentication the info may name a network that is not yet usable.
        if (wifiInfo == null || wifiInfo.getSupplicantState() != SupplicantState.COMPLETED) {
            return null;
        }
        return wifiInfo;
    }

    /**
     * Mobile signal in percent from the 0-4 bar level; 0 when it is not known.
     */
    private static int getMobileSignalStrength(Context context) {
        // TelephonyManager.getSignalStrength needs API level P, so older devices report 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength signalStrength = telephonyManager != null ? telephonyManager.getSignalStrength() : null;
        // getLevel gives 0 to 4 bars, and times 25 that is 0, 25, 50, 75 or 100; for example 3
        // bars is 75.
        return signalStrength != null ? signalStrength.getLevel() * 25 : 0;
    }

    /**
     * Any type not listed, including NETWORK_TYPE_UNKNOWN, gives UNKNOWN.
     */
    private static NetworkType getMobileNetworkType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.PHONE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.PHONE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN, mobile service carried over Wi-Fi, is counted with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.PHONE_4G;
            default:
                return NetworkType.UNKNOWN;
        }
    }

    private static String encryptionFromCapabilities(String capabilities) {
        if (capabilities == null) {
            return "UNKNOWN";
        }
        // Checked from the strongest downward because capabilities strings list several, e.g.
        // "[WPA2-PSK-CCMP][RSN-PSK-CCMP][ESS]" gives WPA2 and "[WPA2-PSK][SAE][ESS]" gives WPA3.
        if (capabilities.contains("SAE") || capabilities.contains("WPA3")) {
            return "WPA3";
        }
        if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return "WPA2";
        }
        if (capabilities.contains("WPA")) {
            return "WPA";
        }
        if (capabilities.contains("WEP")) {
            return "WEP";
        }
        // No known security marker, as in "[ESS]", counts as an open network.
        return "Open";
    }

    private NetworkHelper() {}
}
