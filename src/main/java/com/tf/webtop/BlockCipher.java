package com.tf.webtop;

/**
 * The block cipher of the product's hidden resources. This build carries no such cipher: making
 * one fails, and the main class logs that the product properties were not read.
 */
class BlockCipher {

    /**
     * Always throws, so no instance ever exists and encrypt is never reached.
     */
    BlockCipher(byte[] key) {
        throw new UnsupportedOperationException("hidden resources are not decoded by this build");
    }

    void encrypt(byte[] in, byte[] out) {
        throw new UnsupportedOperationException("hidden resources are not decoded by this build");
    }
}
