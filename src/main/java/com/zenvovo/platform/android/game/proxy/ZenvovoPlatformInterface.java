package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the game's settings from the funcellconfig.xml asset.
 */
public class ZenvovoPlatformInterface {
	private static ZenvovoPlatformInterface instance;
	private static String TAG = "ZenvovoPlatformInterface";

	public static synchronized ZenvovoPlatformInterface getInstance() {
		if (instance == null) {
			instance = new ZenvovoPlatformInterface();
		}
		return instance;
	}

	/**
	 * The text of element key under clientKey, null where absent.
	 */
	public String GetCustomParams(Activity act, String key) {
		for (Map<String, String> clientKey : readAsset(act, "funcellconfig.xml", "clientKey")) {
			return clientKey.get(key);
		}
		return null;
	}

	/**
	 * For each element named tag in the asset file: its child elements, name to text. An asset
	 * that cannot be read gives none.
	 */
	public static List<Map<String, String>> readAsset(Context ctx, String file, String tag) {
		List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
		try (InputStream stream = ctx.getAssets().open(file)) {
			NodeList found = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(stream).getElementsByTagName(tag);
			for (int i = 0; i < found.getLength(); i++) {
				Map<String, String> entry = new HashMap<String, String>();
				NodeList children = found.item(i).getChildNodes();
				for (int j = 0; j < children.getLength(); j++) {
					Node child = children.item(j);
					if (child.getNodeType() == Node.ELEMENT_NODE) {
						entry.put(child.getNodeName(), child.getTextContent());
					}
				}
				entries.add(entry);
			}
		} catch (Exception e) {
			Log.e(TAG, "----cannot read " + file + ": " + e);
		}
		return entries;
	}
}
