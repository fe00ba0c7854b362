/*
 * Shows the device's phone numbers in a list grouped by first letter. The list has a section title
 * that stays pinned at the top, an A–Z strip for jumping, and a tap that returns the chosen name
 * and number. onCreate reads the rows in sort-key order into Contact objects. It passes the same
 * cursor to an AlphabetIndexer that the adapter and all three listeners share. The listeners read
 * this activity's package-visible fields directly, so the views and the indexer must be set before
 * setupListView and setupAlphabetTouch run.
 */
package com.valratra.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valratra.main.R;
import com.valratra.main.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity {

	/**
	 * Also passed to AlphabetIndexer as the column it groups by.
	 */
	private static final int COL_SORT_KEY = 1;

	private static final int COL_DISPLAY_NAME = 0;

	private static final int COL_PHONE = 2;

	private static final int COL_PHOTO_ID = 3;

	private static final int COL_CONTACT_ID = 4;

	/**
	 * The COL_ constants index into this array, so reordering it means changing them too.
	 */
	private static final String[] PROJECTION = { 
		ContactsContract.Contacts.DISPLAY_NAME,     //联系人显示名称
		ContactsContract.Data.SORT_KEY_PRIMARY,     //根据姓名排序
		ContactsContract.CommonDataKinds.Phone.NUMBER,    //手机号码
		ContactsContract.Contacts.PHOTO_ID,
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID
	};
	
	/**
	 * 附屏幕的顶部滚动时一直显示在顶部的标题view
	 */
	LinearLayout	titleLayout;

	/**
	 * 悬浮显示的字母
	 */
	RelativeLayout	sectionToastLayout;

	/**
	 * 显示当前字母组的View
	 */
	TextView	titleText;

	/**
	 * 放大显示的字母
	 */
	TextView	sectionToastText;

	/**
	 * a-z 字母索引按钮
	 */
	Button		alphabetButton;

	/**
	 * 联系人列表
	 */
	ListView	contactsListView;

	/**
	 * 联系人适配器
	 */
	private ContactAdapter	adapter;

	/**
	 * 显示联系人列表
	 */
	List<Contact> contacts = new ArrayList<Contact>();

	/**
	 * 按首字母分组的索引
	 */
	AlphabetIndexer indexer;

	/**
	 * 显示的字母
	 */
	String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * First visible row at the previous scroll callback. It starts at -1 so the first onScroll
	 * always refreshes the title.
	 */
	int	lastScrollPosition	= -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.contact);

		// 联系人适配器
		adapter = new ContactAdapter(this, R.layout.contact_item, contacts);

		titleLayout = (LinearLayout) this.findViewById(R.id.title_layout);
		sectionToastLayout = (RelativeLayout) this
				.findViewById(R.id.section_toast_layout);
		titleText = (TextView) this.findViewById(R.id.title);
		sectionToastText = (TextView) this.findViewById(R.id.section_toast_text);
		alphabetButton = (Button) this.findViewById(R.id.alphabetButton);
		contactsListView = (ListView) this.findViewById(R.id.contacts_list_view);

		// 基本的联系人查询URI
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		ContentResolver cr = this.getContentResolver();

		// 获取联系人
		Cursor cur = cr.query(uri,
				PROJECTION,                //要获取联系人的固定投影
				null,                      //查询条件
				null,                      //查询参数
				ContactsContract.Data.SORT_KEY_PRIMARY);


		// The query is on phone rows, so a contact with two numbers becomes two list entries.
		if (cur.moveToFirst()) {
			do {
				String name = cur.getString(COL_DISPLAY_NAME);//联系人显示名称
				String phone = cur.getString(COL_PHONE);
				Long contactid = cur.getLong(COL_CONTACT_ID);

				Long photoid = cur.getLong(COL_PHOTO_ID);
				//没有头像时使用默认图标
				Bitmap bm;
				// Only contacts with a photo id above zero get their own photo; the rest share the
				// app icon.
				if (photoid > 0){
					Uri contactUri =ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
					InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri);
					bm = BitmapFactory.decodeStream(input); 
					try {
						// The stream is closed once it has been decoded, and a failed close is
						// ignored.
						if (input != null) input.close();
					} catch (IOException e) {
					}
				} else {
					bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.icon);
				}
				// Stored as one letter or "#", which ContactAdapter shows as the section header.
				String sortKey = getSectionLetter(cur.getString(COL_SORT_KEY)); 

				Contact contact = new Contact();
				contact.setName(name);
				contact.setPhoneNumber(phone);
				contact.setContactPhoto(bm);
				contact.setSortKey(sortKey);
				contacts.add(contact);
				
			} while (cur.moveToNext());
		}
		
		// The cursor stays open because the indexer reads it on every lookup. Handing it to the
		// activity lets the activity manage it through its lifecycle.
		startManagingCursor(cur);

		// List positions and cursor rows line up because contacts was filled from this cursor in
		// the same order. Section numbers are indexes into sectionLetters.
		indexer = new AlphabetIndexer(cur, COL_SORT_KEY, sectionLetters);
		adapter.setIndexer(indexer);
		
		// With no contacts, the list gets no adapter and the strip gets no touch handling.
		if (contacts.size() > 0) {
			setupListView();
			setupAlphabetTouch();
		}

	}

	private void setupListView() {
		// 加载联系人列表
		contactsListView.setAdapter(adapter);

		// 滚动监听
		ContactScrollListener scrollListener = new ContactScrollListener(this);
		contactsListView.setOnScrollListener(scrollListener);

		// 点击联系人项，获取用户选择的手机号码，并把数据返回
		ContactItemClickListener contactItemClickListener = new ContactItemClickListener(
				this);
		contactsListView.setOnItemClickListener(contactItemClickListener);
	}

	private void setupAlphabetTouch() {
		// 为字母按钮设置触摸事件
		ContactTouchListener contactTouchListener = new ContactTouchListener(this);
		alphabetButton.setOnTouchListener(contactTouchListener);
	}

	/**
	 * Takes the first character of a non-empty sort key in upper case and maps anything outside
	 * A–Z to "#", so "zhang" gives "Z" and "3d" gives "#".
	 */
	private String getSectionLetter(String letter) {
		String sect = letter.substring(0, 1).toUpperCase();

		if (!sect.matches("[A-Z]")) {
			sect = "#";
		}

		return sect;
	}

}
