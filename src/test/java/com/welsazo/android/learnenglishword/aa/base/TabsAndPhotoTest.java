/*
 * Tests BaseTabActivity through WordTabActivity, which fills three plain tab pages. It also tests
 * the photo pick of BasePhotoActivity and BasePhotoFragment through PickActivity and PickFragment,
 * which record their success and failure callbacks in events. A pick starts with doSelectPhoto,
 * then a click on the dialog's camera or album button, then results fed back through the
 * activity's shadow. With crop on, a camera result is expected to start a crop, and the crop's
 * output file decides success. One test recreates the screen between taking a photo and getting
 * its result.
 */
package com.welsazo.android.learnenglishword.aa.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.widget.Indicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.welsazo.android.learnenglishword.aa.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * BaseTabActivity, and the photo pick of BasePhotoActivity and BasePhotoFragment.
 */
public class TabsAndPhotoTest extends HostScreenTest {

    @Test
    public void tabsSwitchThePagesAndTheIndicatorFollows() {
        // The title comes from the mTitle set in onInitTabs, and the pager gets one page per
        // fragment added there.
        WordTabActivity tabs = launch(WordTabActivity.class, null);
        assertEquals("单词", text(tabs.getNavigationBar(), R.id.navigation_bar_title));
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        // At launch the first tab is expected in the selected colour and the others in the normal
        // one.
        assertColours(tabs, R.color.tab_selected_color, R.color.tab_normal_color, R.color.tab_normal_color);

        // A click on the third tab moves the pager to item 2 and moves the selected colour with
        // it.
        tabs.findViewById(R.id.tab_three).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertColours(tabs, R.color.tab_normal_color, R.color.tab_normal_color, R.color.tab_selected_color);

        // Moving the pager directly, without animation, must also update the tab colours.
        pager.setCurrentItem(1, false);
        idle();
        assertColours(tabs, R.color.tab_normal_color, R.color.tab_selected_color, R.color.tab_normal_color);
        Indicator indicator = (Indicator) tabs.findViewById(R.id.indicator);
        final List<Float> lefts = new ArrayList<Float>();
        // A Canvas that records the left edge of each drawRect call and checks that each rect is a
        // third of the indicator wide.
        indicator.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                lefts.add(left);
                assertEquals(indicator.getWidth() / 3f, right - left, 0.01f);
            }
        });
        // One rect is expected. At page 1 of 3, its left edge is 1 × width / 3.
        assertEquals(Arrays.asList(indicator.getWidth() / 3f), lefts);
    }

    @Test
    public void theCameraAsksForItsPermissionsThenTakesAPhotoIntoAJpgFile() {
        PickActivity pick = launch(PickActivity.class, null);
        // With no permissions granted, the camera button is expected to toast the permission
        // message, ask for CAMERA first and leave the dialog open.
        pick.doSelectPhoto(5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.camera_btn).performClick();
        assertEquals("调用摄像头权限已经被系统禁止", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CAMERA, shadowOf(pick).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(dialog.isShowing());

        grantPhotoPermissions();
        // With permissions granted, the dialog closes and an image-capture intent starts. That
        // intent carries the .jpg file to write in EXTRA_OUTPUT.
        dialog.findViewById(R.id.camera_btn).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult camera = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(photo.getName().endsWith(".jpg"));
        // A RESULT_OK with no data is enough: the photo is the file named in EXTRA_OUTPUT,
        // reported with request id 5.
        shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("photo 5 " + photo.getName()), pick.events);
    }

    @Test
    public void anEmptyAlbumAMissingCropAndNoStorageFailButAMadeCropSucceeds() throws Exception {
        grantPhotoPermissions();
        PickActivity pick = launch(PickActivity.class, null);
        // Without an argument the request id is expected to be 0, as the crop success below shows.
        pick.doSelectPhoto();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_btn).performClick();
        Intent album = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // A null result is expected to fail, and then a content URI that gives no path fails with
        // the album message.
        shadowOf(pick).receiveResult(album, Activity.RESULT_OK, null);
        // a picture from a provider that gives no path
        shadowOf(pick).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/1")));
        assertEquals("无法获取相册图像", ShadowToast.getTextOfLatestToast());

        // With crop on, a camera result starts a crop intent instead of reporting the photo. The
        // first round leaves the crop's output file missing; the second round creates it.
        pick.doSetNeedCrop(true);
        for (boolean cropMade : new boolean[] {false, true}) {
            pick.doSelectPhoto();
            ShadowDialog.getLatestDialog().findViewById(R.id.camera_btn).performClick();
            shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            Intent crop = shadowOf(pick).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
            if (cropMade) {
                cropped.createNewFile();
            }
            // A missing output file gives the crop failure message. A present one gives success
            // with request id 0 and the cropped file.
            shadowOf(pick).receiveResult(crop, Activity.RESULT_OK, null);
            if (cropMade) {
                assertEquals("photo 0 " + cropped.getName(), pick.events.get(pick.events.size() - 1));
            }
        }
        // The expected events are two album failures, then the crop failure, then the crop
        // success.
        assertEquals(Arrays.asList("无法获取相册图像", "无法获取相册图像", "裁减图像失败", pick.events.get(3)), pick.events);

        // With external storage removed, the camera result is expected to fail with the
        // no-storage-card toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        pick.doSelectPhoto();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_btn).performClick();
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("未找到存储卡，无法存储照片！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFragmentGetsTheResultsOfItsOwnPick() {
        grantPhotoPermissions();
        PickFragment fragment = new PickFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // no picture, then a picture from a provider that gives no path
        for (Intent result : new Intent[] {null, new Intent().setData(Uri.parse("content://docs/1"))}) {
            fragment.doSelectPhoto();
            ShadowDialog.getLatestDialog().findViewById(R.id.album_btn).performClick();
            // Results arrive through the host activity, yet each is expected to reach the
            // fragment's own failure callback, which records "result".
            shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        }
        assertEquals("无法获取相册图像", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("result", "result"), fragment.events);
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsKilledStillComesToItsPick() {
        grantPhotoPermissions();
        PickActivity pick = launch(PickActivity.class, null);
        // The activity's pick uses id 5 and the fragment's pick uses id 6, and each has its own
        // pending photo file.
        pick.doSelectPhoto(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_btn).performClick();
        PickFragment fragment = new PickFragment();
        pick.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.doSelectPhoto(6);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_btn).performClick();

        // After recreate, the same result is delivered by hand to the new activity and to the
        // fragment found again in the new screen. Each is expected to report its own id and a .jpg
        // name of word characters and hyphens, so the pending pick outlives the recreation.
        pick = recreate(pick);
        pick.onActivityResult(222, Activity.RESULT_OK, null);
        fragment = (PickFragment) pick.getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.onActivityResult(222, Activity.RESULT_OK, null);
        assertTrue(pick.events.toString(), pick.events.toString().matches("\\[photo 5 [\\w-]+\\.jpg]"));
        assertTrue(fragment.events.toString(), fragment.events.toString().matches("\\[photo 6 [\\w-]+\\.jpg]"));
    }

    /**
     * Grants both permissions the photo pick asks for, to the whole application, before a pick
     * starts.
     */
    private static void grantPhotoPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Compares each tab's text colour with the expected colour resource, in tab order one to
     * three.
     */
    private static void assertColours(Activity tabs, int... colours) {
        int[] tabIds = {R.id.tab_one, R.id.tab_two, R.id.tab_three};
        for (int i = 0; i < tabIds.length; i++) {
            assertEquals(tabs.getResources().getColor(colours[i]), ((TextView) tabs.findViewById(tabIds[i])).getCurrentTextColor());
        }
    }

    public static class WordTabActivity extends BaseTabActivity {
        @Override
        public void onInitTabs() {
            // Title and fragments are set here; the base is expected to build one pager page per
            // fragment in mFragments.
            mTitle = "单词";
            for (int i = 0; i < 3; i++) {
                mFragments.add(new PageFragment());
            }
        }
    }

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An empty view is enough, since only paging and tab colours are checked.
            return new View(getContext());
        }
    }

    public static class PickActivity extends BasePhotoActivity {
        final List<String> events = new ArrayList<String>();

        @Override
        public void onSelectPhotoSuccess(int requestId, File file) {
            events.add("photo " + requestId + " " + file.getName());
        }

        @Override
        public void onSelectPhotoFailure(String msg) {
            // Base failure handling runs first and is expected to show the message as a toast;
            // then the message is recorded.
            super.onSelectPhotoFailure(msg);
            events.add(msg);
        }
    }

    public static class PickFragment extends BasePhotoFragment {
        final List<String> events = new ArrayList<String>();

        @Override
        public void onSelectPhotoSuccess(int requestId, File file) {
            events.add("photo " + requestId + " " + file.getName());
        }

        @Override
        public void onSelectPhotoFailure(String msg) {
            // Records a fixed "result" instead of the message; the fragment test checks the
            // message through the toast.
            super.onSelectPhotoFailure(msg);
            events.add("result");
        }
    }
}
