/*
 * Runs the first step of a password or PIN reset. The user enters a registered phone number
 * through a full-screen keypad, and the screen asks the server to text an activation code to that
 * number. A ResetPasswordData parcel carries the reset details and comes from saved state or,
 * failing that, the launching intent. It holds the login name or tag number, the handheld id and
 * the phone number. The server's token id and person id are added to it before it is handed to
 * step two. displayError shows or clears the message line, enabling Next only when the message is
 * cleared.
 */
package ie.telrelix.gticket.activity.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.telephony.TelephonyHelper;
import ie.telrelix.clientlib.webservices.models.PasswordResetTokenRequest;
import ie.telrelix.clientlib.webservices.models.PasswordResetTokenResponse;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.users.ResetPasswordData;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordStep1StartActivity extends Activity implements View.OnTouchListener {

    private static final Logger logger = LoggerFactory.getLogger(ResetPasswordStep1StartActivity.class);
    private static final int REQUEST_CODE_MOBILE_PHONE = 15687;
    /**
     * Key for the ResetPasswordData parcel in both intents and saved state; the step-two activity
     * uses the same key, so the two must stay equal for the parcel to pass between them.
     */
    private static final String EXTRA_DATA = "ResetPasswordData";

    /**
     * onFailure appends the exception's message to this prefix, while an HTTP error that cannot be
     * parsed shows the prefix alone.
     */
    private static final String ERROR_UNABLE_TO_CONNECT = "Unable to connect to Active Connex server to send the verification SMS: ";

    private TextView textTitle;
    private TextView textInstructions;
    private TextView textServiceResult;
    private EditText editMobilePhone;
    private Button buttonNext;
    private ProgressBar progressBar;
    /**
     * Shared state of the reset flow: null until onCreate restores or loads it, then updated by
     * the keypad result and by the server's reply.
     */
    private ResetPasswordData data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password_step1);
        setupUI();
        // Restores data saved by onSaveInstanceState; loadExtras only reads the launching
        // intent when nothing was restored.
        if (savedInstanceState != null) {
            data = savedInstanceState.getParcelable(EXTRA_DATA);
        }
        // loadExtras both fills data and writes the title and instructions, so it must run after
        // setupUI has found the views.
        loadExtras();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(EXTRA_DATA, data);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, applies the same slide-left exit used by the Back
        // button so both ways out look alike.
        goBackToLogin();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event except ACTION_UP, so the field's own touch handling
        // does not run for them. On ACTION_UP the keypad is opened in phone-number mode with the
        // field's text, tag and hint.
        boolean result = true;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            String originalPass = ((EditText) v).getText().toString();
            String tag = v.getTag().toString();
            String hint = ((EditText) v).getHint().toString();
            String inputType = FullKeyboardType.PHONENUMBERS.toString();

            Intent mIntent = new Intent(this, FullScreenKeyboard.class);
            mIntent.putExtra("InputType", inputType);
            mIntent.putExtra("OriginalText", originalPass);
            mIntent.putExtra("Caller", tag);
            mIntent.putExtra("Hint", hint);
            startActivityForResult(mIntent, REQUEST_CODE_MOBILE_PHONE);
            overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
            result = false;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A keypad closed without a result intent is ignored, and an empty entry leaves both the
        // stored number and the field unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_MOBILE_PHONE:
                String phone = data.getStringExtra("EnteredText");
                if (!TextUtils.isEmpty(phone)) {
                    // The number is kept in data, which prepareRequestBody reads, rather than read
                    // back from the field. displayError(null) then clears any old message and
                    // re-enables Next.
                    this.data.setPhoneNumber(phone);
                    this.editMobilePhone.setText(phone);
                    displayError(null);
                }
                break;
        }
    }

    private void setupUI() {
        buttonNext = (Button) findViewById(R.id.button_reset_password_step1_next);
        progressBar = (ProgressBar) findViewById(R.id.progress_reset_password_step1);
        textServiceResult = (TextView) findViewById(R.id.text_service_result_password_reset);

        textTitle = (TextView) findViewById(R.id.text_reset_password_step1_title);
        textInstructions = (TextView) findViewById(R.id.text_reset_password_step1_instructions);
        editMobilePhone = (EditText) findViewById(R.id.edit_reset_password_step1_mobile_phone);
        editMobilePhone.setOnTouchListener(this);
        editMobilePhone.addTextChangedListener(new TextWatcher() {
                                                   @Override
                                                   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                   }

                                                   @Override
                                                   public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                   }

                                                   @Override
                                                   public void afterTextChanged(Editable s) {
                                                       // Next is enabled only while the field holds text;
                                                       // the setText in onActivityResult also triggers this
                                                       // watcher.
                                                       buttonNext.setEnabled(s.length() > 0);
                                                   }
                                               }
        );
    }

    private void loadExtras() {
        // The intent is read only when nothing was restored. data must be non-null from here on,
        // because isPinCodeMode is called immediately.
        if (data == null) {
            data = getIntent().getParcelableExtra(EXTRA_DATA);
        }
        String instructions = "";
        // PIN mode titles the screen for the attached security card, password mode for the login
        // name; both add the same closing sentence about the texted code.
        if (data.isPinCodeMode()) {
            textTitle.setText("RESET PIN CODE");
            instructions = "To reset the PIN code of the attached security card";
        } else {
            textTitle.setText("RESET PASSWORD");
            instructions = "To reset the password of " + data.getLoginName();
        }
        instructions += " enter your registered phone number below (without the country code).\n\n" +
                "The activation code will be texted to that phone.";
        textInstructions.setText(instructions);
    }


    public void onGoBackButtonClick(View view) {
        goBackToLogin();
    }

    public void onGoNextButtonClick(View view) {
        PasswordResetTokenRequest body = prepareRequestBody();
        // A null body means validation failed and has already shown its message, so no request is
        // sent.
        if (body != null) {
            Call<PasswordResetTokenResponse> call = RetrofitClient.activeConnexServices().sendActivationCodeBySmsAsync(body);
            RetrofitHelper.enqueue(call, 3, new Callback<PasswordResetTokenResponse>() {
                @Override
                public void onResponse(Call<PasswordResetTokenResponse> call, Response<PasswordResetTokenResponse> r) {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (r.isSuccessful()) {
                        // all is Ok
                        PasswordResetTokenResponse response =  r.body();
                        // A successful HTTP reply can still report that no SMS went out. That case
                        // shows an error and records a handheld event. Otherwise the token id and
                        // person id that step two's verification request needs are stored, and the
                        // flow moves on.
                        if (!response.isSmsSent()) {
                            String errorMessage = "Failed to send an SMS to your phone";
                            displayError(errorMessage);
                            logSmsFailureEvent(errorMessage, response.getPersonId());
                        } else {
                            data.setTokenId(response.getTokenId());
                            data.setPersonId(response.getPersonId());
                            goToStep2();
                        }

                    } else {
                        // Non-2xx replies prefer the server's own error message and fall back to
                        // the bare prefix. Any exception while parsing is swallowed so the
                        // fallback still shows. Next stays disabled until the number is typed or
                        // picked again.
                        String errorMessage = ERROR_UNABLE_TO_CONNECT;
                        try {
                            RetrofitError error = RetrofitHelper.parseError(r);
                            if (error != null && error.errorMessage() != null) {
                                errorMessage = error.errorMessage();
                            }
                            logger.error(error.errorMessage());

                        } catch (Exception ignored) {
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        buttonNext.setEnabled(false);
                        displayError(errorMessage);
                    }
                }

                @Override
                public void onFailure(Call<PasswordResetTokenResponse> call, Throwable t) {
                    logger.error("sendActivationCodeBySmsAsync failed. ", t);
                    // Transport or conversion failures show the prefix plus the exception's
                    // message; displayError also hides the progress bar and disables Next.
                    String error = ERROR_UNABLE_TO_CONNECT + RetrofitHelper.parseExceptionMessage(t);
                    displayError(error);
                }
            });

        }
    }

    @Nullable
    private PasswordResetTokenRequest prepareRequestBody() {
        // Builds the request from data and the device's telephony country code. It returns null
        // after showing an error when an Irish number fails the length check.
        PasswordResetTokenRequest body = new PasswordResetTokenRequest();
        body.setHandheldId(data.getHandheldId());
        body.setPhoneNumber(data.getPhoneNumber());
        // The country code comes from the device's telephony data matched against the mcc_codes
        // array, and is sent as an integer.
        String countryCode = TelephonyHelper.getCountryTelephoneCode(this, getResources().getStringArray(R.array.mcc_codes));
        body.setCountryCode(Integer.parseInt(countryCode));

        if (countryCode.equals("353")) { // Ireland - validate phone length
            // Leading zeros are stripped before counting. So 0871234567 becomes 871234567 (9
            // digits, accepted), while 087123456 becomes 87123456 (8 digits, too short). Numbers
            // for any other country code are sent unchecked.
            String requestPhone = TextHelper.trimStart(data.getPhoneNumber(), "0");
            if (requestPhone.length() < 9) { // Irish phone number should have 9-10 digits after trimming leading zeroes
                displayError("Phone number is too short");
                return null;
            }
            if (requestPhone.length() > 10) {
                displayError("Phone number is too long");
                return null;
            }
        }

        progressBar.setVisibility(View.VISIBLE);
        buttonNext.setEnabled(false);
        displayError(null);
        // PIN mode identifies the account by the card's tag number, password mode by the login
        // name; only one of the two is set.
        if (data.isPinCodeMode()) {
            body.setPinCodeMode(true);
            body.setTagNumber(data.getTagNumber());

        } else {
            body.setPinCodeMode(false);
            body.setLoginName(data.getLoginName());
        }
        return body;
    }

    private void logSmsFailureEvent(String details, long personId) {
        // Records the failure as a handheld event tied to the person id from the reply, and
        // requests replication upload only when the local save succeeds.
        HandheldEventInfo eventInfo =
                new HandheldEventInfoFactory().create(MobileEventDesc.PASSWRORD_RESET_SMS_NOT_SENT,
                        details);
        eventInfo.setPersonId(personId);
        if (eventInfo.saveToDatabase()) {
            eventInfo.requestReplicationUpload();
        }
    }

    private void goToStep2() {
        // Forwards data, now holding the token id and person id, and finishes this screen; step
        // two's Back button recreates it from the same data.
        Intent mIntent = new Intent(this, ResetPasswordStep2VerifyCodeActivity.class);
        mIntent.putExtra(EXTRA_DATA, data);
        startActivity(mIntent);
        finish();
        overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);

    }

    private void goBackToLogin() {
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }

    private void displayError(String errorText) {
        // Both paths hide the progress bar. A null argument hides and empties the message and
        // enables Next, while any text shows it and disables Next.
        progressBar.setVisibility(View.INVISIBLE);
        if (errorText == null) {
            textServiceResult.setVisibility(View.INVISIBLE);
            textServiceResult.setText("");
            buttonNext.setEnabled(true);
        } else {
            textServiceResult.setVisibility(View.VISIBLE);
            textServiceResult.setText(errorText);
            buttonNext.setEnabled(false);
        }
    }
}
