/*
 * Inserts and removes letter header entries in a contact list, rebuilding the caller's list in
 * place so existing references see the change.
 */
package com.eltanix.prefix.utils;

import com.eltanix.prefix.data.Contact;

import java.util.ArrayList;

public class ContactsListHelper {

    /**
     * Добавить заголовки
     */
    public static void setHeaders(ArrayList<Contact> entries) {
        if (entries.size() > 0) {

            ArrayList<Contact> newEntries = new ArrayList<Contact>();

            String letter = null;
            for (Contact contact : entries) {
                // A header is added whenever the uppercased first letter changes, so a list sorted
                // by name gets one header per letter: anna, Boris, bob becomes A, anna, B, Boris,
                // bob.
                String newLetter = contact.getName().substring(0, 1).toUpperCase();
                if (!newLetter.equals(letter)) {
                    letter = newLetter;
                    newEntries.add(Contact.newInstance(letter));
                }
                newEntries.add(contact);
            }

            entries.clear();
            entries.addAll(newEntries);
        }
    }

    /**
     * Удалить заголовки
     */
    public static void unsetHeaders(ArrayList<Contact> entries) {

        // Keeps the non-header entries in their original order.
        ArrayList<Contact> newEntries = new ArrayList<Contact>();

        for (Contact contact : entries) {
            if (!contact.isHeader()) {
                newEntries.add(contact);
            }
        }

        entries.clear();
        entries.addAll(newEntries);
    }

}
