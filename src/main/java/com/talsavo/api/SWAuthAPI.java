package com.talsavo.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.talsavo.api.requests.Request;
import com.talsavo.api.requests.Response;

/**
 * Provides access to the SWAuth authorisation api.
 */
public class SWAuthAPI {

	static {
		// Loaded when the class is first used. Every native method below depends on it.
		System.loadLibrary("SWAuthAPI");
	}
	
	/**
	 * Sets the current activity for the api. This will become the new parent
	 * activity for any popups that are shown by the api.
	 * @param activity
	 */
	public static void enterActivity(Activity activity) {
		// The native side is set up once per process, with the stored sid or "" if none.
		if (!initialized) {
			init(activity.getSharedPreferences("swauth", Activity.MODE_PRIVATE).getString("sid", ""));
			initialized = true;
		}
		// logout, storeSID and openBrowser dereference activity, so enterActivity must run before
		// any of them.
		SWAuthAPI.activity = activity;
	}
	
	/**
	 * Attempts to login to the SWAuth system.
	 */
	public static void startLoginFlow() {
		start();
	}
	
	/**
	 * Sends a request to the SWAuth server.
	 * @param request
	 * @return the response created by the request from the server's answer
	 */
	public static <T extends Response> T sendRequest(Request<T> request) {
		// The native call takes the request's relative path. Its raw reply becomes the typed
		// response.
		String response = sendRequest(request.getURL());
		return request.createNewResponse(response);
	}
	
	/**
	 * Tells the API to forget its current login session.
	 */
	public static void logout() {
		SharedPreferences prefs = activity.getSharedPreferences("swauth", Activity.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.remove("sid");
		edit.commit();
		// Resets the native session to no sid. Setting initialized keeps a later enterActivity
		// from calling init again.
		init("");
		initialized = true;
	}
	
	/**
	 * @return {@code true} if the API has a login session.
	 */
	public native static boolean isLoggedIn();

	private static void openBrowser(final String url, final String waitFor) {
		// Dialogs must be created on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Builder builder = new AlertDialog.Builder(activity);
				builder.setView(LayoutInflater.from(activity).inflate(R.layout.pbrowser, null));
				AlertDialog dialog = builder.show();
				((WebBrowserView) dialog.findViewById(R.id.pbrowser)).load(dialog, url, waitFor);
				// Clearing these flags lets the web page's input fields take focus and bring up
				// the soft keyboard.
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			}
		});
	}
	
	/**
	 * Called by WebBrowserView once the waitFor URL has finished loading.
	 */
	static native void callback();
	
	private static void storeSID(String sid) {
		SharedPreferences prefs = activity.getSharedPreferences("swauth", Activity.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putString("sid", sid);
		edit.commit(); //Ensure that the sid has been stored.
	}
	
	private native static void init(String storedSID);
	private native static void start();
	private native static String sendRequest(String request);

	private static boolean initialized;
	private static Activity activity;
	
}
