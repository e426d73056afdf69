package com.obmedor.yanji.activity;

import android.app.Activity;

import com.ijinshan.cloudsdk.CloudApkInfo;

import java.util.HashMap;
import java.util.Map;

public class HomeNewActivity extends Activity {
    /** The last scan's flagged apps: category 1 to 6, then package name to verdict. */
    private static final Map<Integer, Map<String, CloudApkInfo>> exceptionMaps = new HashMap<Integer, Map<String, CloudApkInfo>>();

    static {
        for (int i = 1; i <= 6; i++) exceptionMaps.put(i, new HashMap<String, CloudApkInfo>());
    }

    public static Map<Integer, Map<String, CloudApkInfo>> getExceptionMaps() {
        return exceptionMaps;
    }
}
