/*
 * Helpers for moving app files: a table mapping file extensions to MIME types, recursive deletion
 * of paths, Uris and the cache directory, reading text assets, and saving bitmaps or copied GIF
 * bytes under the app's cache or files directory. Each save method builds a file there, creates
 * missing parent folders, writes the content and returns a file Uri, or null when a step throws.
 * saveCover and writeWebp choose their encoder from SettingConfig, and saveCover hands WEBP output
 * to writeWebpFile. All methods are static and keep no state besides the constant table.
 */
package app.qrcode.render;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import lib.webp.android.AndroidWebpCoder;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.SettingConfig;

public final class AssetReader {
    /**
     * Each row is {extension with leading dot, MIME type, group}, where the group is "video",
     * "fore" or "other". getMimeType compares only the first column and returns the second, so row
     * order matters: a later row with the same extension overrides an earlier one.
     */
    public static final String[][] MIME_TYPES = {
        {".3gp", "video/3gpp", "video"},
        {".3gpp", "video/3gpp", "video"},
        {".aiff", "audio/x-aiff", "other"},
        {".apk", "application/vnd.android.package-archive", "other"},
        {".apk.1", "application/vnd.android.package-archive", "other"},
        {".asf", "video/x-ms-asf", "video"},
        {".au", "audio/basic", "other"},
        {".avi", "video/x-msvideo", "video"},
        {".bin", "application/octet-stream", "other"},
        {".bmp", "image/bmp", "fore"},
        {".c", "text/plain", "other"},
        {".class", "application/octet-stream", "other"},
        {".conf", "text/plain", "other"},
        {".cpp", "text/plain", "other"},
        {".doc", "application/msword", "other"},
        {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "other"},
        {".dot", "application/msword", "other"},
        {".dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template", "other"},
        {".exe", "application/octet-stream", "other"},
        {".flv", "video/x-flv", "video"},
        {".gif", "image/gif", "fore"},
        {".psd", "image/psd", "fore"},
        {".raf", "image/x-fuji-raf", "fore"},
        {".nef", "image/x-nikon-nef", "fore"},
        {".kdc", "image/kdc", "fore"},
        {".orf", "image/x-olympus-orf", "fore"},
        {".dng", "image/dng", "fore"},
        {".arw", "image/arw", "fore"},
        {".webp", "image/webp", "fore"},
        {".gtar", "application/x-gtar", "other"},
        {".gz", "application/x-gzip", "other"},
        {".h", "text/plain", "other"},
        {".htm", "text/html", "other"},
        {".html", "text/html", "other"},
        {".mht", "text/html", "other"},
        {".jar", "application/java-archive", "other"},
        {".java", "text/plain", "other"},
        {".jpeg", "image/jpeg", "fore"},
        {".jpg", "image/jpeg", "fore"},
        {".js", "application/x-javascript", "other"},
        {".log", "text/plain", "other"},
        {".m3u", "audio/x-mpegurl", "other"},
        {".m4a", "audio/mp4a-latm", "other"},
        {".m4b", "audio/mp4a-latm", "other"},
        {".m4p", "audio/mp4a-latm", "other"},
        {".m4u", "video/vnd.mpegurl", "video"},
        {".m4v", "video/x-m4v", "video"},
        {".mid", "audio/midi", "other"},
        {".midi", "audio/midi", "other"},
        {".mp1", "audio/mp1", "other"},
        {".ra", "audio/x-realaudio", "other"},
        {".ram", "audio/x-pn-realaudio", "other"},
        {".ape", "audio/ape", "other"},
        {".aac", "audio/aac", "other"},
        {".aif", "audio/aiff", "other"},
        {".cda", "audio/cda", "other"},
        {".flac", "audio/flac", "other"},
        {".mov", "video/quicktime", "video"},
        {".mp2", "audio/x-mpeg", "other"},
        {".mp3", "audio/x-mpeg", "other"},
        {".mp4", "video/mp4", "video"},
        {".webm", "video/webm", "video"},
        {".ts", "video/MP2T", "video"},
        {".rm", "video/rm", "video"},
        {".f4v", "video/f4v", "video"},
        {".3g2", "video/3gpp2", "video"},
        {".navi", "video/navi", "video"},
        {".mkv", "video/mkv", "video"},
        {".mpc", "application/vnd.mpohun.certificate", "other"},
        {".mpe", "video/mpeg", "video"},
        {".mpeg", "video/mpeg", "video"},
        {".mpg", "video/mpeg", "video"},
        {".mpg4", "video/mp4", "video"},
        {".mpga", "audio/mpeg", "other"},
        {".msg", "application/vnd.ms-outlook", "other"},
        {".ogg", "audio/ogg", "other"},
        {".pdf", "application/pdf", "other"},
        {".png", "image/png", "fore"},
        {".pps", "application/vnd.ms-powerpoint", "other"},
        {".ppt", "application/vnd.ms-powerpoint", "other"},
        {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "other"},
        {".prop", "text/plain", "other"},
        {".rar", "application/rar", "other"},
        {".rc", "text/plain", "other"},
        {".rmvb", "application/vnd.rn-realmedia-vbr", "video"},
        {".rtf", "application/rtf", "other"},
        {".sh", "text/plain", "other"},
        {".tar", "application/x-tar", "other"},
        {".tif", "image/tiff", "fore"},
        {".tiff", "image/tiff", "fore"},
        {".tgz", "application/x-compressed", "other"},
        {".txt", "text/plain", "other"},
        {".v", "video/*", "video"},
        {".wmv", "video/x-ms-wmv", "video"},
        {".wav", "audio/x-wav", "other"},
        {".wma", "audio/x-ms-wma", "other"},
        {".wps", "application/vnd.ms-works", "other"},
        {".xls", "application/vnd.ms-excel", "other"},
        {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "other"},
        {".xml", "text/xml", "other"},
        {".xml", "text/plain", "other"},
        {".z", "application/x-compress", "other"},
        {".zip", "application/zip", "other"},
        {".7z", "application/x-7z-compressed", "other"},
        {".cab", "application/vnd.ms-cab-compressed", "other"},
        {".vob", "video/x-ms-vob", "video"},
        {"", "*/*", "other"}
    };

