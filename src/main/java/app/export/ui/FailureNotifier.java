/*
 * Runnable for the UI thread that makes the status text view visible and sets it to the PDF export
 * failure message.
 */
package app.export.ui;

import android.view.View;
import android.widget.TextView;

public final class FailureNotifier implements Runnable {
	public final TextView statusView;
	
	public FailureNotifier(TextView statusView) {
		this.statusView = statusView;
	}
	
	@Override
	public void run() {
		TextView tv = statusView;
		tv.setVisibility(View.VISIBLE);
		tv.setText("Failed to export as PDF");
	}
}
