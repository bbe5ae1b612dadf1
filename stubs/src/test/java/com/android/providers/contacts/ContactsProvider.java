// Stand-in for the phone's contacts provider (com.android.contacts), on in-memory SQLite.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Contacts and phone rows in two tables: contacts and data. */
public class ContactsProvider extends ContentProvider {
    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    private static final int CONTACTS = 1, PHONES = 2, DATA = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                + " has_phone_number INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER,"
                + " mimetype TEXT, data1 TEXT)");
        // A non-phone row; data ids then start apart from contact ids.
        db.execSQL("INSERT INTO data VALUES (100, 0, 'name', '')");
        return true;
    }

    /** Contacts, or phones (phone-type data rows). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Only these three URIs match; the real provider also serves contacts/#, phone lookups and
        // more.
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return db.query("contacts", projection, selection, args, null, null, sort);
            case PHONES:
                String where = selection == null ? "" : " AND (" + selection + ")";
                return db.query("data", projection, "mimetype='" + PHONE + "'" + where, args,
                        null, null, sort);
            default:
                throw new IllegalArgumentException("" + uri);
        }
    }

    /** Updates data rows. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        if (MATCHER.match(uri) != DATA) {
            throw new IllegalArgumentException("" + uri);
        }
        return db.update("data", values, selection, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts nothing and returns null, while the real contacts provider adds the row and
        // returns its URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes nothing; the real provider removes the matching rows and returns their count.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type, where the real provider returns one for each of its URIs.
        return null;
    }

    /** Adds a contact with its phone rows; returns the contact id. */
    public long addContact(String name, String... numbers) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("has_phone_number", numbers.length > 0 ? 1 : 0);
        long id = db.insert("contacts", null, v);
        for (String number : numbers) {
            v = new ContentValues();
            v.put("contact_id", id);
            v.put("mimetype", PHONE);
            v.put("data1", number);
            db.insert("data", null, v);
        }
        return id;
    }

    /** Adds UTF-8 lines "name;number[;number...]", skipping blank ones. */
    public void load(InputStream csv) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(csv, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                String[] f = line.split(";");
                addContact(f[0].trim(), Arrays.copyOfRange(f, 1, f.length));
            }
        }
    }
}
