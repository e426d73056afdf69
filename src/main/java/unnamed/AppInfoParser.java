package unnamed;

import com.ijinshan.kingmob.bean.AppInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads the ad list's ads: id, pkg, title, desc, icon, durl (the apk), size and vc. */
final class AppInfoParser {
    /** One AppInfo per ad, leaving out ads without an id. */
    static ArrayList parseList(JSONArray ads) throws Exception {
        ArrayList list = new ArrayList();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (ad.optString("id").length() == 0) continue;
            AppInfo info = new AppInfo();
            info.id = ad.getString("id");
            info.packageName = ad.optString("pkg");
            info.title = ad.optString("title");
            info.description = ad.optString("desc");
            info.iconUrl = ad.optString("icon");
            info.downloadUrl = ad.optString("durl");
            info.fileSize = ad.optLong("size");
            info.versionCode = ad.optInt("vc");
            list.add(info);
        }
        return list;
    }
}
