package ie.telrelix.gticket.activity.info;

import android.app.Activity;
import android.os.Bundle;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.fragments.HtmlContentFragment;

/**
 * Shows an HTML file whose name arrives in the CONTENT_FILE_NAME extra.
 */
public class AboutUs extends Activity {

    public static final String CONTENT_FILE_NAME = "contents";
    protected static final String FRAGMENT_TAG = "HtmlContentFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_content);

        // The fragment is added only when none is present, so a restored fragment after rotation
        // is not duplicated. The check looks at R.id.layoutHtmlContent, the container the fragment
        // goes into.
        if (getFragmentManager().findFragmentById(R.id.layoutHtmlContent) == null) {
            String fileName = getIntent().getStringExtra(CONTENT_FILE_NAME);
            HtmlContentFragment fragment = HtmlContentFragment.newInstance(fileName);
            getFragmentManager().beginTransaction().add(R.id.layoutHtmlContent, fragment, FRAGMENT_TAG).commit();
        }
    }
}
