/*
 * Mutable record of one media file's metadata plus a selection flag, filled through setters and
 * read back through getters. No field is checked or derived from another, so each holds exactly
 * what was last assigned.
 */
package com.soldevik.appcleaner.statussaver.classes;

public class StatusFile {

    /**
     * Only filePath is private; every other field is public, so code may assign those directly as
     * well as through their setters.
     */
    private String filePath;
    public String mimeType;
    public String fileName;
    /**
     * modifiedTime and size are boxed Long, so they stay null until set, and unboxing either one
     * before then throws NullPointerException.
     */
    public Long modifiedTime;
    /**
     * Starts false, so a new record is unselected until setSelected is called.
     */
    public boolean selected = false;
    /**
     * width and height default to 0 when they are never set.
     */
    public int width;
    public int height;
    public Long size;
    public String thumbnailPath;

    public int getWidth() {
        return width;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getHeight() {
        return height;
    }

    public Long getSize() {
        return size;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public Long getModifiedTime() {
        return modifiedTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
