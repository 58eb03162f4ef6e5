/*
 * Opens a SQLite chat database at schema version 1 and, on first open, creates its shared tables
 * for contacts, groups, discussion groups, version info and conversations. Per-target message
 * tables are not made in onCreate. Callers create them by name through the three static helpers,
 * which all build the same fourteen columns, with the third storing categoryId as VARCHAR. Every
 * statement uses IF NOT EXISTS, so repeating a call leaves an existing table unchanged.
 */
package com.velleRia.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 功能描述：数据库沟通工具类
 */
public final class ChatDatabaseHelper extends SQLiteOpenHelper {
    public ChatDatabaseHelper(Context context, String dataBaseName) {
        // A null cursor factory gives the default cursors, and onUpgrade is reached only after
        // this version number is raised.
        super(context,dataBaseName, null, 1);
    }

    public static void createMessageTable(SQLiteDatabase db, String tableName) {
        // The table name is concatenated straight into the SQL, so it must already be a valid
        // SQLite identifier.
        final String messageSql = "CREATE TABLE IF NOT EXISTS "+tableName+
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, msgId VARCHAR(64), " +
                "targetId VARCHAR(64), senderId VARCHAR(64),categoryId INTEGER," +
                " isFromMySelf BOOLEAN, sendTime TEXT, receiveTime TEXT,msgType INTEGER," +
                " content TEXT, readStatus INTEGER, sendStatus INTEGER, path TEXT, parentID VARCHAR(64))";
        db.execSQL(messageSql);
    }

    public static void createMessageTableMixedCase(SQLiteDatabase db, String tableName) {
        // This has the same effect as createMessageTable, since SQLite ignores case in type names
        // like Varchar.
        final String messageSql = "CREATE TABLE IF NOT EXISTS "+tableName+"" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, msgId Varchar(64), targetId VARCHAR(64), senderId VARCHAR(64)," +
                "categoryId INTEGER, isFromMySelf BOOLEAN, sendTime TEXT, receiveTime TEXT," +
                "msgType INTEGER, content TEXT, readStatus INTEGER, sendStatus INTEGER, path TEXT, parentID VARCHAR(64))";
        db.execSQL(messageSql);
    }

    public static void createMessageTableVarcharCategory(SQLiteDatabase db, String tableName) {

        // Declaring categoryId as VARCHAR gives it text affinity, so integer codes written to this
        // table are stored as text.
        final String messageSql = "CREATE TABLE IF NOT EXISTS "+tableName+"" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, msgId VARCHAR(64), targetId VARCHAR(64), senderId VARCHAR(64), categoryId VARCHAR(64), " +
                "isFromMySelf BOOLEAN, sendTime TEXT, receiveTime TEXT, msgType INTEGER, content TEXT, " +
                "readStatus INTEGER, sendStatus INTEGER, path TEXT, parentID VARCHAR(64))";
        db.execSQL(messageSql);
    }

    /**
     * Runs only when the database file is first created, so schema changes here reach existing
     * databases only through onUpgrade after a version bump.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建用户（联系人）表
        String userInfoSql = "CREATE TABLE IF NOT EXISTS "+ "userInfo"+"" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, userId VARCHAR(64), userName VARCHAR(64), " +
                "categoryId INTEGER,portrailUrl TEXT, " +
                "updateTime INTEGER, userSettings TEXT)";
        db.execSQL(userInfoSql);

        // 创建群组表
        String groupInfoSql = "CREATE TABLE IF NOT EXISTS "+ "groupInfo"+"" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR(64), groupName VARCHAR(64)," +
                "categoryId INTEGER, updateTime INTEGER)";
        db.execSQL(groupInfoSql);

        // 创建讨论组表
        String disscussionInfoSql = "CREATE TABLE IF NOT EXISTS "+ "discussionInfo"+"" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, discussionId VARCHAR(64), discussionName VARCHAR(64)," +
                "categoryId INTEGER, memberCount INTEGER, ownerId VARCHAR(64)," +
                "discussionMembers TEXT, discussionSetting TEXT, createTime INTEGER)";
        db.execSQL(disscussionInfoSql);

        // 创建version表
        String versionInfoSql = "CREATE TABLE IF NOT EXISTS "+ "version"+"" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, databaseVersion VARCHAR(64)," +
                "sdkVersion VARCHAR(64), createTime INTEGER)";
        db.execSQL(versionInfoSql);

        // 创建conversation表
        String conversationInfoSql = "CREATE TABLE IF NOT EXISTS "+ "conversation"+"" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, targetId VARCHAR(64), conversationTitle VARCHAR(64)," +
                " categoryId INTEGER, draftMsg TEXT, isTop INTEGER, lastTime TEXT, topTime TEXT, msgUnRead INTEGER)";
        db.execSQL(conversationInfoSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

    }
}