    /**
     * Deletes a file, or a directory with everything under it, depth first so each directory is
     * already empty when its own delete runs. A null, empty or nonexistent path does nothing, and
     * the results of delete are ignored.
     */
    public static void deletePath(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        File res = new File(str);
        if (res.exists()) {
            if (res.isDirectory()) {
                File[] files = res.listFiles();
                // listFiles returns null when the directory cannot be listed, and then the
                // directory itself is also left in place.
                if (files != null) {
                    for (File file : files) {
                        deletePath(file.getAbsolutePath());
                    }
                    res.delete();
                }
            } else {
                res.delete();
            }
        }
    }

    /**
     * Reads a whole asset from the app's AssetManager as UTF-8 text, appending 1024-char chunks
     * until read returns -1. An empty asset gives "". Any failure, including a missing asset, is
     * printed and returns null.
     */
    public static String readAsset(String path) {
        try (final InputStream is = App.getInstance().getAssets().open(path);
             final InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
            char[] buffer = new char[1024];
            StringBuilder builder = new StringBuilder();
            int count;
            while ((count = reader.read(buffer, 0, buffer.length)) != -1) {
                builder.append(buffer, 0, count);
            }
            return builder.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A file-scheme Uri goes through deletePath using its path, so a directory Uri removes the
     * whole tree. Any other scheme is passed to the ContentResolver. Every exception, including
     * the one from a null uri, is swallowed.
     */
    public static void deleteUri(Uri uri) {
        try {
            if ("file".equals(uri.getScheme())) {
                deletePath(uri.getPath());
            } else {
                App.instance.getContentResolver().delete(uri, null, null);
            }
        } catch (Exception ex) {
        }
    }

    public static String getMimeType(File file) {
        int dot;
        String name = file.getName();
        String type = "*/*";
        if ((dot = name.lastIndexOf(".")) < 0) {
            return "*/*";
        }
        String ends = name.substring(dot, name.length()).toLowerCase();
        if (ends.equals("")) {
            return "*/*";
        }
        // The last matching entry wins.
        for (int i = 0; i < MIME_TYPES.length; i++) {
            // With the table as it stands, ".xml" matches two rows and ends as text/plain.
            if (ends.equals(MIME_TYPES[i][0])) {
                type = MIME_TYPES[i][1];
            }
        }
        return type;
    }

    /**
     * Writes the bitmap as PNG at quality 100 to <cache dir>/<path>.png, and path may contain
     * subfolders. createNewFile returns false for an existing file; that result is ignored and the
     * FileOutputStream then overwrites the file.
     */
    public static Uri saveBitmapPng(Bitmap bm, String path) {
        File file;
        FileOutputStream fos = null;
        try {
            file = new File(App.instance.getCacheDir() + File.separator + path + ".png");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);

            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        } finally {
            // Closes the stream when an earlier step threw before the explicit close; a second
            // close after success is harmless.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException io) {
                }
            }
        }
    }

    /**
     * Copies bytes unchanged from a source Uri string into <files dir>/<path>.gif, with no
     * decoding or re-encoding. A content Uri is opened through the ContentResolver. Anything else
     * must parse as an absolute file Uri, or the File constructor throws and the method returns
     * null.
     */
    public static Uri saveGifFromUri(String uri, String path) {
        File file;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            file = new File(App.getInstance().getFilesDir() + File.separator + path + ".gif");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            String destPath = file.getPath();

            Uri inUri = Uri.parse(uri);
            if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(inUri.getScheme())) {
                inputStream = App.instance.getContentResolver().openInputStream(inUri);
            } else {
                File srcFile = new File(new URI(uri));
                // From API 24 the file is read through a content Uri from the app's FileProvider
                // authority. getUriForFile throws IllegalArgumentException for a file outside the
                // provider's configured paths, which also ends in null.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri resUri = FileProvider.getUriForFile(App.instance, "qrcodegenerator.qrcreator.qrmaker.createqrcode.fileprovider", srcFile);
                    inputStream = App.instance.getContentResolver().openInputStream(resUri);
                } else {
                    inputStream = new FileInputStream(srcFile);
                }
            }
            outputStream = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            inputStream.close();
            outputStream.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
            // Only the failure path closes the streams here; on success both were closed just
            // above.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception ex) {
            }
        }
        return null;
    }

    /**
     * Decodes the image behind a Uri string and re-encodes it as PNG at <files dir>/<path>.png.
     * try-with-resources closes the input before the output file is created. If the data cannot be
     * decoded, decodeStream returns null, compress then throws, and the method returns null.
     */
    public static Uri saveUriAsPng(String contentUri, String path) {
        File file;
        FileOutputStream fos = null;
        try {
            final Uri inUri = Uri.parse(contentUri);
            Bitmap bm;
            try (InputStream in = App.instance.getContentResolver().openInputStream(inUri)) {
                bm = BitmapFactory.decodeStream(in);
            }
            file = new File(App.getInstance().getFilesDir() + File.separator + path + ".png");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);

            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException io) {
                }
            }
        }
    }

    /**
     * Saves a cover image as <files dir>/cover/<fileName><suffix>, with the suffix and the
     * compress format both derived from settingConfig.
     */
    public static Uri saveCover(Bitmap bm, String fileName, SettingConfig settingConfig) {
        FileOutputStream fos = null;
        String suffixConfig = SettingConfig.getBitmapSuffixConfig(settingConfig);
        Bitmap.CompressFormat configConfig = SettingConfig.getBitmapConfig(settingConfig);
        try {
            final File file = new File(App.instance.getFilesDir() + File.separator + "cover/" + fileName + suffixConfig);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            // WEBP goes to writeWebpFile, which opens the file itself and handles its own
            // exceptions, so this branch returns the Uri whatever the encode result. Other formats
            // are compressed here at quality 100.
            if (configConfig == Bitmap.CompressFormat.WEBP) {
                AssetReader.writeWebpFile(bm, file);
            } else {
                fos = new FileOutputStream(file);
                bm.compress(configConfig, 100, fos);
                fos.close();
            }
            return Uri.fromFile(file);
        } catch (Exception ex) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException io) {
                }
            }
        }
    }

    /**
     * Removes the files in the app cache directory but keeps its subfolders, because
     * deleteRecursive deletes only non-directories.
     */
    public static void clearCache() {
        deleteRecursive(App.instance.getCacheDir());
    }

    // Deletes the files below a directory; the directories themselves are kept.
    public static void deleteRecursive(File file) {
        // For a path that is neither a directory nor an existing file, delete just returns false.
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                deleteRecursive(new File(file, children[i]));
            }
        } else {
            file.delete();
        }
    }


    /**
     * Encodes the bitmap as WEBP at quality 100 into a memory buffer, then writes the whole buffer
     * to outputStream in one call and flushes. AndroidWebpCoder is used when
     * SettingConfig.needUseLibWebp() is true, otherwise Bitmap.compress. outputStream is left open
     * for the caller. Exceptions are printed and swallowed, so a failed encode writes nothing.
     */
    public static void writeWebp(Bitmap bitmap, OutputStream outputStream) {
        boolean useLibWebp = SettingConfig.needUseLibWebp();
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            if (useLibWebp) {
                AndroidWebpCoder.encode(bitmap, 100, baos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, baos);
            }
            outputStream.write(baos.toByteArray());
            outputStream.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException io) {
                }
            }
        }
    }

    /**
     * Uses the same encoding as writeWebp, but writes to a file opened with append false, which
     * replaces any earlier content. The file is opened before encoding, so a failed encode leaves
     * it empty.
     */
    public static void writeWebpFile(Bitmap bitmap, File file) {
        boolean useLibWebp = SettingConfig.needUseLibWebp();
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            fos = new FileOutputStream(file, false);
            baos = new ByteArrayOutputStream();
            if (useLibWebp) {
                AndroidWebpCoder.encode(bitmap, 100, baos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, baos);
            }
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException io) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException io) {
                }
            }
        }
    }
}
