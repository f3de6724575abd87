/*
 * Shows a picture fetched from a URL inside a RelativeLayout. load first checks for an existing
 * image child (id 100). If there is none, it tries bytes cached in the DownloadImage table under
 * imgurl, and otherwise starts an asynchronous download with itself as the callback.
 * ReceviceResult caches the downloaded bytes and calls render. render decodes a bitmap,
 * downsampled when a size is set, then posts a message so callHandler can add a hidden placeholder
 * (id 101) and the ImageView, and tell the loader. recycle removes the image and shows the
 * placeholder, so a later load fetches again.
 */
package com.tx.ibusiness.imgwidget;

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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;

public class NetImageContainerView extends RelativeLayout implements IAsyncHttpBack {
	
	private ImageView.ScaleType mType=null;
	private int width;
	private int height;
	private NetImageLoader loader;
	/**
	 * Set while a cache lookup or download is in flight; load and recycle return early while it is
	 * true, and both result callbacks clear it.
	 */
	private boolean loading=false;
	/**
	 * Becomes true on the first render and is never reset, so the loader hears at most once per
	 * view instance.
	 */
	private boolean loaded=false;
	private Object lockobj=new Object();
	public NetImageContainerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public NetImageContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public NetImageContainerView(Context context) {
		super(context);
		
	}
	
	public Bitmap getImagedata() {
		return imagedata;
	}
	
	public void load(){
		// Checked without the lock for a quick exit and checked again inside it.
		if(loading)
		{
			return;
		}
		synchronized (lockobj) {
			View imgview=findViewById(100);
			// An existing image child means the picture is already shown, so only the placeholder
			// is hidden and nothing is fetched.
			if(imgview!=null)
			{
				View placer=findViewById(101);
				if(placer!=null)
					placer.setVisibility(View.GONE);
				
			}else if(!loading){
				// An empty url leaves the view blank and loading false.
				if(!StringUtil.isEmpty(url)){
					loading=true;
					try{
					   DownloadImage dbimg=getDbm().Find("imgurl", url);
					   if(dbimg!=null && dbimg.data!=null)
					   {
						   	render(dbimg.data);
						   	loading=false;
							return;
					   }
					}catch(Exception e){
						// A failed cache lookup falls through to the download.
						e.getMessage();
					}
					// loading stays true until ReceviceResult or FailRecevice clears it.
					new Httphelper().asyncGet(this,url);
			   }
			}
		}
	}
	
	public void recycle(){
		// Skipped while loading, so an in-flight result can still attach its view.
		if(loading)
		{
			return;
		}
		synchronized (lockobj) {
			View placer=findViewById(101);
			if(placer!=null){
				placer.setVisibility(View.VISIBLE);
			}
			View imgview=findViewById(100);
			if(imgview!=null){
				// The next load then finds no image child and fetches again; imagedata still
				// refers to the recycled bitmap until the next render.
				removeView(imgview);
				if(imagedata!=null)
					imagedata.recycle();
			}
		}
	}
	
