package chatstub;

import java.util.ArrayList;
import java.util.List;

/** A chat room between two members, with its messages; coin is what each message passes on ("0" = free). */
public final class Room {
    public String sno, a, b, coin = "0";
    public final List<Message> messages = new ArrayList<>();

    public static final class Message {
        public String from, text;
        public long time = System.currentTimeMillis();
    }

    public boolean joins(String x, String y) {
        return (a.equals(x) && b.equals(y)) || (a.equals(y) && b.equals(x));
    }
}
