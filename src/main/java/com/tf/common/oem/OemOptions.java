package com.tf.common.oem;

/**
 * Options that a partner build sets as system properties: "key.qualifier" or "key" holding
 * true or false.
 */
public class OemOptions {

    private OemOptions() {
    }

    /** @return the option as a Boolean, or null when it is not set */
    public static Object get(String key, String qualifier) {
        // The qualified key wins: with a.b=false and a=true, get("a", "b") gives false.
        String value = qualifier != null ? System.getProperty(key + "." + qualifier) : null;
        if (value == null) {
            value = System.getProperty(key);
        }
        // Any value other than "true", in any case, gives false.
        return value == null ? null : Boolean.valueOf(value);
    }
}
