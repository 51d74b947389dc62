package com.tf.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties read in a named charset instead of ISO-8859-1.
 */
public class CharsetProperties extends Properties {

    private static final long serialVersionUID = 1L;

    public void load(InputStream in, String charset) throws IOException {
        // The reader decodes in the named charset; an unknown name throws
        // UnsupportedEncodingException.
        load(new InputStreamReader(in, charset));
    }
}
