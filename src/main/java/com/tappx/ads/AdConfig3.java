/*
 * Holds the settings for one ad request: placement, creative and tracking URLs, markup, text, size
 * and render mode. Callers fill it through setters and read it back through getters. Width and
 * height are range-checked on the way in, and isMrect derives the medium-rectangle case from the
 * size string.
 */
package com.tappx.ads;

public class AdConfig3 {

    private String placementId;
    private String callToAction;
    private String imageUrl;
    private String clickUrl;
    private String impressionUrl;
    private String trackingUrl;
    private String markup;

    /**
     * Defaults to REAL; BackgroundAdLoader switches it to BACKGROUND before loading.
     */
    private RenderMode mode = RenderMode.REAL;
    private String size;
    /**
     * -1 means no usable width; the field starts at -1, and setWidth stores -1 for anything
     * outside 0..2100.
     */
    private int width = -1;
    private int height = -1;
    private String title;
    private String description;
    private String redirectUrl;
    private boolean skippable;

    public enum RenderMode {
        REAL,
        BACKGROUND
    }

    public String getMarkup() {
        return markup;
    }

    public int getHeight() {
        return height;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setTitle(String title) { this.title = title; }

    public String getTitle() { return this.title; }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public RenderMode getMode() {
        return mode;
    }

    public String getSize() {
        return size;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    public void setPlacementId(String string) {
        this.placementId = string;
    }

    public void setCallToAction(String callToAction) { this.callToAction = callToAction; }

    public String getCallToAction() { return this.callToAction; }

    public void setImageUrl(String url) { this.imageUrl = url; }

    public String getImageUrl() { return this.imageUrl; }

    public void setTrackingUrl(String trackingUrl) { this.trackingUrl = trackingUrl; }

    public void setRedirectUrl(String url) {
        this.redirectUrl = url;
    }

    public String getRedirectUrl() { return this.redirectUrl; }

    public void setImpressionUrl(String url) { this.impressionUrl = url; }

    /**
     * Returns value when it lies in the inclusive range min..max, else notFound; e.g. clamp(2100,
     * 0, 2100, -1) is 2100 and clamp(2101, 0, 2100, -1) is -1.
     */
    private int clamp(int value, int min, int max, int notFound) {
        return value >= min && value <= max ? value : notFound;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Same rule as setHeight: 728 is kept and 3000 becomes -1.
     */
    public void setWidth(int string) {
        string = clamp(string, 0, 2100, -1);
        this.width = string;
    }

    /**
     * Heights outside 0..2100 are stored as -1, e.g. 250 stays 250 and -5 becomes -1.
     */
    public void setHeight(int height) {
        height = clamp(height, 0, 2100, -1);
        this.height = height;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    public void setMode(RenderMode mode) {
        this.mode = mode;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public String getImpressionUrl() {
        return this.impressionUrl;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * This is an exact string match, so only "300x250" counts; "300X250", a size with spaces, or a
     * null size all give false.
     */
    public boolean isMrect() {
        return "300x250".equals(this.size);
    }

    public boolean isSkippable() {
        return this.skippable;
    }
}
