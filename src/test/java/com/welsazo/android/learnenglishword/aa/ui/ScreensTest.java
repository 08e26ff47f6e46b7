/*
 * Drives the app's screens through Robolectric the way a user would: each test starts from the
 * home screen, taps rows, buttons and menu items, and checks the texts, drawables, toasts, files
 * and media players that result. Books are either placed on disk by installBook or fetched through
 * a local TestServer set up as a proxy. Background work is awaited with waitFor until its effect
 * shows on screen. setUp and tearDown both call the shared reset helper around every test. setUp
 * also records each shadow media player as it is created, so a test can pick the latest one and
 * check what a tap started.
 */
package com.welsazo.android.learnenglishword.aa.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.TestServer;
import com.welsazo.android.learnenglishword.aa.global.Config;
import com.welsazo.android.learnenglishword.aa.util.MD5Util;
import com.welsazo.android.learnenglishword.aa.util.SharedPreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static com.welsazo.android.learnenglishword.aa.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's screens, opened from the launcher as a person opens them, the servers answered by
 * the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The create listener in setUp fills this list in creation order, and tests read the last
     * entry as the player the screen under test made. JUnit builds a new instance for each test,
     * so the list starts empty every time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() throws Exception {
        reset();
        // The listener is static on ShadowMediaPlayer, so it is set again before each test. It has
        // to be in place before a screen is launched, or that screen's player is never captured.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void homeListsTheAlphabetsThenTheBooksAndAsksForStorage() throws Exception {
        installBook("1", "1", "水果");
        // Book 2 loses its icon.png, so its row has to fall back to the default icon.
        new File(installBook("2", "2", "动物"), "icon.png").delete();
        MainActivity main = launchHome();

        ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
        // Rows sit at even child indices 0, 2, 4 and 6, so index 4 is the first book and 6 the
        // second. The odd children add nothing to texts.
        assertEquals(Arrays.asList("大写字母 ABC", "小写字母 abc", "水果", "动物"), texts(container));
        assertNotNull(((ImageView) container.getChildAt(4).findViewById(R.id.icon)).getDrawable());
        // The iconless row carries the default as a background rather than as an image drawable,
        // which is why the check reads getBackground.
        Drawable noIcon = container.getChildAt(6).findViewById(R.id.icon).getBackground();
        assertEquals(R.drawable.default_story_icon, shadowOf(noIcon).getCreatedFromResId());
        assertEquals("本地单词书", text(main.getNavigationBar(), R.id.navigation_bar_title));

        // Launching home requests write storage. Answering with a denial must raise the warning
        // toast, and one launch counts as one open.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        main.onRequestPermissionsResult(0, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("SD卡读取权限被禁止了，可能导致无法操作", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SharedPreferencesUtil.getOpenTimes(main));
    }

    @Test
    public void homeWithoutBooksShowsTheNoItemRowAndNoMenu() {
        MainActivity main = launchHome();
        assertEquals(Arrays.asList("大写字母 ABC", "小写字母 abc", "还没有单词书，点击添加按钮下载"),
                texts(main.findViewById(R.id.container)));
        // With no book installed, the navigation bar has no menu item, so no manage action is
        // offered.
        assertEquals(0, main.getNavigationBar().getMenu().size());
    }

    @Test
    public void manageShowsDeleteButtonsAndDeletingTheLastBookDropsTheMenu() throws Exception {
        installBook("1", "1", "水果");
        installBook("2", "2", "动物");
        MainActivity main = launchHome();
        ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
        Menu menu = main.getNavigationBar().getMenu();
        // Delete buttons start invisible. Menu item id 1 is the manage toggle, and its title
        // switches between 管理 and 完成.
        assertEquals(View.INVISIBLE, container.getChildAt(4).findViewById(R.id.delete).getVisibility());
        assertEquals("管理", menu.findItem(1).getTitle());

        // performIdentifierAction runs the item as if it were tapped, and idle lets the main
        // looper apply the change before the asserts run.
        menu.performIdentifierAction(1, 0);
        idle();
        assertEquals("完成", menu.findItem(1).getTitle());
        assertEquals(View.VISIBLE, container.getChildAt(4).findViewById(R.id.delete).getVisibility());

        // Rows are found by title rather than by index because they shift after each removal.
        childShowing(container, R.id.title, "水果").findViewById(R.id.delete).performClick();
        idle();
        assertFalse(new File(Config.FILE_LOCAL_BOOK, "1").exists());
        assertEquals(Arrays.asList("大写字母 ABC", "小写字母 abc", "动物"), texts(container));
        // Manage mode stays on while any book remains.
        assertEquals("完成", menu.findItem(1).getTitle());

        childShowing(container, R.id.title, "动物").findViewById(R.id.delete).performClick();
        idle();
        // Once the last book is gone, the no-book row takes its place as the third text and the
        // menu is emptied.
        assertEquals("还没有单词书，点击添加按钮下载", texts(container).get(2));
        assertEquals(0, menu.size());
    }

    @Test
    public void alphabetEntriesOpenLetterCardsWithDotsThatFollowThePage() {
        MainActivity main = launchHome();
        ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
        // Child 0 opens the uppercase cards and child 2 the lowercase ones.
        container.getChildAt(0).performClick();
        ABCActivity upper = launchNext(main, ABCActivity.class);
        ViewPager pager = (ViewPager) upper.findViewById(R.id.view_pager);
        assertEquals(26, pager.getAdapter().getCount());
        // There is one page per letter, and each page shows a caption followed by the letter, so
        // page one reads 大写字母A, then A.
        assertEquals(Arrays.asList("大写字母A", "A"), texts(pager).subList(0, 2));

        ViewGroup dots = (ViewGroup) upper.findViewById(R.id.tips_container);
        // There is one dot per page. The current page's dot uses vip_tip_color and the others
        // vip_tip_gray, so moving to page 5 turns dot 0 gray and dot 5 coloured.
        assertEquals(26, dots.getChildCount());
        assertEquals(R.drawable.vip_tip_color, dot(dots, 0));
        pager.setCurrentItem(5);
        idle();
        assertEquals(R.drawable.vip_tip_gray, dot(dots, 0));
        assertEquals(R.drawable.vip_tip_color, dot(dots, 5));

        // On this screen, menu item 1 opens a dialog whose message begins with the tap-to-hear
        // hint.
        upper.getNavigationBar().getMenu().performIdentifierAction(1, 0);
        TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(tip.getText().toString().startsWith("点击图片发音。"));

        container.getChildAt(2).performClick();
        ABCActivity lower = launchNext(main, ABCActivity.class);
        assertEquals(Arrays.asList("小写字母a", "a"), texts(lower.findViewById(R.id.view_pager)).subList(0, 2));
    }

    @Test
    public void tappingALetterPlaysTheCachedSoundElseFetchesItFromTheDictionary() throws Exception {
        // Letter A is cached before the screen opens, so tapping it plays straight from disk on
        // the player the screen already made.
        File cachedA = cacheSound("A");
        ABCActivity abc = openUppercase();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        ViewGroup pager = (ViewGroup) abc.findViewById(R.id.view_pager);

        childShowing(pager, R.id.word_tev, "A").performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(cachedA.getAbsolutePath()), player.getDataSource());

        // Letter B is not cached. Its media info is registered ahead of time at the path the app
        // will write, because the shadow player needs info for any source it prepares. The tap
        // then fetches the sound, saves it under the MD5 name and plays it on the same player.
        final File soundB = new File(Config.FILE_LOCAL_CACHE, MD5Util.md5("B"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(soundB.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(300, 0));
        childShowing(pager, R.id.word_tev, "B").performClick();
        final ShadowMediaPlayer playing = player;
        waitFor(() -> DataSource.toDataSource(soundB.getAbsolutePath()).equals(playing.getDataSource()));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // The saved bytes begin with RIFF, so the file holds fetched audio rather than the one
        // byte cacheSound writes.
        assertEquals("RIFF", new String(Arrays.copyOf(Files.readAllBytes(soundB.toPath()), 4), "US-ASCII"));
    }

    @Test
    public void aSoundThatCannotBeHadShowsTheNetworkFailure() throws Exception {
        ABCActivity abc = openUppercase();
        ViewGroup pager = (ViewGroup) abc.findViewById(R.id.view_pager);
        String link = "http://res.iciba.com/resource/amp3/c";
        // The proxy answers C with a page that has no sound link, and D with a link padded with
        // 150 x characters. Both must end in the try-again-later toast.
        TestServer dictionary = new TestServer().asProxy()
                .answer("/C", 200, "text/html; charset=utf-8", "<html>no sound here</html>")
                .answer("/D", 200, "text/html; charset=utf-8", link + new String(new char[150]).replace('\0', 'x') + ".mp3");
        for (String letter : new String[] {"C", "D"}) {
            // Toasts are reset on each round so that waitFor only sees the toast from this tap.
            ShadowToast.reset();
            childShowing(pager, R.id.word_tev, letter).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络连接失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
        }
        // With the proxy stopped, E fails at the connection and gets the shorter failure text, and
        // no cache file is left behind for it.
        dictionary.stop();

        ShadowToast.reset();
        childShowing(pager, R.id.word_tev, "E").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Config.FILE_LOCAL_CACHE, MD5Util.md5("E")).exists());
    }

    @Test
    public void theAddButtonListsTheOnlineBooksWithTheirIconsAndStatus() throws Exception {
        DownloadActivity download = openOnlineBooks(launchHome());
        ViewGroup container = (ViewGroup) download.findViewById(R.id.container);
        // Each online book gives a title and a status button. Before downloading, the button reads
        // 下 载, with a space.
        assertEquals(Arrays.asList("水果", "下 载", "动物", "下 载"), texts(container));
        assertEquals("下载", text(download.getNavigationBar(), R.id.navigation_bar_title));
        // Icons load in the background, so the test waits for the first drawable instead of
        // asserting at once.
        waitFor(() -> ((ImageView) container.getChildAt(0).findViewById(R.id.icon)).getDrawable() != null);
    }

    @Test
    public void downloadingABookUnpacksItAndTheHomeListShowsIt() throws Exception {
        MainActivity main = launchHome();
        DownloadActivity download = openOnlineBooks(main);
        final ViewGroup container = (ViewGroup) download.findViewById(R.id.container);
        Button status = (Button) container.getChildAt(0).findViewById(R.id.status);
        status.performClick();
        // The status changes to 下载中 on the click itself, before any network work finishes.
        assertEquals("下载中", status.getText().toString());

        // When the status reads 已下载, the zip must already be unpacked into book folder 1 with 水果.t
        // and sort.txt. The temporary zip must be gone, and the home list must show the book with
        // the manage item back.
        waitFor(() -> texts(container).equals(Arrays.asList("水果", "已下载", "动物", "下 载")));
        File book = new File(Config.FILE_LOCAL_BOOK, "1");
        assertTrue(new File(book, "水果.t").isFile());
        assertTrue(new File(book, "sort.txt").isFile());
        assertFalse(new File(Config.FILE_LOCAL_TEMP, "1.zip").exists());
        assertEquals(Arrays.asList("大写字母 ABC", "小写字母 abc", "水果"), texts(main.findViewById(R.id.container)));
        assertEquals("管理", main.getNavigationBar().getMenu().findItem(1).getTitle());
    }

    @Test
    public void aFailedDownloadToastsAndOffersTheDownloadAgain() throws Exception {
        DownloadActivity download = openOnlineBooks(launchHome());
        final ViewGroup container = (ViewGroup) download.findViewById(R.id.container);
        // A proxy that is started and then stopped at once makes the download of book 2 fail to
        // connect.
        new TestServer().asProxy().stop();

        container.getChildAt(2).findViewById(R.id.status).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("水果", "下 载", "动物", "下 载"), texts(container));
        // After the failure, the book must be off DownloadHelper's list so that 下 载 can start it
        // again, and no folder may remain for it.
        assertFalse(DownloadHelper.isInList(2));
        assertFalse(new File(Config.FILE_LOCAL_BOOK, "2").exists());
    }

    @Test
    public void aTitleThatLeavesTheBookFolderWritesNoTitleFile() throws Exception {
        // Builds an in-memory zip that holds only cat.png, copied from stub book 2.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("cat.png"));
            out.write(Files.readAllBytes(new File("stubs/books/2/cat.png").toPath()));
        }
        // The catalogue lists a single book, id 9, whose title starts with ../. Its zip is served
        // by the same proxy.
        TestServer server = new TestServer().asProxy()
                .answer("/apps/learnenglishword/books.jsp", 200, "application/json",
                        "{\"code\":\"0\",\"data\":[{\"id\":9,\"title\":\"../evil\",\"zipfile\":\"http://www.wordapp.example/9.zip\"}]}")
                .answer("/9.zip", 200, "application/zip", zip.toByteArray());
        DownloadActivity download = openOnlineBooks(launchHome());
        final ViewGroup container = (ViewGroup) download.findViewById(R.id.container);
        container.getChildAt(0).findViewById(R.id.status).performClick();

        // The row shows the title exactly as given. On disk, folder 9 must hold only cat.png, and
        // no evil.t may appear in the book root, so the title is never used as a path out of the
        // folder.
        waitFor(() -> texts(container).equals(Arrays.asList("../evil", "已下载")));
        assertTrue(new File(Config.FILE_LOCAL_BOOK, "9/cat.png").isFile());
        assertEquals(Arrays.asList("cat.png"), Arrays.asList(new File(Config.FILE_LOCAL_BOOK, "9").list()));
        assertFalse(new File(Config.FILE_LOCAL_BOOK, "evil.t").exists());
        server.stop();
    }

    @Test
    public void aBookRowOpensItsWordCardsInSortOrderThatSpeakWhenTapped() throws Exception {
        installBook("1", "1", "水果");
        File cached = cacheSound("orange");
        MainActivity main = launchHome();
        ((ViewGroup) main.findViewById(R.id.container)).getChildAt(4).performClick();
        LearnActivity learn = launchNext(main, LearnActivity.class);

        assertEquals("水果", text(learn.getNavigationBar(), R.id.navigation_bar_title));
        ViewGroup pager = (ViewGroup) learn.findViewById(R.id.view_pager);
        // Three cards appear in sort.txt order (orange, apple, banana), each showing the English
        // word and then the Chinese one, with one dot per card.
        assertEquals(3, ((ViewPager) pager).getAdapter().getCount());
        assertEquals(Arrays.asList("orange", "橙子", "apple", "苹果", "banana", "香蕉"), texts(pager));
        assertEquals(3, ((ViewGroup) learn.findViewById(R.id.tips_container)).getChildCount());

        // Tapping a word card plays its cached sound, just as tapping a letter does.
        View card = childShowing(pager, R.id.word_tev, "orange");
        assertNotNull(((ImageView) card.findViewById(R.id.pic_imv)).getDrawable());
        card.performClick();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(cached.getAbsolutePath()), player.getDataSource());
    }

    @Test
    public void aBookWithoutSortTxtShowsItsPicturesInNameOrder() throws Exception {
        // This install has no sort.txt, so the cards follow the picture file names: cat, dog,
        // fish.
        installBook("2", "5", "动物");
        MainActivity main = launchHome();
        ((ViewGroup) main.findViewById(R.id.container)).getChildAt(4).performClick();
        LearnActivity learn = launchNext(main, LearnActivity.class);
        assertEquals(Arrays.asList("cat", "猫", "dog", "狗", "fish", "鱼"), texts(learn.findViewById(R.id.view_pager)));
    }

    /**
     * Opens home, taps child 0 (the uppercase entry) and returns the ABCActivity that launches.
     */
    private ABCActivity openUppercase() {
        MainActivity main = launchHome();
        ((ViewGroup) main.findViewById(R.id.container)).getChildAt(0).performClick();
        return launchNext(main, ABCActivity.class);
    }

    /**
     * Taps the add icon, takes the launched DownloadActivity and waits until the catalogue, which
     * loads in the background, fills at least one row.
     */
    private DownloadActivity openOnlineBooks(MainActivity main) throws Exception {
        main.findViewById(R.id.add_imv).performClick();
        DownloadActivity download = launchNext(main, DownloadActivity.class);
        final ViewGroup container = (ViewGroup) download.findViewById(R.id.container);
        waitFor(() -> container.getChildCount() > 0);
        return download;
    }

    /**
     * Writes a one-byte file named by the word's MD5 under the cache folder, creating the folder
     * first. It then registers a 300 ms media info for that path so the shadow player can prepare
     * and start it.
     */
    private static File cacheSound(String word) throws Exception {
        File sound = new File(Config.FILE_LOCAL_CACHE, MD5Util.md5(word));
        sound.getParentFile().mkdirs();
        Files.write(sound.toPath(), new byte[] {1});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(300, 0));
        return sound;
    }

    /**
     * Returns the resource id that the dot's image was created from, for comparing against
     * vip_tip_color or vip_tip_gray.
     */
    private static int dot(ViewGroup dots, int index) {
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }
}
