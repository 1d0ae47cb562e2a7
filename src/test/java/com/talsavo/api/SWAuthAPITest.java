/*
 * Each test starts from a fresh activity handed to SWAuthAPI and a logged-out session. The test
 * plays the web view's host, calling the chrome and view clients the dialog's browser was given,
 * and reads the session id from the "swauth" preferences under "sid". logIn() opens the login flow
 * and reports the completion page, which signs in before requests are sent.
 */
package com.talsavo.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talsavo.api.requests.NameRequest;
import com.talsavo.api.requests.SetSkinRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The sign-in library through its public calls from an activity. The test plays the web view's
 * host: it reports page progress, finished pages and errors to the view's clients.
 */
@RunWith(RobolectricTestRunner.class)
public class SWAuthAPITest {
	private Activity activity;

	@Before
	public void signedOut() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The library gets the activity first; logout then drops any session a previous test left
		// stored.
		SWAuthAPI.enterActivity(activity);
		SWAuthAPI.logout();
	}

	private String storedSid() {
		return activity.getSharedPreferences("swauth", Activity.MODE_PRIVATE).getString("sid", null);
	}

	private void logIn() {
		SWAuthAPI.startLoginFlow();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		WebView page = dialog.findViewById(R.id.pbrowser);
		// Finishing at /login/complete is what ends the flow and stores the session.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://localhost:8080/login/complete?ok=1");
	}

	// Job 17
	@Test
	public void loginFlowShowsThePageAndStoresTheSession() {
		SWAuthAPI.startLoginFlow();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		WebView page = dialog.findViewById(R.id.pbrowser);
		ShadowWebView host = shadowOf(page);
		assertEquals("http://localhost:8080/login", host.getLastLoadedUrl());

		ProgressBar bar = dialog.findViewById(R.id.browserprogress);
		// The bar is hidden first, so seeing it visible again proves that progress below 100 shows
		// it.
		bar.setVisibility(View.GONE);
		host.getWebChromeClient().onProgressChanged(page, 45);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The bar's progress is ten times the page's percentage: 45 becomes 450.
		assertEquals(450, bar.getProgress());
		host.getWebChromeClient().onProgressChanged(page, 100);
		assertEquals(View.GONE, bar.getVisibility());

		// A load error only shows a toast built from its description; the dialog stays open for
		// another try.
		host.getWebViewClient().onReceivedError(page, -2, "host not found", "http://localhost:8080/login");
		assertEquals("An error occured: host not found", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		// Finishing the login page itself neither closes the dialog nor signs in.
		host.getWebViewClient().onPageFinished(page, "http://localhost:8080/login");
		assertTrue(dialog.isShowing());
		assertFalse(SWAuthAPI.isLoggedIn());

		host.getWebViewClient().onPageFinished(page, "http://localhost:8080/login/complete?ok=1");
		assertFalse(dialog.isShowing());
		assertTrue(SWAuthAPI.isLoggedIn());
		assertFalse(storedSid().isEmpty());
	}

	// Job 18
	@Test
	public void nameRequestGivesTheLoginAndDisplayName() {
		// Without a session the reply has an empty login name.
		NameRequest.NameResponse nobody = SWAuthAPI.sendRequest(new NameRequest());
		assertEquals("", nobody.loginName);
		logIn();
		NameRequest.NameResponse name = SWAuthAPI.sendRequest(new NameRequest());
		// Both names are built from the first six characters of the stored session id; for an id
		// starting "abc123" they are "player_abc123" and "Player abc123".
		assertEquals("player_" + storedSid().substring(0, 6), name.loginName);
		assertEquals("Player " + storedSid().substring(0, 6), name.displayName);
	}

	// Job 19
	@Test
	public void setSkinRequestNeedsALogin() {
		// Without a session the request is refused with a message instead of changing the skin.
		SetSkinRequest.SetSkinResponse refused = SWAuthAPI.sendRequest(new SetSkinRequest("http://localhost/skin.png"));
		assertFalse(refused.success);
		assertEquals("Not logged in", refused.message);
		logIn();
		SetSkinRequest.SetSkinResponse done = SWAuthAPI.sendRequest(new SetSkinRequest("http://localhost/skin.png"));
		assertTrue(done.success);
		assertEquals("Skin changed", done.message);
		String withQuery = "http://localhost/skin.png?size=64&name=my skin";
		// A skin URL holding '?', '&' and a space must come back whole as the url query parameter,
		// so getURL encodes it.
		assertEquals(withQuery, Uri.parse(new SetSkinRequest(withQuery).getURL()).getQueryParameter("url"));
	}

	// Job 20
	@Test
	public void logoutForgetsTheSession() {
		logIn();
		assertNotNull(storedSid());
		SWAuthAPI.logout();
		assertNull(storedSid());
		assertFalse(SWAuthAPI.isLoggedIn());
	}

	@Test
	public void responsesReadOnlyWellFormedRepliesWithTheirFields() {
		NameRequest names = new NameRequest();
		try {
			// Malformed XML must raise a RuntimeException, and a reply missing the display element
			// a NullPointerException.
			names.createNewResponse("<name><login>a</login>");
			fail("malformed XML was read");
		} catch (RuntimeException expected) {
		}
		try {
			names.createNewResponse("<name><login>a</login></name>");
			fail("a reply without a display name was read");
		} catch (NullPointerException expected) {
		}
		assertEquals("b", names.createNewResponse("<name><login>a</login><display>b</display></name>").displayName);

		SetSkinRequest setSkin = new SetSkinRequest("u");
		assertEquals("/api/framework/setskin?url=u", setSkin.getURL());
		assertTrue(setSkin.createNewResponse("<setskin><success>TRUE</success><message>m</message></setskin>").success);
		// Only "TRUE" counts as success; "1", "yes" and an empty element read as false.
		for (String notTrue : new String[] { "1", "yes", "" }) {
			assertFalse(setSkin.createNewResponse("<setskin><success>" + notTrue + "</success><message>m</message></setskin>").success);
		}
	}
}
