/*
 * Holds device description strings for DeviceInfoActivity.
 */
package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceInfoDetails {
    public String brand;
    public String model;
    public String version;
    public String cpu;
    public String resolution;

    final DeviceInfoActivity activity;

    public DeviceInfoDetails(DeviceInfoActivity owner) {
        this.activity = owner;
    }

    public static String[] getValues(DeviceInfoDetails details) {
        return details.toArray();
    }

    /**
     * The array order is model, brand, version, cpu, resolution, with model before brand; unset
     * fields come back as null.
     */
    private String[] toArray() {
        return new String[] { model, brand, version, cpu, resolution };
    }
}
