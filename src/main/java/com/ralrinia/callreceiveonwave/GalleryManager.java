/*
 * Builds the list of device images by querying MediaStore's internal image table and then its
 * external one, turning each row into a map of file path and display name. It returns the list it
 * has built up.
 */
package com.ralrinia.callreceiveonwave;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects image paths and display names from MediaStore into maps keyed "imagePath" and
 * "imageDisplayName".
 */
public class GalleryManager {

	/**
	 * Supplies the content resolver; the no-argument constructor leaves it null, so
	 * getImagesNameList needs the Activity constructor.
	 */
	Activity activity;

	public GalleryManager() {
	}

	public GalleryManager(Activity act) {
		this.activity = act;

	}

	/**
	 * Kept on the instance: each call to getImagesNameList appends to it and returns this same
	 * list object.
	 */
	private ArrayList<HashMap<String, String>> galleryList = new ArrayList<HashMap<String, String>>();

	public ArrayList<HashMap<String, String>> getImagesNameList() {

		// DATA holds the image's file path, which GalleryActivity decodes from, and DISPLAY_NAME
		// holds its file name.
		String[] projection = { MediaStore.Images.Media.DATA , MediaStore.Images.Media.DISPLAY_NAME};
		// Internal storage images come first, then external, so indexes follow that order; a null
		// cursor would throw.
		Cursor cursor = activity.getContentResolver().query(
				MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection, null,
				null, null);
		Log.i("PROXIMITY", "Total" + cursor.getCount());
		while (cursor.moveToNext()) {

			HashMap<String, String> image = new HashMap<String, String>();
			image.put("imagePath",
					cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA)));
			image.put(
					"imageDisplayName",
					cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
			galleryList.add(image);
		}
		cursor.close();
		// External rows are appended after the internal ones in the same list.
		Cursor cursor2 = activity.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		Log.i("PROXIMITY", "Total2" + cursor2.getCount());
		while (cursor2.moveToNext()) {

			HashMap<String, String> image = new HashMap<String, String>();
			image.put("imagePath",
					cursor2.getString(cursor2
							.getColumnIndex(MediaStore.Images.Media.DATA)));
			image.put(
					"imageDisplayName",
					cursor2.getString(cursor2
							.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
			galleryList.add(image);
		}
		cursor2.close();
		return galleryList;
	}

}
