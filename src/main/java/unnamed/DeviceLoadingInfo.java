package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceLoadingInfo
{
	final DeviceInfoActivity activity;
	public String firstValue;
	public String secondValue;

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
		// A null value becomes "loading". The change is written back to the field, so it lasts
		// after this call.
		if (this.firstValue == null)
			this.firstValue = "loading";
		if (this.secondValue == null)
			this.secondValue = "loading";
		return new String[] { this.firstValue, this.secondValue };
	}
}
