package com.quarovan.rorbibleipadadhoc.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** Loads typefaces from the assets once and keeps them. */
public class FontManager {

    private static FontManager instance;

    private final AssetManager assetManager;
    private final Map<String, Typeface> fonts = new HashMap<>();

    private FontManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public static synchronized void init(AssetManager assetManager) {
        if (instance == null) {
            instance = new FontManager(assetManager);
        }
    }

    public static FontManager getInstance() {
        return instance;
    }

    /** The typeface of an asset path such as "fonts/arial.ttf". */
    public synchronized Typeface getFont(String assetPath) {
        Typeface typeface = fonts.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assetManager, assetPath);
            fonts.put(assetPath, typeface);
        }
        return typeface;
    }
}
