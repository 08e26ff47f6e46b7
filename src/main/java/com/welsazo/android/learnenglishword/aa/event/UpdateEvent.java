package com.welsazo.android.learnenglishword.aa.event;

/**
 * Posted on the EventBus when the local books change.
 */
public class UpdateEvent {

	public final String message;

	public UpdateEvent(String message) {
		this.message = message;
	}
}
