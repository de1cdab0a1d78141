package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.builder;

import android.content.Context;

import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.model.FrameItem;

/**
 * Image loader URIs: "file://" for a saved image, "assets://" for an asset.
 */
public class FrameUrlBuilder {

    public static String getImageUri(Context context, FrameItem item) {
        return "file://" + item.path;
    }

    /** The folder may or may not end with "/": "emoji/smiley" and "emoji/smiley/" give the same URI. */
    public static String build(Context context, String folder, String name) {
        return "assets://" + (folder.endsWith("/") ? folder : folder + "/") + name;
    }
}
