/*
 * Tests PushDispatcher, a singleton that holds messages and a token registration until a
 * PushListener is set, then passes them on in arrival order. Before each test, the private static
 * instance field is cleared by reflection, so state held by one test does not reach the next. The
 * listener records messages as they come and tokens as token/brand/isNewDevice text. The last two
 * tests feed HuaweiEventReceiver a NOTIFICATION_OPENED event whose pushMsg JSON array holds
 * content and notificationId. The values are split over two entries in one test and kept in a
 * single entry in the other, and each test expects one message carrying both values.
 */
package common.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import common.DeviceBrand;
import common.callback.PushListener;
import common.huaweiCommon.HuaweiEventReceiver;

import com.huawei.hms.support.api.push.PushReceiver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Where a push message and a push token go: to the app's listener, held back until there is one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushDispatcherTest {
    private final List<PushMessage> delivered = new ArrayList<>();
    private final List<String> tokens = new ArrayList<>();
    private final PushListener listener = new PushListener() {
        @Override
        public void registerToken(String tokenKey, DeviceBrand.Brand brand, boolean isNewDevice) {
            // The token, brand and flag are joined into one string so the whole sequence of calls
            // can be compared as text.
            tokens.add(tokenKey + "/" + brand + "/" + isNewDevice);
        }

        @Override
        public void deliverMessage(PushMessage message) {
            delivered.add(message);
        }
    };

    @Before
    public void newDispatcher() throws Exception {
        // Reflection reaches the private static field; clearing it undoes what an earlier test
        // left in the singleton.
        Field instance = PushDispatcher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void messagesAndTokenArrivingBeforeTheListenerReachItWhenItIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        PushMessage first = new PushMessage();
        PushMessage second = new PushMessage();
        PushDispatcher.getInstance().dispatch(first);
        PushDispatcher.getInstance().register(context, "token-1", DeviceBrand.Brand.HUAWEI);
        PushDispatcher.getInstance().dispatch(second);

        PushDispatcher.getInstance().setListener(listener);
        // Both held messages arrive, in the order dispatched, once the listener is set; the token
        // registered between them arrives too, marked as a new device.
        assertEquals(2, delivered.size());
        assertSame(first, delivered.get(0));
        assertSame(second, delivered.get(1));
        assertEquals("[token-1/HUAWEI/true]", tokens.toString());

        // the same token again is no new device; a message now goes straight through
        PushDispatcher.getInstance().register(context, "token-1", DeviceBrand.Brand.HUAWEI);
        PushMessage third = new PushMessage();
        PushDispatcher.getInstance().dispatch(third);
        assertEquals("[token-1/HUAWEI/true, token-1/HUAWEI/false]", tokens.toString());
        assertSame(third, delivered.get(2));
    }

    @Test
    public void huaweiNotificationEventIsDispatchedWithItsContentAndId() {
        PushDispatcher.getInstance().setListener(listener);
        Bundle extras = new Bundle();
        extras.putString("pushMsg", "[{\"content\":\"lesson starts\"},{\"notificationId\":42}]");

        new HuaweiEventReceiver().onEvent(RuntimeEnvironment.getApplication(),
                PushReceiver.Event.NOTIFICATION_OPENED, extras);

        assertEquals(1, delivered.size());
        assertEquals(42, delivered.get(0).notificationId);
        assertEquals("lesson starts", delivered.get(0).content);
        // The description is expected to carry the same text as the content.
        assertEquals("lesson starts", delivered.get(0).description);
    }

    @Test
    public void huaweiNotificationEventWithContentAndIdInOneEntryIsDispatched() {
        PushDispatcher.getInstance().setListener(listener);
        Bundle extras = new Bundle();
        // The same values as in the previous test, but with both keys in a single JSON object.
        extras.putString("pushMsg", "[{\"content\":\"lesson starts\",\"notificationId\":42}]");

        new HuaweiEventReceiver().onEvent(RuntimeEnvironment.getApplication(),
                PushReceiver.Event.NOTIFICATION_OPENED, extras);

        assertEquals(1, delivered.size());
        assertEquals(42, delivered.get(0).notificationId);
        assertEquals("lesson starts", delivered.get(0).content);
    }
}
