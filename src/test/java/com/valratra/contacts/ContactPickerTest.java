package com.valratra.contacts;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contact picker lists the phone's contacts by letter and returns the tapped one's name and number. */
@RunWith(HostRunner.class)
public class ContactPickerTest {

    /** The host's contacts provider: phone rows (name, sort key, number, photo id, contact id) and contact photos. */
    public static class Contacts extends ContentProvider {
        static final List<Object[]> PHONES = new ArrayList<>();
        static byte[] photo;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> path = uri.getPathSegments();
            if (path.size() == 3 && "contacts".equals(path.get(0)) && "photo".equals(path.get(2))) {
                for (Object[] p : PHONES) {
                    if (path.get(1).equals(String.valueOf(p[4])) && ((Long) p[3]) > 0) {
                        cursor.addRow(new Object[] {photo});
                    }
                }
                return cursor;
            }
            List<String> columns = Arrays.asList(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Data.SORT_KEY_PRIMARY,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.PHOTO_ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            List<Object[]> rows = new ArrayList<>(PHONES);
            if (ContactsContract.Data.SORT_KEY_PRIMARY.equals(sortOrder)) {
                rows.sort((a, b) -> ((String) a[1]).compareTo((String) b[1]));
            }
            for (Object[] p : rows) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = p[columns.indexOf(projection[i])];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void twoContacts() {
        Bitmap face = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.PNG, 100, png);
        Contacts.photo = png.toByteArray();
        Contacts.PHONES.clear();
        Contacts.PHONES.add(new Object[] {"张伟", "ZHANG 张 WEI 伟", "13800000902", 7L, 2L});
        Contacts.PHONES.add(new Object[] {"Alice", "Alice", "13800000901", 0L, 1L});
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void thePickerListsTheContactsAndReturnsTheTappedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class);
        ContactActivity picker = Host.start(ContactActivity.class, intent);
        ListView list = (ListView) picker.findViewById(R.id.contacts_list_view);
        assertEquals(2, list.getAdapter().getCount());

        View alice = list.getAdapter().getView(0, null, list);
        View zhang = list.getAdapter().getView(1, null, list);
        assertEquals("Alice", text(alice, R.id.name));
        assertEquals("13800000901", text(alice, R.id.phoneNo));
        assertEquals("A", text(alice, R.id.sort_key));
        assertEquals("张伟", text(zhang, R.id.name));
        assertEquals("Z", text(zhang, R.id.sort_key));
        assertEquals(View.VISIBLE, zhang.findViewById(R.id.sort_key_layout).getVisibility());
        Bitmap zhangPhoto = ((BitmapDrawable) ((ImageView) zhang.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(7, zhangPhoto.getWidth());
        Bitmap aliceIcon = ((BitmapDrawable) ((ImageView) alice.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertTrue(aliceIcon.getWidth() != 7);

        shadowOf(list).performItemClick(1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("张伟", result.getStringExtra("name"));
        assertEquals("13800000902", result.getStringExtra("phoneNo"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
