package model;

/** One chat room in the rooms tab: the partner, the last message and the unread count. Every String starts empty. */
public class ChatItem {
    public String bangSno = "";
    /**
     * The ints start at 0 when a reply lacks them, unlike the Strings, which start empty.
     */
    public int noRead;
    public String updateDate = "";
    public String userSno = "";
    public String userName = "";
    public String sex = "";
    public String distance = "";
    public String age = "";
    public String thumbUrl = "";
    public String memo = "";
    public String isFriend = "";
    public String mind = "";
    public String asset = "";
    public int isPaid;
}
