/*
 * Wraps Retrofit access to two servers: one instance talks to BASE_URL for the news list, another
 * to IPOINTEK_URL for feedback, update checks and app recommendations. Each static getter creates
 * its own instance on first use, and the constructor builds only the adapter for that instance's
 * role. Each execute method therefore works only on the instance whose adapter it uses:
 * getTwoRestClient for executeGetTwoNewsData, getIpointkRestClient for the other three. Results
 * arrive asynchronously through the Retrofit callbacks passed in.
 */
package com.renviro.two.network;

import android.content.Context;
import android.util.Log;

import com.renviro.two.BuildConfig;
import com.renviro.two.Constants;
import com.renviro.two.data.FeedbackInfo;
import com.renviro.two.data.RecommendData;
import com.renviro.two.data.TwoNewsListMapping;
import com.renviro.two.data.UpdateInfo;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public class TwoRestClient {
	/**
	 * Two separate singletons, one per server, each set the first time its getter runs.
	 */
	public static TwoRestClient twoRestClient;
    public static TwoRestClient ipointkRestClient;
	private RestAdapter mTwoRestAdapter;
    private RestAdapter mIpointekRestAdapter;
	/**
	 * Log tag for Retrofit's request log lines.
	 */
	private final String TAG = "peter";

	/**
	 * Builds a single adapter: isTwo true sets up the news server, false the feedback server, and
	 * the other adapter field stays null.
	 */
	private TwoRestClient(Context context, boolean isTwo) {
        if (isTwo) {
            // Both adapters send requests through a TwoClient made from the context and log at
            // FULL only in debug builds; with DEBUG false, logging is NONE.
            mTwoRestAdapter = new RestAdapter.Builder()
                    .setServer(Constants.BASE_URL).setClient(new TwoClient(context)).setLog(new RestAdapter.Log() {

                @Override
                public void log(String s) {
                    // Retrofit log lines are written at error level under TAG.
                    Log.e(TAG, s);
                }
            }).setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE).build();
        } else {
            mIpointekRestAdapter = new RestAdapter.Builder()
                    .setServer(Constants.IPOINTEK_URL)
                    .setClient(new TwoClient(context)).setLog(new RestAdapter.Log() {

                @Override
                public void log(String s) {
                    Log.e(TAG, s);
                }
            }).setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE).build();
        }

    }

	/**
	 * Creates the news-server client on the first call and returns that same instance afterwards;
	 * later calls ignore their context argument.
	 */
	public static TwoRestClient getTwoRestClient(Context context) {

		if (twoRestClient == null) {
			twoRestClient = new TwoRestClient(context, true);
		}

		return twoRestClient;
	}

    /**
     * Same lazy pattern for the feedback-server client, kept in its own field.
     */
    public static TwoRestClient getIpointkRestClient(Context context) {

        if (ipointkRestClient == null) {
            ipointkRestClient = new TwoRestClient(context, false);
        }

        return ipointkRestClient;
    }
    
    /**
     * Each annotation gives the path appended to the adapter's server; arguments map to query or
     * form parameters by the names given.
     */
    interface getTwoNewsDataExecutor {
        @GET("/mobile/list")
        void execute(Callback<TwoNewsListMapping> cb);
    }

    interface feedbackExecutor {
        @FormUrlEncoded
        @POST("/api/feedback")
        void execute(@Field("appid") String appId,
                     @Field("email") String email,
                     @Field("os_version") String osVersion,
                     @Field("client_version") String clientVersion,
                     @Field("content") String content,
                     Callback<FeedbackInfo> cb);
    }

    /**
     * For example, execute("android", "7", "1.1", cb) requests /api/version with platform=android,
     * appid=7 and version=1.1.
     */
    interface checkUpdateExecutor {
        @GET("/api/version")
        void execute(@Query("platform") String platform,
                     @Query("appid") String appId,
                     @Query("version") String currentVersion,
                     Callback<UpdateInfo> cb);
    }

    interface recommendAppExecutor {
        @GET("/api/apps/recommend")
        void execute(@Query("appid") String appId,
                     @Query("platform") String platform,
                     Callback<RecommendData> cb);
    }
    
    /**
     * Creates a proxy on each call and queues the GET; the callback receives the parsed
     * TwoNewsListMapping.
     */
    public void executeGetTwoNewsData(Callback<TwoNewsListMapping> cb) {
        getTwoNewsDataExecutor executor = mTwoRestAdapter.create(getTwoNewsDataExecutor.class);
        executor.execute(cb);
    }

    /**
     * Arguments map by position to appid, email, os_version, client_version and content.
     */
    public void executeFeedback(String mAppId, String mEmail, String mOsVersion, String mAppVersion, String mContent, Callback<FeedbackInfo> cb) {
        feedbackExecutor executor = mIpointekRestAdapter.create(feedbackExecutor.class);
        executor.execute(mAppId, mEmail, mOsVersion, mAppVersion, mContent, cb);
    }

    /**
     * Passes platform, appId and version straight through to the feedback-server adapter.
     */
    public void executeUpdate(String platform, String appId, String version, Callback<UpdateInfo> cb) {
        checkUpdateExecutor executor = mIpointekRestAdapter.create(checkUpdateExecutor.class);
        executor.execute(platform, appId, version, cb);
    }

    /**
     * Here appId comes before platform, the reverse of executeUpdate's order.
     */
    public void executeRecommendApp(String mAppId, String mPlatform, Callback<RecommendData> cb) {
        recommendAppExecutor executor = mIpointekRestAdapter.create(recommendAppExecutor.class);
        executor.execute(mAppId, mPlatform, cb);
    }
}
