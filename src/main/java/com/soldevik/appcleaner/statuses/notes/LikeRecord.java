/*
 * Carries a note's text, read from the notes table by StatusDatabase.getLikes and returned by
 * getNote.
 */
package com.soldevik.appcleaner.statuses.notes;

public class LikeRecord {
    private String note;

    public void setId(int id) {
    }

    public void setNote(String note) {
        this.note= note;
    }

    public void setTimestamp(String timestamp) {
    }

    public String getNote() {
        return note;
    }

}
