/*
 * Keeps process-wide state in statics: the application context and instance, set in onCreate, plus
 * a shared contact list and a total count that other code reads and changes through static
 * accessors. The prefixed and unprefixed counts are worked out by scanning the list on every call.
 * onCreate also installs ExceptionHandler as the default handler for uncaught exceptions.
 */
package com.eltanix.prefix;

import android.content.Context;

import com.eltanix.prefix.data.Contact;
import com.eltanix.prefix.utils.ExceptionHandler;

import java.util.ArrayList;

import org.holoeverywhere.app.Application;

public class PrefixApplication extends Application {

    private static Context applicationContext;
    private static PrefixApplication instance;
    
    private static volatile int total = 0;
    /**
     * volatile covers the reference only; the list's contents are changed through removeRawContact
     * and through the live list that getRawContacts returns.
     */
    private static volatile ArrayList<Contact> rawContacts = new ArrayList<Contact>();

    public static Context getContext() {
        return applicationContext;
    }

    public static PrefixApplication getInstance() {
        return instance;
    }
    
    public static void setTotal(int count) {
    	total = count;
    }
    
    
    public static int getTotal() {
    	return total;
    }
    
    public static int getRawCount() {
    	return rawContacts.size();
    }
    
    /**
     * Header entries are counted too, by their isRegionApplied result; together with
     * getUnprefixedCount it always adds up to getRawCount.
     */
    public static int getPrefixedCount() {
    	int i = 0;
    	for(Contact contact : rawContacts) {
    		if(contact.isRegionApplied()) {
    			i++;
    		}
    	}
    	return i;
    }
    
    public static int getUnprefixedCount() {
    	int i = 0;
    	for(Contact contact : rawContacts) {
    		if(!contact.isRegionApplied()) {
    			i++;
    		}
    	}
    	return i;
    }
    
    /**
     * Returns the shared list itself, so a caller's changes affect every other reader;
     * getRawContactsCopy gives a new list that holds the same Contact objects.
     */
    public static ArrayList<Contact> getRawContacts() {
    	return rawContacts;
    }
    
    public static ArrayList<Contact> getRawContactsCopy() {
    	ArrayList<Contact> contacts = new ArrayList<Contact>();
    	contacts.addAll(rawContacts);
    	return contacts;
    }
    
    public static void removeRawContact(Contact contact) {
    	rawContacts.remove(contact);
    }
    
    public static void resetRawContacts() {
        // Header entries are skipped; only the others get resetRegion.
        for (Contact contact : rawContacts) {
            if(!contact.isHeader()) {
            	contact.resetRegion();
            }
        }
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Stored before anything can call getContext, which Database's constructor needs.
        instance = this;
        applicationContext = getApplicationContext();

        // Crash reports: the handler keeps the default one it replaces and hands each crash on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
    }

}
