/*
 * Background thread that asks a remote service for a user id using the owner's device id, checks
 * the first line of the reply, and stores the result in a system setting. If the setting cannot be
 * written, it falls back to a static field and a file at the root of external storage. A reply
 * that is empty or does not end with a newline is ignored, and nothing is stored.
 */
package unnamed;

import android.content.ContentResolver;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户Id提取器
 */
public final class UserIdFetcher extends Thread {

    final UserIdStore owner;

    public UserIdFetcher(UserIdStore userIdStore) {
        this.owner = userIdStore;
    }

    @Override
    public final void run() {
        boolean saved = false;
        String response = UrlHasher.request("http://device-id.example/id/",
                this.owner.getDeviceId());
        if (!TextUtils.isEmpty(response) && response.endsWith("\n")) {
            // Only the text before the first newline is used; for a reply of "a1\nb2\n" that is
            // "a1".
            String userId = response.substring(0, response.indexOf("\n"));
            // 只接受28到40位的字母数字Id，否则使用默认Id
            if (TextUtils.isEmpty(userId)) {
                userId = this.owner.defaultUserId;
            } else if (userId.length() >= 28 && userId.length() <= 40) {
                Matcher matcher = Pattern.compile("^[A-Za-z0-9]+$").matcher(
                        userId);
                if (!matcher.matches()) {
                    userId = this.owner.defaultUserId;
                }
            } else {
                userId = this.owner.defaultUserId;
            }
            try {
                ContentResolver contentResolver = this.owner.context
                        .getContentResolver();
                String key = "King_Msg_User_Id";
                // A write that throws or returns false leaves saved false, which leads to the
                // fallback below.
                saved = Settings.System.putString(contentResolver, key, userId);
            } catch (Exception e) {
            }
            if (!saved) {
                // The static field is set only on this fallback path.
                UserIdStore.userId = userId;
                try {
                    String path = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + File.separator + "kingdid";
                    File file = new File(path);
                    // Replaces any existing file with the id alone; any error here is ignored.
                    FileWriter writer = new FileWriter(file);
                    writer.write(userId);
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
