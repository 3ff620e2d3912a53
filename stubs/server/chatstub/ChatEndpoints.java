package chatstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat rooms' endpoints: the rooms list, a room's messages (pages, sending, unread polling),
 * friends, gifts, coin chats, the group message, the unread count and the push token. Rooms,
 * blocks, reports and notices are the Store's; what only the rooms need is here (Store.chat).
 */
public final class ChatEndpoints {

    static final int PAGE = 20;

    /** A coin-chat request: from asks to be paid coin a message by to; ok is "", "Y" or "R". */
    public static final class Coin {
        public String sno, room, from, to, ok = "";
        public int coin;
    }

    public final Map<String, Coin> coins = new HashMap<>();
    /** Every chat push sent: the receiver ("to") and the message's data ("data", JSON). */
    public final List<Map<String, String>> pushes = new ArrayList<>();
    /** Push tokens by device id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Points a message costs in a free room, and a group message costs a receiver. */
    public int sendCost = 10, groupCost = 10;

    /** The open room of the two, made if there is none. */
    public static Room room(Store st, String me, String other) {
        for (Room room : st.rooms) {
            if (!room.closed && room.joins(me, other)) {
                return room;
            }
        }
        Room room = new Room();
        room.sno = Integer.toString(st.nextSno++);
        room.opener = me;
        room.invitee = other;
        st.rooms.add(room);
        return room;
    }

    static Room room(Store st, String sno) {
        for (Room room : st.rooms) {
            if (room.sno.equals(sno)) {
                return room;
            }
        }
        return null;
    }

    /** Adds a message to a room and pushes it to its receiver. */
    public static Room.Message add(StubServer s, Room room, String from, String text, String kind) {
        Room.Message m = new Room.Message();
        m.from = from;
        m.text = text;
        m.kind = kind;
        room.messages.add(m);
        Member sender = s.store.members.get(from);
        Map<String, String> push = new LinkedHashMap<>();
        push.put("to", room.partner(from));
        push.put("data", StubServer.json(StubServer.obj("gcm_gubun", "mess", "gcm_bang_sno", room.sno, "gcm_fuser_sno", from,
                "gcm_fuser_name", sender.name, "gcm_fuser_age", sender.age, "gcm_title", sender.name, "gcm_content", memo(m))));
        // Pushes are only recorded in chat.pushes and logged; nothing is delivered to the
        // receiver's saved FCM token, as a real chat push would be.
        s.store.chat.pushes.add(push);
        s.store.log("push to " + push.get("to") + ": " + push.get("data"));
        return m;
    }

    /** The member the request names by key, if user_uuid is theirs. */
    static Member me(StubServer s, StubServer.Req r, String key) {
        Member m = s.store.members.get(r.p(key));
        return m != null && m.uuid.equals(r.p("user_uuid")) ? m : null;
    }

    static int number(String text) {
        return Integer.parseInt("0" + text.replaceAll("[^0-9]", ""));
    }

    static String memo(Room.Message m) {
        switch (m.kind) {
            case "M": return "사진";
            case "G": return "선물";
            case "C": return "코인채팅 요청";
            default: return m.text;
        }
    }

    static String distance(Member me, Member other) {
        double km = TalkEndpoints.km(me, other);
        return km < 0 ? "?" : String.format("%.1f", km);
    }

    static List<Room.Message> visible(Room room, String me) {
        return room.deletedBy.contains(me) ? new ArrayList<>() : new ArrayList<>(room.messages);
    }

    static Map<String, Object> msg(StubServer s, Room room, Room.Message m, String me) {
        Member sender = s.store.members.get(m.from);
        String thumb = sender == null ? "" : sender.thumb;
        return StubServer.obj("mess_sno", room.sno + "-" + (room.messages.indexOf(m) + 1), "mess_isme", m.from.equals(me),
                "mess_mess", m.text, "mess_gubun", m.kind, "mess_wdate", new SimpleDateFormat("yyyy-M-d H:m:s").format(new Date(m.time)),
                "user_thum", thumb, "user_image", thumb, "user_name", sender == null ? "" : sender.name,
                "user_sex", sender == null ? "" : sender.sex, "user_sno", m.from, "mess_add1", m.add1, "mess_add2", "",
                "mess_add3", m.add3, "user_auth", sender == null ? "" : sender.auth);
    }

