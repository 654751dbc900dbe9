package com.melderen.mengzi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.melderen.mengzi.MainActivity;
import com.melderen.mengzi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * database
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "DB_DICT.db";
	public static final int DB_VERSION = 1;

	private String DATABASE_PATH;
	private SQLiteDatabase myDataBase = null;

	private Context myContext;

	public DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.myContext = context;
		
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
	 
		db.disableWriteAheadLogging();
		
		super.onOpen(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try { 
			db.disableWriteAheadLogging();
		} catch (Exception e) {
			e.printStackTrace(); 
			
		}
	}

	/**
	 * Copies the bundled database before the helper opens the file, so that the connection it
	 * returns, and the version it stamps, are those of the copy.
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		try { 
			DATABASE_PATH = "/data/data/" + myContext.getPackageName()
					+ "/databases";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				DATABASE_PATH = myContext.getApplicationInfo().dataDir
						+ "/databases/";
			} else {
				DATABASE_PATH = "/data/data/" + myContext.getPackageName()
						+ "/databases/";
			}
			
			// copy the bundled database when it is missing or incomplete
			File file = new File(DATABASE_PATH + File.separator + DB_NAME);
			Log.e("ok", "file.exists():" + file.exists());
			Log.e("ok", "file.length():" + file.length());
			// A file under 1,000,000 bytes is taken as a partial copy and is copied again, so the
			// bundled resource must be larger than this.
			if( !file.exists()  || file.length()<1000000L){
				// START_LOADING is sent before the copy and LOADING_SUCCESS after it; a failed copy
				// fails the open below, so LOADING_SUCCESS is never sent in that case.
				MainActivity.handler.sendEmptyMessage(MainActivity.START_LOADING);
				initialDatabase();
				MainActivity.handler.sendEmptyMessage(MainActivity.LOADING_SUCCESS);
			}
			
		} catch (Exception e) {
			throw new SQLiteException("copying the bundled database failed", e);
		}
		return super.getWritableDatabase();
	}

	/**
	 * Deletes any existing file first, so a partial earlier copy is always replaced from scratch.
	 */
	private void copyDataBase() throws IOException {
		
		File outfile = new File(DATABASE_PATH + File.separator + DB_NAME);
		if(outfile.exists())
			outfile.delete();
		outfile.createNewFile();
		
		FileOutputStream myOutput = new FileOutputStream(outfile);
		
		byte[] buffer = new byte[1024];
		int length;
		InputStream myInput = myContext.getResources().openRawResource(R.raw.laozi);
		try {
			// read returns -1 at end of stream, which also ends the loop.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
				myOutput.flush();
			}
			myOutput.flush();
		} finally {
			// Close the streams
			myInput.close();
			myOutput.close();
		}
	}

	/**
	 * mkdir creates only the last directory, so the parent data directory must already exist.
	 */
	private void initialDatabase() throws IOException {
		File file = new File(DATABASE_PATH);
		if (!file.exists()) {
			file.mkdir();
		}
		this.copyDataBase();
	}

}
