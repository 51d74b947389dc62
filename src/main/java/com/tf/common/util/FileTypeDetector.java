package com.tf.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds a document's extension from its header when its name does not tell.
 */
public class FileTypeDetector {

    private FileTypeDetector() {
    }

    /**
     * @return "docx", "xlsx", "pptx" for OOXML packages, "doc", "xls", "ppt" for OLE2 files (by
     *         their main stream's name), "rtf", or null when the type is not known
     */
    public static String detectExtension(File file) {
        // Eight bytes are read: the OLE2 test needs all eight, the others four or five.
        byte[] head = new byte[8];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.readNBytes(head, 0, head.length);
        } catch (IOException e) {
            return null;
        }
        // "PK" followed by the bytes 3 and 4 starts a zip local file header.
        if (n >= 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4) {
            return detectZip(file);
        }
        if (n == 8 && (head[0] & 0xff) == 0xD0 && (head[1] & 0xff) == 0xCF && (head[2] & 0xff) == 0x11
                && (head[3] & 0xff) == 0xE0) {
            return detectOle(file);
        }
        if (n >= 5 && new String(head, 0, 5, StandardCharsets.ISO_8859_1).equals("{\\rtf")) {
            return "rtf";
        }
        return null;
    }

    private static String detectZip(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            // The first entry under word/, xl/ or ppt/ decides, and a zip with none of them gives
            // null.
            for (java.util.Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                String name = e.nextElement().getName();
                if (name.startsWith("word/")) {
                    return "docx";
                } else if (name.startsWith("xl/")) {
                    return "xlsx";
                } else if (name.startsWith("ppt/")) {
                    return "pptx";
                }
            }
        } catch (IOException e) {
            // not a readable package
        }
        return null;
    }

    private static String detectOle(File file) {
        byte[] data;
        try (InputStream in = new FileInputStream(file)) {
            // Only the first megabyte (1 << 20 bytes) is searched for the stream names.
            data = in.readNBytes(1 << 20);
        } catch (IOException e) {
            return null;
        }
        // directory entry names are UTF-16LE
        String text = new String(data, StandardCharsets.UTF_16LE);
        if (text.contains("WordDocument")) {
            return "doc";
        } else if (text.contains("Workbook") || text.contains("Book\0")) {
            return "xls";
        } else if (text.contains("PowerPoint Document")) {
            return "ppt";
        }
        return null;
    }
}
