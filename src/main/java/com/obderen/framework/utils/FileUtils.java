/*
 * Small file helpers that report failure through the return value, false or null, instead of
 * throwing IOException.
 */
package com.obderen.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    private static final FileUtils instance = new FileUtils();

    public static FileUtils getInstance() {
        return instance;
    }

    public boolean createFile(File file) {
        try {
            File parent = file.getParentFile();
            // Missing parent directories are created first, because createNewFile fails without
            // them.
            if (parent != null && !parent.exists()) parent.mkdirs();
            // A file that already exists counts as success and is left untouched.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public boolean writeText(String path, String text, boolean append) {
        // With append false the file is truncated, and try-with-resources closes the stream even
        // when the write fails.
        try (OutputStream out = new FileOutputStream(path, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String readText(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at open, and the loop repeats because one read
            // may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                // End of file before the buffer fills, as when the file shrank, stops the loop,
                // and only the n bytes read are decoded.
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
