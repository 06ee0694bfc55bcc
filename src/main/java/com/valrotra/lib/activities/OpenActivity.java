package com.valrotra.lib.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.DataModel;

public class OpenActivity extends BaseActivity implements DataModel {

	/**
	 * Static, so the path outlives this activity. An intent that yields no path leaves the earlier
	 * value in place.
	 */
	private static String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getRealFilePath(getIntent());

		if (BaseActivity.startActivityClazz != null) {
			Intent intent = new Intent(this, BaseActivity.startActivityClazz);
			startActivity(intent);
		}
	}

	public static String getFilePath() {
		return filePath;
	}

	public static void setFilePath() {
		filePath = null;

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("Unity", "----onNewIntent-----");
		getRealFilePath(intent);

	}

	private void getRealFilePath(Intent intent) {

		String action = intent.getAction();
		Log.i("Unity", "getRealFilePath action--->" + action);

		if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action)) {
			Uri uri = null;

			if (Intent.ACTION_SEND.equals(action)) {
				// SEND carries the URI in EXTRA_STREAM, while VIEW carries it as the intent data.
				uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			} else {
				uri = intent.getData();
			}
			Log.i("Unity", "ACTION_VIEW--uri->" + uri);
			if (uri == null) {
				return;
			}

			if (uri.toString().startsWith("file://")) {
				filePath = uri.toString();
			} else {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				if (cursor == null) {
					return;
				}
				try {
					// A provider without a file-path column, or no row: nothing to open.
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (columnIndex < 0 || !cursor.moveToFirst()) {
						return;
					}
					filePath = "file://" + cursor.getString(columnIndex);
				} finally {
					// Closed on every path out of the try, including the early returns.
					cursor.close();
				}
			}

			try {
				// If decoding fails, the assignment is skipped and the undecoded path stays
				// stored.
				filePath = URLDecoder.decode(filePath, "UTF-8");
				Log.i("Unity", "filePath--->" + filePath);
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}

		}
	}

}
