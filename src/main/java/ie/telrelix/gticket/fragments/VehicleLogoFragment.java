/*
 * Shows the logo image for a vehicle make and hands a battery-level text view to the host
 * activity. newInstance stores the make id in the arguments and onCreate reads it back.
 * onCreateView inflates the layout, passes the text view to the host, and loads the make's photo
 * from the application data source.
 */
package ie.telrelix.gticket.fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.dutyroster.CheckVehiclePermitVAPPS;
import ie.telrelix.gticket.application.GApplication;

public class VehicleLogoFragment extends Fragment {
	private static final String MAKE_ID = "MakeID";

	/**
	 * Stays 0 when no arguments were given, which skips the photo lookup.
	 */
	private long MakeId;

	private TextView text_battery_level;
	private ImageView vehiclePhoto;

	public static VehicleLogoFragment newInstance(long vehicleMakeId) {
		VehicleLogoFragment fragment = new VehicleLogoFragment();
		Bundle args = new Bundle();
		args.putLong(MAKE_ID, vehicleMakeId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			MakeId = getArguments().getLong(MAKE_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_vehicle_photo2, container, false);

		// The host must be a CheckVehiclePermitVAPPS, or the cast on the next line throws
		// ClassCastException; the host then receives the text view to update.
		text_battery_level = (TextView) rootView.findViewById(R.id.text_battery_level);
		((CheckVehiclePermitVAPPS) getActivity()).setTextView(text_battery_level);

		vehiclePhoto = (ImageView) rootView.findViewById(R.id.vehiclePhoto);

		if (MakeId > 0) {
			Bitmap photo = GApplication.getDataSource().getVehicleMakePhoto(MakeId);
			// When no photo is stored, the image view keeps whatever the layout defines.
			if (photo != null)
				vehiclePhoto.setImageBitmap(photo);
		}
		return rootView;
	}
}
