/*
 * Checks that FileTypeDetector.detectExtension tells a type from a file's content rather than its
 * name. Each case writes a zip package or raw text into a temporary file with no extension and
 * compares the returned extension, or null.
 */
package com.tf.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class FileTypeDetectorTest {

    @Test
    public void packagesAreToldByTheirParts() throws IOException {
        File file = File.createTempFile("noext", "");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Both entries carry no data, so the two entry names alone must be enough for the
            // detector to answer "xlsx".
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.putNextEntry(new ZipEntry("xl/workbook.xml"));
        }
        assertEquals("xlsx", FileTypeDetector.detectExtension(file));
    }

    @Test
    public void rtfIsKnownAndPlainTextIsNot() throws IOException {
        File rtf = File.createTempFile("noext", "");
        Files.write(rtf.toPath(), "{\\rtf1 hello}".getBytes("US-ASCII"));
        assertEquals("rtf", FileTypeDetector.detectExtension(rtf));
        File text = File.createTempFile("noext", "");
        Files.write(text.toPath(), "hello".getBytes("US-ASCII"));
        assertNull(FileTypeDetector.detectExtension(text));
        // A path that does not exist must also give null rather than an exception.
        assertNull(FileTypeDetector.detectExtension(new File(text.getPath() + ".missing")));
    }
}
