/*
 * Records each callback of BaseCMActivity as a string in events, in the order the callbacks
 * arrive, and keeps the latest request payload in result, so tests can compare the whole sequence.
 * The request and download callbacks run the inherited handling first and then record. The
 * permission, activity-result and logout callbacks only record.
 */
package com.welsazo.android.learnenglishword.aa.base;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen on BaseCMActivity, as the app's screens are, that notes what reaches its callbacks.
 */
public class HostActivity extends BaseCMActivity {

    public final List<String> events = new ArrayList<String>();
    /**
     * Payload of the latest successful request; null until one arrives.
     */
    public Object result;

    @Override
    public void onRequestSuccess(String requestId, Object result) {
        super.onRequestSuccess(requestId, result);
        this.result = result;
        events.add("success " + requestId);
    }

    @Override
    public void onRequestFailure(String requestId, String errorMsg) {
        super.onRequestFailure(requestId, errorMsg);
        events.add("failure " + requestId + " " + errorMsg);
    }

    @Override
    public void onDownloadSuccess(String requestId, File file) {
        super.onDownloadSuccess(requestId, file);
        events.add("downloaded " + requestId);
    }

    @Override
    public void onDownloadFailure(String requestId, String errorMsg) {
        super.onDownloadFailure(requestId, errorMsg);
        events.add("download failure " + requestId + " " + errorMsg);
    }

    @Override
    public void onGrantPermissions(int requestCode) {
        events.add("grant " + requestCode);
    }

    @Override
    public void onDenyPermissions(int requestCode) {
        events.add("deny " + requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        events.add("result " + requestCode);
    }

    /**
     * Replaces the inherited logout, so a forced logout only shows up as "logout" in events.
     */
    @Override
    public void doLogout() {
        events.add("logout");
    }
}
