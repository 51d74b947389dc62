/*
 * Tests that @@NAME@@ tokens are replaced from tfo.product system properties only when a value is
 * set.
 */
package com.tf.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ProductInfoTest {

    @Test
    public void tokensWithAValueAreReplacedAndOthersStay() {
        // The "$1" checks that the value is put in literally, not read as a regex group reference.
        System.setProperty("tfo.product.TFWRITE", "Writer $1");
        try {
            assertEquals("Writer $1 and @@TFNONE@@", ProductInfo.resolve("@@TFWRITE@@ and @@TFNONE@@"));
            assertEquals("@@", ProductInfo.format("@@"));
            assertNull(ProductInfo.expand(null));
        } finally {
            System.clearProperty("tfo.product.TFWRITE");
        }
    }
}
