/*
 * Each test builds a plain activity and calls the dialog, list adapter and web client helpers as a
 * caller would, checking the results through Robolectric shadows.
 */
package com.fenvatix.skinviewer.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvatix.skinviewer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The helpers as a caller uses them from an activity. */
@RunWith(RobolectricTestRunner.class)
public class CallerUtilitiesTest {
	private Activity activity;

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	// Job 21
	@Test
	public void listDialogShowsTextsWithIconsAndReportsTheTappedRow() {
		// A one-element array lets the click listener lambda record the tapped index, since it
		// cannot assign a local variable.
		final int[] tapped = { -1 };
		// Texts and icons are parallel arrays, one icon per row; the title and dialog icon are
		// resource ids.
		AlertDialog dialog = CustomDialog.listDialog(activity, new String[] { "Snow", "Zoom", "Close" },
				new int[] { R.drawable.menu_weather_snow, R.drawable.menu_zoom, R.drawable.menu_close }, R.string.menu,
				R.drawable.icon, (d, which) -> tapped[0] = which).show();
		assertEquals(activity.getString(R.string.menu), shadowOf(dialog).getTitle());
		assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
		ListAdapter rows = dialog.getListView().getAdapter();
		assertEquals(3, rows.getCount());
		// Row 1 must show its text with a drawable on the left, index 0 of getCompoundDrawables.
		TextView row = (TextView) rows.getView(1, null, dialog.getListView()).findViewById(android.R.id.text1);
		assertEquals("Zoom", row.getText().toString());
		assertNotNull(row.getCompoundDrawables()[0]);
		// Clicking row 2 must reach the listener with which equal to 2.
		shadowOf(dialog).clickOnItem(2);
		assertEquals(2, tapped[0]);

		// Zero for both the title and the icon gives a dialog with neither.
		AlertDialog plain = CustomDialog.listDialog(activity, new String[] { "Snow" }, new int[] { 0 }, 0, 0,
				(d, which) -> {
				}).show();
		assertTrue(TextUtils.isEmpty(shadowOf(plain).getTitle()));
		assertEquals(0, shadowOf(plain).getIconId());
	}

	@Test
	public void aRecycledRowKeepsItsTextSize() {
		CustomArrayAdapter adapter = new CustomArrayAdapter(activity, android.R.layout.select_dialog_item,
				android.R.id.text1, Item.createItemsArray(new String[] { "Head", "Body" }, new int[] { 0, 0 }));
		TextView first = (TextView) adapter.getView(0, null, null).findViewById(android.R.id.text1);
		float size = first.getTextSize();
		// The first row's view is passed back as the recycled view, so the adapter must reuse it,
		// set the new text and leave the text size as before.
		TextView recycled = (TextView) adapter.getView(1, first, null).findViewById(android.R.id.text1);
		assertSame(first, recycled);
		assertEquals("Body", recycled.getText().toString());
		assertEquals(size, recycled.getTextSize(), 0);
	}

	// Job 22
	@Test
	public void webClientOpensLinksInItsOwnView() {
		WebView view = new WebView(activity);
		view.setWebViewClient(new CustomWebClient());
		// The client returns true and loads the link itself, so the URL ends up in the same view.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://localhost/skins"));
		assertEquals("http://localhost/skins", shadowOf(view).getLastLoadedUrl());
	}
}
