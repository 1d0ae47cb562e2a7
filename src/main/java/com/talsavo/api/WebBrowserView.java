package com.talsavo.api;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * A simple web browser.
 */
@SuppressLint({ "SetJavaScriptEnabled", "ViewConstructor" })
public class WebBrowserView extends WebView {
	
	// This two-argument constructor is the one used when the view is inflated from the pbrowser
	// layout.
	public WebBrowserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setWebViewClient(new WebClient());
		setWebChromeClient(new ChromeClient());
		getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * @param dialog The AlertDialog to dismiss once the requested url has loaded.
	 * @param target The URL of the page to load.
	 * @param waitFor The url that must be loaded before considering the load complete.
	 */
	public void load(AlertDialog dialog, String target, String waitFor) {
		this.dialog = dialog;
		this.waitFor = waitFor;
		loadUrl(target);
	}
	
	private AlertDialog dialog;
	private String waitFor;

	/**
	 * Shows a loading progress bar.
	 */
	private class ChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			ProgressBar pBar = (ProgressBar) dialog.findViewById(R.id.browserprogress);
			if (newProgress!= 100 && pBar.getVisibility() == View.GONE) {
				pBar.setVisibility(View.VISIBLE);
			}
			// Scales a 0-100 percentage to the bar's max. With max 1000, progress 45 gives 450.
			pBar.setProgress((int) (((float) newProgress / 100) * pBar.getMax()));
			if (newProgress == 100) {
				pBar.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Terminates the pbrowser when the waitFor url is loaded.
	 * Passes on any errors.
	 */
	private class WebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// A substring match, so any URL containing waitFor, query included, ends the flow.
			// callback runs before the dialog closes.
			if (url.contains(waitFor)) {
				SWAuthAPI.callback();
				dialog.dismiss();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Errors only show a toast. The dialog stays open.
			Toast.makeText(getContext(), "An error occured: " + description, Toast.LENGTH_SHORT).show();
		}
	}

}
