/*
 * Static read and update helpers over the laozi table, sharing the one connection held in
 * MainActivity.sqliteDatabase. Each method opens that connection through DBHelper only when it is
 * null, so whichever call comes first triggers the open, and DBHelper copies the bundled database
 * file first if needed. List queries build PoemBean summaries with content cut to 50 characters,
 * getOnePoemByID fills a full bean and decodes its stored text, and the two update methods write
 * the isRead and reserved flags that the list queries read back.
 */
package com.melderen.mengzi.db;

import android.content.Context;
import android.database.Cursor;

import com.melderen.mengzi.MainActivity;
import com.melderen.mengzi.bean.PoemBean;

import java.util.ArrayList;

public class DBManager {

	/**
	 * Offset subtracted from each stored character by decode; changing it garbles every decoded
	 * text.
	 */
	private static final int EXP=1235;
	
	/**
	 * Marks one row as read by setting isRead to 1; the list queries report a row as read once
	 * isRead is greater than zero.
	 */
	public static void updateRead(Context context, int id){
		String sql="UPDATE laozi SET isRead=1 WHERE id="+id;
		 
		if (MainActivity.sqliteDatabase == null)
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
	
		MainActivity.sqliteDatabase.execSQL(sql);
	}

	/**
	 * Writes reserved as given; only rows whose reserved equals 1 come back from getListByCollect,
	 * so passing 1 adds a row there and any other value takes it out.
	 */
	public static void updateCollect(Context context, int id,int reserved){
		String sql="UPDATE laozi SET reserved="+ reserved+" WHERE id="+id;
		 
		if (MainActivity.sqliteDatabase == null)
			MainActivity.sqliteDatabase =  new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
	
		MainActivity.sqliteDatabase.execSQL(sql);
		
	}
	
	/**
	 * get bean list by author name
	 * @param context
	 * @param key
	 * @return
	 */
	public static ArrayList<PoemBean> getListByAuth(Context context, String key) {
		
		// A null, empty or all-space key returns null rather than an empty list, so callers must
		// tell the two apart.
		if(key==null||key.trim().length()==0)
			return null;
		
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();		
		
		String sql = "select id,title,content,isRead FROM laozi where author LIKE ?"; 
		  
		if (MainActivity.sqliteDatabase == null){
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		}
		
		// The key is wrapped in % for a substring match on author; a % or _ typed inside the key
		// still acts as a LIKE wildcard.
		Cursor cur = MainActivity.sqliteDatabase.rawQuery(sql, new String[]{"%"+key+"%"});
		cur.moveToFirst();
		 
		while(!cur.isAfterLast()){
			 
			
			PoemBean bean = new PoemBean();
			
			bean.setId(cur.getInt(0));
			bean.setTitle(cur.getString(1));
			
			// Removes every occurrence of the fixed marker text, then keeps at most the first 50
			// characters, e.g. 80 characters left after trimming become 50, while 30 stay 30.
			String gs = cur.getString(2).replace("作者：佚名","").trim();
			if(gs!=null && gs.length()>50)
				gs = gs.substring(0, 50); 
			bean.setGushi(gs);
			
			int isread = cur.getInt(3);
			
			bean.setRead(isread>0);
			
			list.add(bean);
			
			cur.moveToNext();
		}
		
		cur.close();
		
		return list;
	}
	
	// shifts every character back by EXP to decode the stored text
	private static String decode(String v){
		
		StringBuffer sb = new StringBuffer();
		char[] c = v.toCharArray();
		for(int n=0;n<c.length;n++){
			// Subtracts EXP from each UTF-16 unit, e.g. a stored 1335 becomes 100; a unit below
			// EXP wraps around modulo 65536 through the char cast.
			c[n] = (char)(c[n]-EXP); 
			sb.append(c[n]);
		}

		return sb.toString();
		
	}
	
	/**
	 * get detail info by his id
	 * @param context
	 * @param id
	 * @return
	 */
	public static PoemBean getOnePoemByID(Context context, int id) {
		
		
		PoemBean bean = new PoemBean();		
		
		if (MainActivity.sqliteDatabase == null)
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		
		 // select * ties the positions read below (0 to 6) to the table's own column order, so
		 // adding or reordering columns shifts every field.
		 String sql = "select * from laozi where Id = '"+id+"'"; 
 
		Cursor cur = MainActivity.sqliteDatabase.rawQuery(sql, null);
		
		cur.moveToFirst();
	 
	 	// Each matching row overwrites the same bean, so if several rows share the id the last one
	 	// wins.
	 	while(!cur.isAfterLast()){
	 		
		
    		 
    		bean.setId(cur.getInt(0));
			bean.setTitle(cur.getString(1));
			bean.setGushi(cur.getString(2).replace("作者：佚名","").trim());
    		bean.setJiedu(decode(cur.getString(3)));
    		
    		int isread = cur.getInt(4);
			
			bean.setRead(isread>0);
			bean.setReserved(cur.getString(5)); 
			bean.setZuozhe(cur.getString(6));
    		
			cur.moveToNext();
	 	}

		cur.close();
		
		// A null or blank title yields null rather than a bean; this is the only way the method
		// reports that no usable row was found.
		if(bean.getTitle()==null || bean.getTitle().trim().length()==0)
			return null;
			
		return bean;
	}
	
