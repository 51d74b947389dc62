package com.tf.common.manager;

/**
 * A package of an application cannot be found or used.
 */
public class PackageException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * A checked exception: the loading methods of ClassLoaderManager declare it.
     */
    public PackageException(String message) {
        super(message);
    }
}
