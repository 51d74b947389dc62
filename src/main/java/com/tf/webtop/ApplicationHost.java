package com.tf.webtop;

/**
 * Something of the launcher that hosts a user action, such as the update notice whose click
 * starts the update.
 */
interface ApplicationHost {
}
