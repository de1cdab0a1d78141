package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls;

public class AppConstants {
    // Request codes; they stay apart from the codes the screens use directly (111, 191, 292, 393, 444, 555, 9824).
    public static final int CAMERA_REQ_CODE = 1001;
    public static final int GALLERY_REQ_CODE = 1002;
    public static final int MY_WORKS_REQ_CODE = 1003;
    public static final int IDEA_REQ_CODE = 1004;
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 1005;

    // Preference keys set from the server's status (MagicActivity).
    public static final String PREF_DISABLE_ADS = "disable_ads";
    public static final String PREF_SERVICE_UNAVAILABLE = "service_unavailable";
}
