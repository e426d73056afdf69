/*
 * Click handler that closes the ShareDialogActivity it was created with, without sharing anything.
 */
package unnamed;

import android.view.View;

import com.obmedor.yanji.activity.ShareDialogActivity;

public class FinishClickListener implements View.OnClickListener{

	final ShareDialogActivity activity;
	
	public FinishClickListener(final ShareDialogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
