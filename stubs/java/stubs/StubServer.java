/*
 * Stand-in for the two servers that the app calls and that can't be had here: the book server
 * (www.wordapp.example) and the dictionary (www.iciba.com, with its sounds on res.iciba.com).
 * One HTTP server on 127.0.0.1, reached as Java's HTTP proxy, answers each request by its host and
 * path, so no address in the app changes. The books are the folders under stubs/books.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    /** A folder a book, named by its id: title.txt, and what the book's zip holds. */
    public static final File BOOKS = new File("stubs/books");

    private static final String BOOK_SERVER = "http://www.wordapp.example/apps/learnenglishword/";
    private static final Pattern BOOK_FILE = Pattern.compile("/apps/learnenglishword/books/(\\d+)/(\\w+\\.\\w+)");
    private static final Pattern BOOK_ZIP = Pattern.compile("/apps/learnenglishword/books/(\\d+)\\.zip");
    private static final Pattern WORD = Pattern.compile("/([A-Za-z]+)");
    private static final Pattern SOUND = Pattern.compile("/resource/amp3/([A-Za-z]+)\\.mp3");

    private static HttpServer server;

    /** Starts the server once, and points http.proxyHost and http.proxyPort at it. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        Matcher m;
        byte[] body = null;
        String type = null;
        if ("www.wordapp.example".equals(host)) {
            if (path.equals("/apps/learnenglishword/books.jsp")) {
                body = bookList().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if ((m = BOOK_FILE.matcher(path)).matches() && new File(BOOKS, m.group(1) + "/" + m.group(2)).isFile()) {
                body = Files.readAllBytes(new File(BOOKS, m.group(1) + "/" + m.group(2)).toPath());
                // Every file under a book's folder is sent as image/png, whatever its extension
                // is.
                type = "image/png";
            } else if ((m = BOOK_ZIP.matcher(path)).matches() && new File(BOOKS, m.group(1)).isDirectory()) {
                body = zip(new File(BOOKS, m.group(1)));
                type = "application/zip";
            }
        } else if ("www.iciba.com".equals(host) && (m = WORD.matcher(path)).matches()) {
            String word = m.group(1).toLowerCase();
            body = ("<html><head><meta charset=\"utf-8\"><title>" + word + "</title></head><body>"
                    + "<div class=\"speak\"><a data-src=\"http://res.iciba.com/resource/amp3/" + word + ".mp3\">"
                    + word + "</a></div></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if ("res.iciba.com".equals(host) && (m = SOUND.matcher(path)).matches()) {
            // A generated WAV tone is sent for this path, although it names an mp3, so no spoken
            // word is played.
            body = sound(m.group(1));
            type = "audio/wav";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    // {"code", "message", "data": [{id, title, icon, zipfile, ext1}]}
    private static String bookList() throws IOException {
        StringBuilder data = new StringBuilder();
        File[] dirs = BOOKS.listFiles(File::isDirectory);
        Arrays.sort(dirs);
        for (File dir : dirs) {
            String id = dir.getName();
            String title = new String(Files.readAllBytes(new File(dir, "title.txt").toPath()), StandardCharsets.UTF_8).trim();
            data.append(data.length() == 0 ? "" : ",")
                    .append("{\"id\":").append(id)
                    .append(",\"title\":\"").append(title.replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"icon\":\"").append(BOOK_SERVER).append("books/").append(id).append("/icon.png")
                    .append("\",\"zipfile\":\"").append(BOOK_SERVER).append("books/").append(id).append(".zip")
                    .append("\",\"ext1\":\"\"}");
        }
        return "{\"code\":\"0\",\"message\":\"ok\",\"data\":[" + data + "]}";
    }

    // what the book's folder holds, less its title
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = dir.listFiles();
            Arrays.sort(files);
            for (File file : files) {
                if (!file.getName().equals("title.txt")) {
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    zip.write(Files.readAllBytes(file.toPath()));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    // a short tone of the word's own pitch: 0.3 s of 8 kHz 8-bit mono PCM in a WAV file
    private static byte[] sound(String word) {
        int rate = 8000;
        int samples = rate * 3 / 10;
        // The pitch comes from the word's hash, so each word gets a steady tone between 300 and
        // 899 Hz, but it carries no speech.
        double pitch = 300 + Math.floorMod(word.toLowerCase().hashCode(), 600);
        byte[] wav = new byte[44 + samples];
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav[44 + i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * pitch * i / rate));
        }
        return wav;
    }
}
