package com.ellerex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.core.content.FileProvider;

import chatstub.Member;
import chatstub.StubServer;

import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The tests' one helper: the in-process stub server, a signed-up member, and waiting for replies. */
public final class TestStub {

    /**
     * A fresh stub server on a free port, which the app's chat.server setting points at. The screens'
     * static state starts as in a new process (the tests share one).
     */
    public static StubServer server() throws Exception {
        // All screen statics are reset before the server starts.
        M1ainActivity.instance = null;
        M1ainActivity.badge = null;
        M1ainActivity.created = M1ainActivity.resumed = M1ainActivity.resumePending = false;
        com.ellerex.chat.C1hat2Ac.resumed = false;
        // Robolectric creates no provider that the manifest declares: Picasso's gives it its context.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ellerex.com.squareup.picasso");
        // baseUrl() reports the port actually bound, which the property below passes on.
        StubServer server = new StubServer(0).start();
        // This must be set before any screen is built. pick() in TalkWriteTest reads the same
        // property.
        System.setProperty("chat.server", server.baseUrl());
        // Each test has its own app folders, while FileProvider keeps the roots it first saw.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return server;
    }

    /** Another member on the stub only. */
    public static Member member(StubServer s, String name, String sex) {
        Member m = s.store.newMember();
        m.name = name;
        m.sex = sex;
        m.age = "30";
        m.subject = "친구";
        m.authAge = "Y";
        m.auth = "Y";
        return m;
    }

    /** A signed-up member on the stub, with the app's prefs written as the start and sign-up write them. */
    public static Member signIn(StubServer s, String name, String sex) {
        Member m = member(s, name, sex);
        Context c = RuntimeEnvironment.getApplication();
        // Every chat_url key points at the stub, so no request can leave the process.
        c.getSharedPreferences("chat_permit", 0).edit().putString("permit", "Y").commit();
        c.getSharedPreferences("chat_store", 0).edit().putString("store", s.store.appStore).commit();
        SharedPreferences.Editor url = c.getSharedPreferences("chat_url", 0).edit();
        for (String key : new String[] { "app1", "app2", "app3", "image", "chat" }) {
            url.putString(key, s.baseUrl());
        }
        url.commit();
        c.getSharedPreferences("chat_member", 0).edit().putString("user_sno", m.sno).putString("user_uuid", m.uuid)
                .putString("user_name", m.name).putString("user_age", m.age).putString("user_sex", m.sex)
                .putString("user_subject", m.subject).putString("user_push", m.push).putString("user_bell", m.bell)
                .putString("user_vib", m.vib).putString("user_video", m.video).putString("user_asset_view", m.assetView)
                .putInt("user_point", m.point).putString("user_auth", m.auth).putString("user_auth_age", m.authAge)
                .putString("talk_mode", s.store.talkMode).commit();
        return m;
    }

    /** Idles the main looper, letting background tasks finish, until cond holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier cond) {
        // Each round idles first so posted callbacks run, then checks the condition. The 20 ms
        // sleep gives background threads time. The 10 s deadline turns a hang into a failure.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError so the wait cannot end silently.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /** Idles the main looper until no background task runs and nothing new happens for a short while. */
    public static void settle() {
        // The cast holds for AsyncTask's shared pool. Only this pool is watched, so work on other
        // threads is not waited for.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        // Five quiet rounds in a row (about 100 ms) are needed, and any activity resets the count.
        // Unlike waitUntil, this does not fail at the 10 s deadline; it just returns.
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            boolean idle = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
        }
    }
}
