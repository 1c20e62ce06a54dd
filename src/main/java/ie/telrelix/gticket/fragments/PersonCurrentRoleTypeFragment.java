/*
 * Shows the role types a person is allowed as a single-line list and reports the row the user
 * taps. newInstance packs the person id and the preselected role type id into the arguments.
 * onCreate reads them, loads the roles from the application data source and installs the adapter.
 * onResume highlights the preselected role, and a tap moves the highlight and calls the host
 * activity, which onAttach requires to implement OnChangeRoleTypeListener.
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
import ie.telrelix.models.PersonAllowedRole;

import java.util.List;

public class PersonCurrentRoleTypeFragment extends ListFragment {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String ARG_PERSON_ID = "PersonID";
    private static final String ARG_SELECTED_ROLE_TYPE_ID = "SelectedRoleTypeID";

    private long personId;
    /**
     * Holds a role type id, not a list position; -1 means no role is preselected.
     */
    private int selectedTypeId;

    private Activity activity;

    private OnChangeRoleTypeListener listener;
    private OneLineArrayAdapter<PersonAllowedRole> adapter;
    private List<PersonAllowedRole> roles;

    public static PersonCurrentRoleTypeFragment newInstance(long personId, int selected) {
        PersonCurrentRoleTypeFragment fragment = new PersonCurrentRoleTypeFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PERSON_ID, personId);
        args.putInt(ARG_SELECTED_ROLE_TYPE_ID, selected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            personId = getArguments().getLong(ARG_PERSON_ID);
            selectedTypeId = getArguments().getInt(ARG_SELECTED_ROLE_TYPE_ID);

            // roles is also the adapter's backing list, so onListItemClick can index it directly
            // by the clicked position.
            roles = GApplication.getDataSource().getPersonAllowedRoleTypeNames(personId);

            int colour = getActivity().getResources().getColor(R.color.green);
            adapter = new OneLineArrayAdapter<>(getActivity(), R.layout.list_item_darkred_generic, roles, colour);
            adapter.setNotifyOnChange(true);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter highlights by row index, so the stored role type id is turned back into a
        // position on each resume.
        if (selectedTypeId != -1) {
            adapter.setSelectedIndex(getAdapterItemPosition(selectedTypeId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_check_person_duty_roster_role_types, container, false);

        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        adapter.setSelectedIndex(position);

        // Maps the position back to a role type id; e.g. tapping row 2, whose role has type id 7,
        // sets selectedTypeId to 7 and sends 7 to the listener.
        selectedTypeId = roles.get(position).getRoleTypeId();

        // listener is null between onDetach and the next onAttach.
        if (listener != null) {
            listener.onRoleTypeChanged(selectedTypeId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast fails at attach time with a message naming the activity, rather than at the
        // first tap.
        try {
            listener = (OnChangeRoleTypeListener) activity;
            this.activity = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnChangeRoleTypeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Linear search for the first row whose role type id matches. If no row matches it returns 0,
     * so the first row is highlighted; e.g. with type ids [3, 7, 9], roleTypeID 7 gives 1 and 5
     * gives 0.
     */
    private int getAdapterItemPosition(int roleTypeID) {
        int index = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            PersonAllowedRole role = adapter.getItem(i);

            if (role.getRoleTypeId() == roleTypeID) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Callback the host activity must implement; it receives the role type id of the tapped row.
     */
    public interface OnChangeRoleTypeListener {
        void onRoleTypeChanged(int roleTypeId);
    }
}
