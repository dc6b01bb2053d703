/*
 * Reads every phone-number row from the device contacts and hands the result to a NotityFinish
 * listener as a list of ContactEntity. A call stores the listener in the shared singleton and
 * starts an AsyncQueryHandler query. When the query completes, a new worker thread walks the
 * cursor, builds the entities and closes the cursor. The list then goes through mhandler, so
 * allContact runs on that Handler's looper thread rather than on the worker.
 */
package com.selrelix.kongxia.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.selrelix.kongxia.entity.contacts.ContactEntity;
import com.selrelix.kongxia.entity.contacts.SortToken;

import io.rong.imkit.tools.CharacterParser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 获取通讯录帮助类
 */
public class ContactsService {

	/**
	 * Phone data has one row per number, so a contact with two numbers comes back as two rows.
	 */
	private Uri uri2 = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	/**
	 * Both handlers read these columns by position (0 id, 1 name, 2 number, 3 sort key or label, 4
	 * starred, 5 lookup), so their order must stay fixed.
	 */
	private String[] projection2 = new String[] { "_id",
			"display_name", "data1", "sort_key",
			"starred", "lookup" };
	private AsyncQueryHandler asyncQuery;
	/**
	 * There is one field on the shared singleton, so each new call replaces the listener; mhandler
	 * reads it only when the message is handled.
	 */
	private NotityFinish finish;
	public static  final ContactsService service=new ContactsService();
	private ContactsService(){

	}
	public static ContactsService getInstance(){
		return service;
	}

