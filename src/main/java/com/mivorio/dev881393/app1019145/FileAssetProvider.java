/*
 * ContentProvider that exposes bundled assets: the URI path, minus its leading slash, is used as
 * the asset path. Both open methods return assetManager.openFd for that path, and query returns
 * one row with the name, the size when it can be read, a MIME type and a data value. Every URI is
 * reported as image/jpeg whatever the asset holds, and insert, update and delete change nothing.
 */
package com.mivorio.dev881393.app1019145;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	/**
	 * Builds the message text from a string resource with the URI filled in.
	 */
	private static String buildErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	private AssetManager assetManager;

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// Cached here and used by every open and query call.
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
	{
		// Dropping the first character turns a path such as /img/a.jpg into the asset path
		// img/a.jpg.
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				// openFd throws IOException for assets stored compressed in the package, which
				// ends in the FileNotFoundException below.
				return assetManager.openFd(path);
			} catch (IOException e) {
				// Do nothing
			}
		}

		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	public ParcelFileDescriptor openFile(Uri uri, String mode)
	{
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
	{
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				return assetManager.openFd(path);
			} catch (IOException e) {
				// Do nothing
			}
		}

		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		String path = uri.getPath().substring(1);
		// The length stays 0 when the asset cannot be opened. The descriptor is closed right after
		// its length is read.
		long assetLength = 0;
		if (path != null) {
			try {
				AssetFileDescriptor afd = assetManager.openFd(path);
				if (afd != null) {
					long length = afd.getLength();
					try {
						afd.close();
					} catch (IOException e) {
						// Do nothing
					}

					assetLength = length;
				}
			} catch (IOException e) {
				// Do nothing
			}
		}

		final String[] columns;
		// A zero length leaves out the SIZE column rather than reporting a size of 0.
		if (assetLength == 0)
		{
			columns = new String[] {
				OpenableColumns.DISPLAY_NAME,
				MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.MediaColumns.DATA
			};
		}
		else
		{
			columns = new String[] {
				OpenableColumns.DISPLAY_NAME,
				OpenableColumns.SIZE,
				MediaStore.MediaColumns.MIME_TYPE,
				MediaStore.MediaColumns.DATA
			};
		}

		MatrixCursor matrixCursor = new MatrixCursor(columns);
		Object[] values;
		if (assetLength == 0)
		{
			// The DATA column holds the last path segment, the same value as the display name.
			values = new Object[] {
				uri.getLastPathSegment(),
				"image/jpeg",
				uri.getLastPathSegment()
			};
		}
		else
		{
			values = new Object[] {
				uri.getLastPathSegment(),
				assetLength,
				"image/jpeg",
				uri.getLastPathSegment()
			};
		}

		matrixCursor.addRow(values);
		return matrixCursor;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
