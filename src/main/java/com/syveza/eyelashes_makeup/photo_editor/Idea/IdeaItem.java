package com.syveza.eyelashes_makeup.photo_editor.Idea;

/**
 * One app of the ideas strip and the more-apps grid, as the list servers give it.
 */
public class IdeaItem {
    private String name;
    private String logo;
    private String packageName;
    private String image;

    public IdeaItem(String name, String logo, String packageName, String image) {
        this.name = name;
        this.logo = logo;
        this.packageName = packageName;
        this.image = image;
    }

    public String getTitle() {
        return name;
    }

    public String getIcon() {
        return logo;
    }

    public String getThumbnailUrl() {
        return image;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppPackage() {
        return getPackageName();
    }
}
