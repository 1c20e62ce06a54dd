/*
 * Displays one asset file in a WebView built in code, taking the file name from the fragment
 * arguments so it is still there when the fragment is recreated.
 */
package ie.telrelix.gticket.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows an HTML file of the app's assets.
 */
public class HtmlContentFragment extends Fragment {
    private static final String ARG_FILE_NAME = "FileName";

    public static HtmlContentFragment newInstance(String fileName) {
        HtmlContentFragment fragment = new HtmlContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FILE_NAME, fileName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView is built each time the view is created; no layout file is inflated.
        WebView webView = new WebView(getActivity());
        // The name is relative to the assets folder, so a name such as help/about.html loads that
        // file from under assets.
        webView.loadUrl("file:///android_asset/" + getArguments().getString(ARG_FILE_NAME));
        return webView;
    }
}
