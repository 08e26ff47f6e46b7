/*
 * Holds one image URL, read from the JSON key "url" through the Google HTTP client's Key mapping.
 */
package com.welsazo.android.learnenglishword.aa.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Image implements Serializable {

	private static final long serialVersionUID = -2324475779473086390L;

	@Key("url")
	public String url;
}
