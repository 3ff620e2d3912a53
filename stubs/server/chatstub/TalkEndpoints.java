package chatstub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The talk tab: the talk list (list and grid, filters, search, paging), its notice bar, the
 * member's position, and what a talk offers: a message or a coin consult (which opens the room between the two
 * members), a report, a block and deleting one's own talk.
 */
public final class TalkEndpoints {

    static final int PAGE = 20;

    static void register(StubServer s) {
        s.handle("/chat/talk_clist.php", r -> list(s, r));
        s.handle("/chat/talk_list_new.php", r -> list(s, r));
        s.handle("/chat/talk_notice2.php", r -> notice(s, "talk"));
        s.handle("/chat/gps_update.php", r -> {
            synchronized (s.store) {
                Member m = s.member(r);
                if (m == null) {
                    return StubServer.obj("success", 4, "message", "회원 정보가 없습니다.");
                }
                m.lat = parse(r.p("user_lat"));
                m.lng = parse(r.p("user_lng"));
                return StubServer.obj("success", 1, "message", "");
            }
        });
        s.handle("/chat/talk_3send.php", r -> send(s, r, "0"));
        s.handle("/chat/consul_3send.php", r -> send(s, r, r.p("to_coin")));
        s.handle("/chat/bang_block.php", r -> {
            synchronized (s.store) {
                Member m = s.member(r);
                if (m == null || !s.store.members.containsKey(r.p("bl_user_sno"))) {
                    return StubServer.obj("success", 0, "message", "차단할 수 없습니다.");
                }
                if (r.p("flag_block").equals("N")) {
                    s.store.blocked(m.sno).remove(r.p("bl_user_sno"));
                    return StubServer.obj("success", 1, "message", "차단을 해제하였습니다.");
                }
                s.store.blocked(m.sno).add(r.p("bl_user_sno"));
                return StubServer.obj("success", 1, "message", "차단하였습니다.");
            }
        });
        s.handle("/chat/police_report.php", r -> {
            synchronized (s.store) {
                if (s.member(r) == null || r.p("content").trim().isEmpty()) {
                    return StubServer.obj("success", 0, "message", "신고 내용을 확인해 주세요.");
                }
                s.store.reports.add(new HashMap<>(r.params));
                return StubServer.obj("success", 1, "message", "신고가 접수되었습니다.");
            }
        });
        s.handle("/chat/talk_delete2.php", r -> {
            synchronized (s.store) {
                Member m = s.member(r);
                boolean removed = m != null
                        && s.store.talks.removeIf(t -> t.sno.equals(r.p("talk_sno")) && t.memberSno.equals(m.sno));
                return StubServer.obj("success", removed ? 1 : 0, "message", removed ? "" : "삭제할 수 없습니다.");
            }
        });
    }

    /** A notice bar's reply for a page: shown when the page has a notice. */
    public static Map<String, Object> notice(StubServer s, String page) {
        synchronized (s.store) {
            String[] n = s.store.notices.get(page);
            return n == null ? StubServer.obj("success", 1, "message", "", "backColor", "#FFFFFF", "linkUrl", "",
                    "viewOk", false, "title", "")
                    : StubServer.obj("success", 1, "message", n[0], "backColor", n[1], "linkUrl", n[2],
                    "viewOk", true, "title", n[3]);
        }
    }

