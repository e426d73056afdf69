/*
 * Fills a summary and a sectioned list with this device's facts. Fixed facts are read once in
 * onCreate, and refreshInfo reads memory, up time, storage and GL again. Battery and network
 * update from the receiver, and the model section is filled from the server reply. Helper classes
 * reach the activity's state through its static accessors. Sections are set up in onCreate, so
 * every later show call relies on that having run.
 */
package com.obmedor.yanji.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.obmedor.ABenchMark.JNILIB;
import com.obmedor.Utility.widget.CommonTitleView;
import com.obmedor.yanji.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;

import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.DeviceDetailInfo;
import unnamed.DeviceHardwareInfo;
import unnamed.DeviceInfoAdapter;
import unnamed.DeviceInfoCallback;
import unnamed.DeviceInfoData;
import unnamed.DeviceInfoDetails;
import unnamed.DeviceInfoHandler;
import unnamed.DeviceInfoHeaderAdapter;
import unnamed.DeviceInfoReceiver;
import unnamed.DeviceInfoRefresher;
import unnamed.DeviceInfoResponseHandler;
import unnamed.DeviceInfoSummary;
import unnamed.DeviceItemHolder;
import unnamed.DeviceLoadingInfo;
import unnamed.DeviceNetworkInfo;
import unnamed.DeviceStorageInfo;
import unnamed.DeviceSummaryInfo;
import unnamed.DeviceSystemInfo;
import unnamed.DeviceValueInfo;
import unnamed.GlInfoHolder;
import unnamed.InfoFragment;
import unnamed.PostRequest;
import unnamed.TitleModeBuilder;

/**
 * The device info screen: a summary and a sectioned list of this device's facts, battery and
 * network kept live from broadcasts, the server's data for the model, refreshed every 5 s.
 */
public class DeviceInfoActivity extends BaseActivity {
	/**
	 * Endpoint posted to by requestDeviceInfo; the reply goes to DeviceInfoResponseHandler.
	 */
	private static final String DEVICE_DATA_URL = "http://api.example/proMoudule/index.php?action=modelVerify2.0&data=1&act=deviceinfo";
	/**
	 * The what value that onHandlerMessage turns into a server request.
	 */
	private static final int MSG_REQUEST = 1;
	// Sections in list order, each with its labels.
	private static final int DEVICE = 0, MODEL = 1, SYSTEM = 2, HARDWARE = 3, MEMORY = 4, UPTIME = 5,
			STORAGE = 6, NETWORK = 7, BATTERY = 8;
	/**
	 * Indexed by the section constants above, so their order must match. Its length also sizes the
	 * sections array, and captions needs at least that many entries.
	 */
	private static final int[] LABELS = { R.array.device_labels, R.array.model_labels, R.array.system_labels,
			R.array.hardware_labels, R.array.memory_labels, R.array.uptime_labels, R.array.storage_labels,
			R.array.network_labels, R.array.battery_labels };
	private Context context = this;
	private LayoutInflater inflater;
	private ProgressDialog loadingDialog;
	private Handler handler;
	private DeviceInfoRefresher refresher;
	private DeviceInfoReceiver receiver;
	/**
	 * True only between onResume and onPause, and read by helpers through isAutoRefresh.
	 */
	private boolean autoRefresh = false;
	private NetworkInfo networkInfo;
	/**
	 * Null until setDeviceData stores the server reply. showDeviceData reads it without a null
	 * check.
	 */
	private DeviceInfoData deviceData;
	private DeviceInfoHeaderAdapter listAdapter;
	private String[] captions;
	/**
	 * One holder per section, filled in onCreate; show reads it by section index.
	 */
	private DeviceItemHolder[] sections = new DeviceItemHolder[LABELS.length];
	private DeviceSummaryInfo summaryInfo = new DeviceSummaryInfo(this);
	private DeviceDetailInfo detailInfo = new DeviceDetailInfo(this);
	private DeviceInfoDetails modelInfo = new DeviceInfoDetails(this);
	private DeviceSystemInfo systemInfo = new DeviceSystemInfo(this);
	private DeviceHardwareInfo hardwareInfo = new DeviceHardwareInfo(this);
	private DeviceLoadingInfo memoryInfo = new DeviceLoadingInfo(this);
	private DeviceValueInfo uptimeInfo = new DeviceValueInfo(this);
	private DeviceStorageInfo storageInfo = new DeviceStorageInfo(this);
	private DeviceNetworkInfo networkHolder = new DeviceNetworkInfo(this);
	private DeviceInfoSummary batteryInfo = new DeviceInfoSummary(this);