	/**
	 * 获得所有收藏的
	 * @param context
	 * @return
	 */
	public static ArrayList<PoemBean> getListByCollect(Context context) {
		
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();
        PoemBean bean;
        String sql;
			
    	if (MainActivity.sqliteDatabase == null)
    		MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();

    	sql = "select id,title,content,isRead,reserved FROM laozi where reserved=1";
        

    	Cursor cur = MainActivity.sqliteDatabase.rawQuery(sql, null);
		cur.moveToFirst();
		 
	 	while(!cur.isAfterLast()){ 
	 		
	 		bean = new PoemBean();
		 								
			bean.setId(cur.getInt(0));
			bean.setTitle(cur.getString(1));
			
			String gs = cur.getString(2).replace("作者：佚名","").trim();
			if(gs!=null && gs.length()>50)
				gs = gs.substring(0, 50); 
			bean.setGushi(gs);
			
			int isread = cur.getInt(3);
			bean.setRead(isread>0);
			
			
			String reserved = cur.getString(4);				
			bean.setReserved(reserved);
			
			
			
			list.add(bean); 
			
			cur.moveToNext();
	 	}

	 	
		cur.close();
		
		return list;
	}
	
	
	/**
	 * 根据标题和内容找列表。
	 * @param context
	 * @param key
	 * @return
	 */
	public static ArrayList<PoemBean> getListBySearchKey(Context context, String key ) {
		
		if(key==null||key.trim().length()==0)
			return null;
		
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();
        PoemBean bean;
        String sql;
			
    	if (MainActivity.sqliteDatabase == null)
    		MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();

        sql = "select id,title,content,isRead,reserved FROM laozi where title LIKE ? " +
        		"or content LIKE ?";
        

    	// The same %key% pattern is bound to both placeholders, so a row matches when either its
    	// title or its content contains the key.
    	Cursor cur = MainActivity.sqliteDatabase.rawQuery(sql, new String[]{"%"+key+"%", "%"+key+"%"});
		cur.moveToFirst();
		 
	 	while(!cur.isAfterLast()){ 
	 		
	 		bean = new PoemBean();
		 								
			bean.setId(cur.getInt(0));
			bean.setTitle(cur.getString(1));
			
			String gs = cur.getString(2).replace("作者：佚名","").trim();
			if(gs!=null && gs.length()>50)
				gs = gs.substring(0, 50); 
			bean.setGushi(gs);
			
			int isread = cur.getInt(3);
			bean.setRead(isread>0);
			
			
			String reserved = cur.getString(4);				
			bean.setReserved(reserved);
			
			
			
			list.add(bean); 
			
			cur.moveToNext();
	 	}

	 	
		cur.close();
		
		return list;
	}
	
	
	
	public static ArrayList<PoemBean> getPoemList(Context context, String key) {
		
		ArrayList<PoemBean> list = new ArrayList<PoemBean>();
		Cursor cur=null;
        PoemBean bean;
			
		try{
			
			if (MainActivity.sqliteDatabase == null)
				MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
			
			// The key is not checked here; an empty key gives the pattern %% and lists every row
			// with a non-null title.
			cur = MainActivity.sqliteDatabase.rawQuery("SELECT id,title,content,isRead,reserved FROM laozi where title LIKE ?", new String[]{"%"+key+"%"});
		  
		}
		catch(Exception e){
			
			// reopen the database and retry once
			try{
				// On a failed query the shared connection is closed and cleared, then a new one is
				// opened through DBHelper and the query is tried exactly once more; a second
				// failure is only printed.
				if (MainActivity.sqliteDatabase != null){
					MainActivity.sqliteDatabase.close();
				}
				MainActivity.sqliteDatabase = null;
				
				
				if (MainActivity.sqliteDatabase == null)
					MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
				
				cur = MainActivity.sqliteDatabase.rawQuery("SELECT id,title,content,isRead,reserved FROM laozi where title LIKE ?", new String[]{"%"+key+"%"});
			}
			catch(Exception e1){
				e1.printStackTrace();
			}
		   
		}
		
		cur.moveToFirst();
		 
	 	while(!cur.isAfterLast()){ 
	 		
	 		bean = new PoemBean();
		 								
			bean.setId(cur.getInt(0));
			bean.setTitle(cur.getString(1));
			
			String gs = cur.getString(2).replace("作者：佚名","").trim();
			if(gs!=null && gs.length()>50)
				gs = gs.substring(0, 50);
			bean.setGushi(gs);
			
			int isread = cur.getInt(3);
			
			bean.setRead(isread>0);
			
			
			String reserved = cur.getString(4);
			bean.setReserved(reserved);
			
			list.add(bean); 
			
			cur.moveToNext();
	 	}
		
		cur.close();
		
		return list;
	}
}
