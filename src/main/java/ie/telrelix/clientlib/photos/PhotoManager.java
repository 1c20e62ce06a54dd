/*
 * Builds File locations for photos under a fixed folder on external storage and writes bitmaps
 * there through BitmapHelper. The createPhotoFile variants only compute a File object and write
 * nothing. Every path is rooted at getPhotoDirectory, which resolves PHOTOS_ROOT through
 * FileHelper.createOrOpenFolder. The save methods turn an IOException into a false return and
 * print the stack trace. Other exceptions reach the caller.
 */
package ie.telrelix.clientlib.photos;

import android.graphics.Bitmap;
import android.os.Environment;

import ie.telrelix.clientlib.graphics.BitmapHelper;
import ie.telrelix.clientlib.io.FileHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoManager {

    /**
     * Read once when the class loads, so a change of external storage path after that is not seen.
     */
    public static final String SD_CARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String PHOTOS_ROOT = SD_CARD_ROOT + "/ActiveConnex/Photos";
    public static final String PHOTO_CACHE_DIR = "thumbs";

    /**
     * Quality values handed to BitmapHelper. FINE is the default for saves by name and for
     * resizing, while COARSE is not used by the methods shown.
     */
    public static final int PHOTO_COMPRESSION_LEVEL_COARSE = 20;
    public static final int PHOTO_COMPRESSION_LEVEL_FINE = 85;

    public static final String JPEG_FILE_PREFIX = "IMG_";
    public static final String JPEG_FILE_EXTENSION = ".jpg";
    /**
     * A single formatter is shared by every timestamped name.
     */
    private static SimpleDateFormat timestamper = new SimpleDateFormat("yyyyMMddHHmmss");

    public static File createPhotoFile() {
        // The pattern yields a 14-digit stamp from year down to second. Two calls in the same
        // second produce the same file name.
        String timestamp = timestamper.format(new Date());
        String imageFileName = timestamp;

        File photoFile = new File(getPhotoDirectory(), imageFileName + JPEG_FILE_EXTENSION);

        return photoFile;
    }

    /**
     * No extension is appended, so the caller must pass the full file name.
     */
    public static File createPhotoFile(String imageFileName) throws IOException {
        File photoFile = new File(getPhotoDirectory(), imageFileName);
        photoFile.getAbsolutePath();
        return photoFile;
    }

    /**
     * The file sits in a subfolder named photoName under the photo directory.
     */
    public static File createPhotoFile(String photoName, String imageFileName) {
        File photoFile = FileHelper.createOrOpenFolder(getPhotoDirectory(), photoName);

        photoFile = new File(photoFile, imageFileName);
        return photoFile;
    }

    public static File createPhotoFile(String imageFileName, Date datetime) {
        String timestamp = timestamper.format(datetime);

        // The subfolder is named after imageFileName, and that name is reused as the file prefix.
        // For example, "door" yields door/door_<14 digits>.jpg.
        File photoFile = FileHelper.createOrOpenFolder(getPhotoDirectory(), imageFileName);

        photoFile = new File(photoFile, imageFileName + "_" + timestamp + JPEG_FILE_EXTENSION);

        return photoFile;
    }

    public static File getPhotoDirectory() {
        return FileHelper.createOrOpenFolder(PHOTOS_ROOT);
    }

    /**
     * Resolves a named subfolder directly under PHOTOS_ROOT.
     */
    public static File getPhotoDirectory(String directoryName) {
        return FileHelper.createOrOpenFolder(PHOTOS_ROOT, directoryName);
    }

    public static boolean saveResizedPhoto(String sourceFilePath, String destinationFilePath, int width, int height) {
        boolean result = false;

        try {
            // Returns true only when BitmapHelper returns without an IOException.
            BitmapHelper.saveScaledCompressedImage(sourceFilePath, destinationFilePath, width, height, PHOTO_COMPRESSION_LEVEL_FINE);
            result = true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean savePhoto(Bitmap bitmap, String photoName) {
        return savePhoto(bitmap, photoName, PHOTO_COMPRESSION_LEVEL_FINE);
    }

    public static boolean savePhoto(Bitmap bitmap, File file) {
        // Uses 100 rather than either named level.
        return savePhoto(bitmap, file, 100);
    }

    public static boolean savePhoto(Bitmap bitmap, File file, int compressionLevel) {
        boolean result = false;

        try {
            // Save bitmap
            BitmapHelper.saveCompressedImage(bitmap, file, compressionLevel);
            result = true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean savePhoto(Bitmap bitmap, String photoName, int compressionLevel) {
        // Passes the full path of the photo directory as the directory name, so the file lands
        // directly in PHOTOS_ROOT.
        return savePhoto(bitmap, getPhotoDirectory().getPath(), photoName, compressionLevel);
    }

    public static boolean savePhoto(Bitmap bitmap, String directoryName, String imageFileName, int compressionLevel) {

        boolean result = false;
        // directoryName is a full path, not a name relative to PHOTOS_ROOT.
        File imagesDirectory = FileHelper.createOrOpenFolder(directoryName);

        // When the folder cannot be resolved, no write is attempted and false is returned.
        if (imagesDirectory != null) {
            try {
                // Save bitmap
                BitmapHelper.saveCompressedImage(bitmap, directoryName, imageFileName, compressionLevel);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
