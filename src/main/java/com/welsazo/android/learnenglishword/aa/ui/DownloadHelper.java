package com.welsazo.android.learnenglishword.aa.ui;

import com.welsazo.android.learnenglishword.aa.model.OnlineBook;

import java.util.ArrayList;
import java.util.List;

/**
 * Static queue of books being downloaded, shared by every screen in the process.
 */
public class DownloadHelper {

	private static List<OnlineBook> downloadingIdList = new ArrayList<OnlineBook>();

	/**
	 * A book whose id is already queued is ignored, so ids stay unique.
	 */
	public synchronized static void addStory(OnlineBook story) {

		if (!isInList(story.id)) {
			downloadingIdList.add(story);
		}
	}

	public synchronized static void removeStoryById(int id) {

		// With unique ids, removing the first match removes the only one.
		for (int i = 0; i < downloadingIdList.size(); i++) {
			if (downloadingIdList.get(i).id == id) {
				downloadingIdList.remove(i);
				break;
			}
		}
	}

	public synchronized static OnlineBook getFirstStory() {
		return downloadingIdList.size() == 0 ? null : downloadingIdList.get(0);
	}

	public synchronized static void removeFirstStory() {
		if (downloadingIdList.size() != 0) {
			downloadingIdList.remove(0);
		}
	}

	/**
	 * Synchronized like the writers, so a read never races a removal. addStory calls it while
	 * already holding the class lock.
	 */
	public synchronized static boolean isInList(int id) {
		for (int i = 0; i < downloadingIdList.size(); i++) {
			if (downloadingIdList.get(i).id == id)
				return true;
		}
		return false;
	}

	public synchronized static boolean isInList(OnlineBook story) {
		for (int i = 0; i < downloadingIdList.size(); i++) {
			if (downloadingIdList.get(i).id == story.id)
				return true;
		}
		return false;
	}

	public synchronized static int getCount() {
		return downloadingIdList.size();
	}
}
