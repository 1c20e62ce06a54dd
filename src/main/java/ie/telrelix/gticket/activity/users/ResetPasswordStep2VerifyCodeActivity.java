/*
 * Runs the second step of the reset. The user enters the texted activation code through a
 * full-screen numeric keypad, and the server checks it against the token id and person id obtained
 * in step one. The ResetPasswordData parcel comes from saved state or the launching intent and
 * collects the entered code. On success it goes forward to step three; the Back button sends it
 * back to step one. The instructions name the phone number and the person's full name when that
 * person is found in the local data source.
 */
package ie.telrelix.gticket.activity.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ie.telrelix.clientlib.enums.FullKeyboardType;
import ie.telrelix.clientlib.webservices.models.ActivationCodeVerificationRequest;
import ie.telrelix.clientlib.webservices.retrofit.RetrofitResponse;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.keyboards.FullScreenKeyboard;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.PersonInfo;
import ie.telrelix.gticket.objectmodels.users.ResetPasswordData;
import ie.telrelix.gticket.services.retrofit.RetrofitClient;
import ie.telrelix.gticket.services.retrofit.RetrofitHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordStep2VerifyCodeActivity extends Activity implements View.OnTouchListener {

    private static final Logger logger = LoggerFactory.getLogger(ResetPasswordStep2VerifyCodeActivity.class);
    /**
     * Request code that routes the keypad's result to the matching case in onActivityResult.
     */
    private static final int REQUEST_SECURITY_CODE_ENTRY = 68716;
    public static final int NO_DATA = -1;
    /**
     * Must equal the key used by the step-one activity so the same parcel passes between the
     * screens.
     */
    private static final String EXTRA_DATA = "ResetPasswordData";

    private TextView textInstructions;
    private TextView textServiceResult;
    private EditText editVerificationCode;
    private ProgressBar progressBar;
    private Button buttonCheckCode;
    private Button buttonGoBack;

    private ResetPasswordData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_step2);

        setupUI();
        // Saved state is kept; loadExtras reads the intent extra only when there is none.
        if (savedInstanceState != null) {
            data = savedInstanceState.getParcelable(EXTRA_DATA);
        }
        loadExtras();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(EXTRA_DATA, data);
        super.onSaveInstanceState(outState);
    }

    /**
     * Overridden without calling super, so the system back key is ignored; leaving goes through
     * the Back button or a successful check.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event but ACTION_UP is consumed. On ACTION_UP the keypad opens in NUMBERS mode,
        // rather than the phone-number mode of step one, with the field's text, hint and tag.
        boolean result = true;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            String password = ((EditText) v).getText().toString();
            String hint = ((EditText) v).getHint().toString();
            String tag = v.getTag().toString();
            Intent mIntent = new Intent(this, FullScreenKeyboard.class);
            mIntent.putExtra("InputType", FullKeyboardType.NUMBERS.toString());
            mIntent.putExtra("OriginalText", password);
            mIntent.putExtra("Caller", tag);
            mIntent.putExtra("Hint", hint);
            startActivityForResult(mIntent, REQUEST_SECURITY_CODE_ENTRY);
            overridePendingTransition(R.anim.slide_activity_in_up, R.anim.slide_activity_out_up);
            result = false;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent or an empty entry, the stored code is left unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SECURITY_CODE_ENTRY:
                String verificationCode = data.getStringExtra("EnteredText");
                if (!TextUtils.isEmpty(verificationCode)) {
                    // The code is stored in data, which the verification request reads, rather
                    // than taken from the field.
                    this.data.setVerificationCode(verificationCode);
                    this.editVerificationCode.setText(verificationCode);
                }
                break;
        }
    }

    private void setupUI() {
        textInstructions = (TextView) findViewById(R.id.text_password_reset_step2_instructions);
        textServiceResult = (TextView) findViewById(R.id.text_password_reset_step2_result);
        progressBar = (ProgressBar) findViewById(R.id.progress_reset_password_step2);
        buttonCheckCode = (Button) findViewById(R.id.button_reset_password_step2_next);
        buttonGoBack = (Button) findViewById(R.id.button_reset_password_step2_back);


        editVerificationCode = (EditText) findViewById(R.id.edit_reset_password_step2_activation_code);
        editVerificationCode.setOnTouchListener(this);
        editVerificationCode.addTextChangedListener(new TextWatcher() {
                                                   @Override
                                                   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                   }

                                                   @Override
                                                   public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                   }

                                                   @Override
                                                   public void afterTextChanged(Editable s) {
                                                       // Check stays enabled only while the field holds
                                                       // text, including text set from the keypad result.
                                                       buttonCheckCode.setEnabled(s.length() > 0);
                                                   }
                                               }
        );
    }

    private void loadExtras() {
        // The intent is read only when no saved state was restored, and data must be non-null
        // afterwards.
        if (data == null) {
            data = getIntent().getParcelableExtra(EXTRA_DATA);
        }
        // Generic instructions are used unless a person with data's person id is found locally. In
        // that case the format string receives the phone number first and the full name second.
        String instructions = getString(R.string.password_reset_instructions_step2_empty);
        PersonInfo person = GApplication.getDataSource().getPersonInfoByPersonId(data.getPersonId());
        if (person != null) {
            instructions = String.format(getString(R.string.password_reset_instructions_step2),
                    data.getPhoneNumber(), person.getFullName());
        }
        textInstructions.setText(instructions);
    }

    public void onGoBackButtonClick(View view) {
        // Starts a fresh step-one screen with the current data so the phone number entered earlier
        // is kept, then finishes this screen.
        Intent mIntent = new Intent(this, ResetPasswordStep1StartActivity.class);
        mIntent.putExtra(EXTRA_DATA, data);
        startActivity(mIntent);
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_left);
    }

    /**
     * Shows the busy state and sends the verification request built from the token, person id and
     * entered code; a verified code goes on to step 3, a refused one shows the server's message
     * and lets the user try again.
     */
    public void onGoNextButtonClick(View view) {
        progressBar.setVisibility(View.VISIBLE);
        buttonCheckCode.setEnabled(false);
        // This displayError only hides the message line; unlike step one's version it leaves the
        // progress bar and button alone.
        displayError(null);

        ActivationCodeVerificationRequest request = new ActivationCodeVerificationRequest();
        request.setTokenId(data.getTokenId());
        request.setPersonId(data.getPersonId());
        request.setVerificationCode(data.getVerificationCode());

        // Only the HTTP status decides success; the response body is not read.
        RetrofitHelper.enqueue(RetrofitClient.activeConnexServices().verifyActivationCode(request), 1, new Callback<RetrofitResponse>() {
            @Override
            public void onResponse(Call<RetrofitResponse> call, Response<RetrofitResponse> response) {
                if (response.isSuccessful()) {
                    Intent mIntent = new Intent(ResetPasswordStep2VerifyCodeActivity.this, ResetPasswordStep3UpdatePasswordOrPinActivity.class);
                    mIntent.putExtra(EXTRA_DATA, data);
                    startActivity(mIntent);
                    finish();
                    overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
                } else {
                    showFailure(RetrofitHelper.parseError(response).errorMessage());
                }
            }

            @Override
            public void onFailure(Call<RetrofitResponse> call, Throwable t) {
                showFailure(RetrofitHelper.parseExceptionMessage(t));
            }
        });
    }

    /**
     * Ends the busy state and re-enables Check so another code can be tried, then shows the
     * message.
     */
    private void showFailure(String errorText) {
        progressBar.setVisibility(View.INVISIBLE);
        buttonCheckCode.setEnabled(true);
        displayError(errorText);
    }

    private void displayError(String errorText) {
        // A null text hides the message line; the text is set in either case.
        textServiceResult.setVisibility(errorText == null ? View.INVISIBLE : View.VISIBLE);
        textServiceResult.setText(errorText);
    }

}
