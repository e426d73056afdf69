/*
 * Holds device detail strings for the owning activity; valuesOf flattens them into a new array
 * ordered model, manufacturer, hardware, Android version, resolution, kernel, baseband, CPU, with
 * unset fields left null.
 */
package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceDetailInfo
{
	final DeviceInfoActivity activity;
	public String manufacturer;
	public String model;
	public String hardware;
	public String androidVersion;
	public String cpuModel;
	public String kernelVersion;
	public String resolution;
	public String baseband;

	public DeviceDetailInfo(DeviceInfoActivity activity)
	{
		this.activity = activity;
	}

	private String[] buildValues()
	{
		return new String[] { this.model, this.manufacturer, this.hardware, this.androidVersion, this.resolution, this.kernelVersion, this.baseband, this.cpuModel };
	}

	public static String[] valuesOf(DeviceDetailInfo info)
	{
		return info.buildValues();
	}
}
