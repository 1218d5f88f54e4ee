/*
 * Pairs a name with a size held as a double, both set by the constructor and read through two
 * getters.
 */
package com.soldevik.appcleaner.statussaver.classes;

public class FileSizeEntry {
    String name;

    public String getName() {
        return name;
    }

    public double getSize() {
        return size;
    }

    double size;

    public FileSizeEntry(String name, double size) {
        this.name = name;
        this.size = size;

    }
}
