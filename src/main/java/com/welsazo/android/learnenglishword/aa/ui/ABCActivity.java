/*
 * Shows the 26 English letters as swipeable cards in a ViewPager, in capitals or lower case
 * depending on the intent's "type" extra, with a row of dots that marks the current card. onInit
 * wires up the pager, fillupViews builds one card per letter, and showViews attaches the adapter.
 * Tapping a card calls speak, which plays a cached mp3 or, on a worker thread, finds an mp3
 * address in a dictionary web page and downloads it; the download callback then plays the file. A
 * single MediaPlayer serves every card and follows the activity lifecycle.
 */
package com.welsazo.android.learnenglishword.aa.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.base.BaseCMActivity;
import com.welsazo.android.learnenglishword.aa.global.Config;
import com.welsazo.android.learnenglishword.aa.util.MD5Util;
import com.welsazo.framework.util.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ABCActivity extends BaseCMActivity {

    /**
     * Holds the page-indicator dots; doPageSelect empties and refills it on every page change.
     */
    private LinearLayout tipsContainer;
    private ViewPager viewPager;

    /**
     * One player is reused for every sound; playAudio resets it before each new source, and
     * onDestroy releases it.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Cards in page order. The adapter indexes into this list, so it must be filled before
     * showViews sets the adapter.
     */
    protected List<View> views = new ArrayList<View>();

    /**
     * Both letter arrays have 26 entries at matching indexes, and fillupViews uses the length of
     * the upper-case array for both.
     */
    private String[] upperLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private String[] lowerLetters = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r",
            "s", "t", "u", "v", "w", "x", "y", "z"};
    /**
     * onInit replaces this with the intent's "type" extra; "1" shows capitals and any other value
     * shows lower case.
     */
    private String type = "1";

    @Override
    public void onInit() {

        doSetTitle("英文字母表");

        type = getIntent().getStringExtra("type");
        tipsContainer = (LinearLayout) findViewById(R.id.tips_container);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int current) {
                // Each swipe redraws the dots with the newly selected page highlighted.
                doPageSelect(current);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // ZoomTransformer shrinks cards vertically as they move away from the centre; the true
        // argument makes the pager draw pages in reverse order.
        viewPager.setPageTransformer(true, new ZoomTransformer());

        fillupViews();

        //上下音量键调整媒体音量大小
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }


    protected void fillupViews() {

        // Clearing first means a repeat call rebuilds the 26 cards instead of appending a second
        // set.
        views.clear();

        // Always 0 here, so the pager opens on the first letter.
        int currentIndex = 0;

        for (int i = 0; i < upperLetters.length; i++) {

            // Inflated without a parent; the adapter adds each view to the pager itself.
            View view = mInflater.inflate(R.layout.vp_abc, null);
            TextView titleTev = findTev(view, R.id.title_tev);
            TextView wordTev = findTev(view, R.id.word_tev);

            if (type.equals("1")) {
                titleTev.setText("大写字母" + upperLetters[i]);
                wordTev.setText(upperLetters[i]);
            } else {
                titleTev.setText("小写字母" + lowerLetters[i]);
                wordTev.setText(lowerLetters[i]);
            }


            // Copied into a final local so the anonymous listener below captures this iteration's
            // letter.
            final String text = upperLetters[i];//现在是发大写字母

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    speak(text);
                }
            });

            views.add(view);
        }

        showViews(currentIndex);
    }

    protected void showViews(int currentIndex) {
        // Each call creates a fresh adapter that reads the current contents of views.
        viewPager.setAdapter(new MyPagerAdapter());
        // Setting the limit to the card count (26) makes the pager keep every card attached, so
        // cards are not destroyed and re-added during swipes.
        viewPager.setOffscreenPageLimit(views.size());

        viewPager.setCurrentItem(currentIndex);
        // The dots are drawn here directly, because the page-change listener is not relied on for
        // the initial page.
        doPageSelect(currentIndex);
    }

    protected void speak(final String text) {
        // 有缓存则直接播放，否则从词典网页中解析出mp3地址后下载
        String displayName = MD5Util.md5(text);
        // The cache file is named by the MD5 hash of the text. The same letter always maps to the
        // same file, so later taps play it without the network.
        final File soundFile = new File(Config.FILE_LOCAL_CACHE, displayName);
        if (soundFile.exists()) {
            playAudio(soundFile.getAbsolutePath());
        } else {
            // Shown before the worker starts; the failure path hides it through mHandler.
            doShowProgress();
            // Network calls run off the main thread, which Android requires; results come back
            // through mHandler or the download callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The letter is URL-encoded into the page address; plain letters such as
                        // "A" pass through unchanged.
                        String url = getSoundUrl("http://www.iciba.com/" + URLEncoder.encode(text));
                        // Only a missing page gives null here. A page with no matching link gives
                        // an empty string, which still goes on to doDownload.
                        if (url == null) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            // The download is written to soundFile, so the next tap on this letter
                            // passes the cache check above.
                            doDownload(text, url, soundFile);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Message 1 is the only failure signal, and it is handled on the main
                        // thread.
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onDownloadSuccess(String requestId, File responseFile) {
        super.onDownloadSuccess(requestId, responseFile);
        // Every download started in this activity is a sound file, so it is played as soon as it
        // arrives.
        playAudio(responseFile.getAbsolutePath());
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may update views; it handles only what == 1.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                doHideProgress();
                doToast("网络连接失败");
            }
        }
    };

    /**
     * Fetches the page as text and returns the embedded mp3 address. It returns null when no page
     * text comes back and an empty string when no address fits the checks.
     */
    private String getSoundUrl(String pageUrl) throws IOException {

        String page = HttpUtils.getPlainText(pageUrl);
        String END_MP3 = ".mp3";
        if (page == null) {
            return null;
        } else {
            // Both searches take the first occurrence in the whole page, so a ".mp3" that appears
            // before the resource prefix fails the order check below.
            int indexOfStart = page.indexOf("http://res.iciba.com/resource/");
            int indexOfEnd = page.indexOf(END_MP3);

            String soundUrl = "";

            // Example: if the prefix is found at index 1000 and ".mp3" at 1040, the 40-character
            // gap is within the 150 limit, and substring(1000, 1044) returns the address including
            // ".mp3".
            if (indexOfStart != -1 && indexOfEnd != -1 && indexOfEnd > indexOfStart && indexOfEnd - indexOfStart <= 150) {
                soundUrl = page.substring(indexOfStart, indexOfEnd + END_MP3.length());
            }

            return soundUrl;
        }
    }

    private void doPageSelect(int current) {

        // The dots are rebuilt from scratch on each call, one per card, rather than toggled in
        // place.
        tipsContainer.removeAllViews();

        // 刷新页面指示点
        for (int i = 0; i < views.size(); i++) {

            ImageView pointView = new ImageView(this);
            pointView.setPadding(1, 0, 1, 0);
            // Only the selected index gets the coloured drawable; every other dot is grey.
            pointView.setImageResource(i == current ? R.drawable.vip_tip_color : R.drawable.vip_tip_gray);
            tipsContainer.addView(pointView);
        }
    }


    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page a card, so the modulo in instantiateItem and destroyItem never wraps.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the card view itself, so an identity comparison matches a page to its
            // object.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the same view it added, which isViewFromObject then matches by identity.
            container.addView(views.get(position % views.size()));
            return views.get(position % views.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached but stays in views, so instantiateItem can add it again later.
            container.removeView(views.get(position % views.size()));
        }

    }

    private class ZoomTransformer implements ViewPager.PageTransformer {

        private final float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(View view, float position) {

            // Position is the page's offset from the centre in page widths: 0 when centred, -1 or
            // 1 when one page away.
            if (position >= -1 && position <= 1) {

                // Scale falls linearly with distance: position 0 gives 1.0, ±0.5 gives 0.9 and ±1
                // gives 0.8. That matches the 0.8 used beyond one page, so the scale never jumps.
                float scaleFactor = Math.abs(MIN_SCALE - 1) * Math.abs(position);
                view.setScaleY(1.0F - scaleFactor);
            } else {
                view.setScaleY(MIN_SCALE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            // Pauses without discarding the prepared source.
            mPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayer != null) {
            // Stop and reset return the player to its idle state; playAudio resets it again before
            // each new source.
            mPlayer.stop();
            mPlayer.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            // Frees the player's native resources; the instance cannot be used after this.
            mPlayer.release();
        }
    }

    private void playAudio(String path) {

        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.seekTo(0);
            }
            // reset returns the player to the idle state, which setDataSource requires.
            mPlayer.reset();
            mPlayer.setDataSource(path);
            // The synchronous prepare blocks the calling thread until the local file is ready.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 must match the check in onOptionsItemSelected.
        menu.add(0, 1, 0, "帮助")
                .setIcon(R.drawable.ic_question)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == 1) {
            doTip("点击图片发音。\n\n若没有声音，请按音量加减按钮调整媒体音量。\n\n左右滑动切换单词卡片。");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
