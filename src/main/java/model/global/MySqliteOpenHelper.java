/*
 * Creates the loginl table when the database file is first opened; the caller supplies the file
 * name and version. onCreate runs only for a new file, so a changed schema reaches existing
 * installs only through onUpgrade, which does nothing here.
 */
package model.global;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存登录账号的数据库
 */
public class MySqliteOpenHelper extends SQLiteOpenHelper {

	public MySqliteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 列顺序:id, num, password (LoginView按下标0,1,2读取)
		db.execSQL("create table loginl(id integer primary key autoincrement, num varchar(20), password varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
