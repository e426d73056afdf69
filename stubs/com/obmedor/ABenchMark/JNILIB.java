// Stand-in for the native library: getData encodes the form string as Base64 of its UTF-8 bytes
// (the backend stand-in decodes it); getCpuInfo reads /proc/cpuinfo.
package com.obmedor.ABenchMark;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;

public class JNILIB {
    public static String getData(String plain, String key) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getCpuInfo() {
        StringBuilder info = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase();
                if ((lower.startsWith("processor") || lower.startsWith("hardware")
                        || lower.startsWith("model name")) && info.indexOf(line) < 0) {
                    info.append(line.trim()).append('\n');
                }
            }
        } catch (Exception e) {
            return "";
        }
        return info.toString().trim();
    }
}
