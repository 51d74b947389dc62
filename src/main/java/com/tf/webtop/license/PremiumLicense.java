package com.tf.webtop.license;

/**
 * A registered or premium licence: it does not nag and does not expire.
 */
class PremiumLicense extends NagHandler {
}
