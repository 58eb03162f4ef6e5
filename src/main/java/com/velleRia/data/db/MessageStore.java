/*
 * Writes chat messages to the message table and reads back one peer's messages. The constructor
 * asks ChatDatabaseHelper to create the table on the given database, so the table is in place
 * before the first insert or query.
 */
package com.velleRia.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息表的存取
 */
public class MessageStore {
    public static final String TABLE = "chatMessage";
    private final SQLiteDatabase db;

    public MessageStore(SQLiteDatabase db) {
        this.db = db;
        ChatDatabaseHelper.createMessageTable(db, TABLE);
    }

    public void insert(ChatMessage msg) {
        ContentValues cv = new ContentValues();
        cv.put("msgId", msg.msgId);
        cv.put("targetId", msg.targetId);
        cv.put("senderId", msg.senderId);
        cv.put("categoryId", msg.categoryId);
        // The boolean is read back in getMessages as a nonzero int.
        cv.put("isFromMySelf", msg.isFromMySelf);
        // Both times are stored as decimal strings, which getMessages turns back into longs with
        // Long.parseLong.
        cv.put("sendTime", String.valueOf(msg.sendTime));
        cv.put("receiveTime", String.valueOf(msg.receiveTime));
        cv.put("msgType", msg.msgType);
        cv.put("content", msg.content);
        // Every new row starts with readStatus 0.
        cv.put("readStatus", 0);
        db.insert(TABLE, null, cv);
    }

    /**
     * Messages exchanged with peerId, oldest first.
     */
    @SuppressWarnings("unchecked")
    public List<ChatMessage> getMessages(String peerId) {
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        Cursor c = db.rawQuery("SELECT msgId, targetId, senderId, categoryId, isFromMySelf, sendTime,"
                + " receiveTime, msgType, content FROM " + TABLE
                + " WHERE senderId = ? OR targetId = ? ORDER BY _id", new String[]{peerId, peerId});
        while (c.moveToNext()) {
            ChatMessage msg = new ChatMessage();
            msg.msgId = c.getString(0);
            msg.targetId = c.getString(1);
            msg.senderId = c.getString(2);
            msg.categoryId = c.getInt(3);
            msg.isFromMySelf = c.getInt(4) != 0;
            msg.sendTime = Long.parseLong(c.getString(5));
            msg.receiveTime = Long.parseLong(c.getString(6));
            msg.msgType = c.getInt(7);
            msg.content = c.getString(8);
            list.add(msg);
        }
        c.close();
        Collections.sort(list, new MessageTimeComparator(this));
        return list;
    }
}
