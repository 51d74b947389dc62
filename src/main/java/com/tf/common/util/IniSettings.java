package com.tf.common.util;

import com.tf.common.manager.SystemEnv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * One section of an ini file, kept as "group.key=value" lines under "[section]". A relative file
 * name is taken in the user data folder.
 */
public class IniSettings {

    private final File file;

    private final String section;

    private final Map<String, String> values = new TreeMap<String, String>();

    public IniSettings(String fileName, String section) {
        File f = new File(fileName);
        // A relative name is resolved against the user data folder once, here.
        this.file = f.isAbsolute() ? f : new File(SystemEnv.getCurrent().getUserDataDir(), fileName);
        this.section = section;
    }

    /** Reads the section; a missing or unreadable file leaves it empty. */
    public void load() {
        // Clearing first makes load replace the values rather than merge them.
        values.clear();
        if (!file.isFile()) {
            return;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            boolean inSection = false;
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    // Any other header ends the section. When its header appears again, the
                    // section reopens and later keys overwrite earlier ones.
                    inSection = line.substring(1, line.length() - 1).equals(section);
                } else if (inSection && line.indexOf('=') > 0 && !line.startsWith(";")) {
                    int eq = line.indexOf('=');
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            // A read error leaves no half-loaded section.
            values.clear();
        }
    }

    /** Writes the section; failures are ignored. */
    public void save() {
        // The whole file is rewritten with this section alone, so any other sections in it are
        // dropped.
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
            out.println("[" + section + "]");
            for (Map.Entry<String, String> e : values.entrySet()) {
                out.println(e.getKey() + "=" + e.getValue());
            }
        } catch (IOException e) {
            // the settings stay in memory
        }
    }

    /** @return the value, or -1 when it is missing or not a number */
    public int getInt(String group, String key) {
        try {
            // A missing key makes parseInt(null) throw NumberFormatException, which gives -1.
            return Integer.parseInt(values.get(group + "." + key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void putInt(String group, String key, int value) {
        values.put(group + "." + key, String.valueOf(value));
    }

    public boolean getBoolean(String group, String key, boolean defaultValue) {
        String value = values.get(group + "." + key);
        // Anything but "true" in any case reads as false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void putBoolean(String group, String key, boolean value) {
        values.put(group + "." + key, String.valueOf(value));
    }
}
