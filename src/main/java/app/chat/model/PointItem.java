package app.chat.model;

/**
 * One row of the point history (point_list.php): memo, date, the other member's name and the
 * amount.
 */
public class PointItem {
    /**
     * These fields start empty rather than null, so a row with a missing field shows "".
     */
    public String memo = "", date = "", name = "";
    public int point;
}
