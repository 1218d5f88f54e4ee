package com.soldevik.appcleaner.statuses.notes;

/**
 * Only the note text is kept; the id and timestamp setters discard their values.
 */
public class LikeRecord {
    private String note;

    public void setId(int i) {
    }

    public void setNote(String string) {
        this.note= string;
    }

    public void setTimestamp(String string) {
    }

    public String getNote() {
        return note;
    }

}
