/*
 * Points the stored server URL at a local port with no listener and calls AliFunction.login. The
 * test then waits until its EventBus subscriber receives a MessageEvent and checks its type,
 * status and message. @After unregisters the test, so later tests don't receive events.
 */
package com.belririo.smartbedsleep.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AliClientTest {
    private MessageEvent received;

    /**
     * MAIN mode delivers on the main thread; under Robolectric a post from a background thread
     * waits until the test idles the main looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        received = event;
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aServerThatDoesNotAnswerReachesTheHandlerAsNoNetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port;
        // Port 0 asks the OS for a free port. Closing the socket at once leaves that port with
        // nothing listening, so a connection to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The test depends on the login request taking its base address from this key.
        SPUtils.put(context, "server_url", "http://localhost:" + port + "/");
        // Registering before login matters, because EventBus doesn't keep a plain event posted
        // while no subscriber is registered.
        EventBus.getDefault().register(this);

        AliFunction.login(context, "13800000000", "secret1");

        // Up to 100 turns of 100 ms, about 10 s. Each sleep gives the request's thread time to
        // fail, and each idle delivers any event queued for the main thread.
        for (int i = 0; i < 100 && received == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(received);
        assertEquals(103, received.getEventType());
        assertEquals(2, received.getStatus());
        assertEquals("网络开小差了", received.getMessage());
    }
}
