// Stand-in for the malware cloud SDK's verdict on one apk.
package com.ijinshan.cloudsdk;

/**
 * Six public flags, each returned unchanged by its same-named getter.
 */
public class CloudApkInfo {
    public boolean IsVirus;
    public boolean IsAdware;
    public boolean IsEvilPower;
    public boolean isMalPrivacy;
    public boolean isAutoRunBatteryApp;
    public boolean isFastBatteryApp;

    public boolean IsVirus() {
        return IsVirus;
    }

    public boolean IsAdware() {
        return IsAdware;
    }

    public boolean IsEvilPower() {
        return IsEvilPower;
    }

    public boolean isMalPrivacy() {
        return isMalPrivacy;
    }

    public boolean isAutoRunBatteryApp() {
        return isAutoRunBatteryApp;
    }

    public boolean isFastBatteryApp() {
        return isFastBatteryApp;
    }
}
