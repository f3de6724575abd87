/*
 * Keeps one SQLite database file, "ibusiness.db", behind a lazily created singleton built on
 * Android's SQLiteOpenHelper. onCreate builds seven tables, all with varchar columns. Each table
 * is built only after tabbleIsExist reports it missing. onUpgrade drops S4ProjectSetting for very
 * old files and then reruns onCreate. openReadable and openWritable cache database handles in mRDB
 * and mWDB and reopen them when closed, and closeDb closes both. tabbleIsExist queries
 * sqlite_master through the readable handle and then calls closeDb, so every existence check also
 * closes whatever handles callers had opened.
 */
package t3.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ibusiness.db";
    /**
     * Read only once, when the singleton's constructor passes it to SQLiteOpenHelper, so changing
     * it after getInstance has run has no effect; raising it to 3 would make version-2 files run
     * onUpgrade with oldVersion 2, which skips the drop.
     */
    public static int VERSION = 2;
    /**
     * Set by getInstance on its first call and reused after that.
     */
    public static MSQLiteOpenHelper mHelper;
    /**
     * Cached handles returned by openReadable and openWritable; closeDb, and so every
     * tabbleIsExist call, closes them and sets them to null.
     */
    public SQLiteDatabase mRDB;
    public SQLiteDatabase mWDB;
    /**
     * These names are used only for the existence checks; the CREATE strings spell the table names
     * themselves, so renaming a constant changes the check but not the table.
     */
    private static final String DB_UserInfo = "UserInfo";
    private static final String DB_Router = "Router";
    private static final String DB_S4ProjectSetting = "S4ProjectSetting";
    private static final String DB_Message = "Message";
    private static final String DB_CustomerMessage = "CustomerMessage";
    private static final String DB_CardInfo = "CardInfo";
    private static final String DB_LockMessage = "LockMessage";
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("xx", "onCreate");
        // If the check throws, tabbleIsExist reports false and the CREATE still runs; "if not
        // exists" makes that a no-op when the table is already there.
        if(!tabbleIsExist(DB_Message)){
            // No column has a key or constraint, so duplicate rows are accepted and every value is
            // stored as text.
            String CreateMessage = "create table if not exists Message" +
                    "(MessageId varchar(50)," +
                    "ImagePath varchar(500)," +
                    "Url varchar(500)," +
                    "Html varchar(1000)," +
                    "Title varchar(100)," +
                    "Type varchar(50)," +
                    "State varchar(50)," +
                    "MessageDate varchar(50)" +
                    ")";
            // Runs on the db handed to onCreate, not on the cached mRDB or mWDB.
            db.execSQL(CreateMessage);
        }

        if(!tabbleIsExist(DB_S4ProjectSetting)){
            String CreateS4ProjectSetting = "create table if not exists S4ProjectSetting" +
                    "(StoreName varchar(100)," +
                    "StoreDescription varchar(1000)," +
                    "SaleTel varchar(100)," +
                    "AfterSaleTel varchar(100)," +
                    "RescueTel varchar(100)," +
                    "NightRescueTel varchar(100)," +
                    "CustomerCenterTel varchar(100)," +
                    "AppointmentTel varchar(100)," +
                    "Address varchar(100)," +
                    "StoreImagePath varchar(500)," +
                    "Longitude varchar(100)," +
                    "Latitude varchar(100)," +
                    "Logo varchar(100)," +
                    "AppointmentTimeValue varchar(500)," +
                    "TokenType varchar(50)," +
                    "ViolationQueryUrl varchar(500)," +
                    "AppointmentPolicy varchar(1000)" +
                    ")";
            db.execSQL(CreateS4ProjectSetting);
        }
        if(!tabbleIsExist(DB_Router)){
            String CreateRouter = "create table if not exists Router" +
                    "(RouterCode varchar(500)" +
                    ")";
            db.execSQL(CreateRouter);
        }
        if (!tabbleIsExist(DB_UserInfo)) {
            String CreateUserInfo = "create table if not exists UserInfo" +
                    "(UserCode varchar(100)," +
                    "Sex varchar(100)," +
                    "Birthday varchar(100)," +
                    "QQ varchar(100)," +
                    "Email varchar(100)," +
                    "FrameNO varchar(100)," +
                    "LicensePlate varchar(100)," +
                    "CarSeriesId varchar(100)," +
                    "CarSeriesName varchar(100)," +
                    "CarmodelId varchar(100)," +
                    "CarmodelName varchar(100)," +
                    "Mobile varchar(100)," +
                    "Name varchar(100)," +
                    "DateOfBuyCar varchar(100)," +
                    "TripDistance varchar(100)," +
                    "CarModelImagePath varchar(100)," +
                    "SessionKey varchar(100)," +
                    "Score varchar(100)," +
                    "RemainingBalance varchar(100)," +
                    "CustomerLevel varchar(100)," +
                    "Cardno varchar(100)," +
                    "Region varchar(100)," +
                    "Status varchar(100)," +
                    "CardType varchar(50)," +
                    "AccountBalance varchar(50)" +
                    ")";
            db.execSQL(CreateUserInfo);
        }
        if(!tabbleIsExist(DB_CardInfo)){
            String CreateCardInfo = "create table if not exists CardInfo" +
                    "(GoldCardImagePath varchar(500)," +
                    "GoldCardContent varchar(1000)," +
                    "CustomerService varchar(1000)," +
                    "SilverCardImagePath varchar(500)," +
                    "SilverCardContent varchar(1000)," +
                    "FinallyInputDate varchar(1000)," +
                    "GoldCardCouponName varchar(1000)," +
                    "GoldCardCouponInstructions varchar(1000)," +
                    "SilverCardCouponName varchar(1000)," +
                    "SilverCardCouponInstructions varchar(1000)," +
                    "GoldCardApplicationContent varchar(1000)," +
                    "SilverCardApplicationContent varchar(1000)," +
                    "GoldCardCouponPath varchar(1000)," +
                    "SilverCardCouponPath varchar(1000)" +
                    ")"; db.execSQL(CreateCardInfo);
        }
        if (!tabbleIsExist(DB_CustomerMessage)) {
            String CreateCarMessage = "create table if not exists CustomerMessage" +
                    "(CustomerMessageId varchar(100)," +
                    "Message varchar(1000)," +
                    "MessageDate varchar(100)," +
                    "MessageType varchar(50)," +
                    "QuestionType varchar(50)" +
                    ")";
            db.execSQL(CreateCarMessage);
        }
        if (!tabbleIsExist(DB_LockMessage)) {
            // The columns LockMessage.Save and NewMessage.Save write.
            String CreateLockMessage = "create table if not exists LockMessage" +
                    "(MessageId varchar(50)," +
                    "Title varchar(100)," +
                    "Content varchar(1000)," +
                    "ContentIsHtml varchar(50)," +
                    "Url varchar(500)," +
                    "Imageurl varchar(500)," +
                    "ImagePath varchar(500)," +
                    "Html varchar(1000)," +
                    "Type varchar(50)," +
                    "MessageDate varchar(50)" +
                    ")";
            db.execSQL(CreateLockMessage);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("xx", "onUpgrade");
        // Only databases at version 1 or lower drop S4ProjectSetting. onCreate then makes the
        // tables that are missing.
        if(oldVersion<=1){
            // Example: a version-1 file opened with VERSION 2 loses S4ProjectSetting and all its
            // rows here; onCreate then rebuilds the table with its current 17 columns, while the
            // other tables keep their old columns.
            db.execSQL("DROP TABLE S4ProjectSetting");
        }
        // Reusing onCreate creates only the tables missing from the old file; existing tables are
        // never altered, so new columns added to an existing table's CREATE string never reach old
        // files.
        onCreate(db);
    }

    /**
     * Synchronized so concurrent first calls build only one helper; only the first caller's
     * context is kept and later contexts are ignored.
     */
    public static synchronized MSQLiteOpenHelper getInstance(Context context) {
        if (mHelper == null) {
            mHelper = new MSQLiteOpenHelper(context);
        }
        return mHelper;
    }
    /**
     * Private, so instances come only through getInstance.
     */
    private MSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Closes and clears only the handles that are still open; a handle that is already closed
     * stays referenced, and openReadable or openWritable replace it.
     */
    public void closeDb()
    {
        if(this.mRDB!=null && this.mRDB.isOpen()) {
            this.mRDB.close();
            this.mRDB=null;
        }
        if(this.mWDB!=null && this.mWDB.isOpen()) {
            this.mWDB.close();
            this.mWDB=null;
        }

    }

    /**
     * Returns the cached handle while it is open; when the field is null or the handle is closed,
     * it asks SQLiteOpenHelper for a readable database and caches that.
     */
    public SQLiteDatabase openReadable()
    {
        if(this.mRDB==null)
        {
            this.mRDB=this.getReadableDatabase();
        }
        else
        if(!this.mRDB.isOpen())
        {
            this.mRDB=this.getReadableDatabase();
        }
        return this.mRDB;
    }

    /**
     * Works like openReadable but uses getWritableDatabase and mWDB.
     */
    public SQLiteDatabase openWritable()
    {
        if(this.mWDB==null)
        {
            this.mWDB=this.getWritableDatabase();
        }
        else
        if(!this.mWDB.isOpen())
        {
            this.mWDB=this.getWritableDatabase();
        }
        return this.mWDB;
    }
    //判断数据库表格是否存在
    public boolean tabbleIsExist(String tableName){
        // Returns true only when the count of matching rows of type 'table' is above zero; a null
        // name, a query error, or a view or index with that name all give false.
        boolean result = false;
        if(tableName == null){
            return false;
        }
        Cursor cursor = null;
        try {
            openReadable();
            String sql = "select count(*) as c from Sqlite_master " +
                    " where type ='table' and name =? ";
            // The name is trimmed and bound as a parameter, then compared as exact text: "Message
            // " matches the Message table, but "message" does not.
            cursor = this.mRDB.rawQuery(sql,new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) { result = true; }
            }
        }catch (Exception exp){
            exp.printStackTrace();
        } finally {
            if (cursor != null) {//释放资源
                cursor.close();
            }
            // Runs after every check, including a failed one, so any mRDB or mWDB a caller opened
            // earlier is closed afterwards and must be reopened.
            closeDb();
        }
        return result;
    }
}
