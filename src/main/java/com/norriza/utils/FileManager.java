/*
 * Builds and accesses app-private files: text files in the internal files directory, temporary
 * files in the cache directory, and timestamp-named image paths in the external pictures
 * directory. read and write form a pair that uses the platform default charset, and write replaces
 * the whole file. open and openImageFile only build File paths, while write, delete and
 * getTempFile change the disk.
 */
package com.norriza.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.norriza.data.prefs.PreferencesHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileManager {
    /**
     * Appends ".fileprovider" to the app id returned by PreferencesHelper.getAppId().
     */
    public static String getAuthority() {
        return PreferencesHelper.getAppId() + ".fileprovider";
    }

    /**
     * Only builds the path inside the internal files directory; the file is neither created nor
     * checked.
     */
    public static File open(Context context, String fileName) throws Exception {
        File file = new File(context.getFilesDir(), fileName);

        return file;
    }

    public static String read(Context context, String fileName) throws IOException {
        String content = "";
        // A missing file surfaces as the FileNotFoundException thrown by openFileInput, not as an
        // empty result.
        InputStream inputStream = context.openFileInput(fileName);

        if ( inputStream != null ) {
            InputStreamReader isr = new InputStreamReader(inputStream);

            BufferedReader bf = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();

            String s;

            while ((s = bf.readLine()) != null) {
                // Line terminators are dropped, so content "a\nb" stored by write reads back as
                // "ab".
                sb.append(s);
            }

            inputStream.close();

            content = sb.toString();
        }

        return content;
    }

    public static void write(Context context, String fileName, String content) throws Exception {
        // MODE_PRIVATE truncates any existing file, so each call replaces the previous content.
        FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        fileOutputStream.write(content.getBytes());
        fileOutputStream.close();
    }

    public void delete(Context context, String fileName) {
        context.deleteFile(fileName);
    }

    public static File getTempFile(Context context, String url) throws IOException {
        // The last URL path segment, padded with "_" to three characters or "tmp" when absent,
        // becomes the name prefix. createTempFile needs at least three
        // characters, adds a unique part and defaults the suffix to ".tmp".
        String segment = Uri.parse(url).getLastPathSegment();
        // For example, a URL ending in "/ab" gives the prefix "ab_", while one ending in
        // "/photo.jpg" keeps "photo.jpg" unchanged.
        String prefix = segment == null ? "tmp" : (segment + "___").substring(0, Math.max(3, segment.length()));
        // The empty file already exists on disk when it is returned.
        File file = File.createTempFile(prefix, null, context.getCacheDir());

        return file;
    }

    public static File openImageFile(Context context) {
        // The timestamp has one-second resolution, so two calls within the same second return the
        // same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";

        return openImageFile(context, imageFileName);
    }

    public static File openImageFile(Context context, String fileName) {
        // Only the path is built here; the image file is not created.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return new File(storageDir, fileName);
    }
}
