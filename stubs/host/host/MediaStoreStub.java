// Stand-in for the system's MediaStore provider (authority "media"), which Robolectric lacks (tests
// and the start only): rows live in memory; _display_name comes from _data, _size from the file and
// date_added is now. Queries honour "column = ?" selections joined by AND and a "column ASC|DESC"
// sort.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

public class MediaStoreStub extends ContentProvider {
    public final List<Map<String, Object>> rows = new ArrayList<>();

    public static MediaStoreStub install() {
        return Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Map<String, Object> row = new HashMap<>();
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        long id = rows.size() + 1;
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (matches(row, selection, selectionArgs)) {
                found.add(row);
            }
        }
        if (sortOrder != null) {
            String[] sort = sortOrder.trim().split("\\s+");
            // Values are compared as strings, so a numeric column such as _size sorts 10 before 9,
            // unlike MediaStore, where SQLite orders numbers numerically.
            Comparator<Map<String, Object>> order = Comparator.comparing(row -> String.valueOf(row.get(sort[0])));
            found.sort(sort.length > 1 && sort[1].equalsIgnoreCase("DESC") ? order.reversed() : order);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        String[] terms = selection.split("(?i)\\s+AND\\s+");
        for (int i = 0; i < terms.length; i++) {
            String column = terms[i].split("=")[0].trim();
            if (!String.valueOf(row.get(column)).equals(args[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
