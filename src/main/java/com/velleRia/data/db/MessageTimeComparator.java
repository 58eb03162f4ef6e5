package com.velleRia.data.db;

import java.util.Comparator;

final class MessageTimeComparator implements Comparator {
    final com.velleRia.data.db.MessageStore owner ;
    MessageTimeComparator(MessageStore store) {
        super();
        this.owner = store;
    }

    @Override
    public final int compare(Object objLf, Object objRt) {
        ChatMessage msgLf = (ChatMessage)objLf;
        ChatMessage msgRt = (ChatMessage)objRt;
        // Orders oldest first by the later of send and receive time; e.g. send 100, receive 250
        // sorts as 250. Equal times compare as 0, so they keep their stored order.
        long timeLf = Math.max(msgLf.getSendTime(), msgLf.getReceiveTime());
        long timeRt = Math.max(msgRt.getSendTime(), msgRt.getReceiveTime());
        return Long.compare(timeLf, timeRt);
    }
}
