package chatstub;

import java.util.ArrayList;
import java.util.List;

/**
 * Writing talks: the member's talk (talk_get, talk_write), the normal talk's greetings
 * (talk_permit_list, talk_permit, talk_permit_delete) and the coin talk (talk_coin_list,
 * talk_coin_write, talk_coin_delete).
 */
public final class TalkEndpoints {

    static void register(StubServer s) {
        Store store = s.store;
        s.handle("/chat/talk_get.php", r -> {
            synchronized (store) {
                Member m = login(s, r);
                if (m == null) {
                    return StubServer.obj("success", 4, "message", "회원 정보가 맞지 않습니다.");
                }
                Talk t = store.talks.get(m.sno);
                String only = t == null ? "" : t.images[0];
                return StubServer.obj("success", 1, "message", "", "talk", StubServer.obj("talk_memo", t == null ? "" : t.memo,
                        "talk_only", only, "talk_thum", photoUrl(s, m, only)));
            }
        });
        s.handle("/chat/talk_write.php", r -> {
            synchronized (store) {
                Member m = login(s, r);
                String error = m == null ? "회원 정보가 맞지 않습니다." : lengthError(r.p("content"));
                String[] images = { r.p("talk_image"), r.p("talk_image2"), r.p("talk_image3"), r.p("talk_image4"), r.p("talk_image5") };
                for (String name : images) {
                    if (error == null && !name.isEmpty() && !inAlbum(s, m, name)) {
                        error = "앨범에 없는 사진입니다.";
                    }
                }
                if (error != null) {
                    return StubServer.obj("success", 0, "message", error);
                }
                Talk t = newTalk(store, m, r.p("content"));
                System.arraycopy(images, 0, t.images, 0, 5);
                t.consul = r.p("consul").equals("Y") ? "Y" : "N";
                t.bbs = r.p("bbs");
                store.talks.put(m.sno, t);
                return StubServer.obj("success", 1, "message", "");
            }
        });
        s.handle("/chat/talk_permit_list.php", r -> {
            synchronized (store) {
                Member m = login(s, r);
                if (m == null) {
                    return StubServer.obj("success", 4, "message", "회원 정보가 맞지 않습니다.");
                }
                List<Object> basic = new ArrayList<>();
                for (String ment : store.basicMents) {
                    basic.add(StubServer.obj("ment", ment));
                }
                List<Object> data = new ArrayList<>();
                for (Talk g : store.greetings) {
                    if (g.memberSno.equals(m.sno)) {
                        data.add(StubServer.obj("talk_sno", g.sno, "talk_memo", g.memo, "talk_ok", g.ok,
                                "talk_view", g.ok.equals("Y") ? "<font color='#2E7D32'>[승인]</font>" : "<font color='#999999'>[심사중]</font>"));
                    }
                }
                return StubServer.obj("success", 1, "message", "", "basic_list", basic, "data_list", data);
            }
        });
        s.handle("/chat/talk_permit.php", r -> {
            synchronized (store) {
                Member m = login(s, r);
                String error = m == null ? "회원 정보가 맞지 않습니다." : lengthError(r.p("content"));
                if (error == null && greetings(store, m).size() >= 9) {
                    error = "인사말은 9개까지 저장할 수 있습니다.";
                }
                if (error != null) {
                    return StubServer.obj("success", 0, "message", error);
                }
                Talk g = newTalk(store, m, r.p("content"));
                g.now = r.p("talk_now").equals("Y") ? "Y" : "N";
                store.greetings.add(g);
                return StubServer.obj("success", 1, "message", "인사말 승인을 신청했습니다.<br>승인되면 목록에서 고를 수 있습니다.");
            }
        });
        s.handle("/chat/talk_permit_delete.php", r -> {
            synchronized (store) {
                Member m = login(s, r);
                Talk g = m == null ? null : find(greetings(store, m), r.p("talk_sno"));
                if (g == null) {
                    return StubServer.obj("success", 0, "message", "지울 인사말이 없습니다.");
                }
                store.greetings.remove(g);
                return StubServer.obj("success", 1, "message", "");
            }
        });
        s.handle("/chat/talk_coin_list.php", r -> {
            synchronized (store) {
                Member m = login(s, r);
                if (m == null) {
                    return StubServer.obj("success", 4, "message", "회원 정보가 맞지 않습니다.");
                }
                List<Object> coins = new ArrayList<>();
                for (String coin : store.coinPrices) {
                    coins.add(StubServer.obj("coin", coin));
                }
                List<Object> data = new ArrayList<>();
                Talk t = store.talks.get(m.sno);
                if (t != null && !t.coin.equals("0")) {
                    data.add(StubServer.obj("talk_sno", t.sno, "talk_memo", t.memo, "talk_view", "[" + t.coin + " 코인]"));
                }
                return StubServer.obj("success", 1, "message", "", "coin_list", coins, "data_list", data);
            }
        });
        s.handle("/chat/talk_coin_write.php", r -> {
            synchronized (store) {
                Member m = login(s, r);
                String error = m == null ? "회원 정보가 맞지 않습니다." : lengthError(r.p("content"));
                if (error == null && !r.p("agree").equals("Y")) {
                    error = "코인 토크 이용 약관에 동의해 주세요.";
                }
                if (error == null && !store.coinPrices.contains(r.p("talk_coin"))) {
                    error = "코인 가격을 골라 주세요.";
                }
                if (error != null) {
                    return StubServer.obj("success", 0, "message", error);
                }
                Talk t = newTalk(store, m, r.p("content"));
                t.coin = r.p("talk_coin");
                store.talks.put(m.sno, t);
                return StubServer.obj("success", 1, "message", "코인 토크를 올렸습니다.");
            }
        });
        s.handle("/chat/talk_coin_delete.php", r -> {
            synchronized (store) {
                Member m = login(s, r);
                Talk t = m == null ? null : store.talks.get(m.sno);
                if (t == null || t.coin.equals("0") || !t.sno.equals(r.p("talk_sno"))) {
                    return StubServer.obj("success", 0, "message", "지울 코인 토크가 없습니다.");
                }
                store.talks.remove(m.sno);
                return StubServer.obj("success", 1, "message", "");
            }
        });
    }

