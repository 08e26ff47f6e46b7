/*
 * Robolectric tests of the content package's background work: HttpLoader parses StubServer's book
 * list JSON into OnlineBookList, a BaseAdapterLoader subclass shows kept data being delivered
 * again, and BaseTask and HttpTask subclasses read http and file URIs, download into a folder and
 * upload a multipart form against a TestServer. The three nested subclasses give each abstract
 * base the smallest parse step, either the first token of a stream or "file " plus a file name. A
 * result therefore shows which path the base class took: parsing the response stream or parsing a
 * saved file.
 */
package com.welsazo.framework.content;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.Loader;

import com.welsazo.android.learnenglishword.aa.TestServer;
import com.welsazo.android.learnenglishword.aa.model.OnlineBookList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

import static com.welsazo.android.learnenglishword.aa.TestSupport.waitFor;
import static org.junit.Assert.*;

/**
 * Background loads of framework.content: http(s) and file URIs, JSON parsed into a type.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anHttpLoaderParsesTheBookListAndGivesNullOnFailure() throws Exception {
        // Sets the JVM's http proxy to StubServer, so the wordapp.example address below reaches
        // the book list built from stubs/books.
        StubServer.start();
        OnlineBookList list = new HttpLoader<OnlineBookList>(context,
                "http://www.wordapp.example/apps/learnenglishword/books.jsp", OnlineBookList.class).loadInBackground();
        assertEquals("水果", list.data.get(0).title);
        // StubServer sorts the book folders and builds each zip URL from the folder name, so the
        // second folder here is named 2.
        assertEquals("http://www.wordapp.example/apps/learnenglishword/books/2.zip", list.data.get(1).zipfile);
        // The stub answers this path with 404, and the loader gives null instead of throwing.
        assertNull(new HttpLoader<OnlineBookList>(context, "http://www.wordapp.example/none", 0, OnlineBookList.class).loadInBackground());
    }

    @Test
    public void aLoaderDeliversWhatItKeepsAgainWithoutLoadingAgain() throws Exception {
        final List<Object> delivered = new ArrayList<Object>();
        WordsLoader loader = new WordsLoader(context);
        loader.registerListener(0, new Loader.OnLoadCompleteListener<List<String>>() {
            @Override
            public void onLoadComplete(Loader<List<String>> l, List<String> data) {
                delivered.add(data);
            }
        });
        loader.startLoading();
        // startLoading runs the load off the main thread, so the test polls until the first
        // delivery arrives.
        waitFor(() -> delivered.size() == 1);
        loader.add("b");
        // add appends to the list the loader keeps: "a" from the load plus "b" makes 2.
        assertEquals(2, loader.getCount());

        loader.stopLoading();
        loader.startLoading();
        // After stop and start the kept list is delivered at once, without waiting, and loads
        // stays at 1, so loadInBackground did not run again.
        assertEquals(2, delivered.size());
        assertEquals(1, loader.loads);
        loader.reset();
        // reset drops the kept list, so the count falls back to 0.
        assertEquals(0, loader.getCount());
    }

    @Test
    public void tasksReadHttpAndFileUrisAndNothingElse() throws Exception {
        TestServer server = new TestServer().answer("/word", 200, "text/plain", "apple");
        File file = new File(context.getCacheDir(), "word.txt");
        Files.write(file.toPath(), "pear".getBytes());
        // An http URI is parsed from the response stream, a file URI through onParse(File), and
        // any other scheme gives null; only params[0] is read, so the trailing 0 is ignored by
        // TextTask.
        assertEquals("apple", new TextTask().execute(Uri.parse(server.url("/word")), 0).get());
        assertEquals("file word.txt", new TextTask().execute(Uri.fromFile(file), 0).get());
        assertNull(new TextTask().execute(Uri.parse("ftp://example/word"), 0).get());

        assertEquals("apple", new HttpTextTask("POST", server.url("/word")).execute().get());
        assertEquals("POST", server.method);
        server.stop();
    }

    @Test
    public void anHttpTaskDownloadsIntoAFolderAndUploadsAForm() throws Exception {
        TestServer server = new TestServer().answer("/books/1.zip", 200, null, "zip").answer("/up", 200, null, "ok");
        File folder = new File(context.getCacheDir(), "book");
        HttpTextTask download = new HttpTextTask("GET", server.url("/books/1.zip"));
        // The body is saved under the URL's last segment, 1.zip, in the folder, and the task's
        // result comes from onParse(File).
        download.download(folder.getPath());
        assertEquals("file 1.zip", download.get());
        assertEquals("zip", new String(Files.readAllBytes(new File(folder, "1.zip").toPath())));
        HttpTextTask missing = new HttpTextTask("GET", server.url("/none.zip"));
        missing.download(folder.getPath());
        // A 404 leaves the task with a null result rather than parsing a file.
        assertNull(missing.get());

        File photo = new File(folder, "photo.jpg");
        Files.write(photo.toPath(), "jpeg".getBytes());
        HttpTextTask upload = new HttpTextTask("GET", server.url("/up"));
        upload.upload(photo, new HashMap<String, String>(Collections.singletonMap("word", "apple")));
        assertEquals("ok", upload.get());
        // The task was built with GET, yet the server saw a multipart POST carrying both the form
        // field and the file, so upload sets the method and body itself.
        assertEquals("POST", server.method);
        assertTrue(server.contentType.startsWith("multipart/form-data"));
        assertTrue(server.body.contains("name=\"word\"") && server.body.contains("apple"));
        assertTrue(server.body.contains("filename=\"photo.jpg\"") && server.body.contains("jpeg"));
        server.stop();
    }

    static class HttpTextTask extends HttpTask<String> {
        HttpTextTask(String method, String url) {
            super(method, url, null, 0);
        }

        @Override
        protected String onParse(InputStream in) {
            // Scanner.next returns the first whitespace-delimited token, enough for the one-word
            // bodies served here.
            return new Scanner(in).next();
        }

        @Override
        protected String onParse(File file) {
            return "file " + file.getName();
        }
    }

    static class WordsLoader extends BaseAdapterLoader<String> {
        /**
         * Counts calls to loadInBackground, so a test can tell a fresh load from a redelivery of
         * kept data.
         */
        int loads;

        WordsLoader(Context context) {
            super(context, null);
        }

        @Override
        public List<String> loadInBackground() {
            loads++;
            // A new mutable list on each load, because the test appends to the kept data with add.
            return new ArrayList<String>(Arrays.asList("a"));
        }

        @Override
        public void sort(List<String> data, int order, boolean group) {
        }
    }

    static class TextTask extends BaseTask<String> {
        @Override
        protected void onGetParams(Object... params) {
            // BaseTask reads its URI from mUri; only the first argument of execute is used, and it
            // must be a Uri or the cast fails.
            mUri = (Uri) params[0];
        }

        @Override
        protected String onParse(InputStream in) throws IOException {
            return new Scanner(in).next();
        }

        @Override
        protected String onParse(File file) {
            return "file " + file.getName();
        }
    }
}
