package chatstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The users tab, member search, friends and blocks: user_list_new.php, user_search.php,
 * user_notice2.php, friend_list.php, friend_ex.php, block_list.php, block_ex.php. Messages,
 * reports, blocking and positions are TalkEndpoints' calls; the friends and blocks are the
 * store's, which the other tabs share.
 */
public final class UsersEndpoints {

    static final String GONE = "회원 정보가 없습니다. 앱을 다시 시작해 주세요.";

    static void register(StubServer s) {
        Store st = s.store;
        s.handle("/chat/user_notice2.php", r -> TalkEndpoints.notice(s, "user"));
        s.handle("/chat/user_list_new.php", r -> {
            synchronized (st) {
                Member me = AccountEndpoints.own(s, r);
                if (me == null) {
                    return gone();
                }
                List<Member> found = new ArrayList<>();
                for (Member o : others(st, me)) {
                    if (o.sex.equals(r.p("view_mode")) && o.name.contains(r.p("keyword").trim())
                            && (!r.p("photo_only").equals("Y") || !o.photo.isEmpty())) {
                        found.add(o);
                    }
                }
                // view_order is the app's own label of the order tab
                if (r.p("view_order").equals("거리순")) {
                    found.sort((a, b) -> Double.compare(far(me, a), far(me, b)));
                } else {
                    found.sort((a, b) -> Long.compare(b.lastLogin, a.lastLogin));
                }
                return page(s, me, found, r.p("page"));
            }
        });
        s.handle("/chat/user_search.php", r -> {
            synchronized (st) {
                Member me = AccountEndpoints.own(s, r);
                if (me == null) {
                    return gone();
                }
                List<Member> found = new ArrayList<>();
                for (Member o : others(st, me)) {
                    if (r.p("view_mode").isEmpty() || o.sex.equals(r.p("view_mode"))) {
                        found.add(o);
                    }
                }
                found.sort((a, b) -> Long.compare(b.lastLogin, a.lastLogin));
                return page(s, me, found, r.p("page"));
            }
        });
        s.handle("/chat/friend_list.php", r -> {
            synchronized (st) {
                Member me = AccountEndpoints.own(s, r);
                return me == null ? gone() : page(s, me, members(st, st.friends(me.sno)), r.p("page"));
            }
        });
        s.handle("/chat/block_list.php", r -> {
            synchronized (st) {
                Member me = AccountEndpoints.own(s, r);
                return me == null ? gone() : page(s, me, members(st, st.blocked(me.sno)), r.p("page"));
            }
        });
        s.handle("/chat/friend_ex.php", r -> {
            synchronized (st) {
                Member me = AccountEndpoints.own(s, r);
                return me != null && st.friends(me.sno).remove(r.p("bl_user_sno"))
                        ? StubServer.obj("success", 1, "message", "친구에서 삭제했습니다.")
                        : StubServer.obj("success", 0, "message", me == null ? GONE : "친구 목록에 없는 회원입니다.");
            }
        });
        s.handle("/chat/block_ex.php", r -> {
            synchronized (st) {
                Member me = AccountEndpoints.own(s, r);
                return me != null && st.blocked(me.sno).remove(r.p("bl_user_sno"))
                        ? StubServer.obj("success", 1, "message", "차단을 해제했습니다.")
                        : StubServer.obj("success", 0, "message", me == null ? GONE : "차단 목록에 없는 회원입니다.");
            }
        });
    }

    static Map<String, Object> gone() {
        return StubServer.obj("success", 4, "message", GONE, "pageEnd", 1, "user_list", new ArrayList<>());
    }

    /** Every signed-up member, me too, but not the members I blocked. */
    static List<Member> others(Store st, Member me) {
        List<Member> list = new ArrayList<>();
        for (Member o : st.members.values()) {
            if (!o.name.isEmpty() && !st.blocked(me.sno).contains(o.sno)) {
                list.add(o);
            }
        }
        return list;
    }

    static List<Member> members(Store st, Collection<String> snos) {
        List<Member> list = new ArrayList<>();
        for (String sno : snos) {
            if (st.members.containsKey(sno)) {
                list.add(st.members.get(sno));
            }
        }
        return list;
    }

    /** Distance for sorting: members without a position last. */
    static double far(Member me, Member o) {
        double km = TalkEndpoints.km(me, o);
        return km < 0 ? Double.MAX_VALUE : km;
    }

    /** One page (from 1) of members as user_list rows, pageEnd 1 on the last page. */
    static Map<String, Object> page(StubServer s, Member me, List<Member> list, String pageParam) {
        int size = s.store.userPage;
        int page = Math.max(1, (int) TalkEndpoints.parse(pageParam));
        Set<String> friends = s.store.friends(me.sno);
        List<Object> rows = new ArrayList<>();
        for (Member o : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
            rows.add(StubServer.obj("user_distance", ChatEndpoints.distance(me, o), "user_sno", o.sno,
                    "user_name", o.name, "user_sex", o.sex, "user_age", o.age, "user_thum", o.thumb,
                    "user_image", o.photo.isEmpty() ? "" : s.baseUrl() + "/files/photo/" + o.photo,
                    "user_udate", new SimpleDateFormat("MM-dd HH:mm").format(new Date(o.lastLogin)),
                    "user_subject", o.subject, "user_auth", o.auth, "user_mind", o.subject,
                    "user_action", friends.contains(o.sno) ? "Y" : "N", "user_asset", Integer.toString(o.point)));
        }
        return StubServer.obj("success", 1, "message", "", "pageEnd", page * size >= list.size() ? 1 : 0, "user_list", rows);
    }
}
