package com.fenvatix.skinviewer.utils;

/**
 * A list row: its text and the resource id of the icon shown beside it.
 */
public class Item {
	public final String text;
	public final int icon;

	public Item(String text, int icon) {
		this.text = text;
		this.icon = icon;
	}

	/**
	 * Pairs each text with the icon at the same index.
	 */
	public static Item[] createItemsArray(String[] texts, int[] icons) {
		Item[] items = new Item[texts.length];
		for (int i = 0; i < texts.length; i++) {
			items[i] = new Item(texts[i], icons[i]);
		}
		return items;
	}

	/**
	 * The adapter shows this text in the row.
	 */
	@Override
	public String toString() {
		return text;
	}
}
