/*
 * Robolectric tests that drive the app's custom widgets and banner page transformers on the host
 * screen and check what they show or set on a view. Time moves only when the main looper is idled:
 * later(n) advances its clock n seconds and runs what falls due, so countdowns, the tip's hide
 * delay and the marquee advance without real waiting. page() gives every transformer test the same
 * 100 by 50 view, and the expected offsets, rotations and pivots are worked out for that size.
 */
package com.welsazo.android.learnenglishword.aa.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.base.HostScreenTest;
import com.welsazo.android.learnenglishword.aa.widget.banner.CubeInTransformer;
import com.welsazo.android.learnenglishword.aa.widget.banner.CubeOutTransformer;
import com.welsazo.android.learnenglishword.aa.widget.banner.FlipVerticalTransformer;
import com.welsazo.android.learnenglishword.aa.widget.banner.RotateDownTransformer;
import com.welsazo.android.learnenglishword.aa.widget.banner.RotateUpTransformer;
import com.welsazo.android.learnenglishword.aa.widget.banner.StackTransformer;
import com.welsazo.android.learnenglishword.aa.widget.banner.ZoomInTransformer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static com.welsazo.android.learnenglishword.aa.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widgets and the banner page transformers.
 */
public class WidgetsTest extends HostScreenTest {

