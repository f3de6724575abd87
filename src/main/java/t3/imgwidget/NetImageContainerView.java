/*
 * Shows a network image inside a RelativeLayout, reading its bytes from the SQLite image cache
 * first and otherwise fetching and caching them asynchronously. Bytes from either source go to
 * render, which decodes a scaled bitmap and posts a message to callHandler. The handler adds a
 * hidden placeholder (id 101) and the image view (id 100), and load and recycle use these ids to
 * tell whether an image is showing. The loading flag blocks a second fetch until a callback clears
 * it, and loader is told the final size once.
 */
package t3.imgwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tx.ibusiness.core.StringUtil;
import com.tx.ibusiness.core.ViewHelper;
import com.tx.ibusiness.imgwidget.DownloadImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;

import t3.common.BitmapUtil;

public class NetImageContainerView extends RelativeLayout implements
		IAsyncHttpBack {

	private NetImageLoader loader;
	private String url;

	private ImageView.ScaleType mType = null;

	private boolean isIndexImg = false;

	private boolean isShadow = false;

	private int width;
	private int height;
	private int liftUp = 0;
	private int liftDown = 0;
	private int rightDown = 0;
	private int rightUp = 0;
	private int round = 0;
	private int pos = 0;
	private String color;
	private boolean loading = false;
	private String _savepath;
	/**
	 * Set on the first render so that loader.onLoaded fires only once for this view.
	 */
	private boolean loaded = false;

	private Object lockobj = new Object();

	/**
	 * Message code that render sends; handleMessage acts only on this code.
	 */
	private int RENDER = 0;

	public NetImageContainerView(Context context) {
		super(context);
	}

	public NetImageContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetImageContainerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private DownloadImgSqlManager getDbm() {
		return TXApplication.Current.getDownImgManager();
	}

	Bitmap imagedata;

	public Bitmap getImagedata() {
		return imagedata;
	}

	public void load() {
		if (loading) {
			return;
		}
		synchronized (lockobj) {
			// An existing child with id 100 means an image is already shown, so the only step left
			// is to hide the placeholder again.
			View imgview = this.findViewById(100);
			if (imgview != null) {
				View placer = this.findViewById(101);
				if (placer != null)
					placer.setVisibility(View.GONE);
			} else if (!loading) {
				if (!StringUtil.isEmpty(url)) {
					loading = true;
					// 先从本地缓存读取
					try {
						// Cache lookup by URL: a hit renders at once and skips the network, and a
						// lookup error falls through to the download.
						DownloadImage dimg = getDbm().Find("imgurl", url);
						if (dimg != null && dimg.data != null) {
							render(dimg.data);
							loading = false;
							return;
						}
					} catch (Exception e) {
						e.getMessage();
					}
					new Httphelper().asyncGet(this, this.url);
				}
			}
		}
	}

	public void recycle() {
		if (loading) {
			return;
		}
		// Undoes a render: shows the placeholder, removes the image view and recycles its bitmap,
		// so the next load decodes the image again.
		synchronized (lockobj) {
			View placer = this.findViewById(101);
			if (placer != null)
				placer.setVisibility(View.VISIBLE);
			View imgview = this.findViewById(100);
			if (imgview != null) {
				this.removeView(imgview);
				if (imagedata != null)
					imagedata.recycle();
			}
		}
	}

	/**
	 * Lazily draws the whole view to a bitmap, writes it to a file in the ProductImage folder
	 * named from the current time in ms, and remembers the path. Any failure returns the path that
	 * is still unset, which is null on the first try, so a later call retries.
	 */
	public String getSavePath() {
		if (this._savepath == null) {
			String filename = "p" + String.valueOf(new Date().getTime())
					+ ".jpg";
			String path = TXApplication.Current.getFolder("ProductImage")
					.getAbsolutePath() + "/" + filename;
			File file = new File(path);
			try {
				file.createNewFile();
			} catch (IOException e1) {
				return this._savepath;
			}
			FileOutputStream fOut;
			try {
				fOut = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return this._savepath;
			}
			try {
				Bitmap imgdata = ViewHelper.convertViewToBitmap(this);
				imgdata.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
				return this._savepath;
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			_savepath = path;
		}
		return this._savepath;
	}

	private void render(byte[] btdata) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// When only one target dimension is set, the other follows the image's aspect ratio from a
		// bounds-only decode: a width of 200, a height of 0 and an 800x600 image give a height of
		// 200*600/800 = 150.
		if (this.width > 0 || this.height > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(btdata, 0, btdata.length, opts);
			if (this.height == 0) {
				this.height = this.width * opts.outHeight / opts.outWidth;
			} else if (this.width == 0) {
				this.width = this.height * opts.outWidth / opts.outHeight;
			}
			// The sample size is chosen for a target area in pixels: dip2px(width) times
			// dip2px(height).
			opts.inSampleSize = ViewHelper.computeSampleSize(opts,
					ViewHelper.dip2px(getContext(), this.width)
							* ViewHelper.dip2px(getContext(), this.height));

			opts.inJustDecodeBounds = false;
		}
		// When both dimensions are zero, scaling is skipped and the image decodes at full size.
		// View changes are left to callHandler, which runs on the looper of the thread that built
		// this view.
		imagedata = BitmapFactory.decodeByteArray(btdata, 0, btdata.length,
				opts);

		Message msg = new Message();
		msg.what = RENDER;
		callHandler.sendMessage(msg);
	}

	/**
	 * Corner values for RoundAngleImageView; round also adds to the image view's height and is
	 * passed to the shadow.
	 */
	public void setParameters(int liftUp, int liftDown, int rightDown,
			int rightUp, int round) {
		this.liftUp = liftUp;
		this.liftDown = liftDown;
		this.rightDown = rightDown;
		this.rightUp = rightUp;
		this.round = round;
	}

	Handler callHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RENDER) {
				RelativeLayout layplacer = new RelativeLayout(getContext(),
						null);
				// The placeholder takes the target size and starts hidden; load and recycle toggle
				// it through id 101.
				LayoutParams lp = new LayoutParams(width, height);
				layplacer.setLayoutParams(lp);
				layplacer.setId(101);
				layplacer.setVisibility(GONE);
				NetImageContainerView.this.addView(layplacer);
				try {
					WeakReference<Bitmap> ref = new WeakReference<Bitmap>(
							imagedata);
					ImageView imgview;
					// After isIndex(), a RoundAngleImageView is used and given the corner values
					// from setParameters.
					if (isIndexImg) {
						imgview = new RoundAngleImageView(getContext(), null);
						((RoundAngleImageView) imgview).setParameters(liftUp,
								liftDown, rightDown, rightUp, round);
						((RoundAngleImageView) imgview).initGo();
					} else
						imgview = new ImageView(getContext(), null);
					LayoutParams lp1 = new LayoutParams(width, height + round);
					imgview.setLayoutParams(lp1);
					if (mType == null)
						imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
					else
						imgview.setScaleType(mType);
					imgview.setId(100);
					// Shadow mode passes pos, color and round to BitmapUtil.shadowBitmap instead
					// of showing the plain bitmap.
					if (isShadow)
						imgview.setImageBitmap(BitmapUtil.shadowBitmap(
								ref.get(), pos, color, round));
					else
						imgview.setImageBitmap(ref.get());
					imgview.setVisibility(View.VISIBLE);
					NetImageContainerView.this.addView(imgview);
				} catch (Exception ex) {

				}
				// onLoaded is posted 10 ms later on a new Handler, and only for the first render
				// that has a loader set.
				if (loader != null && !loaded) {
					loaded = true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loader.onLoaded(width, height);
						}
					}, 10);
				}
			}
		}
	};

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getImageWidth() {
		return width;
	}

	public void setImageWidth(int width) {
		this.width = width;
	}

	public int getImageHeight() {
		return height;
	}

	public void setImageHeight(int height) {
		this.height = height;
	}

	@Override
	public void ReceviceResult(HttpResult result) {
		loading = false;
		// Only a successful result that has data gets cached and rendered. The cache row stores
		// the URL with the current time as lastuse, which the three-day pruning compares against.
		// Errors from the insert are ignored, so the image still renders.
		if (result.isSuccess()) {
			if (result.getData() != null) {
				byte[] data = result.getData();
				if (data != null) {
					try {
						DownloadImage dimg = new DownloadImage();
						dimg.data = data;
						dimg.lastuse = new Date().getTime();
						dimg.imgurl = result.getUrl();
						getDbm().Add(dimg);
					} catch (Exception ex) {
					}
				}
				render(data);
			}
		}
	}

	@Override
	public void FailRecevice() {
		loading = false;
	}

	public interface NetImageLoader {
		void onLoaded(int width, int height);
	}

	public NetImageLoader getLoader() {
		return loader;
	}

	public void setLoader(NetImageLoader loader) {
		this.loader = loader;
	}

	public void SetRelaHW(RelativeLayout rela, int id) {
		// Sizes rela, below the view with the given id and centered horizontally, only when both
		// width and height are positive.
		if (width > 0 && height > 0) {
			LayoutParams params = new LayoutParams(width, height);
			params.addRule(RelativeLayout.BELOW, id);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rela.setLayoutParams(params);
		}
	}

	public void setScaleType(ImageView.ScaleType type) {
		mType = type;
	}

	public void isIndex() {
		isIndexImg = true;
	}

	public void setIsShadow(boolean bool, int pos, String color) {
		isShadow = bool;
		this.pos = pos;
		this.color = color;
	}
}
