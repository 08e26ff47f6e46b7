/*
 * Shows a screen with two fixed entries that open ABCActivity and, below them, the book list
 * returned by LocalBookUtil, where each book opens LearnActivity by its id. initUI rebuilds the
 * whole list from scratch. It runs again after the storage permission is granted, after an
 * UpdateEvent arrives, after a delete and on each press of the menu item. Each rerun that follows
 * a change is paired with invalidateOptionsMenu, so the menu matches the refreshed books field.
 * The state field switches between a normal mode and a delete mode, in which every book row shows
 * its delete icon.
 */
package com.welsazo.android.learnenglishword.aa.ui;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.base.BaseCMActivity;
import com.welsazo.android.learnenglishword.aa.event.UpdateEvent;
import com.welsazo.android.learnenglishword.aa.model.LocalBook;
import com.welsazo.android.learnenglishword.aa.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseCMActivity {
	private LinearLayout container;
	private ImageView addImv;
	/**
	 * The two modes of the screen: STATE_NORMAL hides the per-book delete icons and STATE_DELETE
	 * shows them.
	 */
	private static final int STATE_NORMAL = 1;
	private static final int STATE_DELETE = 2;
	/**
	 * Filled by initUI and read by onCreateOptionsMenu, which offers the manage item only while
	 * this list is non-empty.
	 */
	private List<LocalBook> books = new ArrayList<>();
	private int state = STATE_NORMAL;

	@Override
	public void onInit() {

		doSetTitle("本地单词书");
		doSetNavigationIconClose();

		container = (LinearLayout) findView(R.id.container);
		addImv = findImv(R.id.add_imv);

		// Request code 0 ties this request to onGrantPermissions and onDenyPermissions below.
		// initUI runs once right after this and runs again if the permission is granted.
		doRequestPermissions(0, "需要SD卡读取权限才能正常使用", Manifest.permission.WRITE_EXTERNAL_STORAGE);

		initUI();

		// Registered here and unregistered in onDestroy, so onEventBus receives UpdateEvent only
		// during that span.
		EventBus.getDefault().register(this);

		SharedPreferencesUtil.updateOpenTimes(this);
	}

	private void initUI(){
		// Clearing first lets this method be called repeatedly without stacking duplicate rows.
		container.removeAllViews();

		View upperItem = doInflate(R.layout.list_abc);

		upperItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both fixed entries open the same activity and differ only in the type extra: "1"
				// here and "2" for the lower entry.
				doOpenActivity(ABCActivity.class,"type","1");
			}
		});

		container.addView(upperItem);

		View line1 = doInflate(R.layout.common_line);
		container.addView(line1);

		View lowerItem = doInflate(R.layout.list_abc2);

		lowerItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doOpenActivity(ABCActivity.class,"type","2");
			}
		});

		container.addView(lowerItem);

		View line2 = doInflate(R.layout.common_line);
		container.addView(line2);


		books.clear();
		// The field is replaced rather than refilled, so the clear above only empties the previous
		// list instance.
		books = LocalBookUtil.getLocalBooks(true);
		if(books.size() == 0){
			View noitem = doInflate(R.layout.common_no_item);
			container.addView(noitem);
		}else{
			for (final LocalBook book : books) {
				View bookItem = doInflate(R.layout.list_localbook);
				findTev(bookItem, R.id.title).setText(book.getTitle());

				ImageView icon = findImv(bookItem, R.id.icon);
				ImageView del = findImv(bookItem, R.id.delete);

				// A null or blank icon path falls back to the default drawable, which is set as
				// the background instead of an image bitmap.
				if(book.getIconPath() != null && book.getIconPath().trim().length() != 0){
					icon.setImageBitmap(BitmapFactory.decodeFile(book.getIconPath()));
				}else{
					icon.setBackgroundResource(R.drawable.default_story_icon);
				}

				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// After deleting, the rows are rebuilt and the menu refreshed. If that was
						// the last book, books is now empty and onCreateOptionsMenu drops the
						// manage item.
						LocalBookUtil.deleteLocalBook(book.getId());

						initUI();
						MainActivity.this.invalidateOptionsMenu();
					}
				});

				// INVISIBLE rather than GONE keeps the icon's space in the row, so the row layout
				// stays the same in both modes.
				if(state == STATE_NORMAL){
					del.setVisibility(View.INVISIBLE);
				}else{
					del.setVisibility(View.VISIBLE);
				}

				bookItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						doOpenActivity(LearnActivity.class,"id", book.getId());
					}
				});

				container.addView(bookItem);

				View line = doInflate(R.layout.common_line);
				container.addView(line);
			}
		}

	}


	public void addOnclick(View v) {
		doOpenActivity(DownloadActivity.class);
	}

	@Override
	public void onGrantPermissions(int requestCode) {
		if (requestCode == 0) {
			initUI();
		}
	}

	@Override
	public void onDenyPermissions(int requestCode) {
		if (requestCode == 0) {
			doToast("SD卡读取权限被禁止了，可能导致无法操作");
		}
	}

	/**
	 * Delivered on the main thread, so the view rebuild here runs where view changes are allowed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBus(UpdateEvent event){
		initUI();
		invalidateOptionsMenu();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Cleared so the single item added below is the only one, whichever label it carries.
		menu.clear();
		// With no books nothing can be managed, so no item is shown. Otherwise item id 1 reads 管理
		// in normal mode and 完成 in delete mode.
		if(books.size() != 0){
			if(state == STATE_NORMAL){
				menu.add(0, 1, 0,"管理").setTitle("管理").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}else{
				menu.add(0, 1, 0,"完成").setTitle("完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		// Item id 1 is the one added in onCreateOptionsMenu. Each press flips state, rebuilds the
		// rows with delete icons shown or hidden, and refreshes the label. Other ids go to the
		// superclass, whose result is returned.
		switch(item.getItemId()){
			case 1:
				if(state == STATE_NORMAL){
					state = STATE_DELETE;
					initUI();
					this.invalidateOptionsMenu();
				}else{
					state = STATE_NORMAL;
					initUI();
					this.invalidateOptionsMenu();
				}
				break;
			default:
				flag = super.onOptionsItemSelected(item);
				break;
		}
		return flag;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onInit.
		EventBus.getDefault().unregister(this);
	}
}