	/**
	 * The handler, refresher and receiver each keep a reference to this instance, so each activity
	 * gets its own set.
	 */
	public DeviceInfoActivity() {
		handler = new DeviceInfoHandler(this);
		refresher = new DeviceInfoRefresher(this);
		receiver = new DeviceInfoReceiver(this);
	}

	/**
	 * These static accessors let the helper classes read and write this activity's private state.
	 */
	public static Context getContext(DeviceInfoActivity activity) {
		return activity.context;
	}

	public static LayoutInflater getInflater(DeviceInfoActivity activity) {
		return activity.inflater;
	}

	public static ProgressDialog getLoadingDialog(DeviceInfoActivity activity) {
		return activity.loadingDialog;
	}

	public static Handler getHandler(DeviceInfoActivity activity) {
		return activity.handler;
	}

	public static boolean isAutoRefresh(DeviceInfoActivity activity) {
		return activity.autoRefresh;
	}

	public static DeviceInfoData getDeviceData(DeviceInfoActivity activity) {
		return activity.deviceData;
	}

	public static void setDeviceData(DeviceInfoActivity activity, DeviceInfoData data) {
		activity.deviceData = data;
	}

	public static DeviceInfoSummary getBatteryInfo(DeviceInfoActivity activity) {
		return activity.batteryInfo;
	}

