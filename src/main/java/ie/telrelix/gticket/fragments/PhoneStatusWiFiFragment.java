/*
 * Lists nearby Wi-Fi access points and lets the user switch Wi-Fi on or off. onAttach gets the
 * WifiManager, turns Wi-Fi on if it is off and creates the scan receiver. onResume registers that
 * receiver for scan-result broadcasts before starting a scan, and onPause unregisters it. Each
 * batch of results replaces the contents of accessPoints, the list behind the adapter, and a
 * change notification redraws it. Turning the switch off empties the list, and turning it on
 * starts a new scan.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.objectmodels.AccessPoint;

import java.util.ArrayList;
import java.util.List;

public class PhoneStatusWiFiFragment extends Fragment {
    private Switch switchTurnWiFiOnOff;

    private WifiManager wifiManager;
    /**
     * One instance is registered in onResume and unregistered in onPause, so scan results are
     * handled only while the fragment is resumed.
     */
    private WifiReceiver wifiReceiver;

    private ListView listWiFiNetworks;
    /**
     * Backing list shared with the adapter; it is changed in place rather than replaced so the
     * adapter sees every update.
     */
    private List<AccessPoint> accessPoints;
    private OneLineArrayAdapter<AccessPoint> adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Turning Wi-Fi on here lets the scan started in onResume return results.
        if (!wifiManager.isWifiEnabled())
            wifiManager.setWifiEnabled(true);

        // create a broadcast receiver for scan results
        wifiReceiver = new WifiReceiver();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before startScan ensures the broadcast for this scan's results is received.
        getActivity().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager.startScan();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(wifiReceiver);

        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_phone_status_wifi, container, false);

        switchTurnWiFiOnOff = (Switch) view.findViewById(R.id.switch_wifi_status);

        listWiFiNetworks = (ListView) view.findViewById(R.id.list_ssid_wifi_status);
        accessPoints = new ArrayList<>();
        adapter = new OneLineArrayAdapter<>(getActivity(), R.layout.list_item_darkred_generic, accessPoints);
        listWiFiNetworks.setAdapter(adapter);

        switchTurnWiFiOnOff.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WifiManager wifiMgr = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                wifiMgr.setWifiEnabled(isChecked);

                // Switching off empties the list at once instead of waiting for a scan. Switching
                // on requests a new scan, whose results arrive through WifiReceiver.
                if (!isChecked) {
                    accessPoints.clear();
                    adapter.notifyDataSetChanged();
                } else
                    wifiMgr.startScan();
            }
        });


        return view;
    }

    private class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any broadcast whose action is not scan results.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                List<ScanResult> results;

                results = wifiManager.getScanResults();

                // A null result list leaves the entries already shown in place.
                if (results != null) {
                    // Each scan replaces the access points already listed.
                    accessPoints.clear();
                    for (ScanResult sr : results) {
                        // One row per ScanResult, in the order the manager returns them.
                        AccessPoint ap = new AccessPoint(sr);
                        accessPoints.add(ap);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
