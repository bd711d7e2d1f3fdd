/*
 * Turns an image Uri into a file system path. A file Uri gives its path directly, a document Uri
 * is looked up in the external images table by its id, and any other Uri is queried for its data
 * column. Null comes back when the provider returns no cursor or no row.
 */
package com.xy.xiandan.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * <pre>
 *     desc   : 由图片Uri得到文件路径
 * </pre>
 */

public class RealPathFromUriUtils {

    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // A document Uri does not carry the file path, so the part of its id after the colon is
        // used to find the matching media row.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 媒体库文档id形如 image:12
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            // The row is matched by _ID through a bound selection argument, so the id is never
            // pasted into the selection text.
            return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        // With no selection, the provider is asked for the row behind the Uri itself.
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read. getColumnIndexOrThrow throws if the data column is
            // absent, and the finally block still closes the cursor.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