    static int unread(Room room, String me) {
        int n = 0;
        for (Room.Message m : visible(room, me)) {
            n += !m.from.equals(me) && !m.read ? 1 : 0;
        }
        return n;
    }

    static boolean joined(Room room, Member me) {
        return me != null && (room.opener.equals(me.sno) || room.invitee.equals(me.sno));
    }

    static void register(StubServer s) {
        Store store = s.store;
        ChatEndpoints chat = store.chat;

        s.handle("/chat/bang_list.php", r -> {
            synchronized (store) {
                Member me = me(s, r, "user_sno");
                List<Room> rooms = new ArrayList<>();
                for (Room room : store.rooms) {
                    if (joined(room, me) && !visible(room, me.sno).isEmpty()
                            && (!r.p("view_friend").equals("Y") || store.friends(me.sno).contains(room.partner(me.sno)))) {
                        rooms.add(0, room);
                    }
                }
                rooms.sort((x, y) -> Long.compare(y.messages.get(y.messages.size() - 1).time, x.messages.get(x.messages.size() - 1).time));
                List<Object> list = new ArrayList<>();
                for (Room room : rooms) {
                    Member other = store.members.get(room.partner(me.sno));
                    Room.Message last = room.messages.get(room.messages.size() - 1);
                    list.add(StubServer.obj("bang_sno", room.sno, "noread", unread(room, me.sno),
                            "bang_udate", new SimpleDateFormat("M-d H:mm").format(new Date(last.time)), "user_sno", room.partner(me.sno),
                            "user_name", other == null ? "" : other.name, "user_sex", other == null ? "" : other.sex,
                            "user_distance", distance(me, other), "user_age", other == null ? "" : other.age,
                            "user_thum", other == null ? "" : other.thumb, "bang_memo", memo(last),
                            "is_friend", store.friends(me.sno).contains(room.partner(me.sno)) ? "<font color='#FF5A7A'>♥</font>" : "",
                            "user_auth", other == null ? "" : other.auth, "user_mind", other == null ? "" : other.subject,
                            "user_asset", other == null ? "" : other.assetView, "bang_ispay", room.coin.equals("0") ? 0 : 1));
                }
                return StubServer.obj("success", me == null ? 4 : 1, "message", me == null ? "로그인 정보가 맞지 않습니다." : "",
                        "pageEnd", 1, "bcount", Integer.toString(list.size()), "recent_version_code", store.recentVersionCode,
                        "openApp", store.openApp, "storeUrl", store.storeUrl, "updateMess", store.updateMess,
                        "updateMode", store.updateMode, "user_point", me == null ? 0 : me.point, "data_list", list);
            }
        });
        s.handle("/chat/bang_notice2.php", r -> TalkEndpoints.notice(s, "bang"));
        s.handle("/chat/bang_2message_page.php", r -> {
            synchronized (store) {
                Member me = me(s, r, "user_sno");
                if (me == null) {
                    return StubServer.obj("success", 4, "pageEnd", 0, "bang_ispay", 0, "bang_user_sno", "", "bang_status", "",
                            "bang_sno", "", "data_list", new ArrayList<>());
                }
                Room room = room(store, r.p("bang_sno"));
                if (room == null || !joined(room, me)) {
                    room = room(store, me.sno, r.p("user_sno2"));
                }
                String otherSno = room.partner(me.sno);
                Member other = store.members.get(otherSno);
                List<Room.Message> all = visible(room, me.sno);
                Collections.reverse(all);
                int page = Math.max(1, number(r.p("page")));
                List<Object> list = new ArrayList<>();
                for (Room.Message m : all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE))) {
                    list.add(msg(s, room, m, me.sno));
                }
                for (Room.Message m : all) {
                    m.read |= !m.from.equals(me.sno);
                }
                return StubServer.obj("success", 1, "pageEnd", all.size() <= page * PAGE ? 1 : 0,
                        "bang_ispay", room.coin.equals("0") ? 0 : 1, "bang_user_sno", otherSno, "bang_status", room.status,
                        "bang_sno", room.sno, "data_list", list, "flag_friend", store.friends(me.sno).contains(otherSno),
                        "flag_block", store.blocked(me.sno).contains(otherSno), "user_point", me.point,
                        "txt_consul", room.coin.equals("0") ? "" : "코인채팅: 메시지 한 건에 <b>" + room.coin + "</b>코인", "point_view", true,
                        "chatAlarm", room.closed ? "종료된 채팅방입니다." : "", "user_sex", other == null ? "" : other.sex,
                        "user_age", other == null ? "" : other.age, "user_distance", distance(me, other));
            }
        });
        s.handle("/chat/mess_3send.php", r -> {
            synchronized (store) {
                Member me = me(s, r, "from_user_sno");
                Room room = room(store, r.p("bang_sno"));
                if (me != null && (room == null || !joined(room, me))) {
                    room = room(store, me.sno, r.p("to_user_sno"));
                }
                String fail = me == null ? "로그인 정보가 맞지 않습니다." : room.closed ? "종료된 채팅방입니다."
                        : store.blocked(room.partner(me.sno)).contains(me.sno) ? "상대 회원이 대화를 받지 않습니다." : "";
                if (!fail.isEmpty()) {
                    return StubServer.obj("success", 0, "message", fail, "user_point", me == null ? 0 : me.point, "chatAlarm", "",
                            "bang_sno", room == null ? "" : room.sno, "data_list", new ArrayList<>());
                }
                String code = r.p("gift_code"), text = r.p("to_message");
                byte[] photo = r.files.get("bf_file[]");
                Member other = store.members.get(room.partner(me.sno));
                boolean paid = !room.coin.equals("0") && me.sno.equals(room.payer.isEmpty() ? room.opener : room.payer);
                int cost = !code.isEmpty() || number(room.partner(me.sno)) < 100 ? 0
                        : (paid ? number(room.coin) : chat.sendCost) * ((photo != null ? 1 : 0) + (text.isEmpty() ? 0 : 1));
                if (me.point < cost) {
                    return StubServer.obj("success", 2, "message", "포인트가 부족합니다.<br>충전하시겠습니까?", "user_point", me.point,
                            "chatAlarm", "", "bang_sno", room.sno, "data_list", new ArrayList<>());
                }
                if (cost > 0) {
                    store.more.addPoint(me, -cost, paid ? "코인채팅" : "채팅", other);
                }
                if (paid && other != null) {
                    store.more.addPoint(other, cost, "코인채팅", me);
                }
                List<Room.Message> sent = new ArrayList<>();
                if (photo != null) {
                    String name = room.messages.size() + 1 + "_" + r.fileNames.get("bf_file[]");
                    store.files.put("files/chat/" + me.sno + "/" + name, photo);
                    store.files.put("files/chat/" + me.sno + "/thum_" + name, photo);
                    sent.add(add(s, room, me.sno, name, "M"));
                }
                if (!text.isEmpty() || photo == null) {
                    Room.Message m = add(s, room, me.sno, text, code.equals("COIN") ? "C" : code.isEmpty() || code.equals("COIN_OK") ? "" : "G");
                    m.add1 = code.isEmpty() ? "" : r.p("gift_image");
                    sent.add(m);
                }
                List<Object> list = new ArrayList<>();
                for (Room.Message m : sent) {
                    list.add(msg(s, room, m, me.sno));
                }
                return StubServer.obj("success", 1, "message", "", "user_point", me.point, "chatAlarm", "", "bang_sno", room.sno,
                        "data_list", list);
            }
        });
        s.handle("/chat/bang_message_2notread.php", r -> {
            synchronized (store) {
                Member me = me(s, r, "user_sno");
                Room room = room(store, r.p("bang_sno"));
                List<Object> list = new ArrayList<>();
                if (room == null || !joined(room, me)) {
                    return StubServer.obj("success", 0, "message", "채팅방이 없습니다.", "user_point", 0, "data_list", list);
                }
                if (room.closed) {
                    return StubServer.obj("success", 99, "message", "상대 회원이 채팅방을 나갔습니다.", "user_point", me.point, "data_list", list);
                }
                for (Room.Message m : visible(room, me.sno)) {
                    if (!m.from.equals(me.sno) && !m.read) {
                        m.read = true;
                        list.add(msg(s, room, m, me.sno));
                    }
                }
                return StubServer.obj("success", list.isEmpty() ? 0 : 1, "message", "", "user_point", me.point, "data_list", list);
            }
        });
        s.handle("/chat/bang_delete.php", r -> {
            synchronized (store) {
                Member me = me(s, r, "user_sno");
                Room room = room(store, r.p("bang_sno"));
                if (room == null || !joined(room, me)) {
                    return StubServer.obj("success", 0, "message", "채팅방이 없습니다.");
                }
                room.deletedBy.add(me.sno);
                room.closed = true;
                return StubServer.obj("success", 1, "message", "삭제되었습니다.");
            }
        });
        s.handle("/chat/bang_delete_all.php", r -> {
            synchronized (store) {
                Member me = me(s, r, "user_sno");
                for (Room room : store.rooms) {
                    if (joined(room, me)) {
                        room.deletedBy.add(me.sno);
                        room.closed = true;
                    }
                }
                return StubServer.obj("success", me == null ? 0 : 1, "message", me == null ? "로그인 정보가 맞지 않습니다." : "");
            }
        });
        s.handle("/chat/bang_read_all.php", r -> {
            synchronized (store) {
                Member me = me(s, r, "user_sno");
                for (Room room : store.rooms) {
                    for (Room.Message m : room.messages) {
                        m.read |= joined(room, me) && !m.from.equals(me.sno);
                    }
                }
                return StubServer.obj("success", me == null ? 0 : 1);
            }
        });
        s.handle("/chat/bang_friend.php", r -> {
            synchronized (store) {
                Member me = me(s, r, "user_sno");
                if (me == null || !store.members.containsKey(r.p("fr_user_sno"))) {
                    return StubServer.obj("success", 0, "message", "회원을 찾을 수 없습니다.");
                }
                if (r.p("flag_friend").equals("Y")) {
                    store.friends(me.sno).add(r.p("fr_user_sno"));
                } else {
                    store.friends(me.sno).remove(r.p("fr_user_sno"));
                }
                return StubServer.obj("success", 1, "message", "");
            }
        });
        s.handle("/chat/bang_coin.php", r -> {
            synchronized (store) {
                Member me = me(s, r, "user_sno");
                Room room = room(store, r.p("bang_sno"));
                String fail = room == null || !joined(room, me) || room.closed ? "채팅방이 없습니다."
                        : !room.coin.equals("0") ? "이미 코인채팅 중입니다." : number(r.p("talk_coin")) <= 0 ? "코인을 골라 주세요." : "";
                for (Coin c : chat.coins.values()) {
                    fail = fail.isEmpty() && room.sno.equals(c.room) && c.ok.isEmpty() ? "이미 요청한 코인채팅이 있습니다." : fail;
                }
                if (!fail.isEmpty()) {
                    return StubServer.obj("success", 0, "message", fail, "ch_sno", "");
                }
                Coin c = new Coin();
                c.sno = Integer.toString(store.nextSno++);
                c.room = room.sno;
                c.from = me.sno;
                c.to = room.partner(me.sno);
                c.coin = number(r.p("talk_coin"));
                chat.coins.put(c.sno, c);
                return StubServer.obj("success", 1, "message", "코인채팅 요청: 메시지 한 건에 <b>" + c.coin + "</b>코인", "ch_sno", c.sno);
            }
        });
        s.handle("/chat/bang_coin_ok.php", r -> {
            synchronized (store) {
                Member me = me(s, r, "user_sno");
                Coin c = chat.coins.get(r.p("ch_sno"));
                String ok = r.p("ch_ok");
                if (me == null || c == null || !c.to.equals(me.sno) || !c.ok.isEmpty() || !ok.equals("Y") && !ok.equals("R")) {
                    return StubServer.obj("success", 0, "message", "답할 수 없는 요청입니다.", "ch_ok", "");
                }
                c.ok = ok;
                Room room = room(store, c.room);
                for (Room.Message m : room.messages) {
                    m.add3 = m.kind.equals("C") && m.add1.equals(c.sno) ? ok : m.add3;
                }
                if (ok.equals("Y")) {
                    room.coin = Integer.toString(c.coin);
                    room.payer = me.sno;
                    room.status = "C";
                }
                return StubServer.obj("success", 1, "message", ok.equals("Y") ? "코인채팅을 수락했습니다." : "코인채팅을 거절했습니다.", "ch_ok", ok);
            }
        });
        s.handle("/chat/gift_3send.php", r -> {
            synchronized (store) {
                Member me = me(s, r, "user_sno");
                Member to = store.members.get(r.p("to_user_sno"));
                int point = number(r.p("gift_point"));
                if (me == null || to == null || to == me || point < 100) {
                    return StubServer.obj("success", 0, "message", "선물할 수 없습니다.", "giftCode", "", "giftImage", "");
                }
                if (me.point < point) {
                    return StubServer.obj("success", 2, "message", "포인트가 부족합니다.<br>충전하시겠습니까?", "giftCode", "", "giftImage", "");
                }
                store.more.addPoint(me, -point, "포인트 선물", to);
                store.more.addPoint(to, point, "포인트 선물", me);
                return StubServer.obj("success", 1, "message", "<b>" + point + "</b>포인트를 선물했습니다.", "giftCode", "POINT",
                        "giftImage", "point.png");
            }
        });
        s.handle("/chat/chat_group.php", r -> {
            synchronized (store) {
                Member me = me(s, r, "from_user_sno");
                List<Member> to = new ArrayList<>();
                String area = r.p("to_area");
                for (Member m : store.members.values()) {
                    long since = System.currentTimeMillis() - m.lastLogin;
                    double km = TalkEndpoints.km(me, m);
                    boolean scope = area.equals("A") || area.equals("A2") && km >= 0 && km <= 50
                            || area.equals("L") && since <= 7 * 86400000L || area.equals("L2") && since <= 3600000L;
                    if (me != null && m != me && m.sex.equals(r.p("to_sex")) && number(m.age) >= number(r.p("to_age1"))
                            && number(m.age) <= number(r.p("to_age2")) && scope && !store.blocked(m.sno).contains(me.sno)) {
                        to.add(m);
                    }
                }
                if (me == null || to.isEmpty()) {
                    return StubServer.obj("success", 0, "message", "조건에 맞는 회원이 없습니다.", "user_point", me == null ? 0 : me.point);
                }
                int cost = chat.groupCost * to.size();
                if (me.point < cost) {
                    return StubServer.obj("success", 2, "message", "포인트가 부족합니다. (" + to.size() + "명, " + cost + "포인트)",
                            "user_point", me.point);
                }
                store.more.addPoint(me, -cost, "단체 메시지", null);
                for (Member m : to) {
                    add(s, room(store, me.sno, m.sno), me.sno, r.p("to_message"), "");
                }
                return StubServer.obj("success", 1, "message", r.p("to_message"), "user_point", me.point);
            }
        });
        s.handle("/chat/notread_count.php", r -> {
            synchronized (store) {
                int n = 0;
                for (Room room : store.rooms) {
                    n += room.opener.equals(r.p("user_sno")) || room.invitee.equals(r.p("user_sno")) ? unread(room, r.p("user_sno")) : 0;
                }
                return StubServer.obj("success", 1, "count_notread", n);
            }
        });
        s.handle("/chat/fcm_id_save.php", r -> {
            synchronized (store) {
                chat.tokens.put(r.p("user_uuid"), r.p("fcm_id"));
                for (Member m : store.members.values()) {
                    m.fcmId = m.deviceId.equals(r.p("user_uuid")) ? r.p("fcm_id") : m.fcmId;
                }
                return StubServer.obj("success", 1);
            }
        });
    }
}
