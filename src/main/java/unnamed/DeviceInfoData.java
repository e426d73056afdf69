/*
 * Reads the server's JSON reply for this model. A code other than 1 throws before any field is
 * set. Otherwise it copies five text fields, each empty when absent, because optString defaults to
 * "".
 */
package unnamed;

import org.json.JSONObject;

/**
 * The server's data for this device's model. A reply whose code is not 1 has none for it.
 */
public class DeviceInfoData extends ResponseData {
    private String model;
    private String brand;
    private String version;
    private String cpu;
    private String resolution;

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getVersion() {
        return version;
    }

    public String getCpu() {
        return cpu;
    }

    public String getResolution() {
        return resolution;
    }

    @Override
    public ResponseData parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        // A missing or non-numeric code also throws, from getInt.
        if (json.getInt("code") != 1) throw new Exception("no data for this model");
        model = json.optString("model");
        brand = json.optString("brand");
        version = json.optString("version");
        cpu = json.optString("cpu");
        resolution = json.optString("resolution");
        // Returns itself, now filled, as the parsed reply.
        return this;
    }
}
