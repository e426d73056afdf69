package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {
    public static final String APK_TYPE = "application/vnd.android.package-archive";

    public static String getMimeType(File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = "apk".equals(ext) ? APK_TYPE : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }

    /** A Uri another app may read: content: through DownloadFileProvider from API 24. */
    public static Uri getUri(File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? DownloadFileProvider.getUri(file) : Uri.fromFile(file);
    }

    /** Opens the file in the app for its type: an apk in the installer. */
    public static void openFile(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(getUri(file), getMimeType(file))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
