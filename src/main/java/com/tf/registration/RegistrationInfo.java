package com.tf.registration;

/**
 * What a registration store keeps of an activation.
 */
public interface RegistrationInfo {
}
