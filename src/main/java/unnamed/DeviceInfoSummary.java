/*
 * Holds battery reading strings for DeviceInfoActivity.
 */
package unnamed;

import com.obmedor.yanji.activity.DeviceInfoActivity;

public class DeviceInfoSummary {
    public String level;
    public String temperature;
    public String health;
    public String status;
    public String voltage;
    public String technology;

    final DeviceInfoActivity activity;

    public DeviceInfoSummary(DeviceInfoActivity owner) {
        this.activity = owner;
    }

    public static String[] getValues(DeviceInfoSummary summary) {
        return summary.toArray();
    }

    /**
     * Returns only level, technology and voltage, in that order; temperature, health and status
     * are left out.
     */
    private String[] toArray() {
        return new String[] { level, technology, voltage };
    }
}
