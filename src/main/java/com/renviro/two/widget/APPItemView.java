/*
 * Shows one recommended app from a list: its name, its logo loaded by Picasso, and a download
 * control. Tapping the control opens the app's download URL through an ACTION_VIEW intent.
 */
package com.renviro.two.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.renviro.two.R;
import com.renviro.two.data.RecommendAppMsgData;

import java.util.List;

public class APPItemView extends FrameLayout implements
		android.view.View.OnClickListener {
	private ImageView appImage;
	private TextView appName;
	private List<RecommendAppMsgData> mAppList;
	private int mPosition;
	private LayoutInflater inflater;
	private Context mContext;
	private View download;

	/**
	 * position must be a valid index into appList, and the raw List is assigned to a
	 * List<RecommendAppMsgData> field, so its elements must be of that type.
	 */
	public APPItemView(Context context, List appList, int position) {
		super(context);
		mContext = context;
		mAppList = appList;
		mPosition = position;
		addView();
	}

	/**
	 * This constructor inflates nothing and leaves the list unset, so the view stays empty.
	 */
	public APPItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void addView() {
		inflater = LayoutInflater.from(mContext);
		// Inflated without a parent, then added as this frame's child at the end of the method.
		View v = inflater.inflate(R.layout.app_item, null);
		appImage = (ImageView) v.findViewById(R.id.app_pic);
		appName = (TextView) v.findViewById(R.id.app_name);
		download = v.findViewById(R.id.download_app);
		download.setOnClickListener(this);
		if (mAppList != null) {
			appName.setText(mAppList.get(mPosition).name);
			String path = mAppList.get(mPosition).logo;
			// With no logo path, Picasso is skipped and the image keeps whatever app_pic defines
			// in the layout.
			if(!TextUtils.isEmpty(path)){
				Picasso.with(mContext)
					.load(path).placeholder(R.drawable.ic_default).into(appImage);
			}
		}
		addView(v);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_app:
			// An empty download_url makes the tap do nothing; otherwise the URL is parsed as-is
			// and handed to whichever activity handles ACTION_VIEW.
			if(!TextUtils.isEmpty(mAppList.get(mPosition).download_url)){
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAppList.get(mPosition).download_url));
				mContext.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
