/*
 * Shows a bottom-anchored dialog that lists phone numbers, and each row offers call, SMS and
 * add-to-contact buttons. onCreate inflates the layout, backs the list with a MyAdapter over the
 * number list with this dialog as its view getter, and sizes the window to the full screen width
 * and at most three quarters of the screen height. getView builds the rows, hides the buttons
 * whose bit is off in mFeaturesFlag, and tags each button with its row's number. onClick reads
 * that tag to choose and fire an Intent, then dismisses the dialog. Call setDisplayFeatures before
 * the rows are first inflated, because button visibility is set only when a row view is created.
 */
package com.nd.cloud.base.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloud.base.R;
import com.nd.cloud.base.adapter.MyAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class PhoneQuickOperationDialog extends AlertDialog implements
		View.OnClickListener, MyAdapter.MyAdapterViewGetter<String> {
	/**通话*/
	public static final int CALL_FLAG = 1;
	/**短信*/
	public static final int SMS_FLAG = 2;
	/**添加到本地通讯录*/
	public static final int CONTACT_FLAG = 4;
	
	/**
	 * The default shows call and SMS (1 | 2 = 3) and hides the contact button. Flags combine by
	 * bitwise OR, so CALL_FLAG | CONTACT_FLAG = 5 shows call and contact but hides SMS.
	 */
	private int mFeaturesFlag = CALL_FLAG | SMS_FLAG ;
	/**
	 * Never null, because the constructor turns a null list into an empty one. The list passed in
	 * is stored by reference, not copied.
	 */
	private final List<String> mDataSource;
	
	public PhoneQuickOperationDialog(Context context,List<String> numberList) {
		super(context);
		if (numberList == null) {
			numberList = new ArrayList<String>();
		}
		this.mDataSource = numberList;
		// 引用热修复 Hack 类
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * 设置显示的功能列表
	 * @param featuresFlag 功能标志位
	 */
	public void setDisplayFeatures(byte featuresFlag) {
		// Recycled row views keep the visibility they got when first inflated, so a change here
		// reaches only rows created afterwards.
		mFeaturesFlag = featuresFlag;
	}
	
	@Override
	public void show() {
		// Set before super.show() so the animation is in place when the window is shown.
		getWindow().setWindowAnimations(R.style.co_base_dialog_anim);
		super.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int maxWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		int maxHeight = getContext().getResources().getDisplayMetrics().heightPixels;
		
		View root = LayoutInflater.from(getContext()).inflate(R.layout.co_base_dlg_phone_quick_operation,null);
		Button cancel = (Button) root.findViewById(R.id.tv_cancel);
		ListView listView = (ListView) root.findViewById(R.id.lv_list);
		
		cancel.setOnClickListener(this);
		listView.setAdapter(new MyAdapter<String>(mDataSource,this));
		
		// The width is exact and the height is capped, so the measured height is the content's own
		// height up to the cap. On a 1920 px tall screen the cap is 1440, and a list measuring 600
		// px gives a 600 px window.
		root.measure(
				View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), 
				View.MeasureSpec.makeMeasureSpec(maxHeight * 3 / 4, View.MeasureSpec.AT_MOST)
		);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = maxWidth;
		params.height = Math.min(maxHeight * 3 / 4, root.getMeasuredHeight());

		getWindow().setAttributes(params);
		setContentView(root);
	}
	//================================================================================================
	//= ACTION
	//================================================================================================
	@Override
	public void onClick(View v) {
		// Only row buttons carry a tag, set in getView, so the cancel button skips straight to
		// dismiss().
		if (v.getTag() != null) {
			final int id = v.getId();
			final String telephoneNumber = (String) v.getTag();
			if (R.id.iv_call == id) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				// ACTION_CALL places the call at once instead of opening the dialer.
				intent.setData(Uri.parse("tel:" + telephoneNumber)); 
				getContext().startActivity(intent);
			} else if (R.id.iv_sms == id) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + telephoneNumber));
				intent.putExtra("sms_body", "");
				getContext().startActivity(intent);
			} else if (R.id.iv_contact == id) {
				Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);  
				intent.setType("vnd.android.cursor.item/person");  
				intent.putExtra("phone", telephoneNumber);  
				intent.putExtra("phone_type", Phone.TYPE_MOBILE);
				// Only this start is guarded. A failure is printed, and the dialog still
				// dismisses.
				try {
					getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs for every click, whether cancel or any row action.
		dismiss();
	}
	
	//================================================================================================
	//= UI CONFIG
	//================================================================================================
	@Override
	public View getView(MyAdapter<String> adapter, int position, View convertView, ViewGroup parent) {
		// This is the usual recycling pattern: a new row looks up its views once and keeps them in
		// a ViewHolder stored as the row's tag, and a reused row takes that holder back.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.co_base_item_phone_quick_operation, null);
			holder = new ViewHolder();
			holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.call = (ImageView) convertView.findViewById(R.id.iv_call);
			holder.sms = (ImageView) convertView.findViewById(R.id.iv_sms);
			holder.contact = (ImageView) convertView.findViewById(R.id.iv_contact);
			
			if ((mFeaturesFlag & CALL_FLAG) != CALL_FLAG) {
				holder.call.setVisibility(View.GONE);
			}
			if ((mFeaturesFlag & SMS_FLAG) != SMS_FLAG) {
				holder.sms.setVisibility(View.GONE);
			}
			if ((mFeaturesFlag & CONTACT_FLAG) != CONTACT_FLAG) {
				holder.contact.setVisibility(View.GONE);
			}
			
			holder.call.setOnClickListener(this);
			holder.sms.setOnClickListener(this);
			holder.contact.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The number and the tags are rebound on every call, because a recycled row can show
		// another position. onClick reads the current tag.
		String phoneNumber = adapter.getItem(position);
		holder.phone.setText(phoneNumber);
		holder.call.setTag(phoneNumber);
		holder.sms.setTag(phoneNumber);
		holder.contact.setTag(phoneNumber);
		return convertView;
	}
	
	/** VIEW HOLDER */
	class ViewHolder {
		TextView phone;
		ImageView call;
		ImageView sms;
		ImageView contact;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
