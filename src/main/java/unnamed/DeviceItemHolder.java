/*
 * Bundles an array of item strings with an adapter, a summary text and an integer level for the
 * owning activity; level stays zero until setLevel is called.
 */
package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceItemHolder
{
	final DeviceInfoActivity activity;
	public String[] items;
	private int level;
	public String summary;
	public DeviceInfoAdapter adapter;

	public DeviceItemHolder(DeviceInfoActivity activity, String[] items, DeviceInfoAdapter adapter)
	{
		this.activity = activity;
		this.items = items;
		this.adapter = adapter;
	}

	public int getLevel()
	{
		return this.level;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}
}
