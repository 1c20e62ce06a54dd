/*
 * Shows a simple menu header with a title and an info line. newInstance stores both strings in the
 * arguments bundle, onCreate reads them back into fields, and onCreateView inflates the layout,
 * binds the two views with ButterKnife and sets their text. onDestroyView unbinds them, so the
 * view fields are usable only while the view exists.
 */
package ie.telrelix.gticket.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.widgets.PrettyTextView;

/**
 * Simple fragment for Menus field captions
 */
public class MenuTopFragment extends Fragment {

    private static final String ARG_TITLE = "MenuTitle";
    private static final String ARG_TITLE2 = "MenuTitle2";
    private static final String ARG_TOP_INFO = "MenuTopInfo";


    private String title;
    private String title2;
    private String topInfo;

    private Unbinder unbinder;

    @BindView(R.id.text_menu_top_title)
    PrettyTextView textTitle;
    @BindView(R.id.text_menu_top_info)
    TextView textTopInfo;




    /**
     * Fragment arguments survive when the platform recreates the fragment, which is why the
     * strings go into the bundle instead of straight into fields.
     */
    public static MenuTopFragment newInstance(String title, String topInfo) {
        MenuTopFragment fragment = new MenuTopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TOP_INFO, topInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public MenuTopFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            topInfo = getArguments().getString(ARG_TOP_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_menu_top, container, false);
        // Binding must come before the setText calls, because the view fields are null until
        // ButterKnife fills them.
        unbinder = ButterKnife.bind(this, view);
        textTitle.setText(title);
        textTopInfo.setText(topInfo);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
