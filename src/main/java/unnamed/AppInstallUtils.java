package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obmedor.yanji.R;

/**
 * Whether an app is installed, and the prompt to install the security app that one-click fix
 * opens.
 */
public class AppInstallUtils {
    static final String FIX_PACKAGE = "com.ijinshan.duba";

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Asks the user to install the security app, and opens its store page on yes. */
    public static void promptInstall(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.install_fix_app_note)
                .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + FIX_PACKAGE)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
