/*
 * Drives BaseCMActivity's request helpers on the HostActivity against a TestServer made for each
 * test and stopped after it. Each test registers answers for paths and fires requests with doGet,
 * doPost, doPatch, doDownload, doUpload or doLoadImage. It then waits until host.events reaches
 * the expected size and checks the recorded callbacks, host.result and the method, contentType and
 * body the server saw.
 */
package com.welsazo.android.learnenglishword.aa.base;

import android.widget.ImageView;

import com.welsazo.android.learnenglishword.aa.TestServer;
import com.welsazo.android.learnenglishword.aa.model.OnlineBookList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.welsazo.android.learnenglishword.aa.TestSupport.*;
import static org.junit.Assert.*;

/**
 * A screen's requests against a server of the test's own.
 */
public class RequestsTest extends HostScreenTest {

    /**
     * The message expected whenever an answer carries no usable text of its own.
     */
    private static final String NETWORK_ERROR = "网络连接失败，请稍后再试。";

    private TestServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void getParsesTheBodyIntoAKeyModel() throws Exception {
        // A JSON body with a data list. The id 3 and the title are expected back on the parsed
        // OnlineBookList.
        server.answer("/books", 200, "application/json", "{\"code\":\"0\",\"data\":[{\"id\":3,\"title\":\"水果\"}]}");
        host.doGet("list", server.url("/books"), OnlineBookList.class);
        waitFor(() -> !host.events.isEmpty());
        assertEquals(Arrays.asList("success list"), host.events);
        OnlineBookList list = (OnlineBookList) host.result;
        assertEquals(3, list.data.get(0).id);
        assertEquals("水果", list.data.get(0).title);
        assertEquals("GET", server.method);
    }

    @Test
    public void errorAnswersBecomeTheMessageAndForbiddenAsksToLogInAgain() throws Exception {
        // A JSON error's detail becomes the message. Plain text, an empty body and a 200 that is
        // not JSON all give NETWORK_ERROR. A 403 or 401 gives the re-login message even when its
        // body has a detail.
        server.answer("/json", 422, "application/json", "{\"detail\":\"余额不足\"}")
                .answer("/text", 500, "text/plain", "oops")
                .answer("/empty", 500, null, "")
                .answer("/forbidden", 403, null, "{\"detail\":\"no\"}")
                .answer("/expired", 401, null, "")
                .answer("/unparsable", 200, "application/json", "not json");
        for (String path : new String[] {"/json", "/text", "/empty", "/forbidden", "/expired", "/unparsable"}) {
            host.doGet(path, server.url(path), OnlineBookList.class);
        }
        // Six requests give eight events: each request gives one failure, and the 403 and 401 also
        // record "logout". onRequestFailure records after calling super, so each "logout" sits
        // right before its failure, which shows the base failure handling calls doLogout.
        waitFor(() -> host.events.size() == 8);
        assertEquals(Arrays.asList("failure /json 余额不足", "failure /text " + NETWORK_ERROR, "failure /empty " + NETWORK_ERROR,
                "logout", "failure /forbidden 请重新登录", "logout", "failure /expired 请重新登录",
                "failure /unparsable " + NETWORK_ERROR), host.events);
        // The last request, /unparsable, leaves its network error as the latest toast.
        assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postPutAndPatchSendTheirForms() throws Exception {
        server.answer("/words", 200, "application/json", "{\"code\":\"0\"}");
        // A form map is expected to go out as a url-encoded body, "word=apple". The content type
        // is compared only up to any ";" parameters such as a charset.
        host.doPost("post", server.url("/words"), Collections.singletonMap("word", "apple"), OnlineBookList.class);
        waitFor(() -> host.events.size() == 1);
        assertEquals("POST", server.method);
        assertEquals("application/x-www-form-urlencoded", server.contentType.split(";")[0]);
        assertEquals("word=apple", server.body);
        host.doPatch("patch", server.url("/words"), Collections.singletonMap("word", "pear"), OnlineBookList.class);
        waitFor(() -> host.events.size() == 2);
        assertEquals("PUT", server.method);
        assertEquals("word=pear", server.body);
    }

    @Test
    public void downloadsIntoTheFileAndUploadsAMultipartForm() throws Exception {
        server.answer("/a.mp3", 200, "audio/mpeg", "sound").answer("/upload", 200, null, "");
        // The file sits in a sounds folder under the cache directory, and the download is expected
        // to write the body "sound" into it.
        File file = new File(host.getCacheDir(), "sounds/a.mp3");
        host.doDownload("a", server.url("/a.mp3"), file);
        // No answer is registered for /missing.mp3, so this download is expected to fail with
        // NETWORK_ERROR.
        host.doDownload("b", server.url("/missing.mp3"), new File(host.getCacheDir(), "b.mp3"));
        waitFor(() -> host.events.size() == 2);
        assertEquals(Arrays.asList("downloaded a", "download failure b " + NETWORK_ERROR), host.events);
        assertEquals("sound", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        Map<String, String> params = new HashMap<String, String>();
        params.put("word", "apple");
        // The upload is expected to send a multipart form that carries both the word field and the
        // file under its own name, and to report Boolean.TRUE as its result.
        host.doUpload("up", server.url("/upload"), params, Arrays.asList(file));
        waitFor(() -> host.events.size() == 3);
        assertEquals(Boolean.TRUE, host.result);
        assertTrue(server.contentType.startsWith("multipart/form-data"));
        assertTrue(server.body.contains("name=\"word\""));
        assertTrue(server.body.contains("apple"));
        assertTrue(server.body.contains("filename=\"a.mp3\""));
        assertTrue(server.body.contains("sound"));
    }

    @Test
    public void loadsImagesFromTheirAddress() throws Exception {
        // Serves the bytes of a PNG from the project's stubs folder. The wait ends once
        // doLoadImage has set a drawable on the view.
        server.answer("/cat.png", 200, "image/png", Files.readAllBytes(new File("stubs/books/2/cat.png").toPath()));
        final ImageView image = new ImageView(host);
        host.doLoadImage(image, server.url("/cat.png"));
        waitFor(() -> image.getDrawable() != null);
    }
}
