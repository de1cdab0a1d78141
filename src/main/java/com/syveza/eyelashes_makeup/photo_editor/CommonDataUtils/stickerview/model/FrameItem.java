package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.model;

/**
 * One saved image of the app's folder. It travels between screens as Gson JSON.
 */
public class FrameItem {
    public String path;
}
