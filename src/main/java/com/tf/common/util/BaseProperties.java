package com.tf.common.util;

import java.util.Properties;

/**
 * Base of the product's property stores.
 */
public class BaseProperties extends Properties {

    /**
     * Properties is serializable, and a fixed id keeps its serial form stable.
     */
    private static final long serialVersionUID = 1L;
}
