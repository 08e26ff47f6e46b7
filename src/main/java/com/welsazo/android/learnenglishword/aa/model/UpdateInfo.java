/*
 * Plain holder for two strings, newver and url; both start empty, so the getters return "" until
 * the setters run.
 */
package com.welsazo.android.learnenglishword.aa.model;

public class UpdateInfo {

	private String newver = "";
	private String url = "";

	public String getNewver() {
		return newver;
	}

	public String getUrl() {
		return url;
	}

	public void setNewver(String newver) {
		this.newver = newver;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
