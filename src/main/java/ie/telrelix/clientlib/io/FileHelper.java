/*
 * Static helpers for making folders and for copying, reading, writing and deleting files. Folder
 * creation comes in two kinds: createOrOpenFolder logs a failure and still returns the folder,
 * while createFile throws IOException, so callers choose whether a missing folder stops them at
 * once or at the first write. Every stream opened here is closed in a finally block, even when a
 * read or write throws. readText goes through readFileToByteArray and saveText through getBytes,
 * and both use UTF-8, so text saved here reads back unchanged.
 */
package ie.telrelix.clientlib.io;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * File and folder helpers; the private constructor blocks instances. Text is read and written as
 * UTF-8.
 */
public class FileHelper {

    private static final Logger logger = LoggerFactory.getLogger(FileHelper.class);

    /**
     * Absolute path of the primary external storage root, read once when the class is loaded;
     * being static final, it does not follow later changes.
     */
    public static final String SD_CARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Makes the folder and any missing parents. The folder is returned even if it could not be
     * made (that is logged), so a later write into it fails with an IOException.
     */
    public static File createOrOpenFolder(String path) {
        return createOrOpenFolder(new File(path));
    }

    public static File createOrOpenFolder(String parent, String child) {
        return createOrOpenFolder(new File(parent, child));
    }

    public static File createOrOpenFolder(File parent, String child) {
        return createOrOpenFolder(new File(parent, child));
    }

    /**
     * Makes sure the folder exists and returns the file name in it. The file itself is not made
     * here: whether it exists still tells if something was written to it.
     */
    public static File createFile(String folder, String fileName) throws IOException {
        File directory = new File(folder);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists; a plain file at the path fails both checks and throws.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Could not create folder " + directory.getAbsolutePath());
        }
        return new File(directory, fileName);
    }

    /**
     * Copies the content of source over destination, making destination if needed.
     */
    public static void copyFile(File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                // Copies in 8 KiB chunks; read returns how many bytes it actually filled, so only
                // that many are written each time.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Deletes the file; a file that is missing or cannot be deleted is only logged.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        // exists is checked first so that a missing file is not logged as a failed delete.
        if (file.exists() && !file.delete()) {
            logger.error("Could not delete " + path);
        }
    }

    public static byte[] readFileToByteArray(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The buffer starts at the file's length, or 32 bytes at least, so a whole-file read
            // rarely regrows; the loop still reads until -1, so bytes beyond that length are kept
            // too.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(file.length(), 32));
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static String readText(String folder, String fileName) throws IOException {
        return new String(readFileToByteArray(new File(folder, fileName)), StandardCharsets.UTF_8);
    }

    /**
     * Writes the text to the file, replacing what it held.
     */
    public static void saveText(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * Writes the text to fileName in folder, which must exist already.
     */
    public static void saveText(String folder, String fileName, String text) throws IOException {
        saveText(new File(folder, fileName), text);
    }

    private static File createOrOpenFolder(File folder) {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            logger.error("Could not create folder " + folder.getAbsolutePath());
        }
        return folder;
    }

    private FileHelper() {}
}
