/*
 * Settings screen. It restores and saves the read-size choice under "readSize" in the default
 * SharedPreferences, sends feedback, checks for updates and lists recommended apps. The recommend
 * request starts in onCreate and fills mAppLayout from its callback. The feedback and update
 * requests start only on button clicks. Every request shows the same request_failure toast when it
 * fails.
 */
package com.renviro.two.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.renviro.two.BuildConfig;
import com.renviro.two.Constants;
import com.renviro.two.R;
import com.renviro.two.data.FeedbackInfo;
import com.renviro.two.data.RecommendData;
import com.renviro.two.data.UpdateInfo;
import com.renviro.two.network.TwoRestClient;
import com.renviro.two.widget.APPItemView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 设置页：阅读字号、意见反馈、检查更新和推荐应用
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * 按Constants.READ_SIZE_BIG、READ_SIZE_MEDIUM、READ_SIZE_SMALL的值排列
	 */
	private static final int[] READ_SIZE_IDS = { R.id.read_size_big, R.id.read_size_medium,
			R.id.read_size_small };

	private SharedPreferences mSharedPreferences;
	private EditText mEmail;
	private EditText mContent;
	private LinearLayout mAppLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		RadioGroup readSize = (RadioGroup) findViewById(R.id.read_size);
		// The stored value is used as an index into READ_SIZE_IDS, with READ_SIZE_MEDIUM as the
		// default. The button is checked before the listener is attached, so restoring the choice
		// does not write it straight back.
		readSize.check(READ_SIZE_IDS[mSharedPreferences.getInt("readSize", Constants.READ_SIZE_MEDIUM)]);
		readSize.setOnCheckedChangeListener(this);

		mEmail = (EditText) findViewById(R.id.feedback_email);
		mContent = (EditText) findViewById(R.id.feedback_content);
		findViewById(R.id.feedback_send).setOnClickListener(this);
		findViewById(R.id.check_update).setOnClickListener(this);
		mAppLayout = (LinearLayout) findViewById(R.id.recommend_apps);

		TwoRestClient.getIpointkRestClient(this).executeRecommendApp(BuildConfig.PACKAGE_NAME,
				"android", new Callback<RecommendData>() {
					@Override
					public void success(RecommendData recommendData, Response response) {
						// Each APPItemView gets the whole list and its own index. An empty list
						// adds no views.
						for (int i = 0; i < recommendData.data.size(); i++) {
							mAppLayout.addView(new APPItemView(MoreActivity.this,
									recommendData.data, i));
						}
					}

					@Override
					public void failure(RetrofitError error) {
						makeToast(R.string.request_failure);
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stores the index of the matched button, which by the array's order is the matching
		// Constants value. commit writes synchronously before it returns.
		for (int i = 0; i < READ_SIZE_IDS.length; i++) {
			if (READ_SIZE_IDS[i] == checkedId) {
				mSharedPreferences.edit().putInt("readSize", i).commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_send:
			// Sends the package name, the email, the OS release, the app version and the content
			// exactly as typed. On success the server's msg text is shown as it comes.
			TwoRestClient.getIpointkRestClient(this).executeFeedback(BuildConfig.PACKAGE_NAME,
					mEmail.getText().toString(), Build.VERSION.RELEASE,
					BuildConfig.VERSION_NAME, mContent.getText().toString(),
					new Callback<FeedbackInfo>() {
						@Override
						public void success(FeedbackInfo feedbackInfo, Response response) {
							makeToast(feedbackInfo.msg);
						}

						@Override
						public void failure(RetrofitError error) {
							makeToast(R.string.request_failure);
						}
					});
			break;
		case R.id.check_update:
			TwoRestClient.getIpointkRestClient(this).executeUpdate("android",
					BuildConfig.PACKAGE_NAME, BuildConfig.VERSION_NAME,
					new Callback<UpdateInfo>() {
						@Override
						public void success(UpdateInfo updateInfo, Response response) {
							// Status 1 opens updateInfo.link in whatever app handles ACTION_VIEW.
							// Any other status counts as up to date.
							if (updateInfo.status == 1) {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse(updateInfo.link)));
							} else {
								makeToast(R.string.up_to_date);
							}
						}

						@Override
						public void failure(RetrofitError error) {
							makeToast(R.string.request_failure);
						}
					});
			break;
		default:
			break;
		}
	}
}
