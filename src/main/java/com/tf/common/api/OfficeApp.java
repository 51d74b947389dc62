package com.tf.common.api;

import java.io.File;

/**
 * An office application: an application that may be an editor and opens files.
 */
public interface OfficeApp extends ApplicationApi {

    boolean isEditor();

    /**
     * The File form of open; ApplicationApi's form takes a path string.
     */
    Document open(File file);
}
