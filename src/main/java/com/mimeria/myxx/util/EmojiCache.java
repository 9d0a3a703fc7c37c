/*
 * Loads emoji definitions from assets when the lazily created singleton is built, then overlays
 * image spans on bracketed codes in text. Each subfolder under "emoji" adds a group read from a
 * JSON file named after the folder, mapping codes to image files. A lookup checks a soft-reference
 * bitmap cache first. On a miss it searches all groups for the code, then decodes the asset,
 * scales it and caches it. Bracketed text with no matching emoji stays as plain text.
 */
package com.mimeria.myxx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.StreamUtils;
import com.mimeria.myxx.emoji.model.Emoji;
import com.mimeria.myxx.text.span.CachedImageSpan;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiCache {

	private static EmojiCache instance;

	// 正则表达式用于匹配[]中间的字符串
	private final static Pattern EMOJI_PATTERN = Pattern.compile("\\[.+?\\]");

	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure. Cleared
	 * entries stay in the map and are refilled on the next lookup.
	 */
	private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Keyed by asset subfolder name.
	 */
	private HashMap<String, List<Emoji>> emojiGroups = new HashMap<String, List<Emoji>>();

	private EmojiCache() {
		loadEmojis();
	}

	/**
	 * Synchronized, so concurrent first calls build one instance. That build reads every group's
	 * assets on the calling thread.
	 */
	public synchronized static EmojiCache getInstance() {
		if (instance == null) {
			instance = new EmojiCache();
		}

		return instance;
	}

	private void loadEmojis() {
		Context context = AppContext.getInstance();
		try {
			// If listing fails, loading stops and the map stays empty.
			String[] sceneGroups = context.getAssets().list("emoji");
			for (String group : sceneGroups) {
				loadGroup(context, group);
			}
		} catch (IOException e) {
		}
	}

	private void loadGroup(Context context, String scene) {
		String sceneDir = "emoji" + File.separator + scene;
		// For a folder named smiley this reads emoji/smiley/smiley.json.
		String path = sceneDir + File.separator + scene + ".json";
		String text = StreamUtils.readAssetText(context, path);
		if (!TextUtils.isEmpty(text)) {
			JsonParser parser = new JsonParser();
			JsonObject jsonObject = parser.parse(text).getAsJsonObject();
			Iterator<Map.Entry<String, JsonElement>> iterator = jsonObject.entrySet().iterator();
			List<Emoji> emojis = new ArrayList<Emoji>();
			while (iterator.hasNext()) {
				Map.Entry<String, JsonElement> entry = iterator.next();
				String key = entry.getKey();
				String file = entry.getValue().getAsString();
				// The JSON must be an object of string values. Each key is the emoji code, and
				// each value is a file name relative to the group folder.
				emojis.add(new Emoji(sceneDir + File.separator + file, key));
			}

			// A group whose JSON is missing or empty is not added.
			emojiGroups.put(scene, emojis);
		}
	}

	public List<Emoji> getSmileys() {
		// Returns null when no smiley group was loaded.
		return emojiGroups.get("smiley");
	}

	public SpannableStringBuilder emojify(CharSequence source) {
		if (source == null)
			source = "";

		SpannableStringBuilder ssb = new SpannableStringBuilder(source);
		// The lazy ".+?" ends each match at the first closing bracket, so "[a][b]" gives two
		// matches; "[]" is not matched because "+" needs at least one character.
		Matcher matcher = EMOJI_PATTERN.matcher(source);

		AppContext context = AppContext.getInstance();
		while (matcher.find()) {
			Bitmap bitmap = findBitmap(context, matcher.group());
			if (bitmap != null) {
				ssb.setSpan(new CachedImageSpan(context, bitmap), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return ssb;
	}

	private Bitmap findBitmap(Context context, String emojiCode) {
		Bitmap bitmap = getCachedBitmap(emojiCode);
		if (bitmap == null) {
			Emoji emoji = findEmoji(emojiCode);
			if (emoji == null) {
				return null;
			}

			bitmap = loadBitmap(context, emoji);
		}

		return bitmap;
	}

	private Bitmap getCachedBitmap(String emojiCode) {
		if (bitmapCache.containsKey(emojiCode)) {
			Bitmap bitmap = bitmapCache.get(emojiCode).get();
			// A bitmap that was collected or recycled counts as a miss and is reloaded.
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
		}

		return null;
	}

	private Emoji findEmoji(String emojiCode) {
		if (TextUtils.isEmpty(emojiCode)) {
			return null;
		}

		// Groups are scanned in HashMap order, so if a code appears in two groups, which one wins
		// is not fixed.
		for (List<Emoji> group : emojiGroups.values()) {
			for (Emoji emoji : group) {
				if (emojiCode.equals(emoji.getCode())) {
					return emoji;
				}
			}
		}

		return null;
	}

	private Bitmap loadBitmap(Context context, Emoji emoji) {
		InputStream assetInput = null;
		Bitmap bitmap = null;
		try {
			assetInput = context.getAssets().open(emoji.getFileName());
			bitmap = BitmapFactory.decodeStream(assetInput);
			// Scaled to a 20 dp square whatever the source aspect ratio. The original is recycled
			// only when a new bitmap was actually created.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, DensityUtil.dp(20), DensityUtil.dp(20), true);
			if (scaledBitmap != bitmap)
				bitmap.recycle();

			bitmap = scaledBitmap;
		} catch (IOException ex) {
		} finally {
			StreamUtils.closeQuietly(assetInput);
		}

		if (bitmap != null) {
			// The cache key is the emoji's code, which matches the text looked up in findBitmap.
			bitmapCache.put(emoji.getCode(), new SoftReference<Bitmap>(bitmap));
		}

		return bitmap;
	}
}
