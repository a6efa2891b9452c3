/*
 * Lets other apps read or write this app's files through a content provider keyed by absolute
 * path. setIntentDataAndType builds the URI through getUriForFile, which canonicalises the file
 * and checks it against roots(). When another app resolves the URI, query, getType and openFile
 * each go through fileForUri, which repeats the same canonicalise-and-check step, so only paths
 * under a served root reach the file system. attachInfo refuses an exported declaration when the
 * provider is set up. The provider keeps no state of its own; roots are recomputed from the
 * Context on every check.
 */
package com.unity3d.player;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shares this app's files with other apps, such as the package installer. A file's URI is
 * content://&lt;package&gt;.fbfileprovider followed by the file's absolute path, encoded. Only
 * files under the app's own directories (internal data, cache, external files and cache, OBB)
 * or under external storage are served. Other apps get access through the grant flags that
 * setIntentDataAndType sets; the provider itself is not exported.
 */
public class FBFileProvider extends ContentProvider {
    /**
     * URIs built here reach this provider only when its declared authority is the package name
     * followed by this suffix.
     */
    private static final String AUTHORITY_SUFFIX = ".fbfileprovider";
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /**
     * The columns answered when query gets a null projection.
     */
    private static final String[] DEFAULT_COLUMNS = {
            OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
    };

    @Override
    public boolean onCreate() {
        // Nothing to set up, because every request derives its file from the URI and the Context.
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // Checked after super.attachInfo, and throwing here fails the provider's setup, so an
        // exported declaration stops the app at startup.
        if (info.exported) {
            throw new SecurityException("FBFileProvider must not be exported");
        }
    }

    /**
     * Puts a URI for the file and the given type on the intent. From API 24 the URI is this
     * provider's content URI, and read access is granted with it, plus write access when
     * writable. Below API 24 it is the file URI. Throws IllegalArgumentException for a file that
     * the provider does not serve.
     */
    public static void setIntentDataAndType(Context context, Intent intent, String type,
            File file, boolean writable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getUriForFile(context, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writable) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

    private static Uri getUriForFile(Context context, File file) {
        // Canonicalising first resolves symbolic links and ".." segments, so the root check sees
        // the real location: for example, files/../../x is resolved before comparison.
        File canonical = canonical(file);
        if (!isServed(context, canonical)) {
            throw new IllegalArgumentException("not a served file: " + file);
        }
        return new Uri.Builder()
                .scheme("content")
                .authority(context.getPackageName() + AUTHORITY_SUFFIX)
                .path(canonical.getPath())
                .build();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        File file = fileForUri(uri);
        // Unknown requested columns are dropped, so names and values stay parallel, and the cursor
        // may have fewer columns than were asked for, or none.
        String[] columns = projection != null ? projection : DEFAULT_COLUMNS;
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (String column : columns) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                names.add(column);
                values.add(file.getName());
            } else if (OpenableColumns.SIZE.equals(column)) {
                names.add(column);
                values.add(file.length());
            }
        }
        // One row for the one file; File.length() gives 0 for a missing file, so a query on a
        // deleted file still answers.
        MatrixCursor cursor = new MatrixCursor(names.toArray(new String[0]), 1);
        cursor.addRow(values.toArray());
        return cursor;
    }

    /** The type from the file's extension: the APK type for .apk, else MimeTypeMap's answer. */
    @Override
    public String getType(Uri uri) {
        String name = fileForUri(uri).getName();
        // lastIndexOf takes the last extension: "game.data.apk" gives "apk", while a name with no
        // dot goes straight to the octet-stream default.
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            if (extension.equals("apk")) {
                return APK_TYPE;
            }
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type != null) {
                return type;
            }
        }
        return "application/octet-stream";
    }

    /** Opens the file with a mode such as "r", "w", "rw" or "rwt". */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode throws IllegalArgumentException for an unknown mode string, and open throws
        // FileNotFoundException when the file cannot be opened in that mode.
        return ParcelFileDescriptor.open(fileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert is not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete is not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update is not supported");
    }

    private File fileForUri(Uri uri) {
        String path = uri.getPath();
        // A URI with no path is rejected before any File is built.
        if (path == null) {
            throw new IllegalArgumentException("no path in " + uri);
        }
        File file = canonical(new File(path));
        // The check is repeated here because this URI comes from the caller, while getUriForFile's
        // check covered only URIs this app built.
        if (!isServed(getContext(), file)) {
            throw new SecurityException("not a served file: " + uri);
        }
        return file;
    }

    private static boolean isServed(Context context, File file) {
        String path = file.getPath();
        for (File root : roots(context)) {
            String rootPath = canonical(root).getPath();
            // Appending the separator stops a sibling such as "/data/app_x2" from matching the
            // root "/data/app_x", and the root itself still matches by equality.
            if (path.equals(rootPath) || path.startsWith(rootPath + File.separator)) {
                return true;
            }
        }
        return false;
    }

    private static List<File> roots(Context context) {
        List<File> roots = new ArrayList<>();
        File files = context.getFilesDir();
        // The parent of getFilesDir is the app's data directory, so this root also covers the
        // other directories inside it.
        if (files != null && files.getParentFile() != null) {
            roots.add(files.getParentFile());
        }
        addIfPresent(roots, context.getCacheDir());
        addIfPresent(roots, context.getExternalFilesDir(null));
        addIfPresent(roots, context.getExternalCacheDir());
        addIfPresent(roots, context.getObbDir());
        addIfPresent(roots, Environment.getExternalStorageDirectory());
        return roots;
    }

    private static void addIfPresent(List<File> roots, File dir) {
        if (dir != null) {
            roots.add(dir);
        }
    }

    /**
     * getCanonicalFile throws when the path cannot be resolved; the absolute path is then used,
     * with no link resolution.
     */
    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }
}
