package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.model;

/**
 * The content server's status, parsed by Gson from the SPLASH_DATA JSON, e.g.
 * {"status":1,"disableAds":0,"updateInfo":{"updateType":1,"versionCode":20,"updateMessage":"..."}}.
 */
public class SplashResponse {
    public int status;
    public int disableAds;
    public UpdateInfo updateInfo;

    public static class UpdateInfo {
        public int updateType;
        public int versionCode;
        public String updateMessage;
    }
}
