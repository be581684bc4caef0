package com.bftv.fui.usercenter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the Baofeng user centre's provider
 * (com.bftv.fui.usercenter.content.provider.UserCenterContentProvider): query/baseInfo gives one
 * row for the signed-in user the host gave it, or no row when nobody is signed in.
 */
public class UserCenterContentProvider extends ContentProvider {
	private static String[] user;

	/** The host's part: who is signed in (uid, user_name, user_token, nick_name, avatar), or null. */
	public static void signIn(String... baseInfo) {
		user = baseInfo;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "uid", "user_name", "user_token", "nick_name", "avatar" });
		if (user != null && uri.getPath().endsWith("/query/baseInfo")) {
			cursor.addRow(user);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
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
