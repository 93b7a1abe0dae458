/*
 * A read-only holder with no setters, filled by reflection when Gson parses a ShareResponse, so
 * its values come only from the JSON.
 */
package com.brideria.walker.data;

/** What an invite poster shows: the invite url (as a QR code), the avatar, a title and a description. */
public class ShareData {

    private String url;
    private String avatar;
    private String title;
    private String description;

    public String getUrl() {
        return url;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
