/*
 * Reads every phone-number row from the contacts provider and returns each one as a map with the
 * keys name and phone.
 */
package com.obrevex.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录工具
 */
public class ContactUtils {

    /**
     * 读取所有联系人的姓名和电话，需要READ_CONTACTS权限
     */
    public static List<Map<String, String>> getAllContacts(Context context) {
        List<Map<String, String>> contacts = new ArrayList<>();
        // The projection order fixes the column indices read below: 0 is the display name and 1 is
        // the number. There is no selection or sort order, so a contact with two numbers produces
        // two maps.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor gives an empty list instead of an exception.
        if (cursor == null) {
            return contacts;
        }
        while (cursor.moveToNext()) {
            Map<String, String> contact = new HashMap<>();
            contact.put("name", cursor.getString(0));
            contact.put("phone", cursor.getString(1));
            contacts.add(contact);
        }
        cursor.close();
        return contacts;
    }
}
