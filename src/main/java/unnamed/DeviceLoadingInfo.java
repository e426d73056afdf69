/*
 * Holds available and used memory strings; valuesOf returns them in that order.
 */
package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceLoadingInfo
{
	final DeviceInfoActivity activity;
	public String availableMemory;
	public String usedMemory;

	public DeviceLoadingInfo(DeviceInfoActivity activity)
	{
		this.activity = activity;
	}

	public static String[] valuesOf(DeviceLoadingInfo info)
	{
		return info.buildValues();
	}

	private String[] buildValues()
	{
		// An unset field gets the placeholder "loading" written into the field itself, so later
		// reads see it too.
		if (this.availableMemory == null)
			this.availableMemory = "loading";
		if (this.usedMemory == null)
			this.usedMemory = "loading";
		return new String[] { this.availableMemory, this.usedMemory };
	}
}
