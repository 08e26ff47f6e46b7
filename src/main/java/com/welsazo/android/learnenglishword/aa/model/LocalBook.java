/*
 * Plain holder for a book found on the device: an id, a title, an icon path, a list of picture
 * paths, and paths for info and sort data.
 */
package com.welsazo.android.learnenglishword.aa.model;

import java.util.List;

public class LocalBook {

    /**
     * Download code compares this id with an online book id written as a decimal string, so book 7
     * matches "7".
     */
    private String id = "";
    private String title = "";
    private String iconPath = "";
    /**
     * Unlike the string fields, this starts null rather than empty and stays null until setPicPath
     * is called.
     */
    private List<String> picPath = null;
    private String infoPath = "";
    private String sortPath = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconPath() {
        return iconPath;
    }

    public List<String> getPicPath() {
        return picPath;
    }

    public String getTitle() {
        return title;
    }

    public String getInfoPath() {
        return infoPath;
    }

    public String getSortPath() {
        return sortPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * Takes a raw List and stores that same reference, with no check that its elements are
     * strings.
     */
    public void setPicPath(List picPath) {
        this.picPath = picPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInfoPath(String infoPath) {
        this.infoPath = infoPath;
    }

    public void setSortPath(String sortPath) {
        this.sortPath = sortPath;
    }
}
