package com.welsazo.android.learnenglishword.aa.ui;

import com.welsazo.android.learnenglishword.aa.global.Config;
import com.welsazo.android.learnenglishword.aa.model.LocalBook;
import com.welsazo.framework.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The books unpacked under Config.FILE_LOCAL_BOOK, one folder each, named by the book's id.
 */
public class LocalBookUtil {

	private static List<LocalBook> localBooks = new ArrayList<LocalBook>();

	/**
	 * Scans the book folder again.
	 */
	public static void updateLocalBooks() {
		localBooks.clear();
		File[] dirs = Config.FILE_LOCAL_BOOK.listFiles();
		if (dirs == null) {
			return;
		}
		Arrays.sort(dirs);
		for (File dir : dirs) {
			if (dir.isDirectory()) {
				localBooks.add(readBook(dir));
			}
		}
	}

	/**
	 * A new list of the books, scanned first when refresh is set.
	 */
	public static List<LocalBook> getLocalBooks(boolean refresh) {
		if (refresh) {
			updateLocalBooks();
		}
		return new ArrayList<LocalBook>(localBooks);
	}

	/**
	 * Deletes the book's folder with everything in it.
	 */
	public static void deleteLocalBook(String id) {
		delete(new File(Config.FILE_LOCAL_BOOK, id));
		for (int i = 0; i < localBooks.size(); i++) {
			if (localBooks.get(i).getId().equals(id)) {
				localBooks.remove(i);
				break;
			}
		}
	}

	// <title>.t names the book; icon.* is its icon; every other picture is a word's; sort.txt and
	// info.txt are optional
	private static LocalBook readBook(File dir) {
		LocalBook book = new LocalBook();
		book.setId(dir.getName());
		List<String> pics = new ArrayList<String>();
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			String base = dot < 0 ? name : name.substring(0, dot);
			String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
			if (ext.equals("t")) {
				book.setTitle(base);
			} else if (name.equals("sort.txt")) {
				book.setSortPath(file.getAbsolutePath());
			} else if (name.equals("info.txt")) {
				book.setInfoPath(file.getAbsolutePath());
			} else if (Constants.IMAGE_EXTENSIONS.contains(ext)) {
				if (base.equals("icon")) {
					book.setIconPath(file.getAbsolutePath());
				} else {
					pics.add(file.getAbsolutePath());
				}
			}
		}
		book.setPicPath(pics);
		return book;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
