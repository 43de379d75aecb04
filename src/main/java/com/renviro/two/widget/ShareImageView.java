/*
 * Builds a share card from one layout: a picture loaded from a local file path plus a description
 * text, with the whole card sized to a given width and height and added as this FrameLayout's only
 * child.
 */
package com.renviro.two.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.renviro.two.R;

import java.io.File;

/**
 * 显示分享图片及其描述的view
 *
 */
public class ShareImageView extends FrameLayout {
	private Context mContext;
	private LayoutInflater inflater;
	
	/**
	 * 第一个是分享图片的路径，第二个是图片的描述内容，第三个和第四个分别是分享图片的宽高
	 */
	public ShareImageView(Context context,String filePath,String describeContent,int screenWidth,int screenHeight){
		super(context);
		mContext = context;
		addView(filePath,describeContent,screenWidth,screenHeight);
	}
	/**
	 * When built from XML, mContext stays null and no card is added.
	 */
	public ShareImageView(Context context,  AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 添加view到SharImageView中
	 */
	private void addView(String filePath,String describeContent,int screenWidth,int screenHeight){
		// Picasso loads the file asynchronously; the fixed width and height set on the inflated
		// root are the only layout params it has, since it was inflated without a parent.
		inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.share_home_image, null);
		ImageView shareImage = (ImageView)view.findViewById(R.id.share_image);
		TextView shareDescribe = (TextView)view.findViewById(R.id.share_describe);
		
		Picasso.with(mContext).load(new File(filePath)).into(shareImage);
		shareDescribe.setText(describeContent);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth,screenHeight);	
		view.setLayoutParams(params);
		
		addView(view);
	}
}