    static Object list(StubServer s, StubServer.Req r) {
        Store st = s.store;
        synchronized (st) {
            Member me = s.member(r);
            Map<String, Object> reply = StubServer.obj("success", me == null ? 4 : 1,
                    "message", me == null ? "회원 정보가 없습니다. 앱을 다시 시작해 주세요." : "");
            if (me == null) {
                return reply;
            }
            String distance = r.p("distance"), pop = r.p("userpop"), keyword = r.p("keyword").trim();
            List<Talk> found = new ArrayList<>();
            for (Talk t : st.talks) {
                Member w = st.members.get(t.memberSno);
                double km = km(me, w);
                boolean ok = w != null && !st.blocked(me.sno).contains(w.sno)
                        && (!r.p("photo_only").equals("Y") || !t.images.isEmpty())
                        && (keyword.isEmpty() || t.memo.contains(keyword) || w.name.contains(keyword))
                        && (!pop.equals("M") && !pop.equals("F") || w.sex.equals(pop))
                        && (distance.isEmpty() || (distance.equals("me") ? w == me : km >= 0 && km <= parse(distance)));
                if (ok) {
                    found.add(t);
                }
            }
            Comparator<Talk> newest = Comparator.comparingLong(t -> -Long.parseLong(t.sno));
            if (pop.equals("pop")) {
                found.sort(Comparator.<Talk>comparingInt(t -> -rooms(st, t.memberSno)).thenComparing(newest));
            } else {
                found.sort(newest);
            }
            // Later pages keep to the talks that existed when page 1 was read, so new talks do not shift them.
            String first = r.p("first_value");
            if (!first.isEmpty()) {
                long last = Long.parseLong(first);
                found.removeIf(t -> Long.parseLong(t.sno) > last);
            } else if (!found.isEmpty()) {
                first = found.stream().map(t -> t.sno).max(Comparator.comparingLong(Long::parseLong)).get();
            }
            int page = Math.max(1, (int) parse(r.p("page")));
            List<Object> rows = new ArrayList<>();
            for (Talk t : found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE))) {
                rows.add(row(s, me, t));
            }
            reply.put("pageEnd", page * PAGE >= found.size() ? 1 : 0);
            reply.put("first_value", first);
            reply.put("recent_version_code", st.recentVersionCode);
            reply.put("openApp", st.openApp);
            reply.put("storeUrl", st.storeUrl);
            reply.put("updateMess", st.updateMess);
            reply.put("updateMode", st.updateMode);
            reply.put("search_able", "Y");
            reply.put("data_list", rows);
            return reply;
        }
    }

    static Map<String, Object> row(StubServer s, Member me, Talk t) {
        Member w = s.store.members.get(t.memberSno);
        Map<String, Object> row = StubServer.obj("talk_sno", t.sno, "talk_memo", t.memo, "talk_udate", ago(t.time));
        for (int i = 1; i <= 5; i++) {
            String n = i == 1 ? "" : Integer.toString(i);
            String url = t.images.size() >= i ? s.baseUrl() + "/files/" + t.images.get(i - 1) : "";
            row.put("talk_image" + n, url);
            row.put("talk_thum" + n, url);
        }
        row.put("talk_distance", ChatEndpoints.distance(me, w));
        row.put("talk_coin", t.coin);
        row.put("user_sno", w.sno);
        row.put("user_name", w.name);
        row.put("user_sex", w.sex);
        row.put("user_age", w.age);
        row.put("user_image", w.photo.isEmpty() ? "" : s.baseUrl() + "/files/photo/" + w.photo);
        row.put("user_thum", w.thumb);
        row.put("user_admin", "N");
        for (String key : new String[] { "ad_img", "ad_title", "ad_memo", "ad_url" }) {
            row.put(key, "");
        }
        row.put("user_auth", w.auth);
        row.put("user_mind", w.subject);
        row.put("user_asset", Integer.toString(w.point));
        return row;
    }

    /**
     * A message or a coin consult from one member to another: the first message opens their room and costs the
     * sender 1 point (success 2 and nothing sent when the sender has none); later messages go to the same room.
     */
    static Object send(StubServer s, StubServer.Req r, String coin) {
        Store st = s.store;
        synchronized (st) {
            Member from = st.members.get(r.p("from_user_sno"));
            Member to = st.members.get(r.p("to_user_sno"));
            if (from == null) {
                return sent(4, "회원 정보가 없습니다.", "", 0);
            }
            if (to == null || to == from || st.blocked(to.sno).contains(from.sno) || r.p("to_message").isEmpty()) {
                return sent(0, "메시지를 보낼 수 없습니다.", "", from.point);
            }
            Room room = null;
            for (Room x : st.rooms) {
                if (x.joins(from.sno, to.sno) && !x.closed) {
                    room = x;
                }
            }
            if (room == null) {
                if (from.point < 1) {
                    return sent(2, "코인이 부족합니다.<br>코인을 충전하시겠습니까?", "", from.point);
                }
                from.point -= 1;
                room = new Room();
                room.sno = Integer.toString(st.nextSno++);
                room.opener = from.sno;
                room.invitee = to.sno;
                room.coin = coin.isEmpty() ? "0" : coin;
                st.rooms.add(room);
            }
            Room.Message m = new Room.Message();
            m.from = from.sno;
            m.text = r.p("to_message");
            room.messages.add(m);
            return sent(1, "메시지를 보냈습니다.", m.text, from.point);
        }
    }

    static Map<String, Object> sent(int success, String message, String saveMent, int point) {
        return StubServer.obj("success", success, "message", message, "save_ment", saveMent, "user_point", point);
    }

    static int rooms(Store st, String sno) {
        int n = 0;
        for (Room x : st.rooms) {
            n += x.opener.equals(sno) || x.invitee.equals(sno) ? 1 : 0;
        }
        return n;
    }

    /** Kilometres between two members' stored positions, or -1 when either has none. */
    static double km(Member a, Member b) {
        if (a == null || b == null || a.lat == 0 && a.lng == 0 || b.lat == 0 && b.lng == 0) {
            return -1;
        }
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat);
        double dp = p2 - p1, dl = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static String ago(long time) {
        long min = (System.currentTimeMillis() - time) / 60000;
        return min < 1 ? "방금" : min < 60 ? min + "분 전" : min < 1440 ? min / 60 + "시간 전" : min / 1440 + "일 전";
    }

    static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A new talk by a member (tests and the talk writer's endpoints add talks this way). */
    public static Talk talk(StubServer s, Member m, String memo, String coin, String... images) {
        synchronized (s.store) {
            Talk t = new Talk();
            t.sno = Integer.toString(s.store.nextSno++);
            t.memberSno = m.sno;
            t.memo = memo;
            t.coin = coin;
            t.images.addAll(java.util.Arrays.asList(images));
            s.store.talks.add(t);
            return t;
        }
    }
}
