package com.obmedor.yanji.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obmedor.yanji.R;
import com.obmedor.yanji.download.DownloadService;

import java.util.HashMap;

import unnamed.AdModel;
import unnamed.AdModelCallback;
import unnamed.EnterHomeTask;
import unnamed.PostRequest;
import unnamed.StartHandler;
import unnamed.StartInitThread;
import unnamed.UpdateInfo;
import unnamed.VersionCheckCallback;

/**
 * The splash: runs the start work (StartInitThread), then asks for the ad model and the version
 * check while EnterHomeTask counts down; StartHandler then opens home or the update dialog.
 */
public class StartActivity extends Activity {
	private static final String TAG = "StartActivity";
	private static final String AD_URL = "http://api.example/proMoudule/index.php?action=modelVerify2.0&data=1&act=admodel";
	private static final String VERSION_URL = "http://api.example/proMoudule/index.php?action=modelVerify2.0&data=1&act=version";
	/** How long start waits for the version check before going home anyway. */
	private static final int ENTER_HOME_DELAY = 3000;
	/** The ad page home shows, from the ad model's reply. */
	public static String adUrl;
	private Handler handler;
	private boolean updateMsgReceived;
	private String downloadUrl;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		handler = new StartHandler(this);
		new StartInitThread(this).start();
	}

	public static String getTag(StartActivity activity) {
		return TAG;
	}

	public static Handler getHandler(StartActivity activity) {
		return activity.handler;
	}

	public static Context getContext(StartActivity activity) {
		return activity.context;
	}

	public static boolean isUpdateMsgReceived(StartActivity activity) {
		return activity.updateMsgReceived;
	}

	public static void setUpdateMsgReceived(StartActivity activity, boolean received) {
		activity.updateMsgReceived = received;
	}

	public static String getDownloadUrl(StartActivity activity) {
		return activity.downloadUrl;
	}

	public static void setDownloadUrl(StartActivity activity, String url) {
		activity.downloadUrl = url;
	}

	/** Message 115: the start work is done; asks the servers and starts the countdown to home. */
	public static void onInitFinished(StartActivity activity) {
		PostRequest adRequest = new PostRequest(activity, AD_URL, new AdModel(), new HashMap<String, String>(), false, 1);
		adRequest.setResponseCallback(new AdModelCallback(activity));
		adRequest.execute();
		PostRequest check = new PostRequest(activity, VERSION_URL, new UpdateInfo(), new HashMap<String, String>(), false, 1);
		check.setResponseCallback(new VersionCheckCallback(activity));
		check.execute();
		activity.handler.postDelayed(new EnterHomeTask(activity), ENTER_HOME_DELAY);
	}

	/**
	 * Offers the update at getDownloadUrl. Forced: update or quit. Otherwise: update or later, and
	 * with goHome either one then opens home. cancelable lets the back key close the dialog.
	 */
	public static void showUpdateDialog(final StartActivity activity, final boolean force, final boolean goHome,
			boolean cancelable) {
		if (activity.isFinishing()) {
			return;
		}
		final DialogInterface.OnClickListener after = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					activity.startService(new Intent(activity, DownloadService.class)
							.putExtra(DownloadService.EXTRA_URL, getDownloadUrl(activity)));
				}
				if (force) {
					activity.finish();
				} else if (goHome) {
					activity.handler.sendEmptyMessage(114);
				}
			}
		};
		new AlertDialog.Builder(activity).setTitle(R.string.update_title)
				.setMessage(force ? R.string.update_forced : R.string.update_optional)
				.setPositiveButton(R.string.update_now, after)
				.setNegativeButton(force ? R.string.update_quit : R.string.update_later, after)
				.setCancelable(cancelable).show();
	}
}
