package com.ralrinia.callreceiveonwave;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Loads an image file into an ImageView off the UI thread, downsampled by the given factor (2 is
 * half width and height), then shows it, hides the progress bar and ends GalleryActivity's load.
 */
public class SDImageLoader {

	/**
	 * Bound to the main looper, so the view updates below run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void load(final String path, final ImageView imageView,
			final ProgressBar progressBar, final int sampleSize) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// 1 or less decodes at full size; other values are rounded down to a power of two.
				options.inSampleSize = sampleSize;
				// null when the file can't be decoded: the load still ends, with no image.
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				handler.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bitmap);
						imageView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						GalleryActivity.isLoading = false;
					}
				});
			}
		}).start();
	}
}
