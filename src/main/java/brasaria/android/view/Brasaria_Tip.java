/*
 * Builds an AlertDialog from the given texts. The confirm button calls onClickConfirm, and a
 * cancel button, added only when cancelText isn't null, calls onClickCancel. The caller must call
 * show().
 */
package brasaria.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** The SDK's message dialog; a null cancel text gives a single button. */
public class Brasaria_Tip extends AlertDialog {

	public interface OnTipClickListener {
		void onClickConfirm();

		void onClickCancel();
	}

	/** @param isForce true when the player must answer: back and outside touches don't close it */
	public Brasaria_Tip(Activity activity, boolean isForce, String confirmText, String cancelText, String message,
			final OnTipClickListener listener) {
		super(activity);
		setMessage(message);
		// A dialog made with isForce false can be cancelled by back or an outside touch, which
		// calls neither listener method.
		setCancelable(!isForce);
		setButton(BUTTON_POSITIVE, confirmText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// listener must not be null, because both buttons call it without a check.
				listener.onClickConfirm();
			}
		});
		if (cancelText != null) {
			setButton(BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onClickCancel();
				}
			});
		}
	}
}
