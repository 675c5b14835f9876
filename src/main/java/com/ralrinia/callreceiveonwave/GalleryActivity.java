/*
 * Shows the images MediaStore lists in a horizontal Gallery of thumbnails, with the selected image
 * shown large, and lets a hand wave over the proximity sensor move the selection. The path list is
 * built on a worker thread and handed to the Gallery on the UI thread. Each selection then loads
 * the full image through SDImageLoader, and the static isLoading flag stops both sensor moves and
 * new loads while it is true. A short cover moves forward and a longer one steps back, wrapping at
 * both ends. Banner and interstitial ads load on create, and closing the interstitial finishes the
 * activity.
 */
package com.ralrinia.callreceiveonwave;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryActivity extends Activity implements SensorEventListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Rebuilt by each loadAd call; its listener finishes the activity once the ad is closed.
	 */
	private InterstitialAd interstitial;

	/**
	 * Static, so every GalleryActivity instance shares it; it is set at the start of a full-image
	 * load, and while it is true neither sensor readings nor new selections start anything.
	 */
	public static boolean isLoading = false;
	ProgressBar progressBar;
	ImageView mSwitcher;
	ImageAdapter imageAdapter;
	SDImageLoader mImageLoader = new SDImageLoader();
	Gallery gallery;

	GalleryManager galManager;
	/**
	 * One map per image with the keys "imagePath" and "imageDisplayName"; init's worker thread
	 * replaces it with GalleryManager's list.
	 */
	ArrayList<HashMap<String, String>> imagesPathList = new ArrayList<HashMap<String, String>>();
	ImageLoader imgLoader;
	/**
	 * Index range ImageLoader works through, set when a selection nears the end of the Gallery's
	 * items.
	 */
	int start = 0;
	int end = 10;
	/**
	 * Turned on with the load-more range; sensor readings move the selection only while it is
	 * false.
	 */
	boolean isLoadMore = false;
	/**
	 * Thumbnail target size in pixels, 100dp converted for this screen.
	 */
	int width;

	Sensor proximitySensor;
	SensorManager manager;

	/**
	 * Holds when the sensor was last covered, or 0 when no cover is pending.
	 */
	long currMill;
	long newMill;
	long timeDiff;

	int selectionPosition = 0;

	/**
	 * Order matters: bindComponent must find the Gallery before init posts setAdapter to it and
	 * before addListener attaches the selection listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gallery_layout);
		loadAd();
		bindComponent();
		init();
		addListener();
	}

	/**
	 * Only the MediaStore query runs off the UI thread; the list is assigned before setAdapter is
	 * posted, so the adapter's first getCount already sees every image.
	 */
	private void init() {
		width = Prefrences.dpToPx(this, 100);
		new Thread(new Runnable() {

			@Override
			public void run() {
				galManager = new GalleryManager(GalleryActivity.this);
				imageAdapter = new ImageAdapter();
				imagesPathList = galManager.getImagesNameList();
				runOnUiThread(new Runnable() {
					public void run() {
						gallery.setAdapter(imageAdapter);
					}
				});
			}
		}).start();

		// getDefaultSensor returns null on a device without a proximity sensor; registration
		// failures only print a stack trace.
		manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		proximitySensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		try {
			manager.registerListener(this, proximitySensor,
					SensorManager.SENSOR_DELAY_UI);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call builds a new banner request and a new interstitial; onItemSelected calls it again,
	 * which replaces the interstitial and its finish-on-close listener.
	 */
	private void loadAd() {

		AdView adView1 = (AdView) findViewById(R.id.adView1);
		AdRequest request1 = new AdRequest.Builder().build();
		adView1.loadAd(request1);

		// Prepare an Interstitial Ad
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);

		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				GalleryActivity.this.finish();
			}
		});

	}

	private void bindComponent() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		gallery = (Gallery) findViewById(R.id.gallery);

		mSwitcher = (ImageView) findViewById(R.id.switcher);

	}

	/**
	 * Selection changes go to onItemSelected, which loads the full image.
	 */
	private void addListener() {
		gallery.setOnItemSelectedListener(this);

		findViewById(R.id.ivGet_More).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentG = new Intent(Intent.ACTION_VIEW);
				intentG.setData(Uri.parse("market://search?q=pub:Sample Studio"));
				try {
					startActivity(intentG);
				} catch (ActivityNotFoundException e) { // no app store on this device
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent pSensorEvent) {
		if (isLoading == false) {
			Log.i("ACR", "Sensor value 0 " + pSensorEvent.values[0]);
			// A reading of 0 marks the sensor covered; the next non-zero reading measures how long
			// it stayed covered, and a non-zero reading with no cover before it (as on registering)
			// measures nothing.
			if (pSensorEvent.values[0] == 0) {
				currMill = System.currentTimeMillis();
			} else if (currMill != 0) {
				newMill = System.currentTimeMillis();
				timeDiff = newMill - currMill;
				currMill = 0;
				Log.i("ACR", "Diff time " + timeDiff);
				// Example: covered at 1000 ms and uncovered at 1250 ms gives 250, under 400, so
				// the selection moves forward; 700 ms apart moves it back.
				if (timeDiff < 400) {
					Log.i("ACR", "Action Next");
					// Starts from the Gallery's current position rather than the stored one, so a
					// selection changed by touch in between is taken into account.
					selectionPosition = gallery.getSelectedItemPosition();
					if (!isLoadMore) {
						Log.i("GalleryView ", "Selection Position "
								+ selectionPosition);
						selectionPosition++;
						// With 10 images, moving forward from index 9 gives 10, which wraps to 0;
						// moving back from 0 wraps to 9.
						if (selectionPosition >= imagesPathList.size()) {
							selectionPosition = 0;
						}
						// setSelection fires onItemSelected, which starts loading the newly
						// selected full image.
						gallery.setSelection(selectionPosition);
					}
				} else {
					Log.i("ACR", "Action Prev");
					selectionPosition = gallery.getSelectedItemPosition();
					if (!isLoadMore) {
						Log.i("GalleryView ", "Selection Position "
								+ selectionPosition);
						selectionPosition--;
						if (selectionPosition < 0) {
							selectionPosition = imagesPathList.size() - 1;
						}
						gallery.setSelection(selectionPosition);
					}
				}

			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		int currSelection = gallery.getSelectedItemPosition();

		// The load-more branch runs only while the Gallery holds fewer items than the path list,
		// and only at exactly five before its item count.
		if (gallery.getCount() < imagesPathList.size()) {
			if (currSelection == (gallery.getCount() - 5)) { // 5 images left, load the next images
				Log.i("GalleryView ",
						"Load more" + gallery.getCount()
								+ "  Current Selection " + currSelection);
				// Example: with 20 items shown and selection 15, start becomes 20 and end 35;
				// ImageLoader then does nothing unless 35 is below the list size.
				start = gallery.getCount();
				end = gallery.getCount() + currSelection;
				isLoadMore = true;
				imgLoader = new ImageLoader();
				loadAd();
			}
		}

		// Loads the image at the callback's position, not at currSelection, and passes both views
		// to the loader; the progress bar replaces the large view meanwhile.
		if (imagesPathList != null && imagesPathList.size() > 0
				&& isLoading == false) {
			isLoading = true;
			progressBar.setVisibility(View.VISIBLE);
			mSwitcher.setVisibility(View.GONE);
			mImageLoader.load(imagesPathList.get(position).get("imagePath"),
					mSwitcher, progressBar, 2);

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Backs the Gallery directly with imagesPathList, so its item count follows that list; item
	 * and id are both the position.
	 */
	public class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imagesPathList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Only a newly created view decodes a thumbnail, sampled down toward a width-by-width
			// square and tagged with its position; if decoding throws, the bare ImageView is still
			// returned.
			if (convertView == null) {
				imageView = new ImageView(GalleryActivity.this);
				try {
					Bitmap imgThumb = decodeSampledBitmapFromPath(
							imagesPathList.get(position).get("imagePath"), width,
							width);
					imageView.setImageBitmap(imgThumb);
					imageView.setAdjustViewBounds(true);
					imageView.setLayoutParams(new Gallery.LayoutParams(
							Gallery.LayoutParams.WRAP_CONTENT,
							Gallery.LayoutParams.WRAP_CONTENT));
					imageView.setTag(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				imageView = (ImageView) convertView;
			}

			return imageView;
		}

	}

	/**
	 * Two passes: the first reads only the image bounds, and the second decodes pixels using the
	 * sample size worked out from them.
	 */
	public static Bitmap decodeSampledBitmapFromPath(String path,
			int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);

	}

	/**
	 * Scales by the ratio of the smaller dimension, rounded: a 4000x3000 image asked for 300x300
	 * gives 3000/300 = 10, and a 1080x1920 one gives 1080/300 = 3.6, rounded to 4. An image within
	 * the request in both dimensions keeps 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			if (width > height) {

				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	@Override
	protected void onResume() {
		// Together with onPause, this limits sensor events to the time the activity is in the
		// foreground.
		super.onResume();
		try {
			manager.registerListener(this, proximitySensor,
					SensorManager.SENSOR_DELAY_UI);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			manager.unregisterListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes the images from start up to, but not including, end, and cuts each one to a centred
	 * square of THUMBNAIL_SIZE pixels.
	 */
	class ImageLoader extends AsyncTask<Object, Object, Object> {

		int THUMBNAIL_SIZE = 64;

		@Override
		protected void onPreExecute() {
			// Converted here on the UI thread, before doInBackground, because the pixel size
			// depends on screen density.
			THUMBNAIL_SIZE = Prefrences.dpToPx(getApplicationContext(), 64);

			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				Log.i("GalleryView ", "Path list size " + imagesPathList.size());
				Log.i("GalleryView ", "start " + start + " end " + end);
				// Runs only when both ends of the range fall inside the list; otherwise nothing is
				// decoded.
				if (imagesPathList != null && imagesPathList.size() > 0
						&& start < imagesPathList.size()
						&& end < imagesPathList.size()) {
					for (int i = start; i < end; i++) {
						FileInputStream fis = new FileInputStream(
								imagesPathList.get(i).get("imagePath"));
						Bitmap imgthumBitmap = BitmapFactory.decodeStream(fis);
						Bitmap thumBitmap = ThumbnailUtils.extractThumbnail(
								imgthumBitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}

	}

}
