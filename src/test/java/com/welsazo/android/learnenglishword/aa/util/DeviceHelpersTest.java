/*
 * Exercises the device-facing helpers against the host screen provided by HostScreenTest, and
 * reads each result back through Robolectric shadows. The helpers covered are preferences and
 * ad-click timing, vibration, toasts, progress dialogs, hardware info, opening a PDF, screenshots
 * and log gating. Each test works on its own, with no order between them.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.base.HostScreenTest;
import com.welsazo.android.learnenglishword.aa.global.Deployment;
import com.welsazo.android.learnenglishword.aa.widget.CustomProgress;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.welsazo.android.learnenglishword.aa.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device helpers, on a screen of the app's kind.
 */
public class DeviceHelpersTest extends HostScreenTest {

    @Test
    public void preferencesKeepValuesAndAdClicksCountByTheHour() {
        SharedPreferencesUtil.setSharedPreferences(host, "word", "apple");
        assertEquals("apple", SharedPreferencesUtil.getSharedPreferencesValue(host, "word", ""));
        // A null key returns an empty string for text and false for a flag, whatever default is
        // passed.
        assertEquals("", SharedPreferencesUtil.getSharedPreferencesValue(host, null, "pear"));
        SharedPreferencesUtil.setSharedPreferences(host, "known", true);
        assertTrue(SharedPreferencesUtil.getSharedPreferencesValue(host, "known", false));
        assertFalse(SharedPreferencesUtil.getSharedPreferencesValue(host, null, true));

        // With no click stored, the check passes. A click one minute ago fails it and one two
        // hours ago passes it again, so the cut-off lies between those two.
        assertTrue(SharedPreferencesUtil.checkAdClickByLastTime(host));
        long now = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(host).edit().putLong("adclicktime", now - 60 * 1000).commit();
        assertFalse(SharedPreferencesUtil.checkAdClickByLastTime(host));
        PreferenceManager.getDefaultSharedPreferences(host).edit().putLong("adclicktime", now - 2 * 3600 * 1000).commit();
        assertTrue(SharedPreferencesUtil.checkAdClickByLastTime(host));
    }

    @Test
    public void vibratesUnlessTurnedOff() {
        Vibrator vibrator = (Vibrator) host.getSystemService(Context.VIBRATOR_SERVICE);
        VibrateUtil.vibrate(host, 300);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        // Once vibration is switched off, vibrate records nothing new, so the shadow still reports
        // the earlier 300 ms.
        VibrateUtil.setIsNeedVibrate(host, false);
        VibrateUtil.vibrate(host);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        assertFalse(VibrateUtil.getIsNeedVibrate(host));
    }

    @Test
    public void toastsProgressDialogsAndTheDevicesFacts() {
        ToastUtil.toast(host, "长", ToastUtil.LONG);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // A duration value that is not ToastUtil.LONG, such as 7, gives a short toast.
        ToastUtil.toast(host, "短", 7);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        // An empty message hides the message view, and setting a message later shows it.
        CustomProgress progress = DialogUtil.createProgressDialog(host, "", false, null);
        assertEquals(View.GONE, progress.findViewById(R.id.message).getVisibility());
        progress.setMessage("加载中");
        assertEquals(View.VISIBLE, progress.findViewById(R.id.message).getVisibility());
        progress = DialogUtil.createProgressDialog(host, "载入", true, null);
        assertEquals("载入", ((TextView) progress.findViewById(R.id.message)).getText().toString());

        Map<String, String> info = HardwareInfoUtil.getHardwareInfo(host);
        android.view.Display display = host.getWindowManager().getDefaultDisplay();
        // Resolution is reported as the default display's width, an x, then its height.
        assertEquals(display.getWidth() + "x" + display.getHeight(), info.get(HardwareInfoUtil.PHONE_RESOLUTION));
        assertEquals("35", info.get(HardwareInfoUtil.PHONE_SDK_VERSION));
    }

    @Test
    public void aPdfOpensInAViewerOrTheToastSaysThereIsNone() {
        File pdf = new File(host.getCacheDir(), "words.pdf");
        PDFUtil.openPdfReader(host, pdf);
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // checkActivities(true) makes the shadow throw when no activity handles an intent, so the
        // second call takes the no-reader path and shows the toast.
        shadowOf((Application) host.getApplicationContext()).checkActivities(true);
        PDFUtil.openPdfReader(host, pdf);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您没有安装PDF阅读程序"));
    }

    @Test
    public void aScreenShotIsSavedAsAJpgInTheAlbum() {
        // Exactly one .jpg must land in the folder under external storage, and a media-scanner
        // broadcast must follow so the album picks it up.
        ScreenShotUtil.doShoot(host);
        assertEquals("截屏成功，已经保存到相册", ShadowToast.getTextOfLatestToast());
        String[] shots = new File(Environment.getExternalStorageDirectory(), "cmcaifu").list();
        assertEquals(1, shots.length);
        assertTrue(shots[0].endsWith(".jpg"));
        Intent scan = shadowOf((Application) host.getApplicationContext()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }

    @Test
    public void logsOnlyWhenEnabled() {
        LogUtil.d("shown");
        // The flag is static, so it is restored in finally. Only the message logged while the flag
        // was on is recorded under LogUtil.TAG.
        Deployment.logEnabled = false;
        try {
            LogUtil.e("hidden");
        } finally {
            Deployment.logEnabled = true;
        }
        assertEquals(1, ShadowLog.getLogsForTag(LogUtil.TAG).size());
        assertEquals("shown", ShadowLog.getLogsForTag(LogUtil.TAG).get(0).msg);
    }
}
