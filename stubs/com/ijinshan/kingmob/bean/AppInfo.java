// Stand-in for the ad SDK's bean of one recommended app: the fields the app's code touches. The
// status, progress and fileSize fields are client state; the others come from the ad list.
package com.ijinshan.kingmob.bean;

import java.io.Serializable;

public class AppInfo implements Serializable {
    public String id;
    public String packageName;
    public String title;
    public String description;
    public String iconUrl;
    /** Where the app's apk is downloaded from. */
    public String downloadUrl;
    /** The version the ad offers; an older one installed can be updated. */
    public int versionCode;
    public int status;
    /** Download progress, 0-100. */
    public int progress;
    /** Download size in bytes, -1 when the server gives none. */
    public long fileSize;
}
