/*
 * Keeps one process-wide LruCache of bitmaps keyed by string and sized in bytes, and decodes image
 * files at a reduced scale for display.
 */
package ibusiness.lonfuford.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Memory cache of the downloaded images, an eighth of the VM's memory.
 */
public class ImageLoader {
	private static ImageLoader mImageLoader;
	private LruCache<String, Bitmap> mMemoryCache;

	private ImageLoader() {
		// This is in bytes, since sizeOf counts each bitmap's bytes: a 64 MB heap limit gives an 8
		// MB cache.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public static synchronized ImageLoader getInstance() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader();
		}
		return mImageLoader;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry is kept, not replaced; the lookup also marks it as recently used.
		if (mMemoryCache.get(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	/**
	 * Decodes the file scaled down by a whole factor so that it is no narrower than reqWidth.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String pathName, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inSampleSize = 1;
		if (reqWidth > 0 && options.outWidth > reqWidth) {
			// Integer division rounds down: an image 1000 wide with reqWidth 300 gives 3, about
			// 333 wide.
			options.inSampleSize = options.outWidth / reqWidth;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}
}
