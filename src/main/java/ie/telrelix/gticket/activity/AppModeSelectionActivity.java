/*
 * Activity that on creation inflates the app-mode selection layout and does nothing else; it sets
 * no listeners and keeps no state of its own.
 */
package ie.telrelix.gticket.activity;

import android.app.Activity;
import android.os.Bundle;

import ie.telrelix.gticket.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppModeSelectionActivity extends Activity {

    private static final Logger logger = LoggerFactory.getLogger(AppModeSelectionActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_mode_selection);
    }
}
