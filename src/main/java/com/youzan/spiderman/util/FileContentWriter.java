/*
 * Reads and writes whole files: write replaces a file's content with UTF-8 text and creates the
 * file if needed, and read opens a stream that the caller must close.
 */
package com.youzan.spiderman.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileContentWriter {

    public static void write(String path, String content) throws IOException {
        Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    public static InputStream read(File file) throws IOException {
        return new FileInputStream(file);
    }
}
