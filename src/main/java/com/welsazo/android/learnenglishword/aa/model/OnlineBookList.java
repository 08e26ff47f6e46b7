/*
 * Catalogue response holding a code, a message and the OnlineBook entries under data.
 */
package com.welsazo.android.learnenglishword.aa.model;

import com.google.api.client.util.Key;

import java.util.List;

public class OnlineBookList {

    @Key
    public String code;

    @Key
    public String message;

    @Key
    public List<OnlineBook> data;
}
