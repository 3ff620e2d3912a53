package model;

/**
 * A member (with the talk or ad shown on that row) in the users, talks, friends and blocks lists.
 * The lists fill it under their own field names; every field starts empty, never null.
 */
public class UserItem {
    public String userSno = "";
    public String userName = "";
    public String userSex = "";
    public String userAge = "";
    public String userDistance = "";
    public String userSubject = "";
    public String userThumb = "";
    /**
     * userThum and userThumb are separate fields; each list fills the name it uses, so a reader
     * must use the same one.
     */
    public String userThum = "";
    public String userImage = "";
    public String userAdmin = "";
    public String talkSno = "";
    public String talkMemo = "";
    public String talkUdate = "";
    public String talkDistance = "";
    public String talkCoin = "";
    public String talkImage = "";
    public String talkImage2 = "";
    public String talkImage3 = "";
    public String talkImage4 = "";
    public String talkImage5 = "";
    public String talkThumb = "";
    public String talkThumb2 = "";
    public String talkThumb3 = "";
    public String talkThumb4 = "";
    public String talkThumb5 = "";
    public String talkThum = "";
    public String talkThum2 = "";
    public String talkThum3 = "";
    public String talkThum4 = "";
    public String talkThum5 = "";
    public String adImg = "";
    public String adTitle = "";
    public String adMemo = "";
    public String adUrl = "";
    /**
     * A second set of plain names; which set a row carries depends on the list that filled it, and
     * the other set stays empty.
     */
    public String sno = "";
    public String name = "";
    public String sex = "";
    public String age = "";
    public String distance = "";
    public String subject = "";
    public String thumb = "";
    public String thumbUrl = "";
    public String image = "";
    public String imageUrl = "";
    public String photoSno = "";
    public String approval = "";
    public String viewLabel = "";
    public String onlyImage = "";
}
