package com.syneno.linestroke.mia.Ruby;

import java.util.ArrayList;

/**
 * One app of the maker (name and store link), and the four lists a cross-promotion feed would
 * fill. Nothing in the app fills them.
 */
public class Molly {
    /**
     * Static and shared by the whole process; Tayla shows allAppsArrayList as it stands when that
     * screen opens.
     */
    public static ArrayList<Molly> allAppsArrayList = new ArrayList<Molly>();
    public static ArrayList<Molly> withBannersArrayList = new ArrayList<Molly>();
    public static ArrayList<Molly> commonAllAppsArrayList = new ArrayList<Molly>();
    public static ArrayList<Molly> withoutBannersArrayList = new ArrayList<Molly>();

    private String appName;
    private String appLink;

    public Molly(String appName, String appLink) {
        this.appName = appName;
        this.appLink = appLink;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLink() {
        return appLink;
    }
}
