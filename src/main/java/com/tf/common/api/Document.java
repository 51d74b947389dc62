package com.tf.common.api;

/**
 * A document that an application has open.
 */
public interface Document {
}
