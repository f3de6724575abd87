/*
 * A paged list built on ControlableScrollView: it inflates a layout with loading, data, over and
 * empty sections, and subclasses fetch pages and build item views. load() marks a request in
 * progress, shows the loading section and calls loadingData with the current page. The subclass
 * answers through loadSuccess or loaderror, which send a message to callHandler so the results
 * reach the views on the handler's thread. On success the page advances, the page count is derived
 * from the total and items are appended one at a time; reaching the scroll bottom asks for the
 * next page while pages remain.
 */
package com.tx.ibusiness.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tx.ibusiness.core.R;
import com.tx.ibusiness.core.ViewHelper;

import java.util.List;

public abstract class NewPagerView<T> extends ControlableScrollView implements LoadInterface {
	/**
	 * page is the next page to request, starting at 1; it advances on each successful load and not
	 * on an error.
	 */
	protected int page = 1, pagesize = 5;
	List<T> data;
	/**
	 * total and pagecount change only when a load reports a positive count; Reset clears them.
	 */
	int total = 0, pagecount = 0;
	/**
	 * Guards load() so one request runs at a time; either result message clears it.
	 */
	boolean isloading = false;
	static int loaderror = 0;
	static int loadSuccess = 1;// 加载成功
	private View view = null;
	public int protype = 0;
	/**
	 * recommendSum, topSum and indexSum decide where each appended item goes; indexSum counts only
	 * items that produced a view.
	 */
	public int recommendSum = 0;
	public int topSum = 0;
	private int indexSum = 0;

	// //////////////////////////////////////////与XML相关的方法//////////////////////////////////////////////////////////////////////////////
	/*
	 * 加载中的布局
	 */
	RelativeLayout getLoadingView() {
		return (RelativeLayout) view.findViewById(R.id.layoutLoading);
	}

	/*
	 * 加载完成后容器，可以appendItem
	 */
	protected LinearLayout getDataWarp() {
		return (LinearLayout) view.findViewById(R.id.flowlayout);
	}

	/*
	 * 结束的容器
	 */
	RelativeLayout getOverView() {
		return (RelativeLayout) view.findViewById(R.id.layoutOver);
	}

	/*
	 * 空的容器
	 */
	public RelativeLayout getEmptyView() {
		return (RelativeLayout) findViewById(R.id.layoutEmpty);
	}

	/*
	 * 空格的的文本
	 */
	public TextView getEmptyTextView() {
		return (TextView) findViewById(R.id.textEmpty);
	}

	/*
	 * 空格的图片
	 */
	ImageView getEmptyImageView() {
		return (ImageView) findViewById(R.id.imageViewEmpty);
	}

	RelativeLayout Get_btn_click() {
		return (RelativeLayout) findViewById(R.id.btn_click);
	}

	TextView Get_btn_txt() {
		return (TextView) findViewById(R.id.btn_txt);
	}

	TextView Get_textEmpty2() {
		return (TextView) findViewById(R.id.textEmpty2);
	}

