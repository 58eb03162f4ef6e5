package com.velleRia.data.db;

/**
 * 聊天消息。字段名与消息帧的JSON键相同。
 */
public class ChatMessage {
    public String msgId;
    public String senderId;
    /** Only on the wire; the message table has no column for it. */
    public String senderName;
    public String targetId;
    public int categoryId;
    public int msgType;
    public String content;
    public long sendTime;
    public long receiveTime;
    public boolean isFromMySelf;

    public long getSendTime() {
        return sendTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }
}
