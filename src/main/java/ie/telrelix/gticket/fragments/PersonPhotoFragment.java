/*
 * Shows a person's most recent photo filling its frame. newInstance stores the person id in the
 * arguments and onCreate reads it back. onCreateView loads the latest photo from the application
 * data source and decodes it into a new image view, falling back to a placeholder drawable. That
 * image view then replaces the layout's children.
 */
package ie.telrelix.gticket.fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.PersonPhoto;

public class PersonPhotoFragment extends Fragment {
	private static final String PERSON_ID = "PersonPhoto";

	/**
	 * Stays 0 when no arguments were given, which skips the photo lookup.
	 */
	private long personId;

	public static PersonPhotoFragment newInstance(long personId) {
		PersonPhotoFragment fragment = new PersonPhotoFragment();
		Bundle args = new Bundle();
		args.putLong(PERSON_ID, personId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			personId = getArguments().getLong(PERSON_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_person_photo, container, false);

		ImageView imageView = new ImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// For ids of 0 or less the inflated layout is returned untouched, without the image view.
		if (personId > 0) {

			PersonPhoto pp = GApplication.getDataSource().getPersonLatestPhoto(personId);

			// A photo of 15 bytes or fewer is treated as missing and gets the placeholder instead
			// of being decoded.
			if (pp != null && pp.getPhoto().length > 15) {
				Bitmap bm = BitmapHelper.convertToBitmap(pp.getPhoto());
				imageView.setImageBitmap(bm);
			} else {
				imageView.setImageResource(R.drawable.placeholder_man_yellow);
			}

			// Replace the layout's children with the image view.
			FrameLayout fl = (FrameLayout) rootView;
			// The cast above requires the layout root to be a FrameLayout; afterwards the image
			// view is its only child.
			fl.removeAllViews();
			fl.addView(imageView);
		}

		return rootView;
	}
}
