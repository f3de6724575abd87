/*
 * Row view for one consultation record: setProduct fills the inflated layout with the consult and
 * reply text and times, a replied or not-replied icon, and a label for the consult type.
 */
package ibusiness.lonfuford.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;

import t3.common.StringUtil;
import t3.model.Consult;

public class MessageNotesItem extends RelativeLayout {
	/**
	 * Root returned by inflate with this as parent; the getters look up children under it.
	 */
	private View view;
	public MessageNotesItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		render(context);
	}
	public MessageNotesItem(Context context) {
		super(context);
		render(context);
	}
	private void render(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.item_message_notes, this);
	}
	public void setProduct(Consult pdt) {
		// An empty reply shows the no-reply icon and hides the reply block; the reply fields are
		// still set below, just not visible.
		if(StringUtil.isEmpty(pdt.ReplyContent)){
			Get_Consultation_Result().setImageResource(R.drawable.icon_no_reply);
			Get_lin_Reply().setVisibility(View.GONE);
		}else{
			Get_Consultation_Result().setImageResource(R.drawable.icon_have_reply);
		}
		Get_Consultation_time().setText(pdt.ConsultDatetime);
		Get_Consultation_content().setText(pdt.ConsultContent);
		Get_Reply_content().setText(pdt.ReplyContent);
		Get_Reply_time().setText(pdt.ReplyDatetime);
		Get_Consultation_time().setText(pdt.ConsultDatetime);
		// Types 0, 1 and 2 get fixed labels; any other value leaves the type text as the layout
		// defines it.
		if(pdt.ConsultType==0){
			Get_Consultation_type().setText("投诉");
		}else if(pdt.ConsultType==1){
			Get_Consultation_type().setText("咨询");
		}else if(pdt.ConsultType==2){
			Get_Consultation_type().setText("专家答疑");
		}
		
		
	}
	private ImageView Get_Consultation_Result(){
		return (ImageView) view.findViewById(R.id.Consultation_Result);
	}
	private TextView Get_Consultation_time(){
		return (TextView) view.findViewById(R.id.Consultation_time);
	}
	private TextView Get_Consultation_type(){
		return (TextView) view.findViewById(R.id.Consultation_type);
	}
	private TextView Get_Consultation_content(){
		return (TextView) view.findViewById(R.id.Consultation_content);
	}
	private TextView Get_Reply_content(){
		return (TextView) view.findViewById(R.id.Reply_content);
	}
	private TextView Get_Reply_time(){
		return (TextView) view.findViewById(R.id.Reply_time);
	}
	private LinearLayout Get_lin_Reply(){
		return (LinearLayout) view.findViewById(R.id.lin_Reply);
	}
}
