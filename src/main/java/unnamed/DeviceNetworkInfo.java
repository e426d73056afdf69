/*
 * Holds IP address, network type and MAC address strings; valuesOf returns them as IP, MAC,
 * network type, unlike the field order, with nulls unchanged.
 */
package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceNetworkInfo
{
	final DeviceInfoActivity activity;
	public String ipAddress;
	public String networkType;
	public String macAddress;

	public DeviceNetworkInfo(DeviceInfoActivity activity)
	{
		this.activity = activity;
	}

	public static String[] valuesOf(DeviceNetworkInfo info)
	{
		return info.buildValues();
	}

	private String[] buildValues()
	{
		return new String[] { this.ipAddress, this.macAddress, this.networkType };
	}
}
