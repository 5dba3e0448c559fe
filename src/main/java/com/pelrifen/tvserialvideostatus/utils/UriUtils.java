/*
 * Resolves a picked Uri to a file path. A "file" Uri returns its own path. From KitKat on,
 * document Uris of the external storage, downloads and media providers are mapped through their
 * document id. Everything else is looked up through the DATA column, which gives null when the
 * query yields no cursor or no row.
 */
package com.pelrifen.tvserialvideostatus.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a picked file's Uri into a path on the device.
 */
public class UriUtils {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            // A storage document id is "volume:relative path", a media one "type:row id", e.g. "video:42".
            String[] split = id.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(split[0])) {
                // Example: "primary:DCIM/a.jpg" becomes the external storage directory plus
                // "DCIM/a.jpg". Ids on other volumes fall through to the DATA query at the end.
                return new File(Environment.getExternalStorageDirectory(), split[1]).getPath();
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The whole downloads document id is parsed as a number and appended to the public
                // downloads Uri.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)));
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any media type other than image or video is looked up among audio files.
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
            }
        }
        // Reached for content Uris of other providers and for documents from any other authority.
        return getDataColumn(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result makes moveToFirst false and yields null. The finally block closes
            // the cursor even if the column lookup throws.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            cursor.close();
        }
    }
}
