/*
 * Sets a picture from a URL into an ImageView, downloading it on a pool of five threads and
 * keeping it in memory. loadBitmap first records which URL the view now wants. A cache hit is set
 * at once. Otherwise the download runs in the pool, is cached and is posted to the main looper,
 * where it is set only if the view still wants that URL.
 */
package com.lantalio.halaatometer.webservicecalls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the UI thread and keeps them in memory by URL.
 */
public enum BitmapManager {
	INSTANCE;

	/**
	 * Keyed by URL alone, so a later call for the same URL gets the size of the first download,
	 * whatever width and height it passes.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// The URL each ImageView asks for now; a recycled row asks for another one.
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService pool = Executors.newFixedThreadPool(5);

	public void loadBitmap(final String url, final ImageView imageView, final int width, final int height) {
		// Recorded before the cache check, so a cache hit also outranks a download still pending
		// for this view.
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clears the picture of an earlier URL while the new one loads.
		imageView.setImageDrawable(null);
		final Handler uiThread = new Handler(Looper.getMainLooper());
		pool.submit(new Runnable() {
			public void run() {
				final Bitmap downloaded = downloadBitmap(url, width, height);
				// A failed download is not cached, so the next call for that URL tries again.
				if (downloaded == null) {
					return;
				}
				cache.put(url, downloaded);
				uiThread.post(new Runnable() {
					public void run() {
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(downloaded);
						}
					}
				});
			}
		});
	}

	private Bitmap downloadBitmap(String url, int width, int height) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// Scales only when both sizes are positive; 0,0 keeps the decoded size. A stream that
			// is not an image decodes to null, which is returned as it is.
			if (bitmap != null && width > 0 && height > 0) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			return bitmap;
		} catch (Exception e) {
			Common.ShowError(e);
			return null;
		}
	}
}
