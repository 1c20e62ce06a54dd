/*
 * Shows one person's duty status: their name, circular photo, current role, location and status.
 * It also shows a phone button that places a call. The person id comes from the intent. Person
 * info, photo, phone and the locally stored status copy are each read from the data source on the
 * UI thread during onCreate. A right swipe closes the screen.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ie.telrelix.clientlib.gestures.SwipeDetection;
import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientui.graphics.ImageTransformation;
import ie.telrelix.clientui.images.CircleImageTranformation;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.models.PersonPhone;
import ie.telrelix.gticket.models.PersonPhoto;
import ie.telrelix.models.PersonCurrentStatus;

public class PersonCurrentStatusDutyRoster extends GActivity implements SwipeDetection {

    /**
     * -1 means no person was passed, and in that case nothing is loaded.
     */
    private long personId = -1;
    private LinearLayout layoutScrollable;
    private int dutyId, locationId;
    private TextView textPersonFullName, tvPersonCurrentStatus;
    private ImageView imageViewPersonPhoto;
    private Button buttonPhoneNumber;

    public static final String EXTRA_PERSON_ID = "PersonId";
    public static final String EXTRA_DUTY_ID = "DutyID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_current_status_duty_roster);

        // The views must be found before getExtras runs, because getExtras fills them in.
        setupUi();
        getExtras();
    }

    private void setupUi() {
        layoutScrollable = (LinearLayout)findView(R.id.layout_person_details_duty_roster_scrollable);
        textPersonFullName = (TextView)findView(R.id.textview_generic_title);
        tvPersonCurrentStatus = (TextView)findView(R.id.textview_person_details_duty_roster_current_status);
        imageViewPersonPhoto = (ImageView)findView(R.id.image_person_details_duty_roster_photo);
    }

    private void getExtras() {
        if (getIntent().getExtras() != null) {
           // Missing extras fall back to -1, which the check below treats as no person.
           personId = getIntent().getLongExtra(EXTRA_PERSON_ID, -1);
           dutyId = getIntent().getIntExtra(EXTRA_DUTY_ID, -1);

            if (personId != -1) {
                PersonInfo person = GApplication.getDataSource().getPersonInfoByPersonId(personId);
                displayPersonDetails(person);

                PersonPhone phone = GApplication.getDataSource().getPersonPhoneNumberFirst(personId);

                // The phone button stays in its layout state unless a non-empty first number
                // exists.
                if (phone != null && !TextUtils.isEmpty(phone.getPhoneNumber())){
                    enablePhoneButton(phone.getPhoneNumber());
                }
            }
        }
    }

    /**
     * Builds a three-line summary: role, location and status. Each line starts as a placeholder
     * and is replaced only when the stored status has a value other than -1 for that field.
     */
    private void displayPersonDetails(PersonInfo person) {
        String typeName = "NO ROLE";
        String locationName = "NO LOCATION";
        String statusName = "NOT STARTED";

        textPersonFullName.setText(person.getFullName());

        PersonPhoto photo = GApplication.getDataSource().getPersonPhoto(personId, false);

        if (photo != null) {
            // Photos of 15 bytes or fewer are not decoded, so the image view keeps its layout
            // default.
            if (photo.getPhoto().length > 15) {
                Bitmap photoBitmap = BitmapHelper.convertToBitmap(photo.getPhoto());
                // Crops the decoded bitmap to a circle before it is shown.
                ImageTransformation tranformation = new CircleImageTranformation(2);
                imageViewPersonPhoto.setImageBitmap(tranformation.transform(photoBitmap));
            }
        }

        // If there is no stored status, all three lines keep their placeholders, for example "NO
        // ROLE", "NO LOCATION", "NOT STARTED".
        PersonCurrentStatus realStatus = GApplication.getDataSource().getPersonCurrentStatusUploadCopyLocal(person.getPersonId());

        if (realStatus != null) {
            int currentRole = realStatus.getCurrentRoleId();
            int currentLocation = realStatus.getCurrentLocationId();
            int currentStatus = realStatus.getCurrentStatusId();

            if (currentRole != -1)
                typeName = GApplication.getDataSource().getPersonRoleType(currentRole).getTypeName();

            if (currentLocation != -1)
                locationName = GApplication.getDataSource().getEnforcementLocation(currentLocation).getLocationName();

            if (currentStatus != -1)
                statusName = GApplication.getDataSource().getPersonStatusName(currentStatus, GApplication.getCurrentUser().getOrganisationId());
        }

        // Each span covers its whole string, so each line is drawn entirely in its own colour:
        // amber for role, cyan for location, green for status.
        SpannableString spanPersonRole = new SpannableString(typeName);
        spanPersonRole.setSpan(new ForegroundColorSpan(Color.rgb(204, 153, 0)), 0, typeName.length(), 0);

        SpannableString spanPersonLocation = new SpannableString(locationName);
        spanPersonLocation.setSpan(new ForegroundColorSpan(Color.rgb(0, 212, 254)), 0, spanPersonLocation.length(), 0);

        SpannableString spanPersonStatus = new SpannableString(statusName);
        spanPersonStatus.setSpan(new ForegroundColorSpan(Color.rgb(126, 255, 0)), 0, statusName.length(), 0);

        SpannableStringBuilder dutySummary = new SpannableStringBuilder();
        // The lines are joined with newlines so they show as three lines while each keeps its own
        // span colour.
        dutySummary.append(spanPersonRole).append("\n").append(spanPersonLocation).append("\n").append(spanPersonStatus);
        // BufferType.SPANNABLE keeps the colour spans when the text is set.
        tvPersonCurrentStatus.setText(dutySummary, TextView.BufferType.SPANNABLE);
    }

    private void enablePhoneButton(final String phoneNumber) {
        // The button is looked up only here, so buttonPhoneNumber stays null when no number was
        // found.
        buttonPhoneNumber = (Button)findView(R.id.button_person_details_duty_roster_phone_number);
        buttonPhoneNumber.setText(phoneNumber);
        buttonPhoneNumber.setVisibility(View.VISIBLE);

        buttonPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialler, which on
                // Android needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        });
    }

    /**
     * A left swipe has no action on this screen.
     */
    @Override
    public void swipeLeft(View v) {

    }

    @Override
    public void swipeRight(View v) {
        finish();
        // Uses slide animations when this screen closes.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }
}
