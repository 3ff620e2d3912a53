package chatstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Writing talks: the member's one talk (talk_get, talk_write; photos from the member's album),
 * the normal talk's greetings (talk_permit_list, talk_permit, talk_permit_delete) and the coin
 * talk (talk_coin_list, talk_coin_write, talk_coin_delete). Its state is one instance per server
 * (of(s)); the talks themselves are Store.talks.
 */
public final class TalkWriteEndpoints {

    /** A saved greeting of a member; ok "Y" once approved, now "Y" to post it when approved. */
    public static final class Greeting {
        public String sno, memberSno, memo, ok = "N", now = "N";
    }

    static final Map<StubServer, TalkWriteEndpoints> STATE = new WeakHashMap<>();

    public final List<Greeting> greetings = new ArrayList<>();
    /** The normal talk's templates. */
    public final List<String> basicMents = new ArrayList<>(List.of("안녕하세요, 반가워요.", "같이 이야기 나눠요."));
    public final List<String> coinPrices = new ArrayList<>(List.of("100", "300", "500"));
    int nextGreeting = 1;

    public static TalkWriteEndpoints of(StubServer s) {
        synchronized (STATE) {
            return STATE.get(s);
        }
    }

    static final String BAD_LOGIN = "회원 정보가 맞지 않습니다.";

