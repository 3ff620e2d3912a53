package model;

/**
 * One row of the chat room: a message bubble, or a day header when date is empty. Every String
 * starts empty, so a message built from a reply that lacks a field reads like a loaded one.
 */
public class ChatMessage {
    /**
     * Starts false, so a row counts as the partner's unless it is set.
     */
    public boolean isMe;
    public String text = "";
    public String kind = "";
    public String date = "";
    public String userThumb = "";
    public String userImage = "";
    public String userName = "";
    public String userSex = "";
    public String userSno = "";
    public String extra1 = "";
    public String extra3 = "";
}
