/*
 * Wraps MapPointDialog. Prompt builds and shows a list of map points under the stored title. When
 * a point is chosen, it forwards the choice to the listener given to set_temp and dismisses the
 * dialog. set_temp should therefore be called before the shown list is tapped, because the
 * forwarding call goes straight to that listener.
 */
package ibusiness.lonfuford.widget;

import android.content.Context;
import android.view.Gravity;

import com.baidu.mapapi.search.core.PoiInfo;

import ibusiness.lonfuford.R;

import java.util.List;

import t3.model.PoiInfoMap;

public class MapPointAlertDialog {

	private MapPointDialog dialog;
	private Context mContext;
	private String _title, _content;

	private MessageMapPointClick _temp;

	public MapPointAlertDialog(Context context) {
		mContext = context;
	}

	public void setTitle(String title) {
		this._title = title;

	}

	public void setContent(String content) {
		this._content = content;
	}

	public void Prompt(List<PoiInfo> mList) {
		// A new MapPointDialog is built on each Prompt call, so each call shows exactly the list
		// passed in.
		dialog = new MapPointDialog(mContext, R.style.translucentdialog, mList);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.SetTitle(_title);
		dialog.setCanceledOnTouchOutside(false);
		dialog.set_temp(new MapPointDialog.MapPointClick() {

			@Override
			public void YesPointClick(PoiInfoMap itemInfoMap) {
				_temp.YesPointClick(itemInfoMap);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public MessageMapPointClick get_temp() {
		return _temp;
	}

	public void set_temp(MessageMapPointClick _temp) {
		this._temp = _temp;
	}

	public interface MessageMapPointClick {
		void YesPointClick(PoiInfoMap itemInfoMap);
	}

}
