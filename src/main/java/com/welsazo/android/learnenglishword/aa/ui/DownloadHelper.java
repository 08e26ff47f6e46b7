/*
 * Keeps one process-wide list of books with downloads in progress, shared by every caller through
 * static methods. Every method is synchronized on the class, so all reads and writes of the list
 * run one at a time. addBook skips ids already present, so each id appears at most once, and books
 * leave the list either by id or from the front.
 */
package com.welsazo.android.learnenglishword.aa.ui;

import com.welsazo.android.learnenglishword.aa.model.OnlineBook;

import java.util.ArrayList;
import java.util.List;

public class DownloadHelper {

	/**
	 * Keeps insertion order; getFirstBook and removeFirstBook work on index 0.
	 */
	private static List<OnlineBook> downloadingBooks = new ArrayList<OnlineBook>();

	public synchronized static void addBook(OnlineBook book) {

		if (!isInList(book.id)) {
			downloadingBooks.add(book);
		}
	}

	public synchronized static void removeBookById(int id) {

		// Stops at the first match; addBook's id check keeps at most one entry per id.
		for (int i = 0; i < downloadingBooks.size(); i++) {
			if (downloadingBooks.get(i).id == id) {
				downloadingBooks.remove(i);
				break;
			}
		}
	}

	public synchronized static OnlineBook getFirstBook() {
		// Returns null when the list is empty.
		return downloadingBooks.size() == 0 ? null : downloadingBooks.get(0);
	}

	public synchronized static void removeFirstBook() {
		if (downloadingBooks.size() != 0) {
			downloadingBooks.remove(0);
		}
	}

	/**
	 * Synchronized like the writers, so a read never races a removal. addBook calls it while
	 * already holding the class lock.
	 */
	public synchronized static boolean isInList(int id) {
		for (int i = 0; i < downloadingBooks.size(); i++) {
			if (downloadingBooks.get(i).id == id)
				return true;
		}
		return false;
	}

	/**
	 * Same test as the int overload, with the id read from the book.
	 */
	public synchronized static boolean isInList(OnlineBook book) {
		for (int i = 0; i < downloadingBooks.size(); i++) {
			if (downloadingBooks.get(i).id == book.id)
				return true;
		}
		return false;
	}

	public synchronized static int getCount() {
		return downloadingBooks.size();
	}
}
