package cn.prinevel;

import cn.prinevel.utils.Cmd;

import java.lang.reflect.Field;
import java.nio.file.Paths;

import org.greenrobot.eventbus.EventBus;

import standin.server.StandInServer;

/**
 * The stand-in server that the run command and the tests talk to: started once, on a free port
 * of this machine, with the app's server setting pointed at it.
 */
public final class TestServer {
    private static StandInServer s_server;

    private TestServer() {
    }

    /** Starts the server on first use and points the app at it; returns its base URL. */
    public static synchronized String start() {
        if (s_server == null) {
            s_server = StandInServer.start(0, Paths.get("stubs/server/data.json"));
        }
        String url = "http://127.0.0.1:" + s_server.port() + "/";
        System.setProperty("prinevel.server", url);
        Cmd.HttpUrl = url;
        Cmd.HttpUrls = url;
        Cmd.HttpWebUrl = url;
        return url;
    }

    /**
     * Starts the server if needed and drops every change that earlier tests stored, and the
     * EventBus subscribers that screens of earlier tests left registered.
     */
    public static synchronized String reset() {
        String url = start();
        s_server.reload();
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return url;
    }
}
