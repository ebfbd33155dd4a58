/*
 * Keeps a legacy SQLite database with a UserInfo table of name and password rows and a Setting
 * table of name and value pairs. Every public method is synchronized, opens the database itself
 * and closes it before returning. Writes swallow SQLException, so a failed insert or delete gives
 * the caller no sign. Reading user info from a corrupt or failing database deletes the whole
 * database file and returns null.
 */
package com.syderio.pokerking.api;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class PKLegacyDatabaseManager extends SQLiteOpenHelper {
	//////////////////////////////////////////////////////////////////////////
	private static final String DATABASE_NAME = "PokerKinG.db";
	/**
	 * onUpgrade does nothing, so raising this number would not change the tables.
	 */
	private static final int DATABASE_VERSION = 1;
	//////////////////////////////////////////////////////////////////////////
	private static final String USER_INFO_TABLE_NAME = "UserInfo";
	/**
	 * The table has no key, so rows can repeat; UpdateUserInfoTable clears it before inserting.
	 */
	private static final String CREATE_USER_INFO_TABLE = "Create Table UserInfo ("
	     + " UserName varchar(20),"
	     + "Password varchar(20) )";
	//////////////////////////////////////////////////////////////////////////
	private static final String SETTING_TABLE_NAME = "Setting";
	/**
	 * ConfigName is the primary key. A plain insert of an existing name fails silently, while
	 * UpdateSettingTable replaces the row.
	 */
	private static final String CREATE_SETTING_TABLE = "Create Table Setting ("
	     + " ConfigName varchar(100) Primary key,"
	     + "ConfigValue varchar(100))";
	//////////////////////////////////////////////////////////////////////////
	private Context mContext;
	/**
	 * The context is kept so that a corrupt database file can be deleted later.
	 */
	public PKLegacyDatabaseManager(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}
	//////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// An SQLException from either statement is ignored. If the first statement fails, the
		// Setting table is not created.
		try
		{
			db.execSQL(CREATE_USER_INFO_TABLE);
			db.execSQL(CREATE_SETTING_TABLE);
		}
		catch(SQLException e)
		{
		}
	}
	//////////////////////////////////////////////////////////////////////////
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	
	}
	//////////////////////////////////////////////////////////////////////////
	private synchronized void InsertIntoUserInfoTable(String UserName, String Password)
	{
		// The two positional values fill UserName and then Password, in column order. The handle
		// is closed in finally even when the insert fails.
		SQLiteDatabase db = this.getWritableDatabase();
		StringBuffer sBuf = new StringBuffer();
		sBuf.append(" Insert into				")
		    .append(" "+ USER_INFO_TABLE_NAME +" ")
		    .append(" Values (		")
		    .append(" 		?	 		")
		    .append(" 		,?	 	")
		    .append(" 		);		");
		try
		{
			db.execSQL(sBuf.toString(), new Object[] {UserName, Password});
		}
		catch(SQLException e)
		{
		}
		finally
		{
			db.close();
		}
	}
	//////////////////////////////////////////////////////////////////////////
	public synchronized String[] SelectFromUserInfoTable()
	{
		try
		{
			// Every row is visited but only the last one is kept; with no rows the result stays
			// null.
			String[] result = null;
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cur = db.query(USER_INFO_TABLE_NAME, 
								 new String[] {"UserName","Password"}, 
								 null, 
								 null, 
								 null, 
								 null, 
								 null);
			if (cur != null)
			{
				if (cur.moveToFirst())
				{
					do {
						result = new String[] {
							cur.getString((cur.getColumnIndex("UserName"))),
							cur.getString((cur.getColumnIndex("Password")))
						};
					} while (cur.moveToNext());
				}
				cur.close();
			}
			db.close();
			return result;
		}
		catch (SQLiteDatabaseCorruptException e)
		{
			// Deletes the whole database file, so the next helper open recreates both empty tables
			// through onCreate.
			if (mContext != null)
			{
				mContext.deleteDatabase(DATABASE_NAME);
			}
			return null;
		}
		catch (SQLException e)
		{
			if (mContext != null)
			{
				mContext.deleteDatabase(DATABASE_NAME);
			}
			return null;
		}
	}
	//////////////////////////////////////////////////////////////////////////
	public synchronized void DeleteFromUserInfoTable()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try
		{
			db.execSQL("delete from UserInfo");
		}
		catch(SQLException e)
		{
		}
		finally
		{
			db.close();
		}
	}
	//////////////////////////////////////////////////////////////////////////
	public synchronized void UpdateUserInfoTable(String UserName, String Password)
	{
		// Delete followed by insert leaves at most one row. Both calls reenter this helper's lock,
		// so no other synchronized call can run between them.
		DeleteFromUserInfoTable();
		InsertIntoUserInfoTable(UserName,Password);
	}
	//////////////////////////////////////////////////////////////////////////
	public synchronized HashMap<String, String> SelectSettingTable()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.query(SETTING_TABLE_NAME, 
							 new String[] {"ConfigName","ConfigValue"}, 
							 null, 
							 null, 
							 null, 
							 null, 
							 null);
		// Names are unique under the primary key, so each row adds one map entry. SQL errors are
		// not caught here.
		HashMap<String, String> result = new HashMap<String, String>();
		if (cur != null)
		{
			if (cur.moveToFirst())
			{
				do {
					result.put(cur.getString((cur.getColumnIndex("ConfigName"))), cur.getString((cur.getColumnIndex("ConfigValue"))));
				} while (cur.moveToNext());
			}
			cur.close();
		}
		db.close();
		return result;
	}
	//////////////////////////////////////////////////////////////////////////
	public synchronized String SelectSettingTable(String ConfigName)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.query(SETTING_TABLE_NAME, 
							 new String[] {"ConfigValue"}, 
							 "ConfigName"+" = ?", 
							 new String[]{	ConfigName},
							 null, 
							 null, 
							 null);
		HashMap<String, String> result = new HashMap<String, String>();
		if (cur != null)
		{
			// Uses the first matching row, and the key allows at most one. The method returns null
			// when the name is absent.
			if (cur.moveToFirst())
			{
				String nRet = cur.getString((cur.getColumnIndex("ConfigValue")));
				cur.close();
				db.close();
				return nRet;
			}
			cur.close();
		}
		db.close();
		return null;
	}
	//////////////////////////////////////////////////////////////////////////
	public synchronized void InsertIntoSettingTable(String ConfigName, String ConfigValue)
	{
		// Fails silently when the name already exists, because of the primary key.
		SQLiteDatabase db = this.getWritableDatabase();
		StringBuffer sBuf = new StringBuffer();
		sBuf.append(" Insert into		")
		    .append(" "+ SETTING_TABLE_NAME +"  ")
		    .append(" Values (			")
		    .append(" 		?		")
		    .append(" 		,?  ")
		    .append(" 		);			");
		try
		{
			db.execSQL(sBuf.toString(), new Object[] {ConfigName, ConfigValue});
		}
		catch(SQLException e)
		{
		}
		finally
		{
			db.close();
		}
	}
	//////////////////////////////////////////////////////////////////////////
	public synchronized void UpdateSettingTable(String ConfigName, String ConfigValue)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		StringBuffer createInsertDefaultSetting = new StringBuffer();
		// INSERT OR REPLACE overwrites an existing row with the same ConfigName. Saving a name as
		// "on" and then "off" leaves one row holding "off".
		createInsertDefaultSetting.append(" Insert or Replace into		")
				    .append(" "+ SETTING_TABLE_NAME +"  ")
				    .append(" Values(			")
				    .append(" 		?		")
				    .append(" 		,?); ")
				    .append(" 		");
		try
		{
			db.execSQL(createInsertDefaultSetting.toString(), new Object[] {ConfigName, ConfigValue});
		}
		catch(SQLException e)
		{
		}
		finally
		{
			db.close();
		}
	}
	//////////////////////////////////////////////////////////////////////////
}
