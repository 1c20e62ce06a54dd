/*
 * Holds a summary view's two button labels and enable flags, both enabled by default, a location
 * string, and the styled summary text passed to the constructor.
 */
package ie.telrelix.gticket.requests;

import android.text.SpannableStringBuilder;

public class SummaryRequest {
	public String leftButtonText = "OBSERVE";
	public String rightButtonText = "TICKET";
	public boolean enableRightButton = true;
	public boolean enableLeftButton = true;
	public String currentLocation = "";

	public SpannableStringBuilder summaryTextBuilder;

	public SummaryRequest(SpannableStringBuilder textSpanBuilder) {
		summaryTextBuilder = textSpanBuilder;
	}

}
