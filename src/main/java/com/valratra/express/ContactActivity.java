/*
 * Builds a contact picker. onCreate queries every phone-number row sorted by the primary sort key
 * and turns each row into an Express with name, number, photo and section letter, which
 * ContactAdapter renders. The same cursor backs an AlphabetIndexer. The adapter, the scroll
 * listener and the touch listener all read that indexer through package-visible fields, together
 * with the views, alphabet and contacts. Those listeners are attached only when at least one
 * contact was found.
 */
package com.valratra.express;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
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
	
	// constants in order to read from a column of the contacts
	private static final int COLUMN_DISPLAY_NAME = 0;
	private static final int COLUMN_SORT_KEY =1;
	private static final int COLUMN_PHONE_NUMBER = 2;
	private static final int COLUMN_PHOTO_ID = 3;
	private static final int COLUMN_CONTACT_ID = 4;
	/**
	 * Columns are read by index, so this order must match the COLUMN_ constants above.
	 */
	private static final String[] PROJECTION = new String[] {
			Contacts.DISPLAY_NAME,
			Contacts.SORT_KEY_PRIMARY, 
			Phone.NUMBER,
			Contacts.PHOTO_ID,
			Phone.CONTACT_ID
			};
	
	ListView contactsListView;
	RelativeLayout sectionToastLayout;
	TextView sectionToastText;
	Button alphabetButton;
	LinearLayout titleLayout;
	TextView titleView;
	/**
	 * One Express per cursor row, in cursor order, so list positions and indexer positions line
	 * up.
	 */
	List<Express> contacts = new ArrayList<Express>();
	private ContactAdapter adapter;
	/**
	 * A character's index here is the section number used by the indexer, the touch bar and the
	 * pinned title.
	 */
	String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		adapter = new ContactAdapter(this,R.layout.contact_item, contacts);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		sectionToastLayout = (RelativeLayout) findViewById(R.id.section_toast_layout);
		titleView = (TextView) findViewById(R.id.title);
		sectionToastText = (TextView) findViewById(R.id.section_toast_text);
		alphabetButton = (Button) findViewById(R.id.alphabetButton);
		contactsListView = (ListView) findViewById(R.id.contacts_list_view);
		
		// build a list of Contacts
		Uri contactUri = Phone.CONTENT_URI;
		Cursor cursor = getContentResolver().query(contactUri, PROJECTION, null, null, 
				Contacts.SORT_KEY_PRIMARY);
		if (cursor.moveToFirst()) {
			do {
				String contactName = cursor.getString(COLUMN_DISPLAY_NAME);
				String contactNumber = cursor.getString(COLUMN_PHONE_NUMBER);
				Uri contactPhotoUri;
				InputStream photoDataStream;
				Long contactID = cursor.getLong(COLUMN_CONTACT_ID);
				Long contactMetaID = cursor.getLong(COLUMN_PHOTO_ID);
				Bitmap contactPhoto;
				// Only a positive photo id loads the contact's own photo, opened by contact id.
				// Otherwise the app icon is decoded.
				if (contactMetaID > 0) {
					contactPhotoUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
					         contactID);
					photoDataStream = Contacts.openContactPhotoInputStream(getContentResolver(),
					         contactPhotoUri);
					contactPhoto = BitmapFactory.decodeStream(photoDataStream);
					// The bitmap is already decoded, so a failed close is ignored.
					try {
						if (photoDataStream != null) photoDataStream.close();
					} catch (IOException e) {
					}
				}
				else {
					contactPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				}
				// Only one letter or "#" is stored, so it always names a section in alphabet.
				String sortKey = getSectionLetter(cursor.getString(COLUMN_SORT_KEY));
				
				Express express = new Express();
				express.setName(contactName);
				express.setPhoneNumber(contactNumber);
				express.setContactPhoto(contactPhoto);
				express.setSortKey(sortKey);
				
				contacts.add(express);
			} while (cursor.moveToNext());
		}
		// The cursor stays open because the AlphabetIndexer keeps reading it. The activity manages
		// its lifetime.
		startManagingCursor(cursor);
		indexer = new AlphabetIndexer(cursor, COLUMN_SORT_KEY, alphabet);
		adapter.setSectionIndexer(indexer);
		if(contacts.size()>0){
			setupListView();
			setupAlphabetButton();

		}	
			
	}	
	
	////////////////////////////////////////////////////////////////////////////////////
	////////////// Setup ListView with adapters and event ListeNers ////////////////////
	////////////////////////////////////////////////////////////////////////////////////
	private void setupListView(){ 					
		// Setup adapters for ListView
		contactsListView.setAdapter(adapter);
		contactsListView.setOnScrollListener(new SectionScrollListener(this));
		contactsListView.setOnItemClickListener(new ContactClickListener(this));
	}

	////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////// Setup Alphabet Button /////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////
	private void setupAlphabetButton(){
		// The alphabet buttons are responsible for the fast scrolling feature
		// Process all touch event for the alphabet buttons
		alphabetButton.setOnTouchListener(new AlphabetTouchListener(this));
	}
	AlphabetIndexer indexer;
	int lastScrollPosition = -1;
	
	/**
	 * Upper-cases the first character of the sort key. For example, "zhang" gives "Z", while "3M"
	 * gives "#". The key must not be empty.
	 */
	private String getSectionLetter(String sortKey){
		// return the letter for grouping in the contacts list
		// return "#" for non alphabet characters
		String sectionLetter = 
			sortKey.substring(0,1).toUpperCase();
		if(sectionLetter.matches("[A-Z]")){
			return sectionLetter;
		}else{
			return "#";
		}
	}
}
