/*
 * Runs the fragment bases inside the HostActivity that HostScreenTest launches: NoteFragment on
 * BaseCMFragment, WordsFragment on BaseCMListFragment and PagesFragment on BaseListFragment. Each
 * test puts its fragment in with add(), which commits at once and idles. It then waits with
 * waitFor until an entry lands in a recorded events list or a list view reaches a row count.
 * PageLoader serves one page of 20 names "w0", "w1" and so on out of a fixed total, so page
 * numbers and row counts can be traced, and row() builds the rows both list fragments show.
 */
package com.welsazo.android.learnenglishword.aa.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.TestServer;
import com.welsazo.android.learnenglishword.aa.model.ListModel;
import com.welsazo.android.learnenglishword.aa.model.OnlineBookList;
import com.welsazo.android.learnenglishword.aa.ui.ABCActivity;
import com.welsazo.framework.content.BaseLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.welsazo.android.learnenglishword.aa.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fragment bases and the paged lists, in a screen on BaseCMActivity.
 */
public class FragmentsTest extends HostScreenTest {

    @Test
    public void theLoaderDeliversToTheFragmentAndNullShowsTheNetworkError() throws Exception {
        // The first loader is built while text is still "note", so the first load records "loaded
        // note".
        final NoteFragment note = add(new NoteFragment());
        waitFor(() -> note.events.contains("loaded note"));
        // onCreateLoader copies text into a loader when it builds one, so this null only reaches a
        // load whose loader is built after the assignment.
        note.text = null;
        note.reload();
        waitFor(() -> note.events.contains("loaded null"));
        // A null result is expected to show the network error toast through the base
        // onLoadFinished.
        assertEquals("网络连接失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpersGoThroughTheHostScreen() {
        NoteFragment note = add(new NoteFragment());
        // The fragment's progress helpers are expected to show and hide a dialog through the host
        // screen, which ShadowDialog reports as its latest dialog.
        note.doShowProgress();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        note.doHideProgress();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        note.doTip("左右滑动");
        // A second tip with the same text is expected to open no new dialog, so the latest dialog
        // stays the same object.
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        note.doTip("左右滑动");
        assertSame(tip, ShadowDialog.getLatestDialog());

        // A single key and value become one string extra on the started intent.
        note.doOpenActivity(ABCActivity.class, "type", "1");
        assertEquals("1", shadowOf(host).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void requestsPermissionsAndResultsReachTheFragment() throws Exception {
        final NoteFragment note = add(new NoteFragment());
        // Both answers have an empty body, but only the 403 is expected to log out.
        TestServer server = new TestServer().answer("/forbidden", 403, null, "").answer("/empty", 500, null, "");
        note.doGet("me", server.url("/forbidden"), OnlineBookList.class);
        note.doGet("empty", server.url("/empty"), OnlineBookList.class);
        // Waits for the 500 failure. The 403 failure is expected as the second entry of events
        // with the re-login message, and host.events holding exactly one "logout" shows that the
        // 500 caused none.
        waitFor(() -> note.events.contains("failure 网络连接失败，请稍后再试。"));
        assertEquals("failure 请重新登录", note.events.get(1));
        assertEquals(Arrays.asList("logout"), host.events);
        server.stop();

        String[] camera = {Manifest.permission.CAMERA};
        // The rationale text is expected to appear as a toast.
        note.doRequestPermissions(2, "需要相机权限", camera);
        assertEquals("需要相机权限", ShadowToast.getTextOfLatestToast());
        // Results are fed straight into the fragment. One denied permission gives "deny 2", and
        // for code 5 a mix of granted and denied still counts as denied.
        note.onRequestPermissionsResult(2, camera, new int[] {PackageManager.PERMISSION_DENIED});
        String[] cameraAndStorage = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        note.onRequestPermissionsResult(5, cameraAndStorage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Intent pick = new Intent(Intent.ACTION_PICK);
        // The fragment starts this request, but the result is delivered to the host's shadow. With
        // RESULT_OK it is expected to reach the fragment's two-argument onActivityResult as
        // "result 4".
        note.startActivityForResult(pick, 4);
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // containsAll is used because these entries follow the load and failure entries already in
        // events.
        assertTrue(note.events.containsAll(Arrays.asList("deny 2", "deny 5", "result 4")));
    }

    @Test
    public void pagesLoadOneAfterAnotherAsTheLastRowShowsAndRefreshStartsAgain() throws Exception {
        final WordsFragment words = add(new WordsFragment());
        final ListView list = (ListView) words.getView().findViewById(android.R.id.list);
        // Page 1 of 45 words is i from 0 to 19, so the first load gives 20 rows, w0 to w19.
        waitFor(() -> list.getCount() == 20);
        assertEquals("w0", ((TextView) list.getChildAt(0)).getText().toString());
        // getPagination adds the page and a page size of 20. It joins them with "?", or with "&"
        // when the path already has a query.
        assertEquals("/words?page=1&page_size=20", words.getPagination("/words"));
        assertEquals("/words?q=a&page=1&page_size=20", words.getPagination("/words?q=a"));

        // the last row drawn again before the next page comes asks for that page once
        words.mAdapter.getView(19, null, list);
        // 40 rows means page 2, i from 20 to 39, was appended to page 1.
        words.mAdapter.getView(19, null, list);
        list.setSelection(19);
        waitFor(() -> list.getCount() == 40);
        // Page 3 runs i from 40 up to min(60, 45) = 45, so only five rows, w40 to w44, are added.
        list.setSelection(39);
        waitFor(() -> list.getCount() == 45);
        list.setSelection(44);
        // With all 45 words shown, the adapter's page is expected to rest at 3 and the empty view
        // to be hidden.
        waitFor(() -> list.getLastVisiblePosition() == 44);
        assertEquals(3, words.mAdapter.getPage());
        assertEquals(View.GONE, words.getView().findViewById(android.R.id.empty).getVisibility());

        // a pull to refresh starts at the top of the list
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        // Clicking position 1 passes its item "w1" to onItemClicked.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("w1", words.clicked);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) words.getView().findViewById(com.welsazo.android.learnenglishword.aa.R.id.swipe_refresh);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Reading
        // that field by reflection and calling onRefresh does what a pull would, without a touch
        // gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh is expected to go back to page 1 with its 20 rows and to clear the refreshing
        // state.
        waitFor(() -> list.getCount() == 20 && !swipe.isRefreshing());
        assertEquals(1, words.mAdapter.getPage());
    }

    @Test
    public void anEmptyPageShowsTheEmptyView() throws Exception {
        final PagesFragment pages = add(new PagesFragment());
        // With a total of 0, PageLoader's loop never runs, because i = 0 is not below min(20, 0) =
        // 0. The page is empty and the empty view is expected to show.
        waitFor(() -> pages.getView().findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) pages.getView().findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void listsBackFromTheBackStackShowTheirRowsAgain() throws Exception {
        final WordsFragment words = add(new WordsFragment());
        PagesFragment pages = add(new PagesFragment());
        waitFor(() -> words.mAdapter.getCount() == 20);
        // Replacing the content of android.R.id.content with a NoteFragment on the back stack
        // takes both list fragments off the screen. Popping the back stack brings them back with
        // views built again.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new NoteFragment()).addToBackStack(null).commit();
        idle();
        host.getSupportFragmentManager().popBackStackImmediate();
        final ListView list = (ListView) words.getView().findViewById(android.R.id.list);
        // The rebuilt list is expected to show the 20 loaded rows again. The pages list is
        // expected to get back the same adapter object, not a new one.
        waitFor(() -> list.getCount() == 20);
        assertSame(pages.mAdapter, ((ListView) pages.getView().findViewById(android.R.id.list)).getAdapter());
    }

    /**
     * commitNow attaches the fragment and builds its view before returning, so getView() works
     * right after. idle() then runs whatever was posted to the main looper.
     */
    private <F extends Fragment> F add(F fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /** Loads a text, and notes what reaches its callbacks. */
    public static class NoteFragment extends BaseCMFragment<String, String> {
        /**
         * Callback notes, which the tests read by content and by position.
         */
        final List<String> events = new ArrayList<String>();
        /**
         * Read each time a loader is built. The tests set it to null to make a load return null.
         */
        String text = "note";

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // Copied into a final local, so the loader returns the value text had when this loader
            // was built, not its value at load time.
            final String loaded = text;
            return new BaseLoader<String>(getContext(), null) {
                @Override
                public String loadInBackground() {
                    return loaded;
                }
            };
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // The load is recorded first, and then the base handling runs; the null-result toast
            // is expected from that handling.
            events.add("loaded " + data);
            super.onLoadFinished(loader, data);
        }

        @Override
        public void onRequestFailure(String requestId, String errorMsg) {
            // Base handling runs first and the note comes after, the reverse of onLoadFinished.
            super.onRequestFailure(requestId, errorMsg);
            events.add("failure " + errorMsg);
        }

        @Override
        public void onDenyPermissions(int requestCode) {
            // Only records the code; the base handling is not called.
            events.add("deny " + requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, Intent data) {
            events.add("result " + requestCode);
        }
    }

    /** Page page of a list of count words, 20 a page. */
    static class PageLoader extends BaseLoader<ListModel<String>> {
        /**
         * Page number, counted from 1.
         */
        private final int page;
        /**
         * Total number of words in the whole list, also stored as the model's count.
         */
        private final int count;

        PageLoader(Context context, int page, int count) {
            super(context, null);
            this.page = page;
            this.count = count;
        }

        @Override
        public ListModel<String> loadInBackground() {
            ListModel<String> model = new ListModel<String>();
            model.count = count;
            model.results = new ArrayList<String>();
            // Page p covers i from (p - 1) * 20 up to min(p * 20, count), end excluded. With 45
            // words, page 2 is w20 to w39 and page 3 is w40 to w44; with a count of 0 every page
            // is empty.
            for (int i = (page - 1) * 20; i < Math.min(page * 20, count); i++) {
                model.results.add("w" + i);
            }
            return model;
        }
    }

    /**
     * A plain text row 200 pixels high, so the list lays out real rows and positions such as 19 or
     * 44 can be selected and shown.
     */
    static View row(Context context, String word) {
        TextView row = new TextView(context);
        row.setText(word);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        return row;
    }

    public static class WordsFragment extends BaseCMListFragment<String> {
        String clicked;

        @Override
        public Loader<ListModel<String>> onCreateLoader(int id, Bundle args) {
            // Takes the page to load from the adapter, so each loader follows the adapter's paging
            // over a list that always holds 45 words.
            return new PageLoader(getContext(), mAdapter.getPage(), 45);
        }

        @Override
        protected View onGetItemView(String item, int position, View convertView, ViewGroup parent) {
            // Builds a new row each time and does not reuse convertView.
            return row(getContext(), item);
        }

        @Override
        protected void onItemClicked(String data) {
            clicked = data;
        }
    }

    public static class PagesFragment extends BaseListFragment<String, ListModel<String>> {
        @Override
        public Loader<ListModel<String>> onCreateLoader(int id, Bundle args) {
            // A total of 0, so every load is empty.
            return new PageLoader(getContext(), mAdapter.getPage(), 0);
        }

        @Override
        protected View onGetItemView(String item, int position, View convertView, ViewGroup parent) {
            return row(getContext(), item);
        }

        /**
         * Clicks are ignored; the tests only load this list.
         */
        @Override
        protected void onItemClicked(String item) {
        }
    }
}
