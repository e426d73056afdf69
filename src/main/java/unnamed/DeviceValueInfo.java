/*
 * Wraps one string value; valuesOf returns it as a single-element array, which holds null if the
 * value was never set.
 */
package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceValueInfo
{
	final DeviceInfoActivity activity;
	public String value;

	public DeviceValueInfo(DeviceInfoActivity activity)
	{
		this.activity = activity;
	}

	public static String[] valuesOf(DeviceValueInfo info)
	{
		return info.buildValues();
	}

	private String[] buildValues()
	{
		return new String[] { this.value };
	}
}
