/*
 * Shows a vehicle image filling its frame, starting from a placeholder. newInstance stores the
 * vehicle id in the arguments and onCreate reads it back. onCreateView builds an image view and
 * asks the application data source for logo bytes for that id, decoding them when they are
 * present. It then makes that image view the only child of the layout's root frame.
 */
package ie.telrelix.gticket.fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;

public class VehiclePhotoFragment extends Fragment {
    private static final String VEHICLE_ID = "VehicleID";

    /**
     * Starts at -1, so a fragment created without arguments skips the lookup and keeps the
     * placeholder.
     */
    private long vehicleId = -1;

    public static VehiclePhotoFragment newInstance(long vehicleId) {
        VehiclePhotoFragment fragment = new VehiclePhotoFragment();
        Bundle args = new Bundle();
        args.putLong(VEHICLE_ID, vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            vehicleId = getArguments().getLong(VEHICLE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vehicle_photo, container, false);

        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Set first so any path that finds no usable bytes still shows the placeholder.
        imageView.setImageResource(R.drawable.placeholder_vehicle);

        if (vehicleId > 0) {

            byte[] raw = GApplication.getDataSource().getMakeLogo(vehicleId);

            // An array of 15 bytes or fewer is treated as no image, and the placeholder stays.
            if (raw != null && raw.length > 15) {
                Bitmap bm = BitmapHelper.convertToBitmap(raw);
                imageView.setImageBitmap(bm);
            }
        }

        // Replace the layout's children with the image view.
        FrameLayout fl = (FrameLayout) rootView;
        // Runs for every id, so the layout's own children are replaced even when only the
        // placeholder is shown; the root must be a FrameLayout for the cast above.
        fl.removeAllViews();
        fl.addView(imageView);

        return rootView;
    }
}
