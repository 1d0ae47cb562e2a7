/*
 * Stand-in for the 3D engine's texture registry (the engine is not available here): one shared
 * instance holding textures by name, each with a number that stays with its name.
 */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextureManager {
	public static final int TEXTURE_NOTFOUND = -1;

	private static final TextureManager instance = new TextureManager();

	private final Map<String, Integer> ids = new HashMap<String, Integer>();
	private final List<Texture> textures = new ArrayList<Texture>();

	public static TextureManager getInstance() {
		return instance;
	}

	public synchronized void addTexture(String name, Texture texture) {
		ids.put(name, textures.size());
		textures.add(texture);
	}

	public synchronized void replaceTexture(String name, Texture texture) {
		textures.set(ids.get(name), texture);
	}

	public synchronized boolean containsTexture(String name) {
		return ids.containsKey(name);
	}

	/** Throws for a name that is not registered. */
	public synchronized Texture getTexture(String name) {
		if (!ids.containsKey(name)) {
			throw new RuntimeException("No texture named " + name);
		}
		return textures.get(ids.get(name));
	}

	public synchronized int getTextureID(String name) {
		Integer id = ids.get(name);
		return id == null ? TEXTURE_NOTFOUND : id;
	}

	/** Forgets every texture. */
	public synchronized void flush() {
		ids.clear();
		textures.clear();
	}

	/** Uploading and compressing belong to a GL renderer, which this stand-in does not have. */
	public void preWarm(FrameBuffer buffer) {
	}

	public void compress() {
	}
}