	// //////////////////////////////////////////执行的回调//////////////////////////////////////////////////////////////////////////////////
	Handler callHandler = new Handler() {
		List<T> datalist;

		public void handleMessage(Message msg) {
			if (msg.what == loaderror) {
				isloading = false;
				releaseLoading();
				getEmptyTextView().setText(msg.getData().getString("MSG"));
				Get_btn_txt().setText("刷新");
				Get_textEmpty2().setText("点击刷新，重新加载数据");
				setEmptyViewMargin();
				getEmptyView().setVisibility(View.VISIBLE);
				// The listener returns false so the button keeps its own touch handling; lifting
				// the finger reloads the same page, since page did not advance on the error.
				Get_btn_click().setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							view.setBackgroundResource(R.drawable.shape_blue);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							load();
						}
						return false;
					}
				});
				getLoadingView().setVisibility(View.GONE);
				getOverView().setVisibility(View.GONE);
			} else if (msg.what == loadSuccess) {
				int count = msg.getData().getInt("COUNT");
				datalist = (List<T>) msg.obj;
				isloading = false;
				// page advances before the over check, so after loading page 3 of 3 page is 4 and
				// the list counts as finished.
				page += 1;
				if (count > 0) {
					total = count;
					// Rounds up: total 12 with pagesize 5 gives ceil(2.4) = 3 pages.
					pagecount = (int) (Math.ceil(total / (pagesize + 0.0)));
				}
				// A count of 0 or less leaves total as it was, so the empty state shows only when
				// no positive count has arrived since the last Reset.
				if (total == 0) {
					releaseLoading();
					empty();
				} else {
					// over() hides the data container, but the items of this last page are still
					// appended and the next branch makes the container visible again.
					if (pagecount > 0 && page > pagecount) {
						over();

					}
					if (datalist != null) {
						getDataWarp().setVisibility(View.VISIBLE);
						appitem();
					} else {
						releaseLoading();
					}

				}
			}
		}

		// Adds one item every 100 ms, taking the head of datalist each time (an item without a view
		// is dropped); the loading view is hidden once the list is empty.
		private void appitem() {
			if (datalist != null && datalist.size() > 0) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (datalist != null && datalist.size() > 0) {
							T item = datalist.get(0);
							View view = getItemView(item);
							if (view != null) {
								// Example with recommendSum 2 and topSum 3: items 0 and 1 go to
								// the data container, items 2 to 4 to the shared RelativeLayout,
								// item 5 onward to the data container again.
								if (indexSum < recommendSum) {
									appendItem(view);
								} else if (indexSum >= recommendSum && indexSum < topSum + recommendSum) {
									appendItemToRel(view);
								} else {
									appendItem(view);
								}
								indexSum += 1;
							}
							datalist.remove(0);
							appitem();
						}
					}
				}, 100);
			} else {
				releaseLoading();
			}
		}
	};

	// //////////////////////////////////////////构造函数//////////////////////////////////////////////////////////////////////////////////////
	public NewPagerView(Context context) {
		super(context);
		render(context);
	}

	public NewPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		render(context);
	}

	public NewPagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		render(context);
	}

	// ///////////////////////////////////////////创建视图//////////////////////////////////////////////////////////////////////////////////
	private void render(Context context) {
		try {
			LayoutInflater mInflater = LayoutInflater.from(context);
			// Inflating with this view as root attaches the pagerview layout as the scroll view's
			// child.
			view = mInflater.inflate(R.layout.pagerview, this);
			isInEditMode();
		} catch (Exception e) {
			e.getMessage();
		}

	}

	// /////////////////////////////////////////////////////加载函数//////////////////////////////////////////////////////////////////////
	public void load() {
		// Does nothing while a request is pending, so repeated bottom-scroll events issue a single
		// request.
		if (!isloading) {
			isloading = true;
			loading();
			loadingData(page, pagesize);
		}
	}

	public int getTotal() {
		return total;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setEmptyImageRsid(int rsid) {
		getEmptyImageView().setImageResource(rsid);
	}

	public void setEmptyText(String txt) {
		getEmptyTextView().setText(txt);
	}

	/*
	 * 移除子元素
	 */
	public void Clear() {
		// Resets the item counters and removes the item views but keeps the paging state; call
		// Reset as well to start again from page 1.
		recommendSum = 0;
		topSum = 0;
		indexSum = 0;
		getDataWarp().removeAllViews();
	}

	public void Reset() {
		total = 0;
		pagecount = 0;
		page = 1;
	}

	public void SetRecommendSum(int sum) {
		this.recommendSum = sum;
	}

	public void SetTopSum(int sum) {
		this.topSum = sum;
	}

	/*
	 * 数据加载失败的函数
	 */
	protected void loaderror(Exception e) {
		// The message hands the result to callHandler, whose no-argument Handler is bound to the
		// thread that built this view, so loadingData may report from another thread.
		Message message = new Message();
		message.what = loaderror;
		Bundle data = new Bundle();
		data.putString("MSG", e.getMessage());
		message.setData(data);
		callHandler.sendMessage(message);
	}

	protected void loadSuccess(List<T> datalist, int count) {
		Message message = new Message();
		message.what = loadSuccess;
		Bundle data = new Bundle();
		data.putInt("COUNT", count);
		message.setData(data);
		message.obj = datalist;
		callHandler.sendMessage(message);
	}

	/*
	 * 追加到dataWarp中
	 */
	protected void appendItem(View view) {
		getDataWarp().addView(view);
		// Tags the item with this scroll view's top position at the time it is added.
		view.setTag(getTop());
	}

	/*
	 * 追加到RelativeLayout中
	 */
	protected void appendItemToRel(View view) {
		try {
			// The shared container is found by a fixed id; the first top item creates it followed
			// by a transparent 10-pixel spacer, and later top items are added into that same
			// container.
			RelativeLayout rel = (RelativeLayout) findViewById(123456789);
			if (rel == null) {
				rel = new RelativeLayout(getContext());
				RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rel.setId(123456789);
				rel.setLayoutParams(btParams);
				rel.addView(view);
				getDataWarp().addView(rel);

				rel = new RelativeLayout(getContext());
				btParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10);
				rel.setBackgroundColor(Color.TRANSPARENT);
				rel.setLayoutParams(btParams);
				getDataWarp().addView(rel);
			} else {
				rel.addView(view);
			}
			view.setTag(getTop());
		}catch (Exception e){
			e.getMessage();
		}

	}

	/*
	 * 正在加载中的函数
	 */
	protected void loading() {

		getEmptyView().setVisibility(View.GONE);
		getOverView().setVisibility(View.GONE);
		getLoadingView().setVisibility(View.VISIBLE);
	}

	/*
	 * 释放加载视图
	 */
	protected void releaseLoading() {
		getLoadingView().setVisibility(View.GONE);
	}

	/*
	 * 没有数据，加载空格
	 */
	protected void empty() {
		getDataWarp().setVisibility(View.GONE);
		getOverView().setVisibility(View.GONE);
		getLoadingView().setVisibility(View.GONE);

		setEmptyViewMargin();
		getEmptyView().setVisibility(View.VISIBLE);
		getEmptyTextView().setText("暂时没有相关数据");
		Get_textEmpty2().setText("点击刷新，重新加载数据");
		Get_btn_txt().setText("刷新");
		// Here pressing down calls CloseActivity and lifting reloads, whereas the error state only
		// reloads.
		Get_btn_click().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					CloseActivity();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					load();
				}
				return false;
			}
		});
	}

	public abstract void CloseActivity();

	/*
	 * 分页结束
	 */
	protected void over() {
		getDataWarp().setVisibility(View.GONE);
		getLoadingView().setVisibility(View.GONE);
		getEmptyView().setVisibility(View.GONE);
		// The over notice shows only when the list had more than one page.
		if (pagecount > 1) {
			getOverView().setVisibility(View.VISIBLE);
		} else {
			getOverView().setVisibility(View.GONE);
		}
	}

	@Override
	protected void onScrollBottom() {
		// Requests more only while pages remain: with pagecount 3, loads continue until page
		// becomes 4.
		if (total > 0 && page <= pagecount) {
			load();
		}
	}

	@Override
	public void Refresh() {
	}

	@Override
	public void ToBack() {
	}

	@Override
	public void SetWifi() {
	}

	@Override
	public void SetInfo() {
	}

	// ///////////////////////////////////Abstract 约束的需要继承者实现的///////////////////////////////////////////////

	/*
	 * 加载数据，之后调用loadSuccess或loaderror方法，第一个参数页码，第二个参数pagesize
	 */
	public abstract void loadingData(int p, int ps);

	/*
	 * 获取每个元素的视图
	 */
	public abstract View getItemView(T t);

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// A focus change recomputes the empty section's top margin.
		setEmptyViewMargin();
	}

	/*设置空值布局的 margin top*/
	private void setEmptyViewMargin() {
		// Posted so it runs after layout, when the empty section's height is known; the context
		// must be an Activity for the cast below.
		post(new Runnable() {
			@Override
			public void run() {
				int i_h = getEmptyView().getHeight();
				int contentViewTop = ((Activity) getContext()).getWindow().findViewById(android.R.id.content).getTop();// 内容区域顶部位置
				int w_h = ViewHelper.getWindowHeight(getContext());
				int j_h = w_h - i_h - contentViewTop;
				// Places the empty section a fifth of the way down the free space: window 1920,
				// section 400, content top 75 gives (1920 - 400 - 75) / 5 = 289.
				int avg = j_h / 5;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, avg, 0, 0);
				getEmptyView().setLayoutParams(params);
			}
		});

	}
}