	private String _savepath;
	public String getSavePath() {
		// The path is cached only after a full write; a failure returns null and the next call
		// retries with a new time-stamped name.
		if(_savepath==null)
		{
			String fname="p"+String.valueOf(new Date().getTime())+".jpg";
			
			String savepath=TXApplication.Current.getFolder("ProductImage").getAbsolutePath()+"/"+fname;
			File file=new File(savepath);
			try {
				file.createNewFile();
			} catch (IOException e1) {
				return _savepath;
			}
			FileOutputStream fOut=null;
			try {
				fOut = new FileOutputStream(file);
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return _savepath;
			}
			try{
			// The file gets a snapshot of this whole view encoded as PNG, not the downloaded
			// bytes.
			Bitmap imgdata=ViewHelper.convertViewToBitmap(this);
			imgdata.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			}catch(IOException e)
			{
				e.printStackTrace();
				return _savepath;
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			_savepath= savepath;
		}
		return _savepath;
	}
	
	
	private DownloadImgSqlManager getDbm() {
		return TXApplication.Current.getDownImgManager();
	}

	Bitmap imagedata;
	
	private void render(byte[] btdata){
				
				BitmapFactory.Options opts=new BitmapFactory.Options();
				
				// With neither size set, the image decodes at full resolution.
				if(this.width>0  || this.height>0)
				{
					opts.inJustDecodeBounds=true;
				    BitmapFactory.decodeByteArray(btdata, 0, btdata.length,opts);
				    
					// A missing side keeps the aspect ratio: width 200 on an 800x600 image gives
					// height 600*200/800 = 150.
					if(this.height==0)
						this.height=opts.outHeight * this.width / opts.outWidth;
					else if(this.width==0)
						this.width=opts.outWidth * this.height /opts.outHeight;
					   
					// The sample size is chosen for a target pixel count of dip2px(width) times
					// dip2px(height).
					opts.inSampleSize=ViewHelper.computeSampleSize(opts, ViewHelper.dip2px(getContext(), this.width) * ViewHelper.dip2px(getContext(),this.height) );
					opts.inJustDecodeBounds=false;
				}
				// Decoding runs on whichever thread delivered the bytes; view changes are posted
				// to callHandler instead.
				imagedata= BitmapFactory.decodeByteArray(btdata, 0, btdata.length,opts);
				   Message msg=new Message();
				   msg.what=RENDER;
				   callHandler.sendMessage(msg);
			
	}
	
	private int RENDER=0;

	
	/**
	 * Created while the view is constructed, so messages are handled on the thread that built the
	 * view.
	 */
	Handler callHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==RENDER){
				// A hidden placeholder of the same size goes in first; recycle makes it visible
				// again.
				RelativeLayout layplacer=new RelativeLayout(getContext(),null);
				LayoutParams lp=new LayoutParams(width, height);
				layplacer.setLayoutParams(lp);
				layplacer.setId(101);
				layplacer.setVisibility(View.GONE);
				NetImageContainerView.this.addView(layplacer);
				
				try{
					WeakReference<Bitmap> d=new WeakReference<Bitmap>(imagedata);
				
				ImageView imgview=new ImageView(getContext(),null);
				LayoutParams lp1=new LayoutParams(width, height);
				imgview.setLayoutParams(lp1);
				// CENTER_CROP is used when setScaleType was never called.
				if(mType==null)
				     imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			    else 
			    	imgview.setScaleType(mType);
			    imgview.setId(100);
			    imgview.setImageBitmap(d.get());
			    imgview.setVisibility(View.VISIBLE);
			    NetImageContainerView.this.addView(imgview);
				}catch(Exception e){
					
				}
				// Reported after 10 ms with the final width and height, including any side derived
				// in render.
				if(loader!=null && !loaded)
				{
					loaded=true;
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
								loader.onLoaded(width,height);
							
						}
					}, 10L);
					
				}
			}
		};
	};
	
	
	
	
	private String url;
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
		loading=false;
		// Unsuccessful results only clear loading, as FailRecevice does.
		if(result.isSuccess())
		{
			 if(result.getData()!=null){
				   byte[] btdata=result.getData();
				   if(btdata!=null)
				   {
					   try{
					   DownloadImage dbimg=new DownloadImage();
					   dbimg.data=btdata;
					   dbimg.lastuse=new Date().getTime();
					   // Stored under the result's URL as imgurl, the key load looks up.
					   dbimg.imgurl=result.getUrl();
					   getDbm().Add(dbimg);
					   }catch(Exception e){
						   
					   }
				   }
				   // Runs even if the cache write failed.
				   render(btdata);
				   
			   }
		}
	}
	
	@Override
	public void FailRecevice() {
		loading=false;
	}	
	
	public NetImageLoader getLoader() {
		return loader;
	}
	public void setLoader(NetImageLoader loader) {
		this.loader = loader;
	}

	public interface NetImageLoader{
		
		void onLoaded(int bitmapWidth,int bitmapHeight);
	}



	/**
	 * Applies only when both sizes are known.
	 */
	public void SetRelaHW(RelativeLayout rela, int id) {
		 if (width > 0 && height > 0) {
             LayoutParams params = new LayoutParams(width,
                     height);
             // New params replace rela's previous ones, so any earlier rules on it are dropped.
             params.addRule(RelativeLayout.BELOW, id);
             params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
             rela.setLayoutParams(params);
         }
		
	}
	public void setScaleType(ImageView.ScaleType type) {
		mType=type;
		
	}
}
