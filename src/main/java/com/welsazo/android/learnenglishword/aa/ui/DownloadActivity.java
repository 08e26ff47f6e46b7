/*
 * Lists the books offered by a remote catalogue and downloads the chosen ones as zip files,
 * unpacking each into its own local book folder. onRequestData fetches the catalogue, and
 * onRequestSuccess stores it and calls initUI. initUI builds one row per online book, with a
 * button that shows one of three states: queued in DownloadHelper, already among the local books,
 * or available. Each download uses the book id as both request id and folder name. The success
 * callback unzips on a worker thread, writes a title marker file, deletes the zip and signals
 * mHandler, which rebuilds the list and posts an UpdateEvent; failures drop the book from the
 * shared queue and rebuild the list.
 */
package com.welsazo.android.learnenglishword.aa.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.base.BaseCMActivity;
import com.welsazo.android.learnenglishword.aa.event.UpdateEvent;
import com.welsazo.android.learnenglishword.aa.global.Config;
import com.welsazo.android.learnenglishword.aa.model.LocalBook;
import com.welsazo.android.learnenglishword.aa.model.OnlineBook;
import com.welsazo.android.learnenglishword.aa.model.OnlineBookList;
import com.welsazo.android.learnenglishword.aa.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadActivity extends BaseCMActivity {

    private LinearLayout container;

    /**
     * The last parsed catalogue; only its data list is read.
     */
    private OnlineBookList model;

    /**
     * Snapshot of local books, reloaded on every initUI call; hasDownloaded searches it.
     */
    private List<LocalBook> localBooks;

    /**
     * Catalogue entries in server order, also used to look up a title by id after a download.
     */
    private List<OnlineBook> onlineBooks;

    @Override
    public void onInit() {
        doSetTitle("下载");
        container = (LinearLayout) findView(R.id.container);
    }

    @Override
    public void onRequestData() {

        doShowProgress();
        // Uses an empty request id; this is the only GET here, so onRequestSuccess treats every
        // result as an OnlineBookList.
        doGet("", "http://www.wordapp.example/apps/learnenglishword/books.jsp", OnlineBookList.class);
    }

    @Override
    public void onRequestSuccess(String requestId, Object t) {
        super.onRequestSuccess(requestId, t);

        model = (OnlineBookList) t;

        onlineBooks = model.data;

        initUI();
    }

    private void initUI() {

        //获取所有本地已下载的书
        localBooks = LocalBookUtil.getLocalBooks(true);

        // All rows are removed and rebuilt, so each button reflects the queue and the local list
        // as they are at this moment.
        container.removeAllViews();

        for (final OnlineBook book : onlineBooks) {

            View view = doInflate(R.layout.list_onlinebook);

            TextView title = findTev(view, R.id.title);
            title.setText(book.title);

            ImageView icon = findImv(view, R.id.icon);

            final Button status = findBtn(view, R.id.status);

            // Books without an icon keep the layout's default image.
            if (!TextUtils.isEmpty(book.icon)) {
                doLoadImage(icon, book.icon);
            }

            // The queue is checked first, so a book that is downloading shows that state even if a
            // copy already exists locally.
            if (DownloadHelper.isInList(book.id)) {
                status.setBackgroundResource(R.drawable.common_button_gray_bg);
                status.setText("下载中");
            } else if (hasDownloaded(book.id)) {
                status.setBackgroundResource(R.drawable.common_button_gray_bg);
                status.setText("已下载");
            } else {
                status.setBackgroundResource(R.drawable.common_button_dark_bg);
                status.setText("下 载");
            }

            status.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {

                    //还没下载选中的书
                    if (!DownloadHelper.isInList(book.id) && !hasDownloaded(book.id)) {
                        // The button is greyed and relabelled at once, before the download
                        // finishes, and later taps fail the check above.
                        downloadBook(book);
                        status.setBackgroundResource(R.drawable.common_button_gray_bg);
                        status.setText("下载中");
                    }
                }
            });

            container.addView(view);

            // A divider follows every row, including the last one.
            container.addView(doInflate(R.layout.common_line));
        }
    }

    private void downloadBook(OnlineBook book) {

        // The zip goes to the temp folder as <id>.zip, so book 7 becomes 7.zip; it is deleted
        // after unpacking.
        File zipFile = new File(Config.FILE_LOCAL_TEMP, book.id + ".zip");
        // The id as a string is the request id; both download callbacks turn it back into a number
        // with Integer.parseInt.
        doDownload(book.id + "", book.zipfile, zipFile);

        //把即将下载的书放入到队列
        DownloadHelper.addBook(book);
    }

    @Override
    public void onDownloadSuccess(final String requestId, final File responseFile) {
        super.onDownloadSuccess(requestId, responseFile);

        // Unzipping and file creation run off the main thread; UI work comes back through
        // mHandler.
        doNewThread(new Runnable() {

            @Override
            public void run() {

                // Any exception shows a toast and refreshes the list, with no UpdateEvent: the
                // book, already removed from the queue, shows as downloadable again.
                try {

                    // Example: request id "7" becomes 7, the id that the queue and the catalogue
                    // hold.
                    int id = Integer.parseInt(requestId);

                    //将已完成的书从等待队列中移除
                    DownloadHelper.removeBookById(id);

                    //解压zip到指定目录
                    ZipUtil.upZipFile(responseFile, new File(Config.FILE_LOCAL_BOOK, requestId));

                    //创建.t文件
                    String file = getOnlineBookTitle(id) + ".t";
                    // The same folder the zip was just unpacked into, named by the request id.
                    File bookDir = new File(Config.FILE_LOCAL_BOOK, requestId);
                    File titleFile = new File(bookDir, file);
                    // A title containing path separators or ".." could resolve outside the book
                    // folder; in that case the marker file is not created.
                    if (isInsideDir(bookDir, titleFile)) {
                        titleFile.createNewFile();
                    }

                    //删除缓存
                    responseFile.delete();

                    LocalBookUtil.updateLocalBooks();

                    mHandler.sendEmptyMessage(1);

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    @Override
    public void onDownloadFailure(String requestId, String failureMsg) {
        super.onDownloadFailure(requestId, failureMsg);

        // Removing the book from the queue lets the rebuilt row offer the download again.
        DownloadHelper.removeBookById(Integer.parseInt(requestId));

        initUI();
    }

    private boolean hasDownloaded(int bookId) {

        for (LocalBook b : localBooks) {
            // Ids are compared as strings: book 7 matches a local book whose id is "7".
            if (b.getId().equals(bookId + ""))
                return true;
        }

        return false;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The trailing separator stops a sibling folder such as ".../12" from matching files under
        // ".../123".
        String base = dir.getCanonicalPath() + File.separator;
        // Canonical paths resolve ".." and symbolic links before the prefix test; either call may
        // throw IOException.
        return file.getCanonicalPath().startsWith(base);
    }

    private String getOnlineBookTitle(int id) {
        // Fallback used when the catalogue is not loaded or has no book with this id.
        String title = "未知";
        if (onlineBooks != null) {
            for (OnlineBook b : onlineBooks) {
                // The first matching entry wins.
                if (b.id == id) {
                    title = b.title;
                    break;
                }
            }
        }
        return title;
    }

    /**
     * Main-thread handler. Message 1 rebuilds the list and notifies other subscribers through
     * EventBus; message 2 shows a failure toast and rebuilds the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initUI();

                EventBus.getDefault().post(new UpdateEvent(""));
            } else if (msg.what == 2) {
                doToast("下载失败");
                initUI();
            }
        }
    };
}
