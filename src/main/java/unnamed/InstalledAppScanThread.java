/*
 * Background scan of user-installed apps against a cloud malware query. It lists installed
 * packages and keeps the non-system ones. It computes a signature MD5 for each APK and sends the
 * package names and MD5s as two parallel lists to MalwareCloudQuery.doCloudQuery2. Flagged results
 * are sorted into six category maps stored in HomeNewActivity.getExceptionMaps() under keys 1 to
 * 6, and also fill the activity's exception name list, app map and score. Message 111 goes to the
 * activity's handler whether or not any result came back.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.obmedor.yanji.activity.HomeNewActivity;
import com.ijinshan.cloudsdk.CloudApkInfo;
import com.ijinshan.cloudsdk.MalwareCloudQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledAppScanThread extends Thread{

	final HomeNewActivity activity;
	
	public InstalledAppScanThread(final HomeNewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Resets the shared name list and score so that a rescan does not add to the previous
		// totals.
		HomeNewActivity.getExceptionAppNames(activity).clear();
		HomeNewActivity.setExceptionScore(activity, 0);
		HomeNewActivity.setInstalledPackages(activity, activity.getPackageManager().getInstalledPackages(0));
		HomeNewActivity.setUserApps(activity, new ArrayList<PackageInfo>());
		for (PackageInfo info : HomeNewActivity.getInstalledPackages(activity)) {
			// Updated system apps still carry FLAG_SYSTEM, so they are left out as well.
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {// 判断是否为非系统预装的应用程序
				HomeNewActivity.getUserApps(activity).add(info);
			}
		}

		// The two lists are kept in step, so index i of each belongs to the same app; the result
		// loop relies on this to map a hash back to its package.
		List<String> xmd5s = new ArrayList<String>();// 本应用签名md5的list集合
		List<String> packageNameList = new ArrayList<String>();// 已安装程序的packagename集合

		for (PackageInfo packageInfo : HomeNewActivity.getUserApps(activity)) {// 通过apk的目录来获取md5值
			String packageName = packageInfo.packageName;
			String sourceDir = packageInfo.applicationInfo.sourceDir;
			String publicSourceDir = packageInfo.applicationInfo.publicSourceDir;
			String dataDir = packageInfo.applicationInfo.dataDir;

			Logs.debug("getAllApp", "allAppSize=" + HomeNewActivity.getUserApps(activity).size()
					+ "  packageName=" + packageName + "   sourceDir="
					+ sourceDir + "  dataDir=" + dataDir + "  publicSourceDir="
					+ publicSourceDir);
			// Apps whose hash comes back null or empty are left out of both lists, which keeps the
			// indices aligned.
			String xmd5 = MalwareCloudQuery.CalcSignMd5(publicSourceDir);// 通过签名来获取md5值
			Logs.debug("xmd5", "xmd5=" + xmd5);
			if (!TextUtils.isEmpty(xmd5)) {
				packageNameList.add(packageName);// 把单个的packagename装入集合
				xmd5s.add(xmd5);// 把所有的md5加入集合
			}
		}
		
		// The loop below treats the keys of this map as MD5 values and finds each package name
		// through the key's position in xmd5s.
		Map<String, CloudApkInfo> returnMap = MalwareCloudQuery.doCloudQuery2(
				packageNameList, xmd5s, HomeNewActivity.getCloudQueryContext(activity));// 获取应用的查杀结果
		
		Map<String, CloudApkInfo> virusMaps = new HashMap<String, CloudApkInfo>();
		Map<String, CloudApkInfo> adwareMaps = new HashMap<String, CloudApkInfo>();
		Map<String, CloudApkInfo> evilPowerMaps = new HashMap<String, CloudApkInfo>();
		Map<String, CloudApkInfo> illegalMaps = new HashMap<String, CloudApkInfo>();
		Map<String, CloudApkInfo> autoPowerMaps = new HashMap<String, CloudApkInfo>();
		Map<String, CloudApkInfo> fastPowerMaps = new HashMap<String, CloudApkInfo>();
		Logs.debug(HomeNewActivity.getTag(activity) + "-verifyApp-returnSize", "returnMapSize="
				+ returnMap.size() + "   hasMd5Size=" + xmd5s.size());

		if (returnMap.size() > 0) {
			for (Map.Entry<String, CloudApkInfo> entry : returnMap.entrySet()) {
				String md5 = entry.getKey();
				// Every returned key must be one of the hashes that were sent. If two apps share a
				// hash, indexOf gives the first one, so the first app's package name is used.
				int md5Pos = xmd5s.indexOf(md5);
				String exceptionName = packageNameList.get(md5Pos);
				CloudApkInfo cinfo = entry.getValue();
				// An entry counts as an exception when any of the six flags is set; null entries
				// are skipped.
				if (cinfo != null
						&& (cinfo.isMalPrivacy() || cinfo.IsVirus()
								|| cinfo.IsAdware() || cinfo.IsEvilPower()
								|| cinfo.isFastBatteryApp() || cinfo
								.isAutoRunBatteryApp())) {
					// The checks are independent, so one app can land in several maps. For
					// example, an app that is both virus and adware goes into virusMaps and
					// adwareMaps but is added to the name list once.
					if (cinfo.IsVirus()) {
						virusMaps.put(exceptionName, cinfo);
					}
					if (cinfo.IsAdware()) {
						adwareMaps.put(exceptionName, cinfo);
					}
					if (cinfo.IsEvilPower()) {
						evilPowerMaps.put(exceptionName, cinfo);
					}
					if (cinfo.isFastBatteryApp()) {
						fastPowerMaps.put(exceptionName, cinfo);
					}
					// The auto-power map collects evil-power, fast-battery and auto-run apps, so
					// it overlaps evilPowerMaps and fastPowerMaps. Auto-run apps have no map of
					// their own.
					if (cinfo.IsEvilPower() || cinfo.isFastBatteryApp()
							|| cinfo.isAutoRunBatteryApp()) {
						autoPowerMaps.put(exceptionName, cinfo);
					}
					if (cinfo.isMalPrivacy()) {
						illegalMaps.put(exceptionName, cinfo);
					}
					Logs.debug("returnResult", "appName=" + exceptionName
							+ "  IsVirus=" + cinfo.IsVirus()
							+ "   IsAdware=" + cinfo.IsAdware()
							+ "   IsEvilPower=" + cinfo.IsEvilPower()
							+ "   isFastBatteryApp=" + cinfo.isFastBatteryApp()
							+ "  isAutoRunBatteryApp="
							+ cinfo.isAutoRunBatteryApp());
					HomeNewActivity.getExceptionAppNames(activity).add(exceptionName);
					Logs.debug(HomeNewActivity.getTag(activity) + "-addExcAppName", "addName="
							+ exceptionName + "   size="
							+ HomeNewActivity.getExceptionAppNames(activity).size());
					HomeNewActivity.getExceptionApps(activity).put(exceptionName, cinfo);
				}
			}
			// Keys 3 to 6 hold the evil-power, privacy, auto-power and fast-battery maps, and
			// ExceptionAppFragment reads key 1. These maps are replaced only in this non-empty
			// branch.
			HomeNewActivity.getExceptionMaps().put(1, virusMaps);// 添加病毒
			HomeNewActivity.getExceptionMaps().put(2, adwareMaps);// 添加广告
			HomeNewActivity.getExceptionMaps().put(3, evilPowerMaps);
			HomeNewActivity.getExceptionMaps().put(4, illegalMaps);
			HomeNewActivity.getExceptionMaps().put(5, autoPowerMaps);
			HomeNewActivity.getExceptionMaps().put(6, fastPowerMaps);

			// The score is 4 per virus app, 2 per adware app and 2 per auto-power app. For
			// example, 1 virus, 2 adware and 3 auto-power apps give 4 + 4 + 6 = 14.
			int virusScore = virusMaps != null ? virusMaps.size() * 4 : 0;
			int adwareCount = adwareMaps != null ? adwareMaps.size() : 0;
			HomeNewActivity.setExceptionScore(activity, virusScore + adwareCount * 2
					+ (autoPowerMaps != null ? autoPowerMaps.size() * 2 : 0));
			Logs.debug(HomeNewActivity.getTag(activity) + "-getView", "exceptionApkSize="
					+ HomeNewActivity.getExceptionMaps().size()
					+ "   autoPowerMaps.Size="
					+ autoPowerMaps.size());
			activity.handler.sendEmptyMessage(111);
		}else{
			// With no results the score stays 0 from the reset, and the category maps keep
			// whatever an earlier scan stored.
			activity.handler.sendEmptyMessage(111);
		}
	}
}
