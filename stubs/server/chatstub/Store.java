package chatstub;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The stub's whole state, in memory. Settings are public fields that a test may change. */
public final class Store {
    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final List<String> log = new ArrayList<>();
    public int nextSno = 1001;

    // start.php settings
    public String stopMessage = "";
    public int recentVersionCode = 1;
    public String openApp = "Y", storeUrl = "", updateMess = "", updateMode = "N";
    public String todayTalk = "", talkMode = "N", appStore = "google";
    public final List<String> events = new ArrayList<>();
    /** The More tab's state: point ledger, notice boards, vouchers, banners, attendance. */
    public final MoreEndpoints more = new MoreEndpoints();
    /** The chat rooms' own state: coin-chat requests, pushes sent, push tokens, prices. */
    public final ChatEndpoints chat = new ChatEndpoints();
    /** Friends: member sno -> the snos that member added. */
    public final Map<String, Set<String>> friends = new LinkedHashMap<>();

    // talks, chat rooms, blocks (member sno -> the snos that member blocked) and reports (their parameters)
    public final List<Talk> talks = new ArrayList<>();
    public final List<Room> rooms = new ArrayList<>();
    public final Map<String, Set<String>> blocks = new LinkedHashMap<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    // notice bars by page ("talk", "user", "bang"): {message, backColor, linkUrl, title}; a page without one shows none
    public final Map<String, String[]> notices = new LinkedHashMap<>();

    /** The blocked set of a member, made on first use. */
    public synchronized Set<String> blocked(String sno) {
        return blocks.computeIfAbsent(sno, k -> new LinkedHashSet<>());
    }

    // the users lists' page size
    public int userPage = 20;

    /** The friend set of a member, made on first use. */
    public synchronized Set<String> friends(String sno) {
        return friends.computeIfAbsent(sno, k -> new LinkedHashSet<>());
    }

    /** A new member record with a fresh sno and uuid, nothing else filled in. */
    public synchronized Member newMember() {
        Member m = new Member();
        m.sno = Integer.toString(nextSno++);
        m.uuid = UUID.randomUUID().toString();
        members.put(m.sno, m);
        return m;
    }

    /** The pictures the app names on this server without an upload: the default avatars and the gift's picture. */
    static final Set<String> PICTURES = Set.of("/files/profile_no6.png", "/files/woman6.png", "/files/man6.png",
            "/files/who6.png", "/files/gift/point.png");

    /** A generated picture for a name the stub hands out without an upload (a banner is wide and low), else null. */
    synchronized byte[] placeholder(String path) {
        for (String[] ad : more.ads.values()) {
            if (ad[0].equals(path)) {
                return Png.solid(path.hashCode(), 320, 50);
            }
        }
        boolean named = PICTURES.contains(path) || more.goods.stream().anyMatch(g -> g.image.equals(path));
        return named ? Png.solid(path.hashCode(), 64, 64) : null;
    }

    /** Records what the stub "sends" (an SMS code, a push) and prints it to its log. */
    public synchronized void log(String line) {
        log.add(line);
        System.out.println("[chat stub] " + line);
    }
}
