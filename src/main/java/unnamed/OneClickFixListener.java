/*
 * Button listener that records an analytics event, then opens an installed app named by a fixed
 * package or, if it is absent, asks the user to install it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obmedor.yanji.activity.ExcepAppNewActivity;

public class OneClickFixListener implements View.OnClickListener {
  final ExcepAppNewActivity activity;

  public OneClickFixListener(ExcepAppNewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Analytics.getInstance(ExcepAppNewActivity.getContext(this.activity)).trackEvent("event_inner_oneclickfix_y");
    if (AppInstallUtils.isInstalled(ExcepAppNewActivity.getContext(this.activity), "com.ijinshan.duba")) {
      Intent launchIntent = ExcepAppNewActivity.getContext(this.activity).getPackageManager()
          .getLaunchIntentForPackage("com.ijinshan.duba");
      // The launcher intent is sent with the VIEW action instead of its default.
      launchIntent.setAction("android.intent.action.VIEW");
      ExcepAppNewActivity.getContext(this.activity).startActivity(launchIntent);
    } else {
      AppInstallUtils.promptInstall(ExcepAppNewActivity.getContext(this.activity));
    }
  }
}
