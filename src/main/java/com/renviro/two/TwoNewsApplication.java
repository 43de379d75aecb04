/*
 * Application subclass whose onCreate only runs the framework's default startup.
 */
package com.renviro.two;

import android.app.Application;

public class TwoNewsApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
