/*
 * Groups a name with a list of FileSizeEntry items. The constructor stores the list reference it
 * is given, so getEntries returns that same list and changes made through either holder show in
 * both.
 */
package com.soldevik.appcleaner.statussaver.classes;

import java.util.ArrayList;

public class FolderEntry {


    public ArrayList<FileSizeEntry> getEntries() {
        return entries;
    }

    ArrayList<FileSizeEntry> entries;
    String name;

    public String getName() {
        return name;
    }

    public FolderEntry(String name, ArrayList<FileSizeEntry> entries) {
        this.name = name;
        this.entries = entries;
    }
}
