/*
 * Holds OS name, kernel and build number strings; valuesOf returns them in that order as a new
 * three-element array, with unset fields left null.
 */
package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceSystemInfo
{
	final DeviceInfoActivity activity;
	public String osName;
	public String kernel;
	public String buildNumber;

	public DeviceSystemInfo(DeviceInfoActivity activity)
	{
		this.activity = activity;
	}

	public static String[] valuesOf(DeviceSystemInfo info)
	{
		return info.buildValues();
	}

	private String[] buildValues()
	{
		return new String[] { this.osName, this.kernel, this.buildNumber };
	}
}
