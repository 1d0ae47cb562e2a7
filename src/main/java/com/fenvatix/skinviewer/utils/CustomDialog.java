/*
 * Builds, but does not show, an AlertDialog whose items are icon-plus-text rows drawn by
 * CustomArrayAdapter; the listener receives the index of the item that was tapped.
 */
package com.fenvatix.skinviewer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

public class CustomDialog {

	public static AlertDialog.Builder listDialog(Context context, String[] stringItems, int[] imagesItems, int titleID, int iconID, DialogInterface.OnClickListener listener) {
		Item[] items = Item.createItemsArray(stringItems, imagesItems);
		ArrayAdapter<Item> adapter = new CustomArrayAdapter(context, android.R.layout.select_dialog_item,
			      android.R.id.text1, items);
			  AlertDialog.Builder dBuilder = new AlertDialog.Builder(context);
			  // A resource id of 0 means "none", so the title or icon is simply left off the
			  // builder.
			  if(titleID != 0){
				  dBuilder.setTitle(titleID);
			  }
			  if(iconID != 0){
				  dBuilder.setIcon(iconID);
			  }
			  dBuilder.setAdapter(adapter, listener);
			  return dBuilder;
		}
}
