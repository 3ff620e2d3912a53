package chatstub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A chat room that one member (the opener) opened with another (the invitee), with its messages; coin is what each
 * message of the payer ("" = the opener) passes on to the other ("0" = free). A member who deletes the room leaves it
 * (deletedBy), and it is closed for both.
 */
public final class Room {
    public String sno, opener, invitee, coin = "0", payer = "", status = "N";
    public boolean closed;
    public final Set<String> deletedBy = new HashSet<>();
    public final List<Message> messages = new ArrayList<>();

    /** A message; kind "" text, "M" photo, "G" gift, "C" coin-chat request; read once its receiver saw it. */
    public static final class Message {
        public String from, text, kind = "", add1 = "", add3 = "";
        public long time = System.currentTimeMillis();
        public boolean read;
    }

    public String partner(String me) {
        return me.equals(opener) ? invitee : opener;
    }

    public boolean joins(String x, String y) {
        return (opener.equals(x) && invitee.equals(y)) || (opener.equals(y) && invitee.equals(x));
    }
}
