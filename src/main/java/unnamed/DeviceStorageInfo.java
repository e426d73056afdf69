/*
 * Holds total, free, used and external storage strings and flattens them, in that order, into a
 * new array via valuesOf; unset fields appear as null entries.
 */
package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceStorageInfo
{
	final DeviceInfoActivity activity;
	public String totalStorage;
	public String freeStorage;
	public String usedStorage;
	public String externalStorage;

	public DeviceStorageInfo(DeviceInfoActivity activity)
	{
		this.activity = activity;
	}

	public static String[] valuesOf(DeviceStorageInfo info)
	{
		return info.buildValues();
	}

	private String[] buildValues()
	{
		return new String[] { this.totalStorage, this.freeStorage, this.usedStorage, this.externalStorage };
	}
}