	public static NetworkInfo getNetworkInfo(DeviceInfoActivity activity) {
		return activity.networkInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_info);
		Analytics.getInstance(context).trackPage("_deviceInfo_y");
		inflater = LayoutInflater.from(context);
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_layout);
		titleView.setMode(new TitleModeBuilder().setTitle(getString(R.string.info_device_title)).setBackListener(backListener).build());
		// readDevice runs before the loop so that the first show(i) already puts the fixed facts
		// on the list.
		readDevice();
		captions = getResources().getStringArray(R.array.device_info_sections);
		// Created before the loop because show calls notifyDataSetChanged on it.
		listAdapter = new DeviceInfoHeaderAdapter(this);
		for (int i = 0; i < LABELS.length; i++) {
			DeviceInfoAdapter adapter = new DeviceInfoAdapter(context, getResources().getStringArray(LABELS[i]));
			// One adapter per section, built from that section's label array. It is also
			// registered under the matching caption, so captions and labels line up by index.
			sections[i] = new DeviceItemHolder(this, null, adapter);
			listAdapter.addSection(captions[i], adapter);
			show(i);
		}
		((ListView) findViewById(R.id.device_info_list)).setAdapter(listAdapter);
		// Shown before the request is queued. The handler message that follows starts the request
		// only after this call returns.
		loadingDialog = ProgressDialog.show(context, null, getString(R.string.info_loading));
		// Through the handler, so the dialog is drawn before the request starts.
		handler.sendEmptyMessage(MSG_REQUEST);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Battery and connectivity broadcasts arrive only while the activity is resumed, because
		// onPause unregisters the receiver.
		registerReceiver(receiver, filter);
		// The network as it is now; later changes come as broadcasts.
		receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		autoRefresh = true;
		// Removing first keeps a resume after a pause from queuing a second refresher.
		handler.removeCallbacks(refresher);
		handler.post(refresher);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared together with removing the refresher, so that nothing is posted again after the
		// pause.
		autoRefresh = false;
		handler.removeCallbacks(refresher);
		unregisterReceiver(receiver);
	}

	public static void onHandlerMessage(DeviceInfoActivity activity, int what) {
		if (what == MSG_REQUEST) {
			// The request runs through DeviceInfoCallback, so the helper's work decides what
			// happens after the dialog is up.
			new DeviceInfoCallback(activity).onAction();
		}
	}

	/** Asks the server for its data on this device's model; DeviceInfoResponseHandler gets the reply. */
	public void requestDeviceInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The plain form is, for example, model=X1&brand=acme. It is passed through JNILIB.getData
		// with an empty second argument before being sent as "gpv".
		map.put("gpv", JNILIB.getData("model=" + Build.MODEL + "&brand=" + Build.BRAND, ""));
		// The DeviceInfoData passed here is a fresh, empty instance. The reply goes to the
		// callback set on the next line.
		PostRequest request = new PostRequest(this, DEVICE_DATA_URL, new DeviceInfoData(), map, false, 1);
		request.setResponseCallback(new DeviceInfoResponseHandler(this));
		request.execute();
	}

	/**
	 * Copies the five model fields from the server data into the MODEL section. It needs
	 * setDeviceData to have run first.
	 */
	public static void showDeviceData(DeviceInfoActivity activity) {
		DeviceInfoData data = activity.deviceData;
		activity.modelInfo.model = data.getModel();
		activity.modelInfo.brand = data.getBrand();
		activity.modelInfo.version = data.getVersion();
		activity.modelInfo.cpu = data.getCpu();
		activity.modelInfo.resolution = data.getResolution();
		activity.show(MODEL);
	}

	/** The facts that do not change while the screen is open. */
	private void readDevice() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		summaryInfo.cpuName = InfoFragment.field("/proc/cpuinfo", "Hardware", "model name", "Processor");
		// Total RAM comes from the MemTotal line of /proc/meminfo, not from ActivityManager.
		summaryInfo.ramSize = InfoFragment.size(context, InfoFragment.kiloBytes(InfoFragment.field("/proc/meminfo", "MemTotal")));
		// Index 0 of space() is used as the total; refreshInfo reads index 1 as the free amount.
		summaryInfo.romSize = InfoFragment.size(context, InfoFragment.space(Environment.getDataDirectory())[0]);
		((TextView) findViewById(R.id.summary_cpu)).setText(getString(R.string.info_summary_cpu, summaryInfo.cpuName));
		((TextView) findViewById(R.id.summary_ram)).setText(getString(R.string.info_summary_ram, summaryInfo.ramSize));
		((TextView) findViewById(R.id.summary_rom)).setText(getString(R.string.info_summary_rom, summaryInfo.romSize));
		detailInfo.model = Build.MODEL;
		detailInfo.manufacturer = Build.MANUFACTURER;
		detailInfo.hardware = Build.HARDWARE;
		detailInfo.androidVersion = Build.VERSION.RELEASE;
		// Width by height in pixels, for example 1080x1920.
		detailInfo.resolution = dm.widthPixels + "x" + dm.heightPixels;
		detailInfo.kernelVersion = System.getProperty("os.version");
		detailInfo.baseband = Build.getRadioVersion();
		detailInfo.cpuModel = InfoFragment.field("/proc/cpuinfo", "model name", "Processor", "CPU part");
		systemInfo.osName = "Android " + Build.VERSION.RELEASE;
		systemInfo.kernel = InfoFragment.readLine("/proc/version");
		systemInfo.buildNumber = Build.DISPLAY;
		hardwareInfo.serial = Build.SERIAL;
		hardwareInfo.revision = InfoFragment.field("/proc/cpuinfo", "Revision", "CPU revision");
	}

	/** Reads again what changes: memory, up time, storage and the GL strings. */
	public void refreshInfo() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
		long total = InfoFragment.kiloBytes(InfoFragment.field("/proc/meminfo", "MemTotal"));
		memoryInfo.availableMemory = InfoFragment.size(context, memory.availMem);
		// Used memory is total minus available, floored at 0. For example, 3,000,000,000 total and
		// 1,200,000,000 available gives 1,800,000,000. If the meminfo total reads lower than
		// availMem, the result is 0 instead of a negative size.
		memoryInfo.usedMemory = InfoFragment.size(context, Math.max(0, total - memory.availMem));
		// Seconds since boot, formatted as H:MM:SS. For example, 3725 s shows as 1:02:05.
		uptimeInfo.value = DateUtils.formatElapsedTime(SystemClock.elapsedRealtime() / 1000);
		long[] data = InfoFragment.space(Environment.getDataDirectory());
		storageInfo.totalStorage = InfoFragment.size(context, data[0]);
		storageInfo.freeStorage = InfoFragment.size(context, data[1]);
		// Used storage is total minus free on the data partition. For example, 64 GB total and 20
		// GB free gives 44 GB.
		storageInfo.usedStorage = InfoFragment.size(context, data[0] - data[1]);
		// When external storage is not mounted, the field is an empty string rather than a size.
		storageInfo.externalStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? InfoFragment.size(context, InfoFragment.space(Environment.getExternalStorageDirectory())[0]) : "";
		hardwareInfo.name = GlInfoHolder.getRenderer();
		hardwareInfo.version = GlInfoHolder.getVersion();
		hardwareInfo.vendor = GlInfoHolder.getVendor();
		// Only these four sections change here. Battery and network are redrawn from their own
		// update paths, and the model section from the server reply.
		for (int section : new int[] { HARDWARE, MEMORY, UPTIME, STORAGE }) {
			show(section);
		}
	}

	public static void updateBatteryInfo(DeviceInfoActivity activity) {
		// The sticky battery broadcast also carries the technology and voltage.
		Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// If there is no sticky Intent, technology and voltage keep their earlier values.
		if (battery != null) {
			activity.batteryInfo.technology = battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			// Voltage defaults to 0 when the extra is missing, which shows as "0 mV".
			activity.batteryInfo.voltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV";
		}
		activity.sections[BATTERY].setSummary(activity.batteryInfo.temperature + " °C");
		// The caption carries the summary after two spaces, for example the battery caption
		// followed by "31 °C".
		activity.listAdapter.setCaption(BATTERY, activity.captions[BATTERY] + "  " + activity.sections[BATTERY].summary);
		activity.show(BATTERY);
	}

	public static void refreshNetworkInfo(DeviceInfoActivity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		activity.networkInfo = manager.getActiveNetworkInfo();
		// Cleared first so an address from an earlier network does not stay on screen.
		activity.networkHolder.ipAddress = "";
		try {
			for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nic.getInetAddresses())) {
					// Each match overwrites the last, so the last non-loopback IPv4 address found
					// is the one shown.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) activity.networkHolder.ipAddress = address.getHostAddress();
				}
			}
		} catch (Exception e) {
		}
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Taken from the application context's WifiManager; the field is empty when that service
		// is missing.
		activity.networkHolder.macAddress = wifi == null ? "" : wifi.getConnectionInfo().getMacAddress();
		activity.show(NETWORK);
	}

	public static void setNetworkType(DeviceInfoActivity activity, String type) {
		activity.networkHolder.networkType = type;
		activity.show(NETWORK);
	}

	/** Puts a section's current values, in the order its holder gives, on the list. */
	private void show(int section) {
		DeviceItemHolder holder = sections[section];
		holder.items = section == DEVICE ? DeviceDetailInfo.valuesOf(detailInfo)
				: section == MODEL ? DeviceInfoDetails.getValues(modelInfo)
				: section == SYSTEM ? DeviceSystemInfo.valuesOf(systemInfo)
				: section == HARDWARE ? DeviceHardwareInfo.valuesOf(hardwareInfo)
				: section == MEMORY ? DeviceLoadingInfo.valuesOf(memoryInfo)
				: section == UPTIME ? DeviceValueInfo.valuesOf(uptimeInfo)
				: section == STORAGE ? DeviceStorageInfo.valuesOf(storageInfo)
				: section == NETWORK ? DeviceNetworkInfo.valuesOf(networkHolder)
				: DeviceInfoSummary.getValues(batteryInfo);
		// The adapter gets the values the holder now stores, and then the whole header list is
		// told to redraw.
		holder.adapter.setValues(holder.items);
		listAdapter.notifyDataSetChanged();
	}
}
