/*
 * Round-trips IniSettings through a temporary file. One instance puts values and saves, then a
 * second instance over the same path and section name loads them. A key that is absent or
 * unreadable gives -1 from getInt and the caller's default from getBoolean.
 */
package com.tf.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;

public class IniSettingsTest {

    @Test
    public void valuesSavedAreReadBackAndMissingOnesGiveDefaults() throws IOException {
        File file = File.createTempFile("kong", ".ini");
        // Values are addressed by a prefix and a key; the hand-written file below shows they are
        // stored as "prefix.key=value" lines under a bracketed section header.
        IniSettings written = new IniSettings(file.getPath(), "KongWindow State");
        written.putInt("write", "x", 40);
        written.putBoolean("write", "maximize", false);
        written.save();

        IniSettings read = new IniSettings(file.getPath(), "KongWindow State");
        read.load();
        assertEquals(40, read.getInt("write", "x"));
        assertFalse(read.getBoolean("write", "maximize", true));
        // Nothing was written under the "calc" prefix, so both getters must fall back.
        assertEquals(-1, read.getInt("calc", "x"));
        assertTrue(read.getBoolean("calc", "maximize", true));
    }

    @Test
    public void otherSectionsAndBadNumbersAreNotRead() throws IOException {
        File file = File.createTempFile("kong", ".ini");
        try (FileWriter out = new FileWriter(file)) {
            // write.x exists only under [Other], so it must not be read; write.y holds "abc",
            // which must give -1 instead of an exception; write.width=800 sits in the right
            // section and is read.
            out.write("[Other]\nwrite.x=7\n[KongWindow State]\nwrite.y=abc\nwrite.width=800\n");
        }
        IniSettings read = new IniSettings(file.getPath(), "KongWindow State");
        read.load();
        assertEquals(-1, read.getInt("write", "x"));
        assertEquals(-1, read.getInt("write", "y"));
        assertEquals(800, read.getInt("write", "width"));
    }
}
