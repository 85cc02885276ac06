/*
 * Holds one chat message as plain public fields, with enums for sender type, typing indication and
 * message type. Strings start empty and enums start at their first declared constant. Two messages
 * are equal only if every field matches.
 */
package com.mibevo.MibevoClient.Endpoint;

public class ChatMessage {
    public enum ChatMessageSenderType {
        MIBEVO_CHATMESSAGESENDERTYPE_User,
        MIBEVO_CHATMESSAGESENDERTYPE_Room,
        MIBEVO_CHATMESSAGESENDERTYPE_System,
        MIBEVO_CHATMESSAGESENDERTYPE_None;
    }

    public enum ChatMessageTypingIndication {
        MIBEVO_CHATMESSAGETYPINGINDICATION_Active,
        MIBEVO_CHATMESSAGETYPINGINDICATION_Composing,
        MIBEVO_CHATMESSAGETYPINGINDICATION_Gone,
        MIBEVO_CHATMESSAGETYPINGINDICATION_Inactive,
        MIBEVO_CHATMESSAGETYPINGINDICATION_Paused,
        MIBEVO_CHATMESSAGETYPINGINDICATION_None;
    }

    public enum ChatMessageType {
        MIBEVO_CHATMESSAGETYPE_Chat,
        MIBEVO_CHATMESSAGETYPE_MediaStart,
        MIBEVO_CHATMESSAGETYPE_MediaStop,
        MIBEVO_CHATMESSAGETYPE_PrivateChat;
    }

    public String body = new String();
    public long id;
    /**
     * values()[0] is the first declared constant, so a new message starts as
     * MIBEVO_CHATMESSAGESENDERTYPE_User with type MIBEVO_CHATMESSAGETYPE_Chat.
     */
    public ChatMessageSenderType senderType = ChatMessageSenderType.values()[0];
    public long timestamp;
    public ChatMessageType type = ChatMessageType.values()[0];
    public String userId = new String();
    public String userName = new String();

    public ChatMessage() {
    }


    /**
     * Strings are compared with equals and enums with ==; a null body, userId or userName on this
     * side throws NullPointerException, while a null on the other side just yields false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatMessage) {
            ChatMessage object = (ChatMessage) obj;
            return body.equals(object.body) && id == object.id && senderType == object.senderType && timestamp == object.timestamp && type == object.type && userId.equals(object.userId) && userName.equals(object.userName);
        }
        return false;
    }
}
