package com.tf.com;

/**
 * The main object of an application, as the file savers receive it.
 */
public interface IMain {
}
