/*
 * Logs the latitude and longitude of a location delivered as an intent extra under the key
 * com.google.android.location.LOCATION. It works on IntentService's worker thread, one intent at a
 * time, and stores or forwards nothing.
 */
package ie.telrelix.gticket.services.monitor;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationUpdatedService extends IntentService {

    private static final Logger logger = LoggerFactory.getLogger(LocationUpdatedService.class);

    public LocationUpdatedService() {
        super("LocationUpdatedService");
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent, missing extras or a missing location produce no log line. The catch keeps
        // a null intent or a bad extra from ending the worker thread with an exception.
        try {
            Bundle extras = intent.getExtras();
            if( extras != null ) {
                Location location = (Location)extras.getParcelable("com.google.android.location.LOCATION");
                if( location != null ) {
                    logger.info("Location updated: Lat = " + location.getLatitude() + ", Long = " + location.getLongitude());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
