package com.syneno.linestroke.Caitlin;

/**
 * One asset entry: its path under assets ("dirName") and, for the frame list, its label.
 */
public class Lily {
    private String dirName;
    private String fileName;

    /**
     * Used for entries that need only a path; getFileName then returns null.
     */
    public Lily(String dirName) {
        this.dirName = dirName;
    }

    public Lily(String dirName, String fileName) {
        this.dirName = dirName;
        this.fileName = fileName;
    }

    public String getDirName() {
        return dirName;
    }

    public String getFileName() {
        return fileName;
    }
}
