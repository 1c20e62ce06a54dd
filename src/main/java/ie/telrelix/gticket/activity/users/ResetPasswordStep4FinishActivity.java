/*
 * Last screen of the reset flow: it shows a fixed success message, and its login button opens the
 * login screen and closes this one.
 */
package ie.telrelix.gticket.activity.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ie.telrelix.gticket.R;
import ie.telrelix.gticket.activity.LoginActivity;

public class ResetPasswordStep4FinishActivity extends Activity {

	private TextView textSuccessMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password_step4);

		textSuccessMessage = (TextView) findViewById(R.id.text_reset_password_step4_info);


		String successMessage = "Congratulations! Now you can login using your changes.";

        textSuccessMessage.setText(successMessage);
	}

	public void handleGoToLoginClick(View view){
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// Finishing after starting the login screen removes this screen from the back stack, so
		// pressing back from login does not return here.
		finish();
		overridePendingTransition(R.anim.slide_activity_in_right, R.anim.slide_activity_out_right);
	}
}
