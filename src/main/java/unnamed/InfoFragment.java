/*
 * Builds rows of device facts, each a map with TITLE from a string array and CONTENT from values
 * gathered in loadInfo. onCreateView binds the adapter to rows and starts the first load. loadInfo
 * runs off the main thread, publishes a fresh list in loaded and sends message 0, and
 * handleMessage then copies that list into rows. The static helpers read /proc and /sys files, and
 * get storage figures through StatFs.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obmedor.yanji.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The system info list: TITLE/CONTENT rows about this device, read on a WorkerThread and shown
 * through the WeakHandler, read again every 5 s while the fragment is shown.
 */
public class InfoFragment extends Fragment {
    /**
     * True between onResume and onPause.
     */
    boolean running = false;
    Handler handler = new WeakHandler(this);
    private final RefreshTask refreshTask = new RefreshTask(this);
    /**
     * The adapter's backing list; only handleMessage changes it, so the adapter keeps the same
     * list object throughout.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    /**
     * Volatile hand-off: the worker writes a whole list here and the handler side reads it.
     */
    private volatile List<Map<String, String>> loaded;
    private InfoListAdapter adapter;
    private String[] titles;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.system_info, container, false);
        // The application context, which outlives the activity and is used later from the worker
        // thread.
        context = getActivity().getApplicationContext();
        titles = getResources().getStringArray(R.array.system_info_titles);
        adapter = new InfoListAdapter(this, getActivity(), rows);
        ((ListView) view.findViewById(R.id.info_list)).setAdapter(adapter);
        new WorkerThread(this).start();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        running = true;
        // Removing the refresh first keeps repeated resumes from queueing it more than once.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 5000);
    }

    @Override
    public void onPause() {
        running = false;
        super.onPause();
    }

    void refreshInfo() {
        new WorkerThread(this).start();
    }

    void loadInfo() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        File external = Environment.getExternalStorageDirectory();
        // Read as a number of kHz: "1804800" is shown as "1804 MHz"; an unreadable or non-numeric
        // line shows "".
        String maxFreq = readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // Each index must line up with the same index of system_info_titles, because the loop
        // below pairs title i with value i.
        String[] values = {
                Build.MODEL, Build.BRAND,
                Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")",
                System.getProperty("os.version"),
                field("/proc/cpuinfo", "Hardware", "model name", "Processor"),
                String.valueOf(Runtime.getRuntime().availableProcessors()),
                maxFreq.matches("\\d+") ? Long.parseLong(maxFreq) / 1000 + " MHz" : "",
                size(context, kiloBytes(field("/proc/meminfo", "MemTotal"))),
                size(context, memory.availMem),
                storage(context, Environment.getDataDirectory()),
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? storage(context, external) : "",
                dm.widthPixels + "x" + dm.heightPixels,
                dm.densityDpi + " dpi",
                GlInfoHolder.getVendor(), GlInfoHolder.getRenderer(),
                DateUtils.formatElapsedTime(SystemClock.elapsedRealtime() / 1000) };
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < titles.length; i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("TITLE", titles[i]);
            // A null value, such as a GL field before the probe has run, is shown as an empty
            // string.
            row.put("CONTENT", values[i] == null ? "" : values[i]);
            list.add(row);
        }
        // Published only after the whole list is built, so the reader never sees a partial list.
        loaded = list;
        handler.sendEmptyMessage(0);
    }

    static void handleMessage(InfoFragment fragment, int what) {
        // Cleared and refilled in place because the adapter holds this same list object.
        fragment.rows.clear();
        fragment.rows.addAll(fragment.loaded);
        fragment.adapter.notifyDataSetChanged();
    }

    /** The value after ':' on the first line of the file that starts with a key, keys in order; "" if none. */
    public static String field(String path, String... keys) {
        List<String> lines = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            // All lines are read before any key is tried, so each key scans the whole file; a read
            // error keeps the lines read before it.
            for (String line; (line = reader.readLine()) != null; ) lines.add(line);
            reader.close();
        } catch (Exception e) {
        }
        // Key order wins over line order: with keys "Hardware" and "Processor", a later "Hardware:
        // X" line beats an earlier "Processor: Y", giving "X".
        for (String key : keys) {
            for (String line : lines) {
                // The ':' must come after at least one character.
                if (line.startsWith(key) && line.indexOf(':') > 0) return line.substring(line.indexOf(':') + 1).trim();
            }
        }
        return "";
    }

    /** The first line of the file, "" if it cannot be read. */
    public static String readLine(String path) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            reader.close();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** Bytes of a /proc/meminfo value such as "2048 kB". */
    public static long kiloBytes(String value) {
        // "2048 kB" keeps the digits "2048" and gives 2048 × 1024 = 2097152; a value with no
        // digits gives 0.
        String digits = value.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits) * 1024;
    }

    public static String size(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    /** Total and free bytes of the file system holding dir. */
    public static long[] space(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        long block = stat.getBlockSize();
        // block is a long, so the products are computed in long: 4096 × 1000000 blocks gives
        // 4096000000, which is past the int range.
        return new long[] { block * stat.getBlockCount(), block * stat.getAvailableBlocks() };
    }

    private static String storage(Context context, File dir) {
        long[] space = space(dir);
        // Shown as "free / total".
        return size(context, space[1]) + " / " + size(context, space[0]);
    }
}
