package chatstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Sign-up and account: the SMS check, the profile, the photo album, settings, withdrawal and the
 * terms/guide pages. Its state lives in one instance per server (see of(s)).
 */
public final class AccountEndpoints {

    /** One album photo of a member. */
    public static final class Photo {
        public String sno, owner, only, ok, wdate;
    }

    static final Map<StubServer, AccountEndpoints> STATE = new WeakHashMap<>();

    /** Sent SMS codes by phone number. */
    public final Map<String, String> codes = new HashMap<>();
    public final List<Photo> photos = new ArrayList<>();
    /** Devices that withdrew (profile_check answers 2) and devices shut out (answers 3). */
    public final Set<String> withdrawn = new HashSet<>(), banned = new HashSet<>();
    /** The state a new upload gets: "Y" approved, "R" refused, else waiting. */
    public String approval = "Y";
    int nextPhoto = 1;
    final Random random = new Random();

    public static AccountEndpoints of(StubServer s) {
        synchronized (STATE) {
            return STATE.get(s);
        }
    }

    static final String[][] PAGES = {
        { "13", "사진 등록 규정", "본인 얼굴이 나온 사진만 올릴 수 있습니다. 다른 사람의 사진, 음란하거나 불쾌한 사진은 승인되지 않습니다." },
        { "16", "톡 작성 규정", "광고, 연락처 공유, 욕설이 담긴 글은 지워지며 이용이 제한될 수 있습니다." },
        { "17", "서비스 이용약관", "이 약관은 채팅 서비스의 이용 조건과 절차, 회원과 회사의 권리와 의무를 정합니다." },
        { "18", "개인정보 처리방침", "회사는 휴대폰 번호, 닉네임, 나이, 성별을 서비스 제공을 위해서만 쓰며 탈퇴 시 지웁니다." },
        { "19", "위치정보 이용약관", "회원의 위치는 가까운 회원과의 거리를 보여 주는 데에만 쓰입니다." },
        { "20", "이용 안내", "톡을 쓰고, 회원 목록에서 대화 상대를 찾아 채팅을 시작해 보세요." },
    };

