package chatstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The coin shops (Google and One Store) and the cash-out: the shop notice, orders that are
 * credited only when their purchase arrives, and cash-out requests confirmed by an SMS code.
 */
public final class BillingEndpoints {

    /** One shop order: made by the *_pre.php call, credited once by the *_new.php call. */
    public static final class Order {
        public String orderNo, sno, store, productCode, purchase = "";
        public int point;
        public boolean paid;
    }

    /** One cash-out request; its points are held from the member's balance. */
    public static final class CashRequest {
        public String cashSno, sno, name, date, confirmedDate = "";
        public int point;
        public boolean confirmed;
    }

    /** The area's state of one server. */
    public static final class State {
        public final List<Order> orders = new ArrayList<>();
        public final List<CashRequest> cash = new ArrayList<>();
        /** Registered payout account by member sno: bank, account, owner. */
        public final Map<String, String[]> accounts = new LinkedHashMap<>();
        /** The SMS code sent for the cash-out check, by member sno: phone, code. */
        public final Map<String, String[]> smsCodes = new LinkedHashMap<>();
        public final List<String> banks = new ArrayList<>(List.of("국민은행", "신한은행", "우리은행", "하나은행", "농협은행"));
        public String noticeMessage = "<b>결제 안내</b> 충전한 코인은 바로 보유 코인에 더해집니다.";
        public String noticeColor = "#FFF3CD", noticeLink = "", noticeTitle = "안내";
        public boolean noticeView = true;
        public String cashInfo = "<b>현금 신청 안내</b><br/>코인 1개는 10원으로 바꿔 드립니다. 수수료 3%와 부가세, 송금비 500원을 뺀 금액을 보내 드립니다.";
        public int nextOrder = 1, nextCash = 1;
    }

    /** Products by store: code, price, points. */
    static final Object[][] GOOGLE = { { "ff1", 1800, 60 }, { "ff4", 4500, 150 }, { "ff5", 9000, 300 },
            { "ff10", 18000, 600 }, { "ff30", 30000, 1000 }, { "ff100", 90000, 3000 } };
    static final Object[][] ONE = { { "ff1", 1800, 80 }, { "ff4", 4500, 200 }, { "ff5", 9000, 400 },
            { "ff10", 18000, 800 }, { "ff30", 30000, 1340 }, { "ff100", 90000, 4000 } };

    static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** The area's state of the server. */
    public static State state(StubServer s) {
        return STATES.computeIfAbsent(s.store, k -> new State());
    }