    @Test
    public void aCountdownTicksToItsEndOrIsCancelled() {
        // Gets one entry per finish callback, so a list of exactly one "done" proves a single
        // finish even though the countdown was started twice.
        final List<String> finished = new ArrayList<String>();
        CustomCountdown countdown = new CustomCountdown(new CustomCountdown.ICountdownFinishedListener() {
            @Override
            public void onCountdownFinished() {
                finished.add("done");
            }
        });
        TextView code = new TextView(host);
        countdown.startCountdown(code);
        idle();
        // Starting again while counting is checked below: the label still reads 59 and only one
        // finish arrives by 59 s, so the repeat start does not add a second countdown.
        countdown.startCountdown(code);
        idle();
        assertEquals("剩余59秒", code.getText().toString());
        assertFalse(code.isEnabled());
        assertTrue(countdown.isCountdown());
        // 59 s after the start the label is back to its idle text, the view is enabled again and
        // the countdown reports itself over.
        later(59);
        assertEquals("获取验证码", code.getText().toString());
        assertEquals(Arrays.asList("done"), finished);
        assertFalse(countdown.isCountdown());
        assertTrue(code.isEnabled());

        countdown.startCountdown(code);
        // The first tick shows 59 at the start, so two seconds later the label reads 57.
        later(2);
        assertEquals("剩余57秒", code.getText().toString());
        countdown.cancelCountdown();
        // Five more seconds after cancelling show that no pending tick brings the
        // remaining-seconds text back.
        later(5);
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());
        assertFalse(countdown.isCountdown());
        // A start after a cancel begins again from 59, not from where the cancelled count stopped.
        countdown.startCountdown(code);
        idle();
        assertEquals("剩余59秒", code.getText().toString());
    }

    @Test
    public void theEnlargedTipShowsWhatIsTypedAndHidesTwoSecondsAfter() {
        EditText edit = new EditText(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(edit);
        // The tip is tied to the field here, but the popup is looked up only after focus arrives.
        new EnlargeWidget().show(host, edit);
        edit.requestFocus();
        PopupWindow first = shadowOf(host.getApplication()).getLatestPopupWindow();
        // Losing and regaining focus must close the first popup and open a new one, so the tip
        // used below is the latest popup, not the first.
        edit.clearFocus();
        edit.requestFocus();
        assertFalse(first.isShowing());
        TextView tip = (TextView) shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        edit.setText("apple");
        assertEquals("apple", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Timing: "apple" is typed at 0 s and "apples" at 1 s; the tip is still visible at 2 s and
        // invisible at 3 s, which is two seconds after the last edit, so each edit restarts the
        // two-second delay. Hiding uses INVISIBLE, not GONE.
        later(1);
        edit.setText("apples");
        later(1);
        assertEquals(View.VISIBLE, tip.getVisibility());
        later(1);
        assertEquals(View.INVISIBLE, tip.getVisibility());
    }

    @Test
    public void anExpandLayoutTogglesOneDetailUnderItsHeader() {
        ExpandLinearlayout layout = new ExpandLinearlayout(host);
        // With no child yet there is no header, and the call adds nothing.
        layout.setTextViewContent("no header, no detail");
        assertEquals(0, layout.getChildCount());
        layout.addView(new TextView(host));
        // Two calls after the header is added still leave two children, so the second call reuses
        // the one detail view and only replaces its text.
        layout.setTextViewContent("first");
        layout.setTextViewContent("second");
        assertEquals(2, layout.getChildCount());
        View detail = layout.getChildAt(1);
        assertEquals("second", ((TextView) detail.findViewById(R.id.expand_text_tev)).getText().toString());
        assertEquals(View.GONE, detail.getVisibility());
        // The detail starts GONE and each click on the header flips it between VISIBLE and GONE.
        layout.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        layout.getChildAt(0).performClick();
        assertEquals(View.GONE, detail.getVisibility());
    }

    @Test
    public void aMarqueeGoesOnToTheNextTextAfterItsPausesUntilStopped() {
        MarqueeTextView marquee = new MarqueeTextView(host, null);
        // The marquee gets a size before it is given texts and started, as it would on screen.
        marquee.layout(0, 0, 1000, 50);
        marquee.setText(Arrays.asList("cat", "dog"));
        marquee.start();
        // 0.2 s after the start the first text is still showing; by 4.2 s the marquee has moved on
        // to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, marquee.getIndex());
        later(4);
        assertEquals(1, marquee.getIndex());
        marquee.stop();
        // The first ten seconds let any step already scheduled before stop() land; only the index
        // after that must stay fixed for the next ten.
        later(10);
        int stoppedAt = marquee.getIndex();
        later(10);
        assertEquals(stoppedAt, marquee.getIndex());
    }

    @Test
    public void aPieChartGivesTheRoundingShortfallToItsLargestPart() {
        PieChart pie = new PieChart(host);
        pie.layout(0, 0, 200, 200);
        final List<Float> drawn = new ArrayList<Float>();
        // Records the arguments of each arc and circle instead of drawing, so the test reads the
        // chart's geometry as a flat list.
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                drawn.addAll(Arrays.asList(startAngle, sweepAngle));
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn.addAll(Arrays.asList(cx, cy, radius));
            }
        };
        pie.setData(1, 2, 4);
        pie.draw(canvas);
        // Values 1, 2 and 4 sum to 7; truncated shares of 360° are 51, 102 and 205, which total
        // 358, and the missing 2° go to the largest part, giving 207. Arcs start at 120° and each
        // begins where the last ended: 120 + 207 = 327, then 327 + 51 = 378, which wraps to 18.
        assertEquals(Arrays.asList(120f, 207f, 327f, 51f, 18f, 102f), drawn);
        drawn.clear();
        pie.setData(0, 0, 0);
        pie.draw(canvas);
        // All-zero data draws no arc, only one circle at the centre (100, 100) of the 200 by 200
        // view, with radius 95.
        assertEquals(Arrays.asList(100f, 100f, 95f), drawn);
    }

    @Test
    public void transformersWithoutPagingHoldThePageWhereThePagerScrollsIt() {
        View page = page();
        new StackTransformer().transformPage(page, 0.5f);
        // On the 100 px wide page, a position of 0.5 gives -50, which cancels the pager's scroll;
        // at -0.5 the page is left where the pager puts it.
        assertEquals(-50f, page.getTranslationX(), 0f);
        new StackTransformer().transformPage(page, -0.5f);
        assertEquals(0f, page.getTranslationX(), 0f);
        new ZoomInTransformer().transformPage(page, 0.5f);
        assertEquals(-50f, page.getTranslationX(), 0f);
        assertEquals(0.5f, page.getScaleX(), 0f);
        // The same page is reused, so scale 1 here proves the flip transformer resets the 0.5
        // scale that the zoom transformer left; -108° is 0.6 times -180°.
        new FlipVerticalTransformer().transformPage(page, 0.6f);
        assertEquals(0f, page.getAlpha(), 0f);
        assertEquals(-108f, page.getRotationX(), 0.001f);
        assertEquals(1f, page.getScaleX(), 0f);
    }

    @Test
    public void pagingTransformersLeaveTheScrollToThePager() {
        View page = page();
        ViewPager.PageTransformer[] transformers = {new CubeOutTransformer(), new CubeInTransformer(),
                new RotateUpTransformer(), new RotateDownTransformer()};
        float[][] expected = {{45f, 0f, 25f}, {-45f, 0f, 0f}, {0f, -7.5f, 0f}, {0f, 9.375f, 50f}};
        for (int i = 0; i < transformers.length; i++) {
            // The page is moved to 30 before each transformer, so a 0 afterwards shows the
            // transformer itself clears any earlier offset.
            page.setTranslationX(30f);
            transformers[i].transformPage(page, 0.5f);
            assertEquals(0f, page.getTranslationX(), 0f);
            assertEquals(1f, page.getAlpha(), 0f);
            assertEquals(expected[i][0], page.getRotationY(), 0.001f);
            assertEquals(expected[i][1], page.getRotation(), 0.001f);
            // Pivot values follow from the 50 px height: 25 turns about the middle, 0 about the
            // top edge and 50 about the bottom edge.
            assertEquals(expected[i][2], page.getPivotY(), 0.001f);
        }
    }

    /**
     * A fixed 100 by 50 size that every expected number in the transformer tests is worked out
     * from.
     */
    private View page() {
        View page = new View(host);
        page.layout(0, 0, 100, 50);
        return page;
    }

    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
