/*
 * Answers three questions about a phone number: whether a contact has it, what its contact id is
 * and what its display name is. Each answer comes from ContactCache first, otherwise from a scan
 * of every row of the phone-data provider. Each scan strips spaces, dashes and brackets from
 * stored numbers, caches every row it passes, and stops at the first row PhoneNumberUtils.compare
 * considers equal. Rows after the match stay uncached until a later scan reaches them.
 */
package app.birthdays;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;


public final class ContactLookup {
   public static boolean hasContact(Context appContext, String number) {
       boolean pertain = false;
	        
	   // Null numbers, and numbers of five characters or fewer, are rejected before any cache or
	   // provider access; for example '12345' returns false.
	   if(number == null) return false;
	   if(number.length() <= 5) return false;
       number = String.valueOf(number);
       
       ContactEntry info = ContactCache.findContact(number);
       // A cached entry with id -1 records a number with no contact. It does not count as found
       // here, so the provider is queried again.
       if (info != null && info.id != -1L) return true;
       
       ContentResolver cr = appContext.getContentResolver();
       // Null projection and selection read every phone row. Columns are looked up by name below,
       // so 'name' holds the index of data1 (the number) and 'id' holds the index of display_name.
       Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
       
       int name = phones.getColumnIndex("data1");
       int id = phones.getColumnIndex("display_name");
       int idd = phones.getColumnIndex("contact_id");
       
       while (!pertain && phones.moveToNext()) {
    	   String phoneContacts = phones.getString(name);
           String phoneContactName = phones.getString(id);
           long contactId = phones.getLong(idd);
           if (phoneContacts == null) continue;
           // Example: '12 (34) 56-78' becomes '12345678' before it is cached and compared.
           phoneContacts = phoneContacts.replace(" ", "");
           phoneContacts = phoneContacts.replace("-", "");
           phoneContacts = phoneContacts.replace("(", "");
           phoneContacts = phoneContacts.replace(")", "");
           phoneContacts = String.valueOf(phoneContacts);
           
           ContactCache.addContact(contactId, phoneContacts, phoneContactName);
           
           // The cache key is the stripped provider number, but this match uses
           // PhoneNumberUtils.compare, which tolerates formatting differences that the
           // exact-string cache lookup does not.
           if(PhoneNumberUtils.compare(phoneContacts, number))
           {
        	   pertain = true;
        	   break;
           }
       }
       phones.close();
       return pertain;
   }
   
   public static long findContactId(Context appContext, String number) {
       long contactIDD = -1l;
	     
	   if(number == null) return -1l;
	   if(number.length() <= 5) return -1l;
       number = String.valueOf(number);
       
       ContactEntry info = ContactCache.findContact(number);
       // Returns the cached id even when it is -1, so a cached miss is answered without a query.
       if (info != null) return info.id;
       
       ContentResolver cr = appContext.getContentResolver();
       Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
       
       int numberColumn = phones.getColumnIndex("data1");
       int nameColumn = phones.getColumnIndex("display_name");
       int idColumn = phones.getColumnIndex("contact_id");
       
       // The loop ends once contactIDD is set, which happens at the first matching row, or when
       // the cursor runs out.
       while (contactIDD == -1l && phones.moveToNext()) {
    	   String phoneContacts = phones.getString(numberColumn);
           String phoneContactName = phones.getString(nameColumn);
           long contactId = phones.getLong(idColumn);
           if (phoneContacts == null) continue;
           // Spaces, dashes and brackets are removed here before normalizing.
           phoneContacts = phoneContacts.replace(" ", "");
           phoneContacts = phoneContacts.replace("-", "");
           phoneContacts = phoneContacts.replace("(", "");
           phoneContacts = phoneContacts.replace(")", "");
           phoneContacts = String.valueOf(phoneContacts);
                        
           ContactCache.addContact(contactId, phoneContacts, phoneContactName);
           
           if(PhoneNumberUtils.compare(phoneContacts, number))
               contactIDD = contactId;
       }
       
       // Cache the miss so later lookups of this number skip the query.
       if(contactIDD == -1l)
       {
    	   ContactCache.addContact(-1l, number, "");
       }
       phones.close();
       return contactIDD;
   }
   
   public static String findContactName(Context appContext, String number) {
	String name = "";
	
	if(number == null) return "";
	if(number.length() <= 5) return "";
	number = String.valueOf(number);
			 
	ContactEntry info = ContactCache.findContact(number);
	// A cached miss has the name "", so this returns "" without a query. A cached match returns
	// its display name, which may be null.
	if (info != null) return info.name;
	
	ContentResolver cr = appContext.getContentResolver();
	Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
			
	int name1 = phones.getColumnIndex("data1");
	int id = phones.getColumnIndex("display_name");
	int idd = phones.getColumnIndex("contact_id");
	
	// Scanning continues past a match whose display name is null, because name is still empty.
	// Unlike findContactId, no miss is cached when nothing matches.
	while (name.length() <= 0 && phones.moveToNext()) {
	    String phoneContacts = phones.getString(name1);
	    String phoneContactName = phones.getString(id);
	    long contactId = phones.getLong(idd);
	    if (phoneContacts == null) continue;
	    phoneContacts = phoneContacts.replace(" ", "");
	    phoneContacts = phoneContacts.replace("-", "");
	    phoneContacts = phoneContacts.replace("(", "");
	    phoneContacts = phoneContacts.replace(")", "");
	    phoneContacts = String.valueOf(phoneContacts);
	    
	    ContactCache.addContact(contactId, phoneContacts, phoneContactName);
	    
	    if(PhoneNumberUtils.compare(phoneContacts, number))
	    {
	     if (phoneContactName != null) name = phoneContactName;
	    }
	}
	phones.close();
	return name;
   }
}
