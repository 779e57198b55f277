package ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.editor.selection.TouchTracker;

import com.lanlario.lanlario.utils.SmartPenDetectorView;

public final class SmartPenCalibrationListener implements SmartPenDetectorView.Listener
{
	public final Button button;
	public final TextView statusView;
	public final SmartPenDetectorView detectorView;

	@Override
	public final void onFirstTouch()
	{
		// The confirm button starts unclickable in showCalibrateDialog and is enabled only here.
		this.button.setVisibility(View.VISIBLE);
		this.button.setClickable(true);
		// Non-empty status text means onStylusDetected already stored the mode, so the
		// detector's current mode is not written over it.
		if (this.statusView.getText().length() != 0)
			return;

		// No status message has been set
		boolean mode = this.detectorView.stylusDetected;
		// Persists whatever mode the detector settled on.
		TouchTracker.S_PEN_MODE_KEY.set(mode);
		String messageStr = "Smart pen mode " + ((!mode) ? "DISABLED" : "ENABLED") + "\nYou can re-calibrate in the settings";
		this.statusView.setText(messageStr);
	}

	@Override
	public final void onStylusDetected()
	{
		// Forces the mode on, regardless of the detector's stylusDetected.
		TouchTracker.S_PEN_MODE_KEY.set(Boolean.TRUE);
		statusView.setText("Smart pen mode ENABLED\nYou can re-calibrate in the settings");
	}

	public SmartPenCalibrationListener(Button button, TextView statusView, SmartPenDetectorView detectorView)
	{
		this.button = button;
		this.statusView = statusView;
		this.detectorView = detectorView;
	}
}
