package ibusiness.lonfuford.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import com.tx.ibusiness.core.ViewHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import t3.imgwidget.TXApplication;

/**
 * 图片下载
 * 
 */
public class ImageDownload {
	/**
	 * Target decode width in pixels: 500 unless the Context constructor sets it to the window
	 * width.
	 */
	public int columnWidth = 500;
	public ImageLoader imageLoader;
	public String url = "";
	/**
	 * Read once per instance, so getImagePath keeps the directory chosen here even if the card is
	 * mounted or removed later.
	 */
	private boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	private static BitmapFactory.Options opt = new BitmapFactory.Options();
	private int currentapiVersion = Build.VERSION.SDK_INT;

	public ImageDownload() {

	}

	public ImageDownload(Context mContext) {
		// 默认宽度取窗口宽度
		columnWidth = ViewHelper.getWindowWidth(mContext);
	}

	/**
	 * 判断图片是否已经下载
	 * 
	 * @param imageUrl
	 * @return 本地文件是否存在
	 */
	public boolean imageIsDownloaded(String imageUrl) {
		File file = new File(getImagePath(imageUrl));
		return file.exists();
	}

	/**
	 * 加载图片，本地不存在时先下载
	 * 
	 * @param imageUrl
	 * @return 解码后的位图，失败时为null
	 */
	public Bitmap loadImage(String imageUrl) {
		// downloadImage also caches through this field. If it is still null there, the caching
		// step throws and is caught, so this must run first.
		imageLoader = ImageLoader.getInstance();
		Bitmap bitmap = null;
		File file = new File(getImagePath(imageUrl));
		// A file already on disk is reused as is. Only a missing file triggers a download.
		if (!file.exists()) {
			downloadImage(imageUrl);
		}
		if (imageUrl != null) {
			bitmap = ImageLoader.decodeSampledBitmapFromResource(file.getPath(), columnWidth);
			if (bitmap != null) {
				/**位图缓存*/
				imageLoader.addBitmapToMemoryCache(imageUrl, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * 下载远程图片
	 * 
	 * @param fileUrl
	 */
	@SuppressLint("NewApi")
	public void downloadImage(String fileUrl){
		//判断API版本
		if(currentapiVersion>11){
			// These policies cover the calling thread and the whole VM, and are set on every call.
			// A leaked closable or SQLite object is logged.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			        .detectDiskReads()
			        .detectDiskWrites()
			        .detectNetwork()   // or .detectAll() for all detectable problems
			        .penaltyLog()
			        .build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			        .detectLeakedSqlLiteObjects()
			        .detectLeakedClosableObjects()
			        .penaltyLog()
			        .build());
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.d("TAG", "monted sdcard");
		} else {
			Log.d("TAG", "has no sdcard");
		}
		File file = null;
		HttpURLConnection urlConn = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			URL url = new URL(fileUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			if(currentapiVersion>11){
				// 设定请求的方法为"GET"
				urlConn.setRequestMethod("GET");
			}
			// 设置连接主机超时
			urlConn.setConnectTimeout(15000);
			// 设置从主机读取数据超时
			urlConn.setReadTimeout(15000);
			// 设置是否从HttpUrlConnection读入
			urlConn.setDoInput(true);
			if(currentapiVersion<12){
				urlConn.setDoOutput(true);// 设置是否向HttpUrlConnection输出
			}
			urlConn.connect();
			bis = new BufferedInputStream(urlConn.getInputStream());
			// The file is created only after the connection opens its stream, so a failed connect
			// leaves file null and skips the decode below.
			file = new File(getImagePath(fileUrl));
			FileOutputStream fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			// Copies in 1 KB chunks. Flushing after each one writes every chunk through to the
			// file at once.
			byte[] b = new byte[1024];
			int length = 0;
			while ((length = bis.read(b)) != -1) {
				bos.write(b, 0, length);
				bos.flush();
			}
		} catch (Exception e) {
			e.getMessage();
			// A copy that stopped partway is dropped, so the next load downloads it again.
			if (file != null)
				file.delete();
		} finally {
			try {
				if (bis != null)
					bis.close();
				if (bos != null)
					bos.close();
				if (urlConn != null)
					urlConn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Runs whenever the output file was opened; a copy that stopped partway was deleted and
		// decodes to null.
		if (file != null) {
			try {
				Bitmap bitmap = ImageLoader.decodeSampledBitmapFromResource(file.getPath(), columnWidth);
				if (bitmap != null) {
					imageLoader.addBitmapToMemoryCache(fileUrl, bitmap);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}

	/**
	 * 获取图片保存路径
	 * 
	 * @param imageUrl
	 * @return 本地保存路径
	 */
	public String getImagePath(String imageUrl) {
		// 路径及图片名字命名
		String imagePath = "";
		int lastSlashIndex = imageUrl.lastIndexOf("/");
		String imageName = imageUrl.substring(lastSlashIndex + 1);
		// 图片的保存路径
		String imageStorePath = "";
		if (sdCardExist) {// 判断SD卡是否可用
			imageStorePath = "/sdcard/ibusiness/";
		} else {
			imageStorePath = TXApplication.Current.getFilesDir().getPath() + "/";
		}
		// 创建文件夹
		File file = new File(imageStorePath);
		if (!file.exists()) {
			// mkdir creates only the last level, so the parent directory must already exist.
			file.mkdir();
		}
		imagePath = imageStorePath + imageName;
		return imagePath;
	}

	/**
	 * 加载本地资源图片
	 * 
	 * @param context
	 * @param id
	 * @return 解码后的位图
	 */
	public static Bitmap loadLocalResource(Context context, int id) {
		// opt is static and shared by every call. inSampleSize 4 decodes at a quarter of each
		// side, e.g. 800x600 becomes 200x150.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inInputShareable = true;
		opt.inPurgeable = true;
		/* 压缩比例 */
		opt.inSampleSize = 4;
		InputStream is = context.getResources().openRawResource(id);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