    /** The member the request names, when its user_uuid matches; else null. */
    static Member login(StubServer s, StubServer.Req r) {
        Member m = s.store.members.get(r.p("user_sno"));
        return m != null && m.uuid.equals(r.p("user_uuid")) ? m : null;
    }

    static String lengthError(String content) {
        int length = content.trim().length();
        return length < 2 || length > 150 ? "내용은 2자에서 150자까지 쓸 수 있습니다." : null;
    }

    static Talk newTalk(Store store, Member m, String memo) {
        Talk t = new Talk();
        t.sno = Integer.toString(store.nextTalkSno++);
        t.memberSno = m.sno;
        t.memo = memo.trim();
        return t;
    }

    static List<Talk> greetings(Store store, Member m) {
        List<Talk> mine = new ArrayList<>();
        for (Talk g : store.greetings) {
            if (g.memberSno.equals(m.sno)) {
                mine.add(g);
            }
        }
        return mine;
    }

    static Talk find(List<Talk> talks, String sno) {
        for (Talk t : talks) {
            if (t.sno.equals(sno)) {
                return t;
            }
        }
        return null;
    }

    /** Whether the member's album holds the photo name (p_only). */
    public static boolean inAlbum(StubServer s, Member m, String name) {
        return s.store.files.containsKey(albumPath(m, name));
    }

    public static String albumPath(Member m, String name) {
        return "files/photo/" + m.sno + "/" + name;
    }

    /** The URL of an album photo, "" for no photo. */
    public static String photoUrl(StubServer s, Member m, String name) {
        return name.isEmpty() ? "" : s.baseUrl() + "/" + albumPath(m, name);
    }
}
