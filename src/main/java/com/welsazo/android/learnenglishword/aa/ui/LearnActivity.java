/*
 * Builds one swipeable card for each word of a downloaded local book. Each card shows the word's
 * picture, the word and its meaning, and speaks the word when tapped.
 */
package com.welsazo.android.learnenglishword.aa.ui;

import android.graphics.BitmapFactory;
import android.view.View;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.model.LocalBook;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The word cards of the local book whose id the intent carries: a card a word, in sort.txt's
 * order when the book has one, else in its pictures' order. Cards, page dots, sound and help work
 * as in ABCActivity, whose layout it shares.
 */
public class LearnActivity extends ABCActivity {

    private LocalBook book;

    @Override
    public void onInit() {
        super.onInit();
        // This reads the book that fillupViews picked, so fillupViews must already have run.
        doSetTitle(book.getTitle());
    }

    @Override
    protected void fillupViews() {
        String id = getIntent().getStringExtra("id");
        // Passing true rescans the book folder. Books added or deleted since the last scan are
        // therefore seen here.
        for (LocalBook b : LocalBookUtil.getLocalBooks(true)) {
            if (b.getId().equals(id)) {
                book = b;
            }
        }

        // apple.png is the picture of "apple"
        Map<String, String> pics = new LinkedHashMap<String, String>();
        // If two pictures share a name, such as apple.jpg and apple.png (sorted in that order),
        // the later put wins and the card shows apple.png. The key keeps the position where
        // apple.jpg first placed it.
        for (String path : book.getPicPath()) {
            String name = new File(path).getName();
            pics.put(name.substring(0, name.lastIndexOf('.')), path);
        }
        // An empty sort path means the book has no sort.txt. With a sort.txt, a listed word that
        // has no picture still gets a card, and a picture whose name is not listed gets none.
        List<String> words = book.getSortPath().length() == 0 ? new ArrayList<String>(pics.keySet()) : readLines(book.getSortPath());

        // info.txt: a line word=meaning
        Map<String, String> infos = new HashMap<String, String>();
        for (String line : book.getInfoPath().length() == 0 ? new ArrayList<String>() : readLines(book.getInfoPath())) {
            int eq = line.indexOf('=');
            // This skips lines with no '=' and lines that start with '=', so every key is a
            // non-empty word. Only the first '=' splits the line: "a=b=c" maps "a" to "b=c", and a
            // repeated word keeps its last meaning.
            if (eq > 0) {
                infos.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }

        // Clearing first stops a second fill from adding cards after the old ones.
        views.clear();
        for (final String word : words) {
            View view = mInflater.inflate(R.layout.vp_learn, null);
            if (pics.containsKey(word)) {
                findImv(view, R.id.pic_imv).setImageBitmap(BitmapFactory.decodeFile(pics.get(word)));
            }
            findTev(view, R.id.word_tev).setText(word);
            // The text is set even when there is no meaning, so the card never keeps the layout's
            // own text.
            findTev(view, R.id.info_tev).setText(infos.containsKey(word) ? infos.get(word) : "");

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    // Each listener captures its own final word, so a tap speaks the word of that
                    // card.
                    speak(word);
                }
            });

            views.add(view);
        }

        showViews(0);
    }

    // the file's lines that are not blank, trimmed
    private static List<String> readLines(String path) {
        List<String> lines = new ArrayList<String>();
        try {
            // UTF-8 is named explicitly so words and meanings read the same whatever the device's
            // default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.trim().length() != 0) {
                        lines.add(line.trim());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // A read error keeps the lines read so far. A file that cannot be opened gives an
            // empty list.
            e.printStackTrace();
        }
        return lines;
    }
}
