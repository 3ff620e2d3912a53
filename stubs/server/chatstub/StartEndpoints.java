package chatstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** start.php: the splash's call, which finds or makes the device's member and gives the app's settings. */
public final class StartEndpoints {

    static void register(StubServer s) {
        s.handle("/chat/start.php", r -> {
            Store store = s.store;
            synchronized (store) {
                Member m = store.members.get(r.p("user_sno"));
                if (m == null) {
                    for (Member other : store.members.values()) {
                        if (other.deviceId.equals(r.p("android_id")) && !r.p("android_id").isEmpty()) {
                            m = other;
                        }
                    }
                }
                if (m == null) {
                    m = store.newMember();
                    m.deviceId = r.p("android_id");
                }
                m.fcmId = r.p("gcm_id");
                m.lastLogin = System.currentTimeMillis();
                String base = s.baseUrl();
                List<Object> events = new ArrayList<>();
                for (String sno : store.events) {
                    events.add(StubServer.obj("sno", sno));
                }
                boolean open = store.stopMessage.isEmpty();
                return StubServer.obj("success", open ? 1 : 0, "message", store.stopMessage,
                        "auth_age", m.authAge, "recent_version_code", store.recentVersionCode,
                        "openApp", store.openApp, "storeUrl", store.storeUrl, "updateMess", store.updateMess,
                        "updateMode", store.updateMode, "today_talk", store.todayTalk, "talk_mode", store.talkMode,
                        "app_store", store.appStore,
                        "server", StubServer.obj("app1", base, "app2", base, "app3", base, "image", base, "chat", base),
                        "user", user(m), "event", events);
            }
        });
    }

    /** The member record as start.php and the profile calls send it. */
    public static Map<String, Object> user(Member m) {
        return StubServer.obj("user_sno", m.sno, "user_uuid", m.uuid, "user_name", m.name, "user_age", m.age,
                "user_sex", m.sex, "user_subject", m.subject, "user_push", m.push, "user_bell", m.bell,
                "user_vib", m.vib, "user_video", m.video, "user_asset_view", m.assetView, "user_point", m.point,
                "user_auth", m.auth);
    }
}
