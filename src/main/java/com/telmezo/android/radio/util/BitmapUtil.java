package com.telmezo.android.radio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The file-based helpers log failures and report them as null, false or an Observable error
 * instead of throwing.
 */
public abstract class BitmapUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(BitmapUtil.class);

    /**
     * Dimensions and MIME type, read from an image header without decoding any pixels.
     */
    public static class ImageProperties {
        private final int _width;
        private final int _height;
        private final String _mime;

        public ImageProperties(int width, int height, String mimetype) {
            _width = width;
            _height = height;
            _mime = mimetype;
        }

        public int getWidth() {
            return _width;
        }

        public int getHeight() {
            return _height;
        }
    }

    /**
     * Only the header is decoded, so no pixel memory is allocated. BitmapFactory leaves outWidth
     * and outHeight at -1 when it cannot decode the file, and that case returns null.
     */
    public static ImageProperties getImageProperties(File file) {
        // Get information about the image file (expect an image)
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // Validate properties
        if (options.outWidth == -1 || options.outHeight == -1) {
            LOGGER.error("Unable to get image properties: " + file.getAbsolutePath());
            return null;
        }

        return new ImageProperties(options.outWidth, options.outHeight, options.outMimeType);
    }

    /**
     * Nothing runs until subscription, and the work runs on the subscriber's thread. It emits
     * outFile once and completes, or emits a single error if reading or saving fails. The saved
     * image is exactly targetWidth by targetHeight.
     */
    public static Observable<File> rescale(final File inFile, final File outFile, final int targetWidth, final int targetHeight) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                Bitmap outBitmap = _readScaledBitmap(inFile, targetWidth, targetHeight);

                if(outBitmap == null) {
                    emitter.onError(new Exception("Unable to read scaled image"));
                    return;
                }

                boolean saved = _saveBitmap(outBitmap, outFile);

                if(!saved) {
                    emitter.onError(new Exception("Unable to save scaled image"));
                    return;
                }

                emitter.onNext(outFile);
                emitter.onComplete();
            }
        });
    }

    /**
     * Returns a blurred, mutable ARGB_8888 copy and leaves the input unchanged. The radius of 25
     * is the largest ScriptIntrinsicBlur accepts.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image) {
        // The blur result is copied back into this bitmap, so it must be mutable and in a
        // four-byte config matching U8_4.
        Bitmap outputBitmap = image.copy(Bitmap.Config.ARGB_8888, true);

        final RenderScript renderScript = RenderScript.create(context);

        Allocation tmpIn = Allocation.createFromBitmap(renderScript, outputBitmap,
                Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        // The output allocation has the input's type, so copyTo fits the bitmap exactly.
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());

        // Create blur effect
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setInput(tmpIn);

        // Set blur radius
        theIntrinsic.setRadius(25.0f);

        // Start
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);

        return outputBitmap;
    }

    /**
     * Center-crop the input bitmap to the given width and height, ensuring that all the pixels
     * of the destination bitmap have data from the source
     * (to avoid transparent gaps if the source is smaller than the destination).
     *
     * @return the resulting bitmap
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        Matrix matrix = new Matrix();
        _scaleAndCenterCrop(matrix, bitmap.getWidth(), bitmap.getHeight(), dstWidth, dstHeight);

        Bitmap outputBitmap = Bitmap.createBitmap(dstWidth, dstHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(bitmap, matrix, null);

        return outputBitmap;
    }

    /**
     * Fits the bitmap inside the target box while keeping its proportions, and may upscale. For
     * example, 400x200 into 100x100 gives 100x50. Sizes are truncated rather than rounded.
     */
    public static Bitmap scaleMaintainingAspectRatio(Bitmap bitmap, int targetWidth, int targetHeight) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        float aspectRatio = (float) originalWidth / originalHeight;

        int newWidth, newHeight;

        if ((float) targetWidth / targetHeight > aspectRatio) { // height is the bottleneck
            newHeight = targetHeight;
            newWidth = (int) (aspectRatio * targetHeight);
        } else { // width is the bottleneck
            newWidth = targetWidth;
            newHeight = (int) (targetWidth / aspectRatio);
        }

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Save the specified bitmap to the output file as a JPEG.
     *
     * @return true if the bitmap has been saved, false otherwise
     */
    private static boolean _saveBitmap(final Bitmap bitmap, final File outputFile) {
        if(bitmap == null || outputFile == null) {
            return false;
        }

        // Re-compress the bitmap to the output file
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(outputFile);
            // JPEG has no alpha channel, so transparent areas are not kept. Quality is 90 out of
            // 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);

            return true;

        } catch (Exception ex) {
            LOGGER.error("Unable to save bitmap to file {}: {}", outputFile.getAbsolutePath(), ex.getMessage(), ex);
            return false;

        } finally {
            // Closing in finally releases the file even when compress throws.
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (java.io.IOException e) {
                // Ignore
            }
        }
    }

    /**
     * Read the content of the specified file as an android bitmap, rotated according to its
     * exif orientation and center-cropped to the specified width and height.
     *
     * @return the resulting bitmap or null in case of error
     */
    private static Bitmap _readScaledBitmap(final File inFile, int maxWidth, int maxHeight) {
        // If input file is not specified, we've no bitmap to read
        if(inFile == null) {
            return null;
        }

        Bitmap inBitmap = null;
        Bitmap outBitmap = null;

        try {
            // A failed decode returns null here. The next getWidth or getHeight call then throws,
            // and the catch below turns that into a null result.
            inBitmap = _readBitmap(inFile, maxWidth, maxHeight);

            // Get exif data to ensure the image is always read rotated correctly
            ExifInterface ei = new ExifInterface(inFile.getAbsolutePath());
            // A missing tag, or any value other than the three rotations, draws the image
            // unrotated.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Expected orientation
            Matrix rotateMatrix = new Matrix();
            int expectedWidth, expectedHeight;

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    // A quarter turn swaps width and height, so the crop is computed on the
                    // upright size.
                    expectedWidth = inBitmap.getHeight();
                    expectedHeight = inBitmap.getWidth();

                    rotateMatrix.postRotate(90);
                    // Rotating about the origin pushes the image into negative x. A 300x200 bitmap
                    // turned 90 degrees spans x from -200 to 0, so it is shifted right by 200.
                    rotateMatrix.postTranslate(expectedWidth, 0);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    expectedWidth = inBitmap.getWidth();
                    expectedHeight = inBitmap.getHeight();

                    rotateMatrix.postRotate(180);
                    // A half turn puts the image in the negative quadrant, so it is shifted back
                    // by its full width and height.
                    rotateMatrix.postTranslate(expectedWidth, expectedHeight);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    expectedWidth = inBitmap.getHeight();
                    expectedHeight = inBitmap.getWidth();

                    rotateMatrix.postRotate(270);
                    // A 270 degree turn maps x to negative y, so shifting down by the rotated
                    // height brings it back.
                    rotateMatrix.postTranslate(0, expectedHeight);
                    break;

                default:
                    expectedWidth = inBitmap.getWidth();
                    expectedHeight = inBitmap.getHeight();
                    break;
            }

            // Scale and crop are appended after the rotation, so they act on the upright image.
            // rotateMatrix is changed in place.
            Matrix scaleMatrix = _scaleAndCenterCrop(rotateMatrix, expectedWidth, expectedHeight, maxWidth, maxHeight);
            // The output is always exactly maxWidth by maxHeight, whatever the source proportions.
            outBitmap = Bitmap.createBitmap(maxWidth, maxHeight, inBitmap.getConfig());

            Canvas canvas = new Canvas(outBitmap);
            canvas.drawBitmap(inBitmap, scaleMatrix, null);

            return outBitmap;

        } catch (Exception ex) {
            LOGGER.error("Unable to manipulate image file {}", inFile.getAbsolutePath(), ex);
            return null;

        } catch (OutOfMemoryError ex) {
            // OutOfMemoryError is not an Exception, so it needs its own catch to turn an oversized
            // image into null.
            LOGGER.error("Unable to manipulate image file {}: {}", inFile.getAbsolutePath(), ex.getMessage(), ex);
            return null;

        } finally {
            // The intermediate decode is always freed, and only outBitmap reaches the caller.
            if(inBitmap != null) {
                inBitmap.recycle();
            }
        }
    }

    /**
     * Read the content of the specified file as an android bitmap.
     * If the image is bigger than the specified width and height it will be scaled accordingly
     *
     * @return the loaded bitmap in memory or null in case of error
     */
    private static Bitmap _readBitmap(final File file, int targetWidth, int targetHeight) {
        FileInputStream fileStream = null;

        try {
            int sampleSize = 1;

            // Calculate the sample size of the image
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Get image information
            fileStream = new FileInputStream(file);
            options.inJustDecodeBounds = true;
            // This pass reads only the bounds. It consumes the stream, so a fresh one is opened
            // for the real decode.
            BitmapFactory.decodeStream(fileStream, null, options);

            fileStream.close();
            // Nulled so the finally block does not close the same stream a second time.
            fileStream = null;

            // Check if the bitmap has to be scaled (downscaled for performance reason)
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            // Sampling happens only when the image exceeds the target on both sides. For 4000x3000
            // into 1000x1000 the ratios floor to 4 and 3, so the smaller, 3, is kept. The decoder
            // rounds that down to 2, giving 2000x1500, which still covers the target.
            if (targetWidth > 0 && targetHeight > 0 && imageHeight > targetHeight && imageWidth > targetWidth) {
                // Calculate the max sample we can apply without falling below the minimum requirements
                int maxSampleForHeight = (int) Math.floor((float) imageHeight / (float) targetHeight);
                int maxSampleForWidth = (int) Math.floor((float) imageWidth / (float) targetWidth);

                // Pick the minimum of both sample values
                sampleSize = Math.min(maxSampleForHeight, maxSampleForWidth);
            }

            // Read the image with sample parameter
            fileStream = new FileInputStream(file);

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;

            // Returns null if the content cannot be decoded.
            return BitmapFactory.decodeStream(fileStream, null, options);

        } catch (Exception ex) {
            LOGGER.error("Unable to read bitmap from file {}: {}", file.getAbsolutePath(), ex.getMessage(), ex);
            return null;

        } finally {
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
            } catch (java.io.IOException e) {
                // Ignore
            }
        }
    }

    /**
     * Appends a uniform scale that makes the source cover the destination, then centers it so any
     * overflow is cropped evenly on both sides. For 400x300 into 150x150 the scale is 0.5, giving
     * 200x150 shifted left by 25. Modifies and returns the given matrix.
     */
    private static Matrix _scaleAndCenterCrop(Matrix matrix, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // Scale to ensure minimum required size
        float dx, dy;

        float widthRatio = (float) dstWidth / srcWidth;
        float heightRatio = (float) dstHeight / srcHeight;
        float coverScale = Math.max(widthRatio, heightRatio);
        float scaledWidth = (float) Math.ceil(srcWidth * coverScale);
        float scaledHeight = (float) Math.ceil(srcHeight * coverScale);

        matrix.postScale(coverScale, coverScale);

        // Center crop
        dx = (dstWidth - scaledWidth) / 2;
        dy = (dstHeight - scaledHeight) / 2;
        matrix.postTranslate(dx, dy);

        return matrix;
    }
}
