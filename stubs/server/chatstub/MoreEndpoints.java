package chatstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The More tab's calls: attendance, the ad banners, the point ledger (point_list.php), the notice
 * boards and the mobile gift vouchers. Its state is one instance per server (Store.more).
 */
public final class MoreEndpoints {

    /** One change of a member's points: who, how much, why, when, and the other member if any. */
    public static final class PointEntry {
        public String sno, memo, date, otherSno;
        public int point;
    }

    /** One voucher that points buy. */
    public static final class Goods {
        public String sno, name, image;
        public int point;
    }

    public final List<PointEntry> points = new ArrayList<>();
    /** Notices by board: each {subject, content, date}, oldest first. */
    public final Map<String, List<String[]>> boards = new HashMap<>();
    public final List<Goods> goods = new ArrayList<>();
    /** Banner by ad_page: {image URL, link, background colour}; a page without one has no ad. */
    public final Map<String, String[]> ads = new HashMap<>();
    /** The day (yyyy-MM-dd) each member last checked in. */
    public final Map<String, String> attended = new HashMap<>();
    public int attendPoint = 10, noticePage = 10, pointPage = 20;
    public String viewGifticon = "Y";

    MoreEndpoints() {
        notice("notice5", "서비스 오픈 안내", "채팅 서비스가 문을 열었습니다.");
        goods("1", "커피 교환권", 3000);
        goods("2", "편의점 상품권 5천원", 5500);
        goods("3", "치킨 교환권", 20000);
    }

    public void notice(String board, String subject, String content) {
        boards.computeIfAbsent(board, b -> new ArrayList<>()).add(new String[] { subject, content, now() });
    }

    public void goods(String sno, String name, int point) {
        Goods g = new Goods();
        g.sno = sno;
        g.name = name;
        g.point = point;
        g.image = "/files/gifticon_" + sno + ".png";
        goods.add(g);
    }

    /** Adds amount to m's points and writes it in the ledger. Call with the store locked. */
    public void addPoint(Member m, int amount, String memo, Member other) {
        m.point += amount;
        PointEntry e = new PointEntry();
        e.sno = m.sno;
        e.memo = memo;
        e.point = amount;
        e.date = now();
        e.otherSno = other == null ? "" : other.sno;
        points.add(e);
    }

    /** "Y" while m has not checked in today (the More tab then reminds them). */
    public String attendDue(Member m) {
        return now().substring(0, 10).equals(attended.get(m.sno)) ? "N" : "Y";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static int page(StubServer.Req r) {
        try {
            return Math.max(1, Integer.parseInt(r.p("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static void register(StubServer s) {
        Store store = s.store;
        MoreEndpoints more = store.more;
        s.handle("/chat/attend_check.php", r -> {
            synchronized (store) {
                Member m = s.member(r);
                if (m == null) {
                    return StubServer.obj("success", 0, "message", "회원 정보가 없습니다.");
                }
                String today = now().substring(0, 10);
                if (today.equals(more.attended.get(m.sno))) {
                    return StubServer.obj("success", 1, "message", "오늘은 이미 출석하셨습니다.<br>내일 다시 출석해 주세요.");
                }
                more.attended.put(m.sno, today);
                more.addPoint(m, more.attendPoint, "출석 체크", null);
                return StubServer.obj("success", 1, "message", "출석 체크 완료!<br><b>" + more.attendPoint + "</b> 포인트가 적립되었습니다.");
            }
        });
        s.handle("/chat/ad_banner.php", r -> {
            synchronized (store) {
                String[] ad = more.ads.get(r.p("ad_page"));
                return ad == null ? StubServer.obj("success", 1, "ad_image", "", "ad_url", "", "ad_backcolor", "")
                        : StubServer.obj("success", 1, "ad_image", s.baseUrl() + ad[0], "ad_url", ad[1], "ad_backcolor", ad[2]);
            }
        });
        s.handle("/chat/point_list.php", r -> {
            synchronized (store) {
                Member m = s.member(r);
                if (m == null) {
                    return StubServer.obj("success", 0, "pageEnd", 1, "point_all", 0, "data_list", new ArrayList<>());
                }
                List<PointEntry> mine = new ArrayList<>();
                for (PointEntry e : more.points) {
                    if (e.sno.equals(m.sno)) {
                        mine.add(0, e);
                    }
                }
                int from = (page(r) - 1) * more.pointPage, to = Math.min(mine.size(), from + more.pointPage);
                List<Object> rows = new ArrayList<>();
                for (int i = from; i < to; i++) {
                    PointEntry e = mine.get(i);
                    Member o = store.members.get(e.otherSno);
                    rows.add(StubServer.obj("po_memo", e.memo, "po_point", e.point, "po_wdate", e.date,
                            "user_sno", e.otherSno, "user_name", o == null ? "null" : o.name, "user_sex", o == null ? "" : o.sex,
                            "user_age", o == null ? "" : o.age, "user_thum", o == null ? "" : o.thumb));
                }
                return StubServer.obj("success", 1, "pageEnd", to >= mine.size() ? 1 : 0, "data_list", rows, "point_all", m.point);
            }
        });
        s.handle("/chat/notice_list.php", r -> {
            synchronized (store) {
                List<String[]> board = more.boards.getOrDefault(r.p("bo_table"), new ArrayList<>());
                int from = (page(r) - 1) * more.noticePage, to = Math.min(board.size(), from + more.noticePage);
                List<Object> rows = new ArrayList<>();
                for (int i = board.size() - 1 - from; i >= board.size() - to; i--) {
                    String[] n = board.get(i);
                    rows.add(StubServer.obj("wr_id", i + 1, "wr_subject", n[0], "wr_content", n[1], "wr_datetime", n[2]));
                }
                return StubServer.obj("success", 1, "pageEnd", to >= board.size() ? 1 : 0, "data_list", rows);
            }
        });
        s.handle("/chat/gifticon_list.php", r -> {
            synchronized (store) {
                Member m = s.member(r);
                List<Object> rows = new ArrayList<>();
                for (Goods g : more.goods) {
                    rows.add(StubServer.obj("goods_sno", g.sno, "goods_name", g.name, "goods_point", g.point,
                            "goods_image", s.baseUrl() + g.image));
                }
                return StubServer.obj("success", m == null ? 0 : 1, "point", m == null ? 0 : m.point, "data_list", rows);
            }
        });
        s.handle("/chat/gifticon_exchange.php", r -> {
            synchronized (store) {
                Member m = s.member(r);
                Goods g = null;
                for (Goods each : more.goods) {
                    if (each.sno.equals(r.p("goods_sno"))) {
                        g = each;
                    }
                }
                if (m == null || g == null) {
                    return StubServer.obj("success", 0, "point", m == null ? 0 : m.point, "message", "교환할 수 없는 상품입니다.");
                }
                if (m.point < g.point) {
                    return StubServer.obj("success", 0, "point", m.point,
                            "message", "포인트가 부족합니다. (필요 " + g.point + "P, 보유 " + m.point + "P)");
                }
                more.addPoint(m, -g.point, g.name + " 교환", null);
                store.log("gifticon " + g.name + " to member " + m.sno + " phone " + m.phone);
                return StubServer.obj("success", 1, "point", m.point, "message", g.name + " 교환이 접수되었습니다. 휴대폰으로 보내드립니다.");
            }
        });
    }
}
