package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceHardwareInfo
{
	final DeviceInfoActivity activity;
	public String name;
	public String version;
	public String vendor;
	public String serial;
	public String revision;

	public DeviceHardwareInfo(DeviceInfoActivity activity)
	{
		this.activity = activity;
	}

	private String[] buildValues()
	{
		// Serial and revision follow name, version and vendor. Null fields pass
		// through unchanged.
		return new String[] { this.name, this.version, this.vendor, this.serial, this.revision };
	}

	public static String[] valuesOf(DeviceHardwareInfo info)
	{
		return info.buildValues();
	}
}
