/*
 * First screen. It requests the news list; on success it clears the table, stores the items and
 * ads, and opens HomeActivity. On failure it opens HomeActivity only if news items were stored
 * earlier; otherwise it shows a toast and finishes. Every path finishes this activity, so going
 * back does not return to it.
 */
package com.renviro.two.ui;

import android.content.Intent;
import android.os.Bundle;

import com.renviro.two.R;
import com.renviro.two.data.TwoData;
import com.renviro.two.data.TwoNewsListMapping;
import com.renviro.two.db.ClientDBHelper;
import com.renviro.two.network.TwoRestClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 启动页：取新闻列表，替换保存的列表后打开首页；取不到时用保存的列表打开首页，没有保存的列表时提示并退出
 */
public class SplashActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TwoRestClient.getTwoRestClient(this).executeGetTwoNewsData(
				new Callback<TwoNewsListMapping>() {
					@Override
					public void success(TwoNewsListMapping mapping, Response response) {
						ClientDBHelper dbHelper = new ClientDBHelper(SplashActivity.this);
						// Clearing first makes the new list replace the stored one instead of
						// being appended to it.
						TwoData.clear(dbHelper);
						TwoData.insertTwoNewsData(mapping.items, mapping.ads, dbHelper);
						openHome();
					}

					@Override
					public void failure(RetrofitError error) {
						// Flag "0" selects news items, so stored ads alone are not enough to open
						// the home screen.
						if (TwoData.queryTwoNewsData(new ClientDBHelper(SplashActivity.this), "0").isEmpty()) {
							makeToast(R.string.request_failure);
							finish();
						} else {
							openHome();
						}
					}
				});
	}

	private void openHome() {
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
