package com.youzan.spiderman.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

    /**
     * Deletes the file if it is there; a missing file is not an error.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean delete(String path) {
        // Unlike deleteFile, this returns false for a missing file.
        return new File(path).delete();
    }

    /**
     * Throws when the rename fails, so that a job doing it is retried.
     */
    public static void rename(String from, String to) throws IOException {
        if (!new File(from).renameTo(new File(to))) {
            throw new IOException("rename " + from + " to " + to + " failed");
        }
    }

    public static String read(String path) throws IOException {
        // Always decoded as UTF-8.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
