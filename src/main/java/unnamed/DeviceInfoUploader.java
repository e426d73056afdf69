/*
 * Sets up a base request activity to POST the stored screen resolution, GL vendor and renderer,
 * and the native CPU info to one fixed URL.
 */
package unnamed;

import android.os.Bundle;

import com.obmedor.ABenchMark.JNILIB;

import org.apache.http.message.BasicNameValuePair;

public class DeviceInfoUploader extends BaseRequestActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        baseUrl = "http://benchmark.example/showdev.php";
        usePost = true;
        // The list is cleared first so values left in it from before are not sent a second time.
        extraParams.clear();
        extraParams.add(new BasicNameValuePair("resolution", GlInfoHolder.getResolution()));
        extraParams.add(new BasicNameValuePair("glVendor", GlInfoHolder.getVendor()));
        extraParams.add(new BasicNameValuePair("glRenderer", GlInfoHolder
                .getRenderer()));
        extraParams.add(new BasicNameValuePair("cpuinfo", JNILIB.getCpuInfo()));
        // The base onCreate runs only after the URL, method and parameters are set.
        super.onCreate(savedInstanceState);
    }
}
