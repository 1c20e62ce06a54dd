/*
 * Final input step of a password or PIN reset: it takes the reset data carried from the
 * verification step, shows either two password fields or one PIN field, and sends the new value to
 * the web service. Fields are edited through a full-screen keyboard activity started from onTouch,
 * and onActivityResult writes the result back into the field and, for the new password or PIN,
 * into the shared ResetPasswordData. Next validates locally, then enqueues the request; success
 * logs a handheld event and opens the finish screen, while a failure logs an event and shows the
 * reason inline. The data object is saved with the instance state, so values stored from the
 * keyboard persist across recreation.
 */
package ie.telrelix.gticket.activity.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.enums.MobileEventDesc;
import ie.telrelix.clientlib.webservices.models.ResetPasswordOrPinCodeRequest;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.gticket.Consts;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.PasswordPolicy;
import ie.telrelix.gticket.objectmodels.HandheldEventAdditionalNotes;
import ie.telrelix.gticket.objectmodels.HandheldEventInfoFactory;
import ie.telrelix.gticket.objectmodels.users.ResetPasswordData;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;
import ie.telrelix.gticket.services.webapi.models.HandheldEventInfo;
import ie.telrelix.gticket.widgets.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordStep3UpdatePasswordOrPinActivity extends Activity implements View.OnTouchListener{
    private static final Logger logger = LoggerFactory.getLogger(ResetPasswordStep3UpdatePasswordOrPinActivity.class);

    /**
     * Key for both the launching extra and the saved state; the same key is used when passing data
     * back to step 2.
     */
    private final static String EXTRA_DATA = "ResetPasswordData";
    public static final int NO_DATA = -1;

    /**
     * Shared state for the flow: identity, token, mode, and the new password or PIN taken from the
     * keyboard; onGoNextButtonClick builds the request from it.
     */
    private ResetPasswordData data;


    private TextView textTitle;
    private TextView textServiceResult;
    private TextView textPasswordPolicy;
    private EditText editNewPassword;
    private EditText editConfirmPassword;
    private EditText editPinCode;
    private ProgressBar progressBar;
    /**
     * Set only in password mode by displayPasswordPolicyDetails; it stays null in PIN mode or when
     * no policy is stored, and then the length checks are skipped.
     */
    private PasswordPolicy passwordPolicy;
    private Button buttonNext;

    /**
     * Request code that onActivityResult matches to recognise the keyboard result.
     */
    private final static int REQUEST_SECURITY_PASSWORD_RESET = 323423;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_step3);
        setupUI();

        // The restored state is kept; loadExtras reads the launching intent only when there is
        // none.
        if (savedInstanceState != null){
            data = savedInstanceState.getParcelable(EXTRA_DATA);
        }

        loadExtras();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving data lets the restore in onCreate keep the new password or PIN after the activity
        // is recreated.
        outState.putParcelable(EXTRA_DATA, data);
        super.onSaveInstanceState(outState);
    }

    private void setupUI(){
        textTitle = (TextView)findViewById(R.id.text_title_reset_password_step3);
        textServiceResult = (TextView) findViewById(R.id.text_service_result_reset_password_step3) ;
        textPasswordPolicy = (TextView) findViewById(R.id.text_info_reset_password_step3);
        editNewPassword = (EditText)findViewById(R.id.edit_new_password_reset_password_step3) ;
        editConfirmPassword =  (EditText) findViewById(R.id.edit_confirm_password_reset_password_step3) ;
        editPinCode = (EditText)findViewById(R.id.edit_new_pincode_reset_password_step3);

        // These touch listeners send editing to the full-screen keyboard instead of typing into
        // the field directly; see onTouch.
        editNewPassword.setOnTouchListener(this);
        editConfirmPassword.setOnTouchListener(this);
        editPinCode.setOnTouchListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_reset_password_step3);
        buttonNext = (Button)findViewById(R.id.button_reset_password_step3_next) ;
    }

    @Override
    public void onBackPressed() {
        // add nothing here to disable back button
    }

    private void loadExtras(){
        if (data == null)
            data = getIntent().getParcelableExtra(EXTRA_DATA);
        // The mode picks which fields are shown; only the password branch loads the policy, which
        // is why passwordPolicy stays null in PIN mode.
        if (data.isPinCodeMode())
        {
            editNewPassword.setVisibility(View.GONE);
            editConfirmPassword.setVisibility(View.GONE);
            editPinCode.setVisibility(View.VISIBLE);
            textTitle.setText("NEW PIN CODE");
        }
        else
        {
            editNewPassword.setVisibility(View.VISIBLE);
            editConfirmPassword.setVisibility(View.VISIBLE);
            editPinCode.setVisibility(View.GONE);
            textTitle.setText("NEW PASSWORD");
            displayPasswordPolicyDetails();
        }
    }

    public void onGoBackButtonClick(View v){
        // Returns to the verification step with the current data under the same extra key, then
        // finishes this activity so it leaves the back stack.
        Intent mIntent = new Intent(this, ResetPasswordStep2VerifyCodeActivity.class);
        mIntent.putExtra(EXTRA_DATA, data);
        startActivity(mIntent);
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }

    public void onGoNextButtonClick(View v){

        String newPassword, passwordConfirmation;

        if (data.isPinCodeMode())
        {
            // The PIN is read from data, which only onActivityResult fills, and not from the field
            // itself.
            if (TextUtils.isEmpty(data.getNewPinCode())){
                shakeEmptyEditText(editPinCode);
                return;
            }
            else
            {
                // Up to 10 characters pass: a 10-digit PIN is sent, while an 11-digit one is
                // stopped with a warning.
                if (data.getNewPinCode().length() > 10)
                {
                    ToastManager.showWarning(this, "Max length of the PIN code is 10 digits");
                    return;
                }
            }
        }
        else
        {
            newPassword = editNewPassword.getText().toString();
            passwordConfirmation = editConfirmPassword.getText().toString();

            // Each field shakes only if it is empty, so when just the confirmation is blank only
            // that field moves.
            if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(passwordConfirmation)){
                shakeEmptyEditText(editNewPassword);
                shakeEmptyEditText(editConfirmPassword);
                return;
            }

            // The comparison uses the field texts and is case-sensitive.
            if (!newPassword.equals(passwordConfirmation)){
                ToastManager.showWarning(this, "Passwords do not match");
                return;
            }

            // The length limits use data's new password, which comes from the keyboard result,
            // rather than the field text. Example with a minimum of 8: a six-character password
            // fails as too short, and a maximum of -1 turns off the upper check.
            if (passwordPolicy != null){
                if (passwordPolicy.getMinLength() > data.getNewPassword().length()){
                    ToastManager.showError(this, "Password is too short");
                    return;
                }

                if (passwordPolicy.getMaxLength() != -1 && passwordPolicy.getMaxLength() < data.getNewPassword().length()){
                    ToastManager.showError(this, "Password is too long");
                    return;
                }
            }
        }


        // The request is built and sent after the spinner is shown and Next is disabled; a refusal
        // shows the server's message and enables Next again.
        progressBar.setVisibility(View.VISIBLE);
        buttonNext.setEnabled(false);

        // Person, device and token are sent in both modes, plus either the tag number and PIN or
        // the login name and password, depending on the mode.
        ResetPasswordOrPinCodeRequest request = new ResetPasswordOrPinCodeRequest();
        request.setPersonId(data.getPersonId());
        request.setDeviceSerial(data.getHandheldId());
        request.setTokenId(data.getTokenId());
        if (data.isPinCodeMode())
        {
            request.setTagNumber(data.getTagNumber());
            request.setPinCode(data.getNewPinCode());
        }else
        {
            request.setLoginName(data.getLoginName());
            request.setPassword(data.getNewPassword());
        }

        // The call runs asynchronously, and its callbacks drive the rest of the flow.
        RetrofitHelper.enqueue(RetrofitClient.activeConnexServices().resetPasswordOrPinCode(request), 1, new Callback<RetrofitResponse>() {
            @Override
            public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response) {
                // On success the event is logged, the finish screen opens, and this activity
                // finishes so it leaves the back stack.
                if (response.isSuccessful()) {
                    addEvent(true, null);
                    startActivity(new Intent(ResetPasswordStep3UpdatePasswordOrPinActivity.this, ResetPasswordStep4FinishActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
                } else {
                    // A non-2xx response passes the server's parsed error message to showFailure.
                    showFailure(RetrofitHelper.parseError(response).errorMessage());
                }
            }

            @Override
            public void onFailure(Call<RetrofitResponse> call, Throwable t) {
                // Network or conversion failures arrive here, with a message derived from the
                // exception.
                showFailure(RetrofitHelper.parseExceptionMessage(t));
            }
        });
    }

    /**
     * Shared failure path: logs an unsuccessful event with the reason, hides the spinner, enables
     * Next again and shows the reason in the result text.
     */
    private void showFailure(String reason) {
        addEvent(false, reason);
        progressBar.setVisibility(View.INVISIBLE);
        buttonNext.setEnabled(true);
        displayError(reason);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event){

        // Returning true consumes the event, so the EditText's own touch handling is skipped; only
        // ACTION_UP opens the keyboard and returns false.
        boolean returnValue = true;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {

            String originalText = ((EditText) v).getText().toString();
            String hint = ((EditText) v).getHint().toString();
            // The view's tag is sent as Caller; onActivityResult matches the returned Caller
            // against NewPassword, ConfirmPassword and NewPinCode to pick the field to fill.
            String originator = v.getTag().toString();

            Intent intent = new Intent(this, FullScreenKeyboard.class);
            // PIN mode asks for a numeric keyboard and password mode for an alphanumeric one.
            if (data.isPinCodeMode())
                intent.putExtra("InputType", FullKeyboardType.NUMBERS.toString());
            else
                intent.putExtra("InputType", FullKeyboardType.ALPHANUMERIC.toString());
            intent.putExtra("OriginalText", originalText);
            intent.putExtra("Caller", originator);
            intent.putExtra("Hint", hint);

            startActivityForResult(intent, REQUEST_SECURITY_PASSWORD_RESET);
            overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);

            returnValue = false;
        }

        return  returnValue;            // are we done with the touch?
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // When no intent comes back, the fields and data stay unchanged.
        if (intent == null)
            return;

        if (requestCode == REQUEST_SECURITY_PASSWORD_RESET) {

            String originator = intent.getStringExtra("Caller");
            String enteredText = intent.getStringExtra("EnteredText");

            // Only the new password and PIN are copied into data; the confirmation stays in its
            // field and is used only for the match check.
            if (originator.equalsIgnoreCase("NewPassword")) {
                editNewPassword.setText(enteredText);
                data.setNewPassword(enteredText);
            } else if (originator.equalsIgnoreCase("ConfirmPassword"))
                editConfirmPassword.setText(enteredText);
            else if (originator.equalsIgnoreCase("NewPinCode"))
            {
                editPinCode.setText(enteredText);
                data.setNewPinCode(enteredText);
            }
        }
    }

    private void displayPasswordPolicyDetails()
    {
        // This also stores the policy in the field that onGoNextButtonClick checks. Example: a
        // minimum of 8 and a maximum of -1 give a single bullet, be minimum 8 characters long.
        passwordPolicy = GApplication.getDataSource().getPasswordPolicy(Consts.USER_PASSWORD_POLICY);
        if (passwordPolicy != null) {
            List<String> passwordRules = new ArrayList<>();
            passwordRules.add("be minimum " + passwordPolicy.getMinLength() + " characters long");
            if (passwordPolicy.getMaxLength() != -1) { // otherwise no limit
                passwordRules.add("be maximum " + passwordPolicy.getMaxLength() + " characters long");
            }

            String[] rules = new String[passwordRules.size()];
            String instructions = TextHelper.createBulletList("Your password must:\n", passwordRules.toArray(rules));
            textPasswordPolicy.setText(Html.fromHtml(instructions));
        }
    }

    /**
     * Records the outcome as a handheld event: the notes hold the result, an optional phone
     * number, the operation name and an optional reason, and on failure the description reads, for
     * example, Password was not reset successfully.
     */
    private void addEvent(boolean success, String reason){

        // Without data, nothing is logged.
        if (data != null){
            HandheldEventAdditionalNotes notes = new HandheldEventAdditionalNotes();
            notes.setResult(success);

            if (!TextUtils.isEmpty(data.getPhoneNumber()))
            {
                notes.setPhoneNumber(data.getPhoneNumber());
            }
            HandheldEventInfo eventInfo;
            if (data.isPinCodeMode())
            {
                notes.setOperationName("PINCODE_RESET");
                eventInfo = new HandheldEventInfoFactory().create(
                        success ? MobileEventDesc.PIN_CODE_RESET_SUCCESSFUL : MobileEventDesc.PIN_CODE_RESET_UNSUCCESSFUL,
                        "PIN Code was" + (!success ?  " not " : " ") + "reset successfully",
                        notes);
            }else{
                notes.setOperationName("PASSWORD_RESET");
                eventInfo = new HandheldEventInfoFactory().create(
                        success ? MobileEventDesc.PASSWORD_RESET_SUCCESSFUL : MobileEventDesc.PASSWORD_RESET_UNSUCCESSFUL,
                        "Password was" + (!success ?  " not " : " ") + "reset successfully",
                        notes);
            }

            if (!TextUtils.isEmpty(reason)){
                notes.setMessage(reason);
            }

            // Nobody is logged in during a reset: the event is the person's whose reset this is.
            eventInfo.setPersonId(data.getPersonId());

            // The upload is requested only after the local save succeeds.
            if(eventInfo.saveToDatabase()) {
                eventInfo.requestReplicationUpload();
            }
        }
    }

    private void displayError (String errorText)
    {
        // A null value hides the result text; any other value, even an empty one, shows it.
        textServiceResult.setVisibility(errorText == null ? View.INVISIBLE : View.VISIBLE);
        textServiceResult.setText(errorText);
    }

    /**
     * Only empty fields are shaken, so callers can pass fields without checking them first.
     */
    private void shakeEmptyEditText(EditText view){
        if (TextUtils.isEmpty(view.getText().toString())){
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_shake);
            view.startAnimation(animation);
        }
    }
}
