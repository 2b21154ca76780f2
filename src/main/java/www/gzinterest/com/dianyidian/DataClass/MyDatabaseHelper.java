/*
 * SQLite helper that defines two tables. The wifi table holds spots with an autoincrement id,
 * merchant, address, distance and city/area columns. The area table maps city and area names to
 * their ids. SQLiteOpenHelper calls onCreate only when the database file is first created.
 * onUpgrade is empty, so raising the version leaves an existing schema as it is.
 */
package www.gzinterest.com.dianyidian.DataClass;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    public static final String CREATE_WIFI="create table wifi ("
            + "id integer primary key autoincrement, "
            + "merchant_name text, "
            + "address text, "
            + "distance real, "
            + "city text, "
            + "area text, "
            + "areaId integer, "
            + "cityId integer)";

    /**
     * With no primary key or unique constraint, inserting the same city and area twice stores two
     * rows.
     */
    public static final String CREATE_AREA="create table area ("
            + "cityName text, "
            + "cityId integer, "
            + "areaName text, "
            + "areaId integer)";

    private Context mContext;
    public MyDatabaseHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
        super(context,name,factory,version);
        mContext=context;
    }

    /**
     * Both tables are created in one call, so a database built here always has both.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_WIFI);
        db.execSQL(CREATE_AREA);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
