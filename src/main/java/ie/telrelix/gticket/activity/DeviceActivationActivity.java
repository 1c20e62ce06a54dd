/*
 * Screen that activates the handheld with a code entered on a full-screen keyboard. Touching the
 * code field opens that keyboard activity, whose result fills the field and enables the button;
 * pressing Activate sends the handheld id, app name and code to the phone-home service
 * asynchronously. On success the code sets the logo organisation id and API base URL, then the
 * response decides between returning RESULT_OK to the caller and showing an error. The back key is
 * swallowed, and the code finishes the screen only after a successful activation.
 */
package ie.telrelix.gticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.webservices.models.HandheldActivationRequest;
import ie.telrelix.clientlib.webservices.models.PhoneHomeStartupResponse;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitError;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.application.GActivity;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceActivationActivity extends GActivity implements View.OnTouchListener {

    private static final Logger logger = LoggerFactory.getLogger(DeviceActivationActivity.class);

    /**
     * Request code that ties the keyboard activity's result back to the activation-code field in
     * onActivityResult.
     */
    private static final int REQUEST_ACTIVATION_CODE = 10085;

    @BindView(R.id.button_activate_device)
    Button buttonActivate;
    @BindView(R.id.progress_device_activation)
    ProgressBar progressBar;
    @BindView(R.id.edit_activation_code)
    EditText editActivationCode;
    @BindView(R.id.text_instructions_device_activation)
    TextView textInstructions;
    @BindView(R.id.textview_device_activation_error)
    TextView textErrorMessage;

    private static final String ERROR_UNABLE_TO_ACTIVATE = "Failed to activate your device.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_activation);
        ButterKnife.bind(this);
        final String htmlText = getString(R.string.handheld_registration_phone_not_activated);
        textInstructions.setText(Html.fromHtml(htmlText));
        editActivationCode.setOnTouchListener(this);
    }


    @SuppressWarnings("unused")
    @OnClick(R.id.button_activate_device)
    public void onActivateClick(View v) {
        // Clears any earlier error and disables the button so a second request cannot be started
        // while this one is pending.
        progressBar.setVisibility(View.VISIBLE);
        textErrorMessage.setText("");
        buttonActivate.setEnabled(false);

        HandheldActivationRequest request = new HandheldActivationRequest();

        String handheldId = PreferencesHelper.getHandheldID();
        request.setHandheldID(handheldId);
        request.setAppName(PreferencesHelper.getApplicationName());
        request.setActivationCode(editActivationCode.getText().toString());
        request.setAppVersion("1.0.0");
        request.setClientPlatform("android");

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can update views directly.
        Call<PhoneHomeStartupResponse> call = RetrofitClient.phoneHomeServices().activateHandheld(handheldId, request);
        call.enqueue(new Callback<PhoneHomeStartupResponse>() {
            @Override
            public void onResponse(Call<PhoneHomeStartupResponse> call, Response<PhoneHomeStartupResponse> response) {
                // Progress and button state are reset before branching, so every response path
                // leaves the button usable again.
                progressBar.setVisibility(View.INVISIBLE);
                buttonActivate.setEnabled(true);

                if (response.isSuccessful()) {

                    if ("acstaffing".equalsIgnoreCase("acstaffing")){
                        // The organisation id is the activation code with every SM and SB removed,
                        // for example SM123 gives 123; a code that is not numeric after stripping
                        // makes parseInt throw NumberFormatException.
                        String orgId = editActivationCode.getText().toString().replace("SM","").replace("SB","");
                        logger.debug("Org Id: "+orgId);
                        PreferencesHelper.setLogoOrgId(Integer.parseInt(orgId.trim()));
                    }else{
                        String orgId = editActivationCode.getText().toString().replace("VM","").replace("VB","");
                        logger.debug("Org Id: "+orgId);
                        PreferencesHelper.setLogoOrgId(Integer.parseInt(orgId.trim()));
                    }

                    // A code containing a capital B selects the first base URL, otherwise the
                    // second; the choice is written to the shared constant and passed to the
                    // Retrofit client before the success handling runs.
                    if (editActivationCode.getText().toString().contains("B")){
                        Consts.LOGO_API_URL = "https://api.portal-one.example/";
                        RetrofitClient.updateAppStartupUrl(Consts.LOGO_API_URL);
                    }else{
                        Consts.LOGO_API_URL = "https://api.portal-two.example/";
                        RetrofitClient.updateAppStartupUrl(Consts.LOGO_API_URL);
                    }

                    onActivationSuccess(response.body());

                } else if(response.code()==404 || response.code()==500) {
                    RetrofitError error = RetrofitHelper.parseApiError(response.errorBody());
                    onActivationFailure(error!=null?error.errorMessage() : ERROR_UNABLE_TO_ACTIVATE);
                } else {
                    onActivationFailure(ERROR_UNABLE_TO_ACTIVATE);
                }
            }

            @Override
            public void onFailure(Call<PhoneHomeStartupResponse> call, Throwable t) {
                logger.error(t.getMessage());
                // The parsed exception text is appended directly after the generic message.
                String errorMessage = ERROR_UNABLE_TO_ACTIVATE + RetrofitHelper.parseExceptionMessage(t);
                onActivationFailure(errorMessage);
            }
        });
    }

    private void onActivationSuccess(PhoneHomeStartupResponse response) {

        // The configuration id is stored before the check, so it is saved even when the response
        // is then treated as a failure.
        int handheldConfigurationId = response.getHandheldConfigurationId();
        PreferencesHelper.setHandheldConfigurationID(handheldConfigurationId);

        // Success needs both the activated flag and a nonzero configuration id; for example an
        // activated reply with id 0 still shows the not-activated message.
        if (response.isActivated() && handheldConfigurationId != 0) {
            GApplication.getInstance().startLogoService();

            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", response.getStatus());
            setResult(RESULT_OK, returnIntent);
            finish();
            overrideTransitionReverse();

        } else {
            onActivationFailure(getString(R.string.phone_home_activation_not_activated));
        }
    }


    private void onActivationFailure(String errorMessage) {
        progressBar.setVisibility(View.INVISIBLE);
        textErrorMessage.setText(errorMessage);
        buttonActivate.setEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the back key, so the user cannot leave this screen with it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events other than ACTION_UP are consumed, keeping the field from handling the touch
        // itself; only the finger lift launches the keyboard.
        boolean consumed = true;
        if(event.getActionMasked() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent(this, FullScreenKeyboard.class);
            TextView view = (TextView)v;
            String originalText = view.getText().toString();
            // The field must carry a tag and a hint, since toString is called on both and a null
            // would throw NullPointerException.
            String originator = view.getTag().toString();
            String hint = view.getHint().toString();

            String keyboardType = FullKeyboardType.ALPHANUMERIC.toString();
            intent.putExtra("InputType", keyboardType);
            intent.putExtra("Caller", originator);
            intent.putExtra("OriginalText", originalText);
            intent.putExtra("Hint", hint);

            startActivityForResult(intent, REQUEST_ACTIVATION_CODE);
            overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
            consumed = false;
        }

        return consumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled keyboard or missing data leaves the field unchanged; otherwise the result
        // must include EnteredText, whose length decides whether the button is enabled.
        if (data != null && requestCode == REQUEST_ACTIVATION_CODE && resultCode!=RESULT_CANCELED) {
            String enteredText = data.getStringExtra("EnteredText");
            buttonActivate.setEnabled(enteredText.length() > 0);
            editActivationCode.setText(enteredText);
        }
    }
}