    static void register(StubServer s) {
        AccountEndpoints a = new AccountEndpoints();
        synchronized (STATE) {
            STATE.put(s, a);
        }
        Store store = s.store;
        s.handle("/chat/auth_sms_call.php", r -> {
            String phone = r.p("auth_phone");
            if (!phone.matches("01[0-9]{8,9}")) {
                return StubServer.obj("success", 0, "message", "휴대폰 번호를 확인해 주세요.");
            }
            String code = Integer.toString(100000 + a.random.nextInt(900000));
            synchronized (store) {
                a.codes.put(phone, code);
                // Unlike a real SMS check, no message is sent here: the code is only written to
                // the store's log, though the answer says it was sent.
                store.log("SMS to " + phone + ": [채팅] 휴대폰 인증\n인증번호 [" + code + "]를 입력해 주세요.");
            }
            return StubServer.obj("success", 1, "message", "인증번호를 보냈습니다.");
        });
        s.handle("/chat/auth_sms_auth.php", r -> {
            synchronized (store) {
                Member m = s.member(r);
                String phone = r.p("auth_phone");
                if (m == null || !r.p("sms_auth").equals(a.codes.get(phone))) {
                    return StubServer.obj("success", 0, "message", "인증번호가 맞지 않습니다.", "user_auth", "", "flag_simsa", 0);
                }
                a.codes.remove(phone);
                // A phone that already belongs to another member takes that member back on this
                // device: the app adopts its device id ("IS5-" + user_auth).
                for (Member other : store.members.values()) {
                    if (other != m && other.phone.equals(phone) && other.deviceId.startsWith("IS5-")) {
                        other.authAge = "Y";
                        store.members.remove(m.sno);
                        return StubServer.obj("success", 1, "message", "이미 가입한 번호입니다. 기존 회원으로 이어서 이용합니다.",
                                "user_auth", other.deviceId.substring(4), "flag_simsa", 99);
                    }
                }
                m.phone = phone;
                m.authAge = "Y";
                return StubServer.obj("success", 1, "message", "인증되었습니다.", "user_auth", m.auth, "flag_simsa", 0);
            }
        });
        s.handle("/chat/profile_check.php", r -> {
            synchronized (store) {
                if (a.banned.contains(r.p("user_uuid"))) {
                    return StubServer.obj("success", 3, "message", "이용이 제한된 기기입니다.");
                }
                if (a.withdrawn.contains(r.p("user_uuid"))) {
                    return StubServer.obj("success", 2, "message", "탈퇴한 기기는 다시 가입할 수 없습니다.");
                }
                return StubServer.obj("success", 1, "message", "");
            }
        });
        s.handle("/chat/profile_get.php", r -> {
            synchronized (store) {
                Member m = own(s, r);
                if (m == null) {
                    return StubServer.obj("new_name", "", "success", 0);
                }
                return StubServer.obj("new_name", m.newName, "success", 1, "user", StubServer.obj("user_name", m.name,
                        "user_subject", m.subject, "user_age", m.age, "user_only", m.photo, "user_thum", m.thumb,
                        "user_sex", m.sex, "user_image", m.photo.isEmpty() ? "" : s.baseUrl() + "/files/photo/" + m.photo),
                        "attend", r.p("check_attend").equals("Y") ? store.more.attendDue(m) : "N", "view_gifticon", store.more.viewGifticon);
            }
        });
        s.handle("/chat/profile_save_s3.php", r -> {
            synchronized (store) {
                Member m = own(s, r);
                if (m == null) {
                    return StubServer.obj("success", 4, "message", "회원 정보가 없습니다. 다시 시작해 주세요.", "join_new", "N");
                }
                String name = r.p("user_name").trim();
                if (name.length() < 2 || name.length() > 15) {
                    return StubServer.obj("success", 0, "message", "닉네임은 2~15자로 입력해 주세요.", "join_new", "N");
                }
                for (Member other : store.members.values()) {
                    if (other != m && (other.name.equals(name) || other.newName.equals(name))) {
                        return StubServer.obj("success", 0, "message", "이미 쓰고 있는 닉네임입니다.", "join_new", "N");
                    }
                }
                boolean joinNew = m.name.isEmpty();
                String message = "";
                if (joinNew) {
                    m.name = name;
                    m.sex = r.p("user_sex");
                } else if (!name.equals(m.name)) {
                    m.newName = name;
                    message = "닉네임 변경은 승인 후 반영됩니다.";
                }
                m.age = r.p("user_age");
                m.subject = r.p("user_subject");
                Photo photo = a.photo(m.sno, r.p("talk_image"));
                m.photo = photo == null ? "" : photo.only;
                m.thumb = photo == null ? "" : a.url(s, photo, true);
                return StubServer.obj("success", 1, "message", message, "join_new", joinNew ? "Y" : "N",
                        "user", StartEndpoints.user(m));
            }
        });
        s.handle("/chat/config_save.php", r -> {
            synchronized (store) {
                Member m = own(s, r);
                if (m == null) {
                    return StubServer.obj("success", 0);
                }
                m.push = r.p("user_push");
                m.bell = r.p("user_bell");
                m.vib = r.p("user_vib");
                m.video = r.p("user_video");
                m.assetView = r.p("user_asset_view");
                return StubServer.obj("success", 1, "user", StubServer.obj("user_push", m.push, "user_bell", m.bell,
                        "user_vib", m.vib, "user_video", m.video, "user_asset_view", m.assetView));
            }
        });
        s.handle("/chat/profile_out.php", r -> {
            synchronized (store) {
                Member m = own(s, r);
                if (m == null) {
                    return StubServer.obj("success", 0, "message", "회원 정보가 없습니다.");
                }
                store.members.remove(m.sno);
                a.withdrawn.add(m.deviceId);
                a.photos.removeIf(p -> p.owner.equals(m.sno));
                return StubServer.obj("success", 1, "message", "탈퇴되었습니다. 이용해 주셔서 감사합니다.");
            }
        });
        s.handle("/chat/photo_list.php", r -> {
            synchronized (store) {
                List<Object> list = new ArrayList<>();
                Member m = own(s, r);
                for (Photo p : a.photos) {
                    if (m != null && p.owner.equals(m.sno)) {
                        list.add(StubServer.obj("p_sno", p.sno, "p_ok", p.ok,
                                "p_view", p.ok.equals("Y") ? "승인" : p.ok.equals("R") ? "거절" : "승인 대기",
                                "p_thum", a.url(s, p, true), "p_image", a.url(s, p, false), "p_wdate", p.wdate, "p_only", p.only));
                    }
                }
                return StubServer.obj("success", m == null ? 0 : 1, "data_list", list);
            }
        });
        s.handle("/chat/photo_write.php", r -> {
            synchronized (store) {
                Member m = own(s, r);
                byte[] image = r.files.get("bf_file[]");
                if (m == null || image == null || image.length == 0) {
                    return StubServer.obj("success", 0, "message", m == null ? "회원 정보가 없습니다." : "사진을 골라 주세요.");
                }
                Photo p = new Photo();
                p.sno = Integer.toString(a.nextPhoto++);
                p.owner = m.sno;
                p.only = m.sno + "_" + p.sno + ".jpg";
                p.ok = a.approval;
                p.wdate = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
                a.photos.add(p);
                store.files.put("files/photo/" + p.only, image);
                store.files.put("files/photo/thum_" + p.only, image);
                return StubServer.obj("success", 1, "message", "");
            }
        });
        s.handle("/chat/photo_delete.php", r -> {
            synchronized (store) {
                Member m = own(s, r);
                Photo p = null;
                for (Photo each : a.photos) {
                    if (m != null && each.owner.equals(m.sno) && each.sno.equals(r.p("p_sno"))) {
                        p = each;
                    }
                }
                if (p == null) {
                    return StubServer.obj("success", 0, "message", "지울 사진이 없습니다.");
                }
                a.photos.remove(p);
                store.files.remove("files/photo/" + p.only);
                store.files.remove("files/photo/thum_" + p.only);
                if (m.photo.equals(p.only)) {
                    m.photo = "";
                    m.thumb = "";
                }
                return StubServer.obj("success", 1, "message", "");
            }
        });
        s.handle("/chat/web_g5_one.php", r -> {
            for (String[] page : PAGES) {
                if (page[0].equals(r.p("wr_id")) && r.p("bo_table").equals("terms")) {
                    return "<html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h3>" + page[1]
                            + "</h3><p>" + page[2] + "</p></body></html>";
                }
            }
            return null;
        });
    }

    /** The member the request names by user_sno, when its user_uuid matches. */
    static Member own(StubServer s, StubServer.Req r) {
        Member m = s.member(r);
        return m != null && m.uuid.equals(r.p("user_uuid")) ? m : null;
    }

    /** The member's approved photo stored under the given name, or null. */
    Photo photo(String owner, String only) {
        for (Photo p : photos) {
            if (p.owner.equals(owner) && p.only.equals(only) && p.ok.equals("Y")) {
                return p;
            }
        }
        return null;
    }

    String url(StubServer s, Photo p, boolean thumb) {
        return s.baseUrl() + "/files/photo/" + (thumb ? "thum_" : "") + p.only;
    }
}
