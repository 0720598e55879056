package MessageBox.src;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A plain message dialogue with an OK button.
 */
public class EBMessageBox {

	public static void ShowMessage(String message, Activity activity) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
