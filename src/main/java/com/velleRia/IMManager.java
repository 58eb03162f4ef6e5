/*
 * Stores each received chat message, keeps a one-row-per-peer conversation table in step with it,
 * and posts the message on the EventBus. getInstance opens the database once per application
 * context, and MessageStore writes the message rows through that same connection. receiveMessage
 * is synchronized, so two messages from one sender cannot both read the same unread count and lose
 * an increment.
 */
package com.velleRia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velleRia.data.db.ChatDatabaseHelper;
import com.velleRia.data.db.ChatMessage;
import com.velleRia.data.db.MessageStore;

import de.greenrobot.event.EventBus;

/**
 * 聊天数据管理：数据库、消息和会话
 */
public class IMManager {
    private static IMManager instance;
    /**
     * Compared by identity in getInstance, which is why only the application context is ever
     * stored here.
     */
    private final Context mContext;
    private final SQLiteDatabase mDb;
    private final MessageStore mStore;

    private IMManager(Context context) {
        mContext = context;
        mDb = new ChatDatabaseHelper(context, "velleRia_im.db").getWritableDatabase();
        mStore = new MessageStore(mDb);
    }

    /**
     * One instance per application context.
     */
    public static synchronized IMManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context builds a new manager, with a new database helper and a
        // new MessageStore.
        if (instance == null || instance.mContext != app) {
            instance = new IMManager(app);
        }
        return instance;
    }

    public MessageStore getMessageStore() {
        return mStore;
    }

    /**
     * 收到消息：保存，更新发送者的会话（标题、时间、未读数+1），然后通过EventBus通知
     */
    public synchronized void receiveMessage(ChatMessage msg) {
        // The message row is written before the conversation row and before the event is posted,
        // so subscribers already find the message in the store.
        mStore.insert(msg);
        ContentValues cv = new ContentValues();
        cv.put("conversationTitle", msg.senderName);
        // lastTime takes the sendTime of the newest message to arrive, not the largest sendTime
        // seen: times ahead, 2000 and 3000 arriving in that order leave "3000".
        cv.put("lastTime", String.valueOf(msg.sendTime));
        Cursor c = mDb.rawQuery("SELECT msgUnRead FROM conversation WHERE targetId = ?", new String[]{msg.senderId});
        // An existing row keeps its targetId, categoryId and isTop and gets count plus one, for
        // example 1 becomes 2; a first message from this sender inserts the row with count 1.
        if (c.moveToFirst()) {
            cv.put("msgUnRead", c.getInt(0) + 1);
            mDb.update("conversation", cv, "targetId = ?", new String[]{msg.senderId});
        } else {
            cv.put("targetId", msg.senderId);
            cv.put("categoryId", msg.categoryId);
            cv.put("isTop", 0);
            cv.put("msgUnRead", 1);
            mDb.insert("conversation", null, cv);
        }
        c.close();
        EventBus.getDefault().post(msg);
    }

    /**
     * Conversations, newest first. Columns: _id, targetId, conversationTitle, lastTime, msgUnRead,
     * content (the last message).
     */
    public Cursor getConversations() {
        // lastTime is text, so it is cast for numeric order: as text "999" would sort above
        // "3000". Equal times fall back to the newer row id, and content is the newest message
        // sent by or to the peer.
        return mDb.rawQuery("SELECT _id, targetId, conversationTitle, lastTime, msgUnRead, (SELECT content FROM "
                + MessageStore.TABLE + " m WHERE m.senderId = c.targetId OR m.targetId = c.targetId"
                + " ORDER BY m._id DESC LIMIT 1) AS content FROM conversation c"
                + " ORDER BY CAST(lastTime AS INTEGER) DESC, _id DESC", null);
    }
}
