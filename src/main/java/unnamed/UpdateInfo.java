package unnamed;

import org.json.JSONObject;

/**
 * The version check's reply: the server's version, whether updating is forced (upgradeLimit 1) and
 * where the new apk is.
 */
public class UpdateInfo extends ResponseData {
    private String versionName;
    private int versionCode;
    private int upgradeLimit;
    private String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getUpgradeLimit() {
        return upgradeLimit;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public ResponseData parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        versionName = json.optString("versionName");
        versionCode = json.getInt("versionCode");
        upgradeLimit = json.optInt("upgradeLimit");
        downloadUrl = json.optString("downloadUrl");
        return this;
    }
}