	/**
	 * Delivers every phone number, with spaces removed, as the phone of a ContactEntity, in cursor
	 * order and without dropping duplicates.
	 */
	public void getContactsEntitys2(final Context context, NotityFinish finish){
		// This writes into the shared array, so the swap lasts for all later calls; column 3 then
		// carries the phonebook label, while the ORDER BY still names sort_key.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			projection2[3] = "phonebook_label";
		}
		this.finish=finish;
		asyncQuery = new MyAsyncQueryHandler(context.getContentResolver());
		asyncQuery.startQuery(0, null, uri2, projection2, null, null,
				"sort_key COLLATE LOCALIZED asc");

	}

	/**
	 * Builds full entities with id, name, initial, starred flag, lookup key and sort token, and
	 * drops rows that repeat an earlier name and number pair.
	 */
	public void getContactsEntitys3(final Context context, NotityFinish finish){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			projection2[3] = "phonebook_label";
		}
		this.finish=finish;
		asyncQuery = new MyAsyncQueryHandler2(context.getContentResolver());
		asyncQuery.startQuery(0, null, uri2, projection2, null, null,
				"sort_key COLLATE LOCALIZED asc");

	}

    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        /**
         * Runs on the looper of the thread that called startQuery; the cursor is read on a
         * separate thread so the walk does not block that looper.
         */
        protected void onQueryComplete(int token, Object cookie, final Cursor cursor) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (cursor != null && cursor.getCount() > 0) {
                        ArrayList<ContactEntity> cotants = new ArrayList<ContactEntity>();
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            String name = cursor.getString(1);
                            String number = cursor.getString(2);
                            number = number.replace(" ", "");
                            String sortKey = cursor.getString(3);
                            int starred = cursor.getInt(4);
                            String lookupString = cursor.getString(5);
                            ContactEntity contact = new ContactEntity();
                            contact.setPhone(number);
                            cotants.add(contact);
                        }
                        // With a null listener no success message is sent at all, although a
                        // failure message would still be sent.
                        if (cotants.size() > 0 && finish != null) {
                            Message message = new Message();
                            message.what = GET_CONTACT_SUCCESS;
                            message.obj = cotants;
                            mhandler.sendMessage(message);

                        }

                    } else {
                        // A null or empty cursor reports a null list, not an empty one.
                        mhandler.sendEmptyMessage(GET_CONTACT_FAIL);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }).start();

        }
    }

    private class MyAsyncQueryHandler2 extends AsyncQueryHandler {

        public MyAsyncQueryHandler2(ContentResolver cr) {
            super(cr);
        }

        protected void onQueryComplete(int token, Object cookie, final Cursor cursor) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (cursor != null && cursor.getCount() > 0) {
                        ArrayList<ContactEntity> cotants = new ArrayList<ContactEntity>();
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            String name = cursor.getString(1);
                            String number = cursor.getString(2);
                            number = number.replace(" ", "");
                            String sortKey = cursor.getString(3);
                            int starred = cursor.getInt(4);
                            String lookupString = cursor.getString(5);
                            ContactEntity contact = new ContactEntity();
                            contact.setId(cursor.getLong(0));
                            contact.setName(name);
                            contact.setPhone(number);
                            // The initial is the first character uppercased, e.g. label "z" gives
                            // "Z"; a key that isNotNullOrEmpty rejects gives "#".
                            if (StringUtils.isNotNullOrEmpty(sortKey)) {

                                if (sortKey.length() > 0) {
                                    contact.setPy(sortKey.substring(0, 1).toUpperCase());
                                } else {
                                    contact.setPy(sortKey.toUpperCase());
                                }

                            } else {
                                contact.setPy("#");
                            }
                            contact.setStarredFav(starred);
                            contact.setLookupKey(lookupString);

                            contact.setSortLetters(sortKey);
                            // The token is built from the display name, not from column 3.
                            contact.setSortToken(parseSortKey(name));

                            // The compare uses the number after its spaces are stripped, so "138
                            // 0000" and "1380000" under the same name count as one entry, and the
                            // first row is kept.
                            if (!isRepeat(cotants, name, number)) {
                                cotants.add(contact);
                            }
                        }
                        if (cotants.size() > 0 && finish != null) {
                            Message message = new Message();
                            message.what = GET_CONTACT_SUCCESS;
                            message.obj = cotants;
                            mhandler.sendMessage(message);

                        }

                    } else {
                        mhandler.sendEmptyMessage(GET_CONTACT_FAIL);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }).start();

        }
    }

	private final int GET_CONTACT_SUCCESS = 1, GET_CONTACT_FAIL = 2;

	/**
	 * This Handler is created when the singleton is built, so it binds to the looper of the thread
	 * that first initializes this class, and the listener is called there.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_CONTACT_SUCCESS:
				finish.allContact((ArrayList<ContactEntity>)msg.obj);
				break;
			case GET_CONTACT_FAIL:
				finish.allContact(null);
			}
		};
	};

    /**
     * 是否已经存在
     *
     * @param list
     * @return
     */
    private boolean isRepeat(ArrayList<ContactEntity> list, String name, String phone) {
        // A linear scan that stops at the first matching entry; a null or empty list never counts
        // as a repeat, so the loop costs one pass over the kept list per row.
        boolean flag = false;
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ContactEntity entity = list.get(i);
                if (entity.getName().equals(name) && entity.getPhone().equals(phone)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

	public interface NotityFinish{
		/**
		 * Receives the collected list on success, or null when the query returned no rows.
		 */
		public void allContact(ArrayList<ContactEntity> contactList);
	}
	/**
	 * Returns the uppercased first letter of the spelling from CharacterParser, or "#" for null
	 * input or when that letter is not A–Z.
	 */
	private String getSortLetter(String str) {
		if (str == null) {
			return "#";
		}

		String tempSort = CharacterParser.getInstance().getSelling(str)
				.substring(0, 1).toUpperCase(Locale.CHINESE);
		tempSort = tempSort.matches("[A-Z]") ? tempSort
				.toUpperCase(Locale.CHINESE) : "#";
		return tempSort;
	}
	/**
	 * Matches runs of CJK unified ideographs from U+4E00 to U+9FA5; parseSortKey splits on it.
	 */
	String chReg = "[\\u4E00-\\u9FA5]+";

	/**
	 * 解析name成详细的SortToken
	 * @param name
	 * @return
	 */

	public SortToken parseSortKey(String name) {

		// PinyinUtils output is trusted as is; when it is null or empty, the token is returned
		// with whatever defaults SortToken sets.
		String pinyin = PinyinUtils.getPingYinForSortKey(name);
        SortToken token = new SortToken();
        if (pinyin != null && pinyin.length() > 0) {
            //1.剔除空格；
            pinyin = pinyin.replace(" ", "");
            //2.按中文字符切分
            String[] cns = pinyin.split(chReg);
            //分别寻址获得相关的值
            int size=cns.length;
            // For a spelling such as "ZHANG张SAN三", the pieces are "ZHANG" and "SAN", so "ZS" is
            // appended to simpleSpell and "ZHANGSAN" to wholeSpell; empty pieces from adjacent or
            // leading characters are skipped.
            for (int i=0;i<size;i++) {
                if (cns[i].length() > 0) {
                    char firstC = cns[i].charAt(0);
                    token.simpleSpell += firstC;
                    token.wholeSpell += cns[i];
                }
            }
        }
		return token;
	}
}
