/*
 * Shows a menu header with a title, an optional second title and an info line. newInstance puts
 * the three strings into the arguments bundle, onCreate copies them into fields, and onCreateView
 * inflates the layout, binds the views with ButterKnife and fills them. onDestroyView releases the
 * bindings, so the view fields are valid only between those two calls.
 */
package ie.telrelix.gticket.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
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
 * Shows the top part of the main menu.
 */
public class MainMenuTopFragment extends Fragment {

    /**
     * Bundle keys; the values newInstance stores under them are read back in onCreate, so both
     * places must use the same key.
     */
    private static final String ARG_TITLE = "MenuTitle";
    private static final String ARG_TITLE2 = "MenuTitle2";
    private static final String ARG_TOP_INFO = "MenuTopInfo";

    private String title;
    private String title2;
    private String topInfo;

    private Unbinder unbinder;

    @BindView(R.id.text_menu_top_title)
    PrettyTextView textTitle;
    @BindView(R.id.text_menu_top_title2)
    PrettyTextView textTitle2;
    @BindView(R.id.text_menu_top_info)
    TextView textTopInfo;


    public static MainMenuTopFragment newInstance(String title, String title2, String topInfo) {

        MainMenuTopFragment fragment = new MainMenuTopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TITLE2, title2);
        args.putString(ARG_TOP_INFO, topInfo);
        fragment.setArguments(args);
        return fragment;
    }


    public MainMenuTopFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when created through the empty constructor, all three fields stay
        // null, the views show empty text and the second title is hidden.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            title2 = getArguments().getString(ARG_TITLE2);
            topInfo = getArguments().getString(ARG_TOP_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_menu_top, container, false);
        unbinder = ButterKnife.bind(this, view);
        textTitle.setText(title);
        // TextUtils.isEmpty is true for both null and "", and GONE removes the view from the
        // layout rather than leaving a blank line.
        if(TextUtils.isEmpty(title2)){
            textTitle2.setVisibility(View.GONE);
        } else {
            textTitle2.setText(title2);
        }
        textTopInfo.setText(topInfo);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
