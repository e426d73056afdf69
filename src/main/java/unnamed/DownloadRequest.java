package unnamed;

/**
 * What DownloadManager.start needs: the file at url goes to directory/fileName, through the temp
 * file directory/name.tmp. type 4097 shows notifications, 4099 is silent; tag is an AppInfo or null.
 */
public class DownloadRequest {
    public String url;
    public String label;
    public String name;
    public String directory;
    public String fileName;
    public String extra;
    public int type;
    public int flag;
    public Object tag;
}
