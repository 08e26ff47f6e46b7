/*
 * Minimal JSON reply holding an integer code and a message, serializable with a fixed version id.
 */
package com.welsazo.android.learnenglishword.aa.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class PairModel implements Serializable {

    private static final long serialVersionUID = -6489015553228844251L;

    @Key("code")
    public int code;

    @Key("message")
    public String message;

}