    static void register(StubServer s) {
        TalkWriteEndpoints w = new TalkWriteEndpoints();
        synchronized (STATE) {
            STATE.put(s, w);
        }
        Store store = s.store;
        s.handle("/chat/talk_get.php", r -> {
            synchronized (store) {
                Member m = AccountEndpoints.own(s, r);
                if (m == null) {
                    return StubServer.obj("success", 4, "message", BAD_LOGIN);
                }
                Talk t = talkOf(store, m);
                String only = t == null || t.images.isEmpty() ? "" : t.images.get(0).substring("photo/".length());
                return StubServer.obj("success", 1, "message", "", "talk", StubServer.obj("talk_memo", t == null ? "" : t.memo,
                        "talk_only", only, "talk_thum", only.isEmpty() ? "" : s.baseUrl() + "/files/photo/thum_" + only));
            }
        });
        s.handle("/chat/talk_write.php", r -> {
            synchronized (store) {
                Member m = AccountEndpoints.own(s, r);
                String error = m == null ? BAD_LOGIN : lengthError(r.p("content"));
                List<String> images = new ArrayList<>();
                for (String key : new String[] { "talk_image", "talk_image2", "talk_image3", "talk_image4", "talk_image5" }) {
                    if (error == null && !r.p(key).isEmpty()) {
                        if (AccountEndpoints.of(s).photo(m.sno, r.p(key)) == null) {
                            error = "앨범에 없는 사진입니다.";
                        }
                        images.add("photo/" + r.p(key));
                    }
                }
                if (error != null) {
                    return StubServer.obj("success", 0, "message", error);
                }
                Talk t = write(s, m, r.p("content"), "0", images);
                t.consul = r.p("consul").equals("Y") ? "Y" : "N";
                t.bbs = r.p("bbs");
                return StubServer.obj("success", 1, "message", "");
            }
        });
        s.handle("/chat/talk_permit_list.php", r -> {
            synchronized (store) {
                Member m = AccountEndpoints.own(s, r);
                if (m == null) {
                    return StubServer.obj("success", 4, "message", BAD_LOGIN);
                }
                List<Object> basic = new ArrayList<>();
                for (String ment : w.basicMents) {
                    basic.add(StubServer.obj("ment", ment));
                }
                List<Object> data = new ArrayList<>();
                for (Greeting g : w.greetings(m)) {
                    data.add(StubServer.obj("talk_sno", g.sno, "talk_memo", g.memo, "talk_ok", g.ok,
                            "talk_view", g.ok.equals("Y") ? "<font color='#2E7D32'>[승인]</font>" : "<font color='#999999'>[심사중]</font>"));
                }
                return StubServer.obj("success", 1, "message", "", "basic_list", basic, "data_list", data);
            }
        });
        s.handle("/chat/talk_permit.php", r -> {
            synchronized (store) {
                Member m = AccountEndpoints.own(s, r);
                String error = m == null ? BAD_LOGIN : lengthError(r.p("content"));
                if (error == null && w.greetings(m).size() >= 9) {
                    error = "인사말은 9개까지 저장할 수 있습니다.";
                }
                if (error != null) {
                    return StubServer.obj("success", 0, "message", error);
                }
                Greeting g = new Greeting();
                g.sno = "g" + w.nextGreeting++;
                g.memberSno = m.sno;
                g.memo = r.p("content").trim();
                g.now = r.p("talk_now").equals("Y") ? "Y" : "N";
                w.greetings.add(g);
                return StubServer.obj("success", 1, "message", "인사말 승인을 신청했습니다.<br>승인되면 목록에서 고를 수 있습니다.");
            }
        });
        s.handle("/chat/talk_permit_delete.php", r -> {
            synchronized (store) {
                Member m = AccountEndpoints.own(s, r);
                boolean removed = m != null && w.greetings.removeIf(g -> g.memberSno.equals(m.sno) && g.sno.equals(r.p("talk_sno")));
                return StubServer.obj("success", removed ? 1 : 0, "message", removed ? "" : "지울 인사말이 없습니다.");
            }
        });
        s.handle("/chat/talk_coin_list.php", r -> {
            synchronized (store) {
                Member m = AccountEndpoints.own(s, r);
                if (m == null) {
                    return StubServer.obj("success", 4, "message", BAD_LOGIN);
                }
                List<Object> coins = new ArrayList<>();
                for (String coin : w.coinPrices) {
                    coins.add(StubServer.obj("coin", coin));
                }
                List<Object> data = new ArrayList<>();
                Talk t = talkOf(store, m);
                if (t != null && !t.coin.equals("0")) {
                    data.add(StubServer.obj("talk_sno", t.sno, "talk_memo", t.memo, "talk_view", "[" + t.coin + " 코인]"));
                }
                return StubServer.obj("success", 1, "message", "", "coin_list", coins, "data_list", data);
            }
        });
        s.handle("/chat/talk_coin_write.php", r -> {
            synchronized (store) {
                Member m = AccountEndpoints.own(s, r);
                String error = m == null ? BAD_LOGIN : lengthError(r.p("content"));
                if (error == null && !r.p("agree").equals("Y")) {
                    error = "코인 토크 이용 약관에 동의해 주세요.";
                }
                if (error == null && !w.coinPrices.contains(r.p("talk_coin"))) {
                    error = "코인 가격을 골라 주세요.";
                }
                if (error != null) {
                    return StubServer.obj("success", 0, "message", error);
                }
                write(s, m, r.p("content"), r.p("talk_coin"), new ArrayList<>());
                return StubServer.obj("success", 1, "message", "코인 토크를 올렸습니다.");
            }
        });
        s.handle("/chat/talk_coin_delete.php", r -> {
            synchronized (store) {
                Member m = AccountEndpoints.own(s, r);
                boolean removed = m != null && store.talks.removeIf(t -> t.memberSno.equals(m.sno) && !t.coin.equals("0")
                        && t.sno.equals(r.p("talk_sno")));
                return StubServer.obj("success", removed ? 1 : 0, "message", removed ? "" : "지울 코인 토크가 없습니다.");
            }
        });
    }

    List<Greeting> greetings(Member m) {
        List<Greeting> mine = new ArrayList<>();
        for (Greeting g : greetings) {
            if (g.memberSno.equals(m.sno)) {
                mine.add(g);
            }
        }
        return mine;
    }

    /** The member's talk, or null. */
    public static Talk talkOf(Store store, Member m) {
        for (Talk t : store.talks) {
            if (t.memberSno.equals(m.sno)) {
                return t;
            }
        }
        return null;
    }

    static String lengthError(String content) {
        int length = content.trim().length();
        return length < 2 || length > 150 ? "내용은 2자에서 150자까지 쓸 수 있습니다." : null;
    }

    /** Replaces the member's talk with a new one (one talk per member). */
    static Talk write(StubServer s, Member m, String memo, String coin, List<String> images) {
        s.store.talks.removeIf(t -> t.memberSno.equals(m.sno));
        return TalkEndpoints.talk(s, m, memo.trim(), coin, images.toArray(new String[0]));
    }
}
