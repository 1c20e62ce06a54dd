/*
 * Static helpers that read the device's TelephonyManager or PackageManager and turn raw telephony
 * codes into display strings or small integers. Each method either fetches the system service from
 * the Context itself or uses the TelephonyManager it is given, so no state is kept between calls
 * and they can be called in any order. The two getNetworkTypeName overloads differ in detail: one
 * returns the radio technology name, the other only the generation. getCountryTelephoneCode
 * matches the SIM's country ISO against a caller-supplied "code,ISO" list, and getSignalStrength
 * buckets the first cell's GSM ASU level into a level from 0 to 5.
 */
package ie.telrelix.clientlib.telephony;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.TelephonyManager;

import java.util.List;

public class TelephonyHelper {

    /**
     * Maps the radio's phone type code to a label. A code with no case keeps the initial
     * "Unknown", while PHONE_TYPE_NONE yields the upper-case "UNKNOWN", so callers comparing
     * results must allow for both spellings.
     */
    public static String getPhoneType (TelephonyManager telephonyManager)  {
        String phoneType = "Unknown";
        switch (telephonyManager.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                phoneType = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                phoneType = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
                phoneType = "UNKNOWN";
                break;

            case TelephonyManager.NETWORK_TYPE_HSDPA:
                phoneType = "HSDPA";
                break;

        }

        return phoneType;
    }

    /**
     * Maps the current data network type to its technology name. Any code without its own case,
     * including NETWORK_TYPE_UNKNOWN, falls to default and yields "UNKNOWN", so the local is
     * always assigned before the return.
     */
    public static String getNetworkTypeName (TelephonyManager telephonyManager) {
        String networkTypeName;

        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkTypeName = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkTypeName = "CDMA";
                break;

            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkTypeName = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkTypeName = "EVDO rev. 0";
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkTypeName = "EVDO rev. A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkTypeName = "EVDO rev. B";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkTypeName = "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkTypeName = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkTypeName = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkTypeName = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkTypeName = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkTypeName = "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkTypeName = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkTypeName = "UMTS";
                break;
             // The raw code 15 is matched as a literal rather than a named constant and is
             // labelled "HSPA+".
             case 15:
                networkTypeName = "HSPA+";
                break;

             case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                networkTypeName = "UNKNOWN";
                 break;
        }

        return networkTypeName;
    }

    /**
     * get the network generation
     * @param context to be passed as parameter
     * @return network type "2G,3G,4G" or "Mobile" when unknown
     */
    public static String getNetworkTypeName (Context context) {
        String networkTypeGen = "Mobile";
        TelephonyManager mTelephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephony.getNetworkType();


        // Groups codes by generation: for example, NETWORK_TYPE_EDGE gives "2G",
        // NETWORK_TYPE_HSPAP gives "3G" and NETWORK_TYPE_LTE gives "4G". Any code not listed keeps
        // the "Mobile" fallback, the same value set at the declaration.
        switch (networkType) {

            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkTypeGen = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkTypeGen = "2G";
                break;

            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkTypeGen = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkTypeGen = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkTypeGen = "3G";
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkTypeGen = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkTypeGen = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkTypeGen = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkTypeGen = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkTypeGen = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkTypeGen = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkTypeGen = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkTypeGen = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkTypeGen = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkTypeGen = "2G";
                break;

            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                networkTypeGen = "Mobile";

                break;
        }


        return networkTypeGen;
    }

    /***
     * @param context to be used to retrieve the TelephonyManager
     * @param mccCodes country codes retrieved from String resources
     * @return  TCC_CODE corresponding to Country ISO set currently in the SIM
     */
    public static String getCountryTelephoneCode (Context context, String[] mccCodes) {
        // Stays null when no entry matches the SIM's country, so callers must handle a null
        // result.
        String countryCode = null;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM ISO is trimmed and upper-cased so that it matches entries written in capitals;
        // for example, a SIM reporting "ie" matches an entry whose second field is "IE".
        String countryID= manager.getSimCountryIso().trim().toUpperCase();

        for (int i=0;i<mccCodes.length;i++){
            // Each entry must contain at least one comma, with the dialling code first and the ISO
            // code second, e.g. "353,IE" splits into "353" and "IE". An entry without a comma
            // makes g[1] throw ArrayIndexOutOfBoundsException.
            String[] g=mccCodes[i].split(",");

            if (g[1].trim().equals(countryID)){
                // Only the ISO side is trimmed, so the returned code keeps any spaces around the
                // first field. The first matching entry wins, and later duplicates are never
                // reached.
                countryCode = g[0];
                break;
            }
        }

        return countryCode;

    }


    /**
     * Gets the signal strength for the currently used SIM card
     * @param context context to be passed
     * @return signal strength
     */
    public static int getSignalStrength(Context context) {
        int signalLevel = 5;
        TelephonyManager tm = getTelephonyManager(context);
        List<CellInfo> cells = tm.getAllCellInfo();
        // Without a GSM cell first in the list there is no GSM reading: level 1, as for an unknown
        // strength (99).
        if (cells == null || cells.isEmpty() || !(cells.get(0) instanceof CellInfoGsm)) {
            return 1;
        }
        // Only the first cell in the list is read; any further cells are ignored.
        CellInfoGsm cellinfogsm = (CellInfoGsm)cells.get(0);
        CellSignalStrengthGsm cellSignalStrengthGsm = cellinfogsm.getCellSignalStrength();
        // In GSM the ASU level runs from 0 to 31, with 99 meaning unknown.
        int strength =  cellSignalStrengthGsm.getAsuLevel();

        // Buckets the ASU level: 0 or 99 gives 1, values below 5 (including any negative value)
        // give 2, 5 to 7 give 3, 8 to 11 give 4, 12 to 98 give 5, and anything above 99 gives 0.
        // For example, an ASU of 10 fails the first three tests and lands in the 8-to-11 branch,
        // returning 4.
        if (strength== 0 || strength ==99) {
            signalLevel=1;
        } else if (strength < 5 ){
            signalLevel=2;
        }
        else if (strength >= 5 && strength < 8) {
            signalLevel=3;
        }
        else if (strength >= 8 && strength < 12){
            signalLevel=4;
        }
        else if (strength >= 12 && strength < 99) {
            signalLevel=5;
        }
        else {
            signalLevel=0;
        }


        return signalLevel;
    }

    /**
     * Returns the TELEPHONY_SERVICE manager from the given Context; getSignalStrength uses it.
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
       return  tm;
    }


    /**
     * Checks only whether the device declares FEATURE_TELEPHONY, not whether a SIM is present or a
     * network is reachable.
     */
    public static boolean supportsTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }



    /**
     * Requires both FEATURE_TELEPHONY and FEATURE_TELEPHONY_GSM, so a device that declares
     * telephony without GSM returns false.
     */
    public static boolean supportsGSM(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM);

    }

    /**
     * The private constructor keeps this class static-only, so it cannot be instantiated from
     * outside.
     */
    private TelephonyHelper() {}
}
