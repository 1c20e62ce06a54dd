/*
 * Each public method either returns null or throws IOException on failure, so callers need not
 * catch decode errors. Loading works in passes: read the EXIF angle, read only the bounds, pick a
 * power-of-two sample size, decode, then scale and rotate in one matrix step. The saving methods
 * build on that loading.
 */
package ie.telrelix.clientlib.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decoding, scaling and JPEG saving of photos; the private constructor blocks instances.
 */
public class BitmapHelper {

    private static final Logger logger = LoggerFactory.getLogger(BitmapHelper.class);

    /**
     * Decodes encoded image bytes (JPEG, PNG, ...); null for null, empty or undecodable data.
     */
    public static Bitmap convertToBitmap(byte[] imageData) {
        if (imageData == null || imageData.length == 0) {
            return null;
        }
        // decodeByteArray gives null for data it cannot decode, which is passed on.
        return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
    }

    /**
     * Decodes an image held as Base64 text; null when the text is not Base64 or not an image.
     */
    public static Bitmap convertBase64StringToImage(String base64Image) {
        if (base64Image == null) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad padding, turned into null here.
            return convertToBitmap(Base64.decode(base64Image, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            logger.error("Image text is not Base64: " + e.getMessage());
            return null;
        }
    }

    /**
     * Loads a photo file so that it fits within maxWidth x maxHeight, turned upright according to
     * its EXIF orientation. The file is sub-sampled while decoding, so a full camera image is never
     * held in memory. Null when the file is missing or cannot be decoded.
     */
    public static Bitmap scaleAndRotateImage(String imagePath, int maxWidth, int maxHeight) {
        if (imagePath == null || !new File(imagePath).isFile()) {
            return null;
        }

        int rotation = getExifRotation(imagePath);
        // A photo stored sideways is measured against the bounds it will have once turned.
        int boundWidth = (rotation == 90 || rotation == 270) ? maxHeight : maxWidth;
        int boundHeight = (rotation == 90 || rotation == 270) ? maxWidth : maxHeight;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Non-positive sizes mean the file is not an image BitmapFactory can read.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, boundWidth, boundHeight);
        // The same options object is reused, so the sample size chosen above applies to the real
        // decode.
        options.inJustDecodeBounds = false;
        Bitmap sampled = BitmapFactory.decodeFile(imagePath, options);
        if (sampled == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        // For 4032 x 3024 and bounds 800 x 600, sampling by 4 gives 1008 x 756, and scale =
        // min(800/1008, 600/756) ≈ 0.794, which gives 800 x 600.
        float scale = Math.min((float) boundWidth / sampled.getWidth(), (float) boundHeight / sampled.getHeight());
        // Only shrinks; an image already within the bounds is never enlarged.
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        // With no scaling and no rotation the sampled bitmap is returned, with no extra copy.
        if (matrix.isIdentity()) {
            return sampled;
        }

        Bitmap result = Bitmap.createBitmap(sampled, 0, 0, sampled.getWidth(), sampled.getHeight(), matrix, true);
        // createBitmap may return its source unchanged, so the source is recycled only when a new
        // bitmap was made.
        if (result != sampled) {
            sampled.recycle();
        }
        return result;
    }

    /**
     * Writes the bitmap to the file as JPEG; quality runs from 0 to 100.
     */
    public static void saveCompressedImage(Bitmap bitmap, File file, int quality) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Could not compress image to " + file.getAbsolutePath());
            }
            out.flush();
        } finally {
            // Runs even when compress fails or throws, so the file handle is always closed.
            out.close();
        }
    }

    public static void saveCompressedImage(Bitmap bitmap, String directory, String fileName, int quality) throws IOException {
        saveCompressedImage(bitmap, new File(directory, fileName), quality);
    }

    /**
     * Saves a copy of a photo file that fits within width x height, turned upright, as JPEG.
     */
    public static void saveScaledCompressedImage(String sourcePath, String destinationPath, int width, int height, int quality) throws IOException {
        Bitmap scaled = scaleAndRotateImage(sourcePath, width, height);
        if (scaled == null) {
            throw new IOException("Could not decode image " + sourcePath);
        }
        try {
            saveCompressedImage(scaled, new File(destinationPath), quality);
        } finally {
            // The scaled copy belongs to this method, and it is freed whether or not the save
            // succeeds.
            scaled.recycle();
        }
    }

    /**
     * The largest power of two that keeps the decoded image at least as large as the bounds.
     */
    private static int calculateInSampleSize(int width, int height, int boundWidth, int boundHeight) {
        int inSampleSize = 1;
        if (boundWidth <= 0 || boundHeight <= 0) {
            return inSampleSize;
        }
        // Both sides must stay at or above the bounds after halving: 4000 x 3000 into 1000 x 750
        // gives 2, then 4 (1000 x 750), and stops before 8.
        while ((width / (inSampleSize * 2)) >= boundWidth && (height / (inSampleSize * 2)) >= boundHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Clockwise degrees needed to show the photo upright; 0 when the file has no EXIF data.
     */
    private static int getExifRotation(String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            // Mirrored orientations and ORIENTATION_NORMAL fall to the default, so only pure
            // rotations turn the image.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            logger.warn("Could not read EXIF data of " + imagePath + ": " + e.getMessage());
            return 0;
        }
    }

    private BitmapHelper() {}
}
