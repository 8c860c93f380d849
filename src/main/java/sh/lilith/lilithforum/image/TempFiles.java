/*
 * Builds unique-looking paths for temporary image files in the app's tmp directory, preferring
 * external app storage when it is mounted.
 */
package sh.lilith.lilithforum.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Random;

public final class TempFiles {
    private static final Random random = new Random();

    /**
     * Creates the directory but not the file. The returned absolute path ends in .imgcap, and its
     * name joins a random number below 10,000,000 with the current time in milliseconds.
     */
    public static String createTempPath(Context context) {
        String dirPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && context.getExternalFilesDir(null) != null) {
            dirPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "tmp";
        } else {
            dirPath = context.getFilesDir().getAbsolutePath() + File.separator + "tmp";
        }

        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator + "tmp_" + random.nextInt(10000000) + "_" + System.currentTimeMillis() + ".imgcap";
    }
}
