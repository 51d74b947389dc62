package com.tf.webtop.license;

/**
 * A copy bundled with other software: it is activated instead of nagged.
 */
class BundleLicense extends NagHandler {
}
