/*
 * Defines a sign-in and sharing backend: session state, signing in and out, response hookup,
 * sharing a Part, and OAuth callbacks.
 */
package com.renviro.two.weibo;

public interface Api {

	public boolean isSignIn();

	public void signIn();

	public void signOut();

	public void setResponseListener();

	public void share(Part part);

	public void setOAuthListener(OnOAuthListener listener);

}
