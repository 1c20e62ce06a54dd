package ie.telrelix.gticket.widgets;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import ie.telrelix.gticket.R;

public class StatusDisplay {
	
	private TextView statusLine1;
	private TextView statusLine2;
	private TextView statusLine3;
	private TextView messageText;
	private ViewSwitcher viewSwitcher;
	private Activity parent;
	
    public StatusDisplay( Activity parentActivity ){
		
		this.parent = parentActivity;
		statusLine1 = (TextView) parentActivity.findViewById(R.id.text_status_display_line1);
		statusLine2 = (TextView) parentActivity.findViewById(R.id.text_status_display_line2);
		statusLine3 = (TextView) parentActivity.findViewById(R.id.text_status_display_line3);
		messageText = (TextView) parentActivity.findViewById(R.id.text_status_display_current_message);
		viewSwitcher = (ViewSwitcher) parentActivity.findViewById(R.id.view_switcher_status_display);

		// The platform's stock slide animations are used: new content enters from the left and old
		// content leaves to the right.
		Animation in = AnimationUtils.loadAnimation( parentActivity, android.R.anim.slide_in_left );
		Animation out = AnimationUtils.loadAnimation( parentActivity, android.R.anim.slide_out_right );

		viewSwitcher.setInAnimation(in);
		viewSwitcher.setOutAnimation(out);
	}
	
	// State
	
	public String getStatusLine1() {
		return statusLine1.getText().toString();
	}
	
	public void setStatusLine1( String line1 ) {
		statusLine1.setText(line1);
	}
	
	public String getStatusLine2() {
		return statusLine2.getText().toString();
	}

	public void setStatusLine2( String line2 ) {
		statusLine2.setText(line2);
	}

	public void setStatusLine2PrintImg( String printImage ) {
		
		if (printImage.equalsIgnoreCase("YES")) {
			
			statusLine2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.result_success_green, 0);

		}
		else
		{
			statusLine2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}
	public String getStatusLine3() {
		return (statusLine3 == null) ? "" : statusLine3.getText().toString();
	}

	public void setStatusLine3( String line3 ) {
		if ( statusLine3 != null )
			statusLine3.setText(line3);
	}
	
	/**
	 * Only switches back to the status page; the text of the lines is left unchanged.
	 */
	public void updateStatus() {
		this.viewSwitcher.setDisplayedChild(0);
	}
	
	public void showMessage( String message ){
		messageText.setText(message);
		// The message is set before the switch so the slide-in animation shows the new text.
		this.viewSwitcher.setDisplayedChild(1);		
	}
	
	public void hideMessage() {
		messageText.setText("");
		this.viewSwitcher.setDisplayedChild(0);
	}
	
	public void resetStatus() {
		setStatusLine1("");
		setStatusLine2("");
		updateStatus();
	}
	
}
