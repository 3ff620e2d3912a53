package chatstub;

import java.util.ArrayList;
import java.util.List;

/** A talk: a member's short post in the talk list, with up to five photos and a coin price per message. */
public final class Talk {
    public String sno, memberSno, memo = "", coin = "0";
    /** What the talk writers send besides: consultation asked ("Y"/"N") and the board. */
    public String consul = "N", bbs = "";
    /** Photo names under /files/ (the first is the main photo). */
    public final List<String> images = new ArrayList<>();
    public long time = System.currentTimeMillis();
}