    static void register(StubServer s) {
        s.handle("/chat/bill_notice.php", r -> {
            State st = state(s);
            synchronized (s.store) {
                String other = s.store.appStore.equals(r.p("user_market")) ? "" : s.store.appStore;
                return StubServer.obj("success", known(s, r) == null ? 0 : 1, "message", st.noticeMessage,
                        "backColor", st.noticeColor, "linkUrl", st.noticeLink, "viewOk", st.noticeView,
                        "title", st.noticeTitle, "otherStore", other);
            }
        });
        s.handle("/chat/payment_google_pre.php", r -> preOrder(s, r, "google", GOOGLE));
        s.handle("/chat/payment_one_pre.php", r -> preOrder(s, r, "one", ONE));
        s.handle("/chat/payment_google_new.php", r -> {
            synchronized (s.store) {
                Member m = known(s, r);
                String json = r.p("product_json");
                String token = field(json, "purchaseToken").isEmpty() ? field(json, "token") : field(json, "purchaseToken");
                Order order = null;
                for (Order o : state(s).orders) {
                    if (m != null && !o.paid && o.store.equals("google") && o.sno.equals(m.sno)
                            && o.productCode.equals(r.p("product_code"))) {
                        order = o;
                    }
                }
                if (order == null || token.isEmpty() || !field(json, "purchaseState").equals("0")
                        || !field(json, "productId").equals(order.productCode) || used(s, token)) {
                    return StubServer.obj("success", 0, "message", "확인되지 않은 결제입니다.");
                }
                return credit(s, m, order, token);
            }
        });
        s.handle("/chat/payment_one_new.php", r -> {
            synchronized (s.store) {
                Member m = known(s, r);
                String json = r.p("product_json");
                Order order = null;
                for (Order o : state(s).orders) {
                    if (m != null && !o.paid && o.store.equals("one") && o.sno.equals(m.sno)
                            && o.orderNo.equals(r.p("order_no"))) {
                        order = o;
                    }
                }
                if (order == null || r.p("product_order").isEmpty() || !field(json, "productId").equals(order.productCode)
                        || !field(json, "developerPayload").equals(order.orderNo) || used(s, r.p("product_order"))) {
                    return StubServer.obj("success", 0, "message", "확인되지 않은 결제입니다.");
                }
                return credit(s, m, order, r.p("product_order"));
            }
        });
        s.handle("/chat/cash_intro.php", r -> {
            State st = state(s);
            synchronized (s.store) {
                Member m = s.store.members.get(r.p("user_sno"));
                if (m == null) {
                    return StubServer.obj("success", 0, "message", "회원 정보가 없습니다.", "pageEnd", 1);
                }
                List<CashRequest> mine = new ArrayList<>();
                for (CashRequest c : st.cash) {
                    if (c.sno.equals(m.sno)) {
                        mine.add(0, c);
                    }
                }
                int page = Math.max(1, parseInt(r.p("page"))), size = 10;
                List<Object> rows = new ArrayList<>();
                for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                    CashRequest c = mine.get(i);
                    rows.add(StubServer.obj("cash_point", c.point * 10,
                            "cash_out", c.confirmed ? "<b>신청 완료</b>" : "<font color='#888888'>인증 대기</font>",
                            "cash_wdate", c.date, "cash_adate", c.confirmedDate, "user_name", c.name.isEmpty() ? "null" : c.name));
                }
                return StubServer.obj("success", 1, "message", "", "pageEnd", page * size >= mine.size() ? 1 : 0,
                        "cash_info", st.cashInfo, "data_list", rows);
            }
        });
        s.handle("/chat/cash_korea_info.php", r -> {
            State st = state(s);
            synchronized (s.store) {
                Member m = known(s, r);
                if (m == null) {
                    return StubServer.obj("success", 0, "message", "회원 정보가 없습니다.", "id_bank", "");
                }
                String[] account = st.accounts.get(m.sno);
                int held = 0;
                for (CashRequest c : st.cash) {
                    held += c.sno.equals(m.sno) && !c.confirmed ? c.point : 0;
                }
                List<Object> banks = new ArrayList<>();
                for (String bank : st.banks) {
                    banks.add(StubServer.obj("bankname", bank));
                }
                return StubServer.obj("success", 1, "message", "",
                        "id_bank", account == null ? "" : account[0] + " " + account[1] + "<br/>예금주 " + account[2],
                        "point_all", m.point, "point_all2", held, "user_sex", m.sex, "bank_list", banks);
            }
        });
        s.handle("/chat/cash_form_korea.php", r -> {
            State st = state(s);
            synchronized (s.store) {
                Member m = known(s, r);
                int point = parseInt(r.p("cash_point").replaceAll("[^0-9]", ""));
                String[] account = m == null ? null : st.accounts.get(m.sno);
                String error = m == null ? "회원 정보가 없습니다."
                        : point <= 0 ? "신청 금액을 선택해 주세요."
                        : point > m.point ? "보유한 코인이 부족합니다."
                        : account != null ? null
                        : !st.banks.contains(r.p("cash_bank")) ? "은행을 선택해 주세요."
                        : !r.p("cash_account").matches("[0-9-]{6,20}") ? "계좌번호를 확인해 주세요."
                        : r.p("cash_owner").isEmpty() ? "예금주를 입력해 주세요."
                        : !r.p("auth_birth1").matches("[0-9]{6}") || !r.p("auth_birth2").matches("[0-9]{7}") ? "주민등록번호를 확인해 주세요."
                        : !r.p("auth_sex").matches("[MF]") ? "성별을 선택해 주세요."
                        : r.p("auth_address").isEmpty() ? "주소를 입력해 주세요." : null;
                if (error != null) {
                    return StubServer.obj("success", 0, "message", error, "cash_sno", "");
                }
                if (account == null) {
                    st.accounts.put(m.sno, new String[] { r.p("cash_bank"), r.p("cash_account"), r.p("cash_owner") });
                }
                CashRequest c = new CashRequest();
                c.cashSno = Integer.toString(st.nextCash++);
                c.sno = m.sno;
                c.name = m.name;
                c.point = point;
                c.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                st.cash.add(c);
                s.store.more.addPoint(m, -point, "현금 신청", null);
                return StubServer.obj("success", 1, "message", "신청이 접수되었습니다. 휴대폰 인증을 마쳐 주세요.", "cash_sno", c.cashSno);
            }
        });
        s.handle("/chat/cash_korea_delete.php", r -> {
            synchronized (s.store) {
                Member m = known(s, r);
                boolean deleted = m != null && state(s).accounts.remove(m.sno) != null;
                return StubServer.obj("success", deleted ? 1 : 0, "message", deleted ? "계좌가 삭제되었습니다." : "등록된 계좌가 없습니다.");
            }
        });
        s.handle("/chat/cash_form_korea_sms.php", r -> {
            synchronized (s.store) {
                Member m = s.store.members.get(r.p("user_sno"));
                String phone = r.p("auth_phone").replace("-", "");
                if (m == null || !phone.matches("01[0-9]{8,9}")) {
                    return StubServer.obj("success", 0, "message", "휴대폰 번호를 확인해 주세요.");
                }
                String code = String.format("%06d", new Random().nextInt(1000000));
                state(s).smsCodes.put(m.sno, new String[] { phone, code });
                // The cash-out code is not sent by SMS either; it only goes to the store's log.
                s.store.log("SMS " + phone + " " + code);
                return StubServer.obj("success", 1, "message", "인증번호를 보냈습니다.");
            }
        });
        s.handle("/chat/cash_form_korea_auth.php", r -> {
            State st = state(s);
            synchronized (s.store) {
                Member m = s.store.members.get(r.p("user_sno"));
                String[] sent = m == null ? null : st.smsCodes.get(m.sno);
                CashRequest request = null;
                for (CashRequest c : st.cash) {
                    if (m != null && c.sno.equals(m.sno) && c.cashSno.equals(r.p("cash_sno"))) {
                        request = c;
                    }
                }
                if (request == null || sent == null || !sent[0].equals(r.p("auth_phone").replace("-", ""))
                        || !sent[1].equals(r.p("sms_auth"))) {
                    return StubServer.obj("success", 0, "message", "인증번호가 맞지 않습니다.", "user_auth", "N");
                }
                st.smsCodes.remove(m.sno);
                request.confirmed = true;
                request.confirmedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                return StubServer.obj("success", 1, "message", "현금 신청이 완료되었습니다.", "user_auth", "Y");
            }
        });
    }

    /** The member named by user_sno whose user_uuid matches, or null. */
    static Member known(StubServer s, StubServer.Req r) {
        Member m = s.store.members.get(r.p("user_sno"));
        return m != null && m.uuid.equals(r.p("user_uuid")) ? m : null;
    }

    static Object preOrder(StubServer s, StubServer.Req r, String store, Object[][] products) {
        synchronized (s.store) {
            Member m = known(s, r);
            if (m == null) {
                return StubServer.obj("success", 0, "message", "회원 정보가 없습니다.", "order_no", "");
            }
            for (Object[] p : products) {
                if (p[0].equals(r.p("product_code")) && p[1].toString().equals(r.p("product_money"))) {
                    State st = state(s);
                    Order o = new Order();
                    o.orderNo = (store.equals("one") ? "O" : "G") + String.format("%08d", st.nextOrder++);
                    o.sno = m.sno;
                    o.store = store;
                    o.productCode = (String) p[0];
                    o.point = (Integer) p[2];
                    st.orders.add(o);
                    return StubServer.obj("success", 1, "message", "", "order_no", o.orderNo);
                }
            }
            return StubServer.obj("success", 0, "message", "판매하지 않는 상품입니다.", "order_no", "");
        }
    }

    static Object credit(StubServer s, Member m, Order order, String purchase) {
        order.paid = true;
        order.purchase = purchase;
        s.store.more.addPoint(m, order.point, "코인 충전", null);
        return StubServer.obj("success", 1, "message", order.point + "코인이 충전되었습니다.");
    }

    /** Whether a purchase (token or store order id) was already credited. */
    static boolean used(StubServer s, String purchase) {
        for (Order o : state(s).orders) {
            if (o.paid && o.purchase.equals(purchase)) {
                return true;
            }
        }
        return false;
    }

    /** A string or number field of a flat JSON object, "" when absent. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(?:\"([^\"]*)\"|(-?[0-9]+))").matcher(json);
        return !m.find() ? "" : m.group(1) != null ? m.group(1) : m.group(2);
    }

    static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
