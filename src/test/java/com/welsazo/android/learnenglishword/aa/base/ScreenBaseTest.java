/*
 * Exercises BaseCMActivity's helpers on the app's MainActivity and ABCActivity and on the
 * HostActivity from HostScreenTest. The helpers covered are navigation icons, the progress dialog,
 * toasts and alert dialogs, opening screens with extras, permission and activity-result callbacks,
 * and number parsing. Dialogs are read back through ShadowDialog, toasts through ShadowToast, and
 * started intents and permission requests through the activity's shadow. Callback order is checked
 * in host.events.
 */
package com.welsazo.android.learnenglishword.aa.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.ui.ABCActivity;
import com.welsazo.android.learnenglishword.aa.ui.MainActivity;
import com.welsazo.android.learnenglishword.aa.widget.CustomProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.welsazo.android.learnenglishword.aa.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * BaseCMActivity's helpers, through the app's screens and a small screen of its own.
 */
public class ScreenBaseTest extends HostScreenTest {

    @Test
    public void navigationIconsCloseTheirScreen() {
        // The home screen is expected to use the cancel icon, and a screen opened from it the back
        // icon.
        MainActivity main = launchHome();
        assertEquals(R.drawable.head_cancel_btn, shadowOf(main.getNavigationBar().getNavigationIcon()).getCreatedFromResId());
        ((ViewGroup) main.findViewById(R.id.container)).getChildAt(0).performClick();
        ABCActivity abc = launchNext(main, ABCActivity.class);
        assertEquals(R.drawable.head_back_btn, shadowOf(abc.getNavigationBar().getNavigationIcon()).getCreatedFromResId());

        // Clicking each screen's navigation button is expected to finish that screen. The
        // HostActivity has no navigation bar at all.
        for (BaseCMActivity screen : new BaseCMActivity[] {abc, main}) {
            navigationButton(screen.getNavigationBar()).performClick();
            assertTrue(screen.isFinishing());
        }
        assertNull(host.getNavigationBar());
    }

    @Test
    public void theProgressDialogShowsItsMessageAndHides() {
        host.doShowProgress("稍等");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The progress dialog is expected to be a CustomProgress that shows its text in the
        // R.id.message view.
        assertTrue(dialog instanceof CustomProgress);
        assertTrue(dialog.isShowing());
        assertEquals("稍等", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        host.doHideProgress();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertsConfirmsChoicesAndATipShownOnce() {
        host.doToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // An alert puts its confirm label on the negative button.
        host.doAlert("余额不足");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        final List<Integer> clicked = new ArrayList<Integer>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicked.add(which);
            }
        };
        // A confirm dialog puts the cancel label on the negative button, so the positive button is
        // its confirm.
        host.doConfirm("确定删除？", listener);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.doChoose("选择", "哪一个", "一", "二", "三", listener, listener, listener);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // AlertDialog hands button clicks to listeners through a posted message, so idle() runs
        // them before the check. The list then holds the confirm's positive click and the neutral
        // click of the three-way choice.
        idle();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL), clicked);

        // With the last argument true, a second tip with the same text is expected to show no new
        // dialog, so the latest dialog stays the same object.
        host.doTip("只提示一次", null, true);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("我知道了", ((AlertDialog) tip).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        host.doTip("只提示一次", null, true);
        assertSame(tip, ShadowDialog.getLatestDialog());
    }

    @Test
    public void opensScreensWithTheirExtras() {
        // Keys and values come in two parallel arrays, paired by position.
        host.doOpenActivity(ABCActivity.class, new String[] {"type", "from"}, new String[] {"2", "host"});
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ABCActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("type"));
        assertEquals("host", intent.getStringExtra("from"));
        // A serializable value such as an ArrayList goes in as a serializable extra.
        host.doOpenActivity(ABCActivity.class, "list", new ArrayList<String>(Arrays.asList("a")));
        assertEquals(Arrays.asList("a"), shadowOf(host).getNextStartedActivity().getSerializableExtra("list"));
    }

    @Test
    public void permissionsAndResultsReachTheirCallbacks() {
        String[] camera = {Manifest.permission.CAMERA};
        // The rationale text is expected as a toast, and the request is expected to go to the
        // system with code 3.
        host.doRequestPermissions(3, "需要相机权限", camera);
        assertEquals("需要相机权限", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shadowOf(host).getLastRequestedPermission().requestCode);
        // An empty result array counts as denied, all granted as granted, and any denied entry as
        // denied. This gives deny, grant, deny for code 3.
        host.onRequestPermissionsResult(3, camera, new int[0]);
        host.onRequestPermissionsResult(3, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        String[] cameraAndStorage = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        host.onRequestPermissionsResult(3, cameraAndStorage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Once the camera is granted for the whole app, requesting it again is expected to call
        // onGrantPermissions with code 4 straight away, since no result is fed in for it.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(camera);
        host.doRequestPermissions(4, "需要相机权限", camera);

        Intent pick = new Intent(Intent.ACTION_PICK);
        host.startActivityForResult(pick, 7);
        // A cancelled result is expected to record nothing; only the RESULT_OK result for code 8
        // reaches onActivityResult.
        shadowOf(host).receiveResult(pick, Activity.RESULT_CANCELED, null);
        host.startActivityForResult(pick, 8);
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("deny 3", "grant 3", "deny 3", "grant 4", "result 8"), host.events);
    }

    @Test
    public void numbersThatDoNotParseOrFitAreZero() {
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so doParseInt gives 0 for it, as it
        // does for null. doParseLong keeps the value, and "12a" does not parse, so it gives 0.
        assertEquals(12, host.doParseInt("12"));
        assertEquals(0, host.doParseInt("3000000000"));
        assertEquals(0, host.doParseInt(null));
        assertEquals(3000000000L, host.doParseLong("3000000000"));
        assertEquals(0, host.doParseLong("12a"));
    }

    /**
     * Returns the toolbar's first ImageButton child, which these screens use as the navigation
     * button, and fails the test if there is none.
     */
    private static View navigationButton(Toolbar bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
