/*
 * Static builders for the app's modal dialogs: each inflates a layout, looks up its views, creates
 * an AlertDialog and wires buttons to small listener objects that dismiss it or run callbacks. The
 * listeners hold the created dialog, so each dialog is created before its buttons are wired and is
 * shown last. The message dialog reposts itself to the UI thread when called from elsewhere, and
 * the yes/no dialog delegates to the general query dialog.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.TextMeasurer;
import app.editor2.RangeDialogListener;
import app.util.callback.StringPredicate;
import app.util.callback.VoidCallback;
import auth.DialogClickListener;
import handwriting.ToolbarClickListener;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.utils.SmartPenDetectorView;

public final class Dialogs
{
	public static void showNameDialog(CoreActivity context, boolean generate, String defName, String namePrompt, StringPredicate validator)
	{
		// Without generate no dialog is built; only a default name is probed against the validator
		// before the method returns.
		if (!generate)
		{
			String defName2 = defName;
			if (defName != null)
			{
				String name = defName;
				int i = 1;
				// Appends an increasing number until the validator accepts: with defName "Doc" it
				// tries "Doc", then "Doc 1", "Doc 2", and so on.
				while (!validator.test(name))
				{
					name = defName2 + " " + i;
					++i;
				}
			}
			else
			{
				// With no default, probing starts at "Note 1" and continues with "Note 2", "Note
				// 3".
				String name = "Note 1";
				defName2 = "Note";

				int i = 2;
				while (!validator.test(name))
				{
					name = defName2 + " " + i;
					++i;
				}
			}
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View view = context.inflateView(R.layout.input_dialog);
		TextView title = view.findViewById(R.id.dialog_title);
		EditText editText = view.findViewById(R.id.input_text);
		TextView errorMessageText = view.findViewById(R.id.input_message_text);
		Button okButton = view.findViewById(R.id.input_ok_button);
		Button cancelButton = view.findViewById(R.id.input_cancel_button);

		if (namePrompt != null)
			title.setText(namePrompt);
		if (defName != null)
			editText.setText(defName);

		builder.setView(view);
		AlertDialog dialog = builder.create();
		// The OK listener dismisses only once the entered name passes its checks, so the dialog
		// must exist before it is wired.
		okButton.setOnClickListener(new NameValidationListener(editText, errorMessageText, validator, dialog));
		cancelButton.setOnClickListener(new ToolbarClickListener(dialog, 2));
		dialog.show();
	}

	public static void showCalibrateDialog(CoreActivity context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = TextMeasurer.inflateView(context, R.layout.calibrate_touch_dialog, null, true);

		SmartPenDetectorView detectorView = view.findViewById(R.id.calibrate_view);
		TextView messageText = view.findViewById(R.id.calibrate_result_text);
		Button okButton = view.findViewById(R.id.calibrate_ok_button);
		// Stays unclickable until the detector calls onFirstTouch, so calibration cannot be
		// confirmed early.
		okButton.setClickable(false);

		SmartPenCalibrationListener listener = new SmartPenCalibrationListener(okButton, messageText, detectorView);
		detectorView.listeners.add(listener);

		builder.setView(view);
		Dialog dialog = builder.create();
		// Touches outside the dialog do not cancel it.
		dialog.setCanceledOnTouchOutside(false);

		okButton.setOnClickListener(new RangeDialogListener(dialog, 1));

		dialog.show();
	}

	public static void showMessageDialog(CoreActivity context, String message, VoidCallback callback)
	{
		// Views must be built on the main thread; from any other thread the same call is posted to
		// the UI thread and this call returns.
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			context.runOnUiThread(() -> { showMessageDialog(context, message, callback); });
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = context.inflateView(R.layout.message_dialog);
		TextView messageText = view.findViewById(R.id.message_dialog_text);
		Button okButton = view.findViewById(R.id.message_dialog_ok);

		builder.setView(view);

		AlertDialog dialog = builder.create();

		messageText.setText(message);

		// The dialog closes before the callback runs; a null callback is allowed.
		okButton.setOnClickListener(new DismissThenCallListener(dialog, callback));
		dialog.show();
	}

	public static void showOpenLinkDialog(final CoreActivity context, String link)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// The link appears in the title; OK opens it through an intent, and Cancel only dismisses.
		builder.setTitle("You will be directed to:\n\"" + link + "\"");
		builder.setPositiveButton("Ok", new OpenUriListener(context, link));
		builder.setNegativeButton("Cancel", new DismissListener());

		builder.show();
	}

	public static void showYesNoDialog(Context context, String title, VoidCallback yesCallback)
	{
		// No detail text, and no callback for the No button.
		showQueryDialog(context, title, null, "Yes", yesCallback, "No", null);
	}

	public static void showQueryDialog(Context context, String title, String detailText, String yesText, VoidCallback yesCallback, String noText, VoidCallback noCallback)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = TextMeasurer.inflateView(context, R.layout.query_dialog, null, true);

		TextView titleText = view.findViewById(R.id.query_title);
		TextView detailText2 = view.findViewById(R.id.query_message);
		Button yesButton = view.findViewById(R.id.query_positive_button);
		Button noButton = view.findViewById(R.id.query_negative_button);

		builder.setView(view);

		AlertDialog dialog = builder.create();
		titleText.setText(title);
		// The detail view is shown only when text is given; otherwise it keeps the layout's own
		// visibility.
		if (detailText != null)
		{
			detailText2.setVisibility(View.VISIBLE);
			detailText2.setText(detailText);
		}

		yesButton.setText(yesText);
		// Yes runs its callback before the dialog closes, and tolerates a null callback.
		yesButton.setOnClickListener(new CallbackDismissListener(dialog, yesCallback));
		noButton.setText(noText);
		noButton.setOnClickListener(new DialogClickListener(noCallback, dialog, 1));

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
