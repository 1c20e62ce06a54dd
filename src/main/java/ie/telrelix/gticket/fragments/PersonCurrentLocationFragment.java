/*
 * Shows the locations of one zone as a list, highlights the chosen location and reports a new
 * choice to the host activity. onCreate reads the zone and selected location ids from the
 * arguments, loads the locations from the application's data source and wraps them in a
 * OneLineArrayAdapter that highlights in green. onResume marks the row of the selected id. A tap
 * moves the highlight, stores the new id and calls the listener taken from the host in onAttach.
 */
package ie.telrelix.gticket.fragments;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.adapters.OneLineArrayAdapter;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.models.EnforcementLocation;

import java.util.List;

/**
 * Lists the locations of a zone and reports the chosen one to the host activity, which must
 * implement OnChangeLocationListener; the counterpart of PersonCurrentRoleTypeFragment.
 */
public class PersonCurrentLocationFragment extends ListFragment {
    private static final String ARG_ZONE_ID = "EnforcementZoneID";
    private static final String ARG_SELECTED_LOCATION_ID = "SelectedLocationID";

    /**
     * Holds a location id, not a list position; onResume maps it back to a position.
     */
    private int selectedLocationId;

    private OnChangeLocationListener listener;
    private OneLineArrayAdapter<EnforcementLocation> adapter;
    private List<EnforcementLocation> locations;

    public static PersonCurrentLocationFragment newInstance(int zoneId, int selected) {
        PersonCurrentLocationFragment fragment = new PersonCurrentLocationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ZONE_ID, zoneId);
        args.putInt(ARG_SELECTED_LOCATION_ID, selected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument reads as 0.
        selectedLocationId = getArguments().getInt(ARG_SELECTED_LOCATION_ID);
        locations = GApplication.getDataSource().getEnforcementLocations(getArguments().getInt(ARG_ZONE_ID));
        int colour = getActivity().getResources().getColor(R.color.green);
        adapter = new OneLineArrayAdapter<>(getActivity(), R.layout.list_item_darkred_generic, locations, colour);
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A linear search with no break: if no location has the id, nothing is highlighted, and if
        // several share it, the last one is.
        for (int i = 0; i < locations.size(); i++) {
            if (locations.get(i).getLocationId() == selectedLocationId) {
                adapter.setSelectedIndex(i);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ListFragment needs the inflated layout to hold a ListView with the id android.R.id.list.
        return inflater.inflate(R.layout.fragment_check_person_duty_roster_role_types, container, false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        adapter.setSelectedIndex(position);
        // The adapter wraps this same list, so the clicked position indexes it directly.
        selectedLocationId = locations.get(position).getLocationId();
        // The listener is null after onDetach, so a click at that point only moves the highlight.
        if (listener != null) {
            listener.onLocationChanged(selectedLocationId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnChangeLocationListener) activity;
        } catch (ClassCastException e) {
            // A host without the interface fails at attach time, with its name in the message,
            // rather than on the first click.
            throw new ClassCastException(activity.toString() + " must implement OnChangeLocationListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnChangeLocationListener {
        void onLocationChanged(int locationId);
    }
}
