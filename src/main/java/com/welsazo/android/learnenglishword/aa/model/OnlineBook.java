/*
 * One catalogue entry; each field is filled from the JSON key of the same name.
 */
package com.welsazo.android.learnenglishword.aa.model;

import com.google.api.client.util.Key;

public class OnlineBook {

    @Key
    public int id;

    @Key
    public String title;

    @Key
    public String icon;

    @Key
    public String zipfile;

    @Key
    public String ext1;
}
