/*
 * Holds CPU name, RAM size and ROM size strings alongside the owning activity.
 */
package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceSummaryInfo
{
	final DeviceInfoActivity activity;
	public String cpuName;
	public String ramSize;
	public String romSize;

	public DeviceSummaryInfo(DeviceInfoActivity activity)
	{
		this.activity = activity;
	}
}
