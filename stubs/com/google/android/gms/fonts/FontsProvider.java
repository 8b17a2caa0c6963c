/* Stand-in for Google Play services' downloadable-fonts provider (authority
 * com.google.android.gms.fonts): answers the support library's font query with one row per family
 * and serves the family's file from the class-path folder gmsfonts/. */
package com.google.android.gms.fonts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.provider.FontsContractCompat.Columns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FontsProvider extends ContentProvider {

    private static final String[] COLUMNS = {
            Columns._ID, Columns.FILE_ID, Columns.TTC_INDEX, Columns.VARIATION_SETTINGS,
            Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE};

    // Families answered so far; a family's file id is its position here plus one.
    private static final List<String> served = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** selectionArgs[0] is the request's query, e.g. "name=Lobster" or "name=Lobster&weight=400". */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        String query = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : "";
        if (query == null || !query.startsWith("name=")) {
            cursor.addRow(new Object[]{0, 0, 0, null, 400, 0, Columns.RESULT_CODE_MALFORMED_QUERY});
            return cursor;
        }
        // Everything after the first "&", such as weight=400, is dropped, and every row below
        // answers weight 400 and not italic, whereas Google Play services matches the requested
        // weight and style.
        String family = query.substring(5).split("&")[0].trim();
        // Nothing is downloaded here, so a family without a bundled file is reported as not found,
        // whereas the real provider fetches fonts over the network.
        if (family.isEmpty() || getClass().getResource(resourceOf(family)) == null) {
            cursor.addRow(new Object[]{0, 0, 0, null, 400, 0, Columns.RESULT_CODE_FONT_NOT_FOUND});
            return cursor;
        }
        int id;
        synchronized (served) {
            if (!served.contains(family)) {
                served.add(family);
            }
            id = served.indexOf(family) + 1;
        }
        cursor.addRow(new Object[]{id, id, 0, null, 400, 0, Columns.RESULT_CODE_OK});
        return cursor;
    }

    /** uri is content://com.google.android.gms.fonts/file/<file id>. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        String family;
        synchronized (served) {
            if (id < 1 || id > served.size()) {
                throw new FileNotFoundException(uri.toString());
            }
            family = served.get((int) id - 1);
        }
        File file = new File(getContext().getCacheDir(), "gmsfonts/" + family + ".ttf");
        if (!file.exists()) {
            copyResource(resourceOf(family), file);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private static String resourceOf(String family) {
        return "/gmsfonts/" + family + ".ttf";
    }

    private void copyResource(String resource, File file) throws FileNotFoundException {
        InputStream in = getClass().getResourceAsStream(resource);
        if (in == null) {
            throw new FileNotFoundException(resource);
        }
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            file.delete();
            throw new FileNotFoundException(resource + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
