package com.video.superpower.classlib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the app's folders: making them, naming saved files, deleting and unzipping.
 */
public class Util {

    /**
     * Makes the folder and any missing parents; an existing folder is left as it is.
     */
    public static boolean createDirIfNotExistsFullPaht(String path) {
        File file = new File(path);
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * A name part from the current time, to the millisecond, so each saved file gets a new name.
     */
    public static String createNameTime() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * Deletes a file, or a folder with everything it holds. A missing path counts as deleted.
     */
    public static boolean deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Writes every entry of the zip, folders included, under location.
     */
    public static void unzip(String zipFile, String location) throws IOException {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buffer = new byte[64 * 1024];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(location, entry.getName());
                if (entry.isDirectory()) {
                    createDirIfNotExistsFullPaht(out.getPath());
                    continue;
                }
                createDirIfNotExistsFullPaht(out.getParent());
                OutputStream output = new FileOutputStream(out);
                int count;
                while ((count = zin.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                output.close();
            }
        } finally {
            zin.close();
        }
    }
}
