/*
 * Decodes, shrinks and re-encodes images so their longest side fits a pixel limit, and downloads
 * bitmaps over HTTP. compressImage chains three steps. decodeSampled subsamples while decoding to
 * limit memory, scaleBitmap scales to the exact bound, and saveBitmap writes a JPEG. Each step
 * recycles the bitmap it replaces or has written. scaleSize applies the same fitting arithmetic to
 * a Size without decoding.
 */
package sh.lilith.lilithforum.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import sh.lilith.lilithforum.common.Size;

public final class BitmapUtils {
    /**
     * Draws with anti-aliasing.
     */
    private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Fits the bitmap inside a maxLength square, keeping its aspect ratio; the longer side becomes
     * maxLength. 4000x3000 with 1920 gives 1920x1440, since 3000*(1920/4000) = 1440. The original
     * is recycled once scaled, so callers must use only the returned bitmap; on OutOfMemoryError
     * the original comes back untouched.
     */
    private static Bitmap scaleBitmap(Bitmap originalBitmap, int maxLengthInScreen) {
        Bitmap resultBitmap = originalBitmap;

        try {
            int maxWidth = maxLengthInScreen;
            int maxHeight = maxLengthInScreen;
            int currentWidth = originalBitmap.getWidth();
            int currentHeight = originalBitmap.getHeight();
            // Bitmaps with both sides positive and within the bound are returned as they are and
            // never enlarged.
            if (!(currentWidth > 0 && currentHeight > 0 && currentWidth <= maxWidth && currentHeight <= maxHeight)) {
                int scaledWidth;
                int scaledHeight;
                if (currentWidth > currentHeight) {
                    scaledWidth = maxWidth;
                    scaledHeight = (int) (currentHeight * ((float) maxWidth / currentWidth));
                } else {
                    scaledHeight = maxHeight;
                    scaledWidth = (int) (currentWidth * ((float) maxHeight / currentHeight));
                }

                resultBitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);
                originalBitmap.recycle();
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            // fallback to original bitmap
        }

        return resultBitmap;
    }

    /**
     * Same fitting arithmetic as scaleBitmap on plain dimensions, always returning a new Size.
     * 1080x2400 with 1920 gives 864x1920: the taller side becomes 1920, and 1080*0.8 = 864.
     */
    public static Size scaleSize(Size size, int maxLengthInScreen) {
        int maxWidth = maxLengthInScreen;
        int maxHeight = maxLengthInScreen;
        int currentWidth = size.width;
        int currentHeight = size.height;
        if (!(currentWidth > 0 && currentHeight > 0 && currentWidth <= maxWidth && currentHeight <= maxHeight)) {
            int scaledWidth;
            int scaledHeight;
            if (currentWidth > currentHeight) {
                scaledWidth = maxWidth;
                scaledHeight = (int) (currentHeight * ((float) maxWidth / currentWidth));
            } else {
                scaledHeight = maxHeight;
                scaledWidth = (int) (currentWidth * ((float) maxHeight / currentHeight));
            }

            return new Size(scaledWidth, scaledHeight);
        }

        return new Size(size.width, size.height);
    }

    /**
     * Reads only the bounds first, then decodes with inSampleSize set to the smaller of the
     * rounded height and width ratios; BitmapFactory rounds that down to a power of two. 4000x3000
     * against 1920 gives ratios 2 and 2, decoding to about 2000x1500. Returns null for an
     * undecodable file or on OutOfMemoryError.
     */
    private static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            int sampleSize = 1;
            if (outHeight > reqHeight || outWidth > reqWidth) {
                int heightRatio = Math.round((float) outHeight / reqHeight);
                int widthRatio = Math.round((float) outWidth / reqWidth);
                if (heightRatio < widthRatio) {
                    sampleSize = heightRatio;
                } else {
                    sampleSize = widthRatio;
                }
            }

            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Returns true only when destFile was written, as a JPEG at quality 70 whatever the source
     * format. It returns false when decoding fails or the write throws.
     */
    public static boolean compressImage(String sourceFile, String destFile, int maxLength) {
        Bitmap bitmap = decodeSampled(sourceFile, maxLength, maxLength);
        if (bitmap == null) {
            return false;
        }

        Bitmap scaledBitmap = scaleBitmap(bitmap, maxLength);
        if (scaledBitmap == null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            return false;
        }

        return saveBitmap(scaledBitmap, new File(destFile));
    }

    /**
     * Takes ownership of bitmap, which is recycled after the write attempt whether or not it
     * succeeded. Any existing file is deleted first.
     */
    private static boolean saveBitmap(Bitmap bitmap, File file) {
        boolean saved = false;
        BufferedOutputStream out = null;
        if (bitmap == null) {
            return false;
        } else {
            if (file.exists()) {
                file.delete();
            }

            try {
                out = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(out);
            }

            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            return saved;
        }
    }

    /**
     * Accepts null and only prints a failed close, so cleanup in finally blocks never throws
     * IOException.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Blocking network call, so it must run off the main thread. Returns null on a malformed URL,
     * an I/O error or data that does not decode; finally releases the stream and the connection.
     */
    public static final Bitmap downloadBitmap(String url) {
        Bitmap output = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
            output = BitmapFactory.decodeStream(inputStream);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return output;
    }
}
