/*
 * Reads phone numbers from the device contacts provider and writes a changed number back.
 * getContacts turns every phone row of every contact that has a number into one Contact, sorted by
 * display name. updatePhoneNumber rewrites one phone row, found by the contact id and phone row id
 * stored on that Contact.
 */
package com.eltanix.prefix.utils;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import com.eltanix.prefix.data.Contact;

import java.util.ArrayList;

/**
 * Класс взаимодействия с контактами устройства
 */
public class ContactsHelper {

    /**
     * Uses the primary display name column on Honeycomb and later, and the older column on earlier
     * releases; the same column serves as both projection and sort key.
     */
    @SuppressLint("InlinedApi")
    private static final String DISPLAY_NAME = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? ContactsContract.Contacts.DISPLAY_NAME_PRIMARY : ContactsContract.Contacts.DISPLAY_NAME;

    private Context mContext;

    public ContactsHelper(Context context) {
        mContext = context;
    }

    /**
     * Выбрать все контакты
     */
    public ArrayList<Contact> getContacts() {
        ArrayList<Contact> entries = new ArrayList<Contact>();

        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = {
                BaseColumns._ID,
                DISPLAY_NAME};

        // Only contacts with at least one phone number are queried, which avoids a phone lookup
        // for contacts without one.
        String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + " > 0 ";

        String[] selectionArgs = null;
        // Ascending name order lets ContactsListHelper.setHeaders group entries by their first
        // letter.
        String sortOrder = DISPLAY_NAME + " ASC";

        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(
                        cursor.getColumnIndex(DISPLAY_NAME)
                );

                String contactId = cursor.getString(
                        cursor.getColumnIndex(BaseColumns._ID)
                );

                // A second query per contact fetches its phone rows by contact id, bound through
                // the ? placeholder.
                Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone._ID},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                        new String[]{contactId}, null);

                // Each phone row becomes its own Contact, so a person with two numbers yields two
                // entries that share name and contact id but have different phone ids.
                if (phones.moveToFirst()) {
                    do {
                        Contact contact = Contact.newInstance();
                        contact.setContactId(contactId);
                        contact.setName(name);
                        contact.setNumber(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                        contact.setPhoneId(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)));
                        entries.add(contact);
                    } while (phones.moveToNext());
                }
                phones.close();
            } while (cursor.moveToNext());
        }
        cursor.close();

        return entries;
    }

    /**
     * Обновить номер телефона
     *
     * @return false if the provider failed the update
     */
    public boolean updatePhoneNumber(Contact contact) {
        String id = contact.getContactId();
        String newNumber = contact.getNewNumber();
        String phoneId = contact.getPhoneId();

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // Matching on contact id, phone MIME type and phone row id limits the update to that
        // single number row; the MIME type is inlined as a literal, while the ids are bound from
        // params.
        String where = ContactsContract.Data.CONTACT_ID + "=? AND " +
                ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' AND " +
                ContactsContract.CommonDataKinds.Phone._ID + "=?";
        String[] params = new String[]{id, phoneId};

        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(where, params)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, newNumber)
                .build());
        try {
            // Success means applyBatch returned without throwing; either provider exception is
            // printed and leads to false.
            mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return false;
    }

}
