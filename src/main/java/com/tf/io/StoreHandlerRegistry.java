package com.tf.io;

/**
 * The store handler in force, or null.
 */
public class StoreHandlerRegistry {

    private static StoreHandler handler;

    private StoreHandlerRegistry() {
    }

    /**
     * Synchronized so that a handler set on one thread is seen by the others.
     */
    public static synchronized StoreHandler getHandler() {
        return handler;
    }

    public static synchronized void setHandler(StoreHandler storeHandler) {
        handler = storeHandler;
    }
}
