package com.sollavio.unity.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sollavio.stubs.AdStandIn;
import com.sollavio.stubs.GameServerStub;
import com.sollavio.unity.sdk.splash.SplashGame001Activity;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.ytBUIS.Constants;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Each test gets its own game server stand-in (ytsdk.server points at it), a record of what Unity
 * received, and fresh singletons. The helpers play Android's part: they run the main looper while
 * network answers arrive, and build the activities that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /**
     * Unity messages are read back from standard output, one per line: this prefix, then a JSON
     * object.
     */
    private static final String UNITY = "UnitySendMessage YTSdkCallback callback ";
    protected GameServerStub server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void startServer() throws Exception {
        server = GameServerStub.start();
        // Set before each test so the SDK sends its requests to this test's server.
        System.setProperty("ytsdk.server", server.url());
        stdout = System.out;
        // Output goes both to the real stdout and to the record; autoflush makes lines visible as
        // soon as they are printed.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Routed through the array form so every byte is both echoed and recorded.
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                stdout.write(b, off, len);
                // Network threads print while the test thread reads the record, hence the lock.
                synchronized (printed) {
                    printed.write(b, off, len);
                }
            }
        }, true));
    }

    @After
    public void stopServer() throws Exception {
        // Restored first, so a stop that throws does not leave stdout captured.
        System.setOut(stdout);
        server.stop();
        // This field is primitive and AdStandIn is skipped by resetSingletons, so it is reset by
        // hand.
        AdStandIn.closeRewardEarly = false;
        resetSingletons();
    }

    // Runs the main looper until the condition holds (network answers arrive meanwhile).
    protected static void idleUntil(String what, BooleanSupplier condition) {
        // Ten-second limit; callbacks posted to the main looper run before each check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out waiting for " + what);
            }
            sleep(10);
        }
    }

    // Runs the main looper for a while, for checks that something does not happen.
    protected static void idleFor(long millis) {
        // Never fails on its own; callers assert afterwards that nothing arrived.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    // The messages Unity received so far, each {"type":..., "jsonData":...}.
    protected List<JSONObject> unity() {
        List<JSONObject> messages = new ArrayList<>();
        String text;
        synchronized (printed) {
            text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        }
        // Each read parses the whole record again; a prefixed line that is not JSON fails with
        // that line in the message.
        for (String line : text.split("\n")) {
            if (line.startsWith(UNITY)) {
                try {
                    messages.add(new JSONObject(line.substring(UNITY.length())));
                } catch (Exception e) {
                    throw new AssertionError(line, e);
                }
            }
        }
        return messages;
    }

    protected List<String> unityTypes() {
        List<String> types = new ArrayList<>();
        for (JSONObject message : unity()) {
            types.add(message.optString("type"));
        }
        return types;
    }

    // Waits for the first message of this type that Unity received.
    protected JSONObject unity(String type) {
        idleUntil("Unity message " + type, () -> unityTypes().contains(type));
        // The record only grows, so the first index found stays valid between these two separate
        // reads.
        return unity().get(unityTypes().indexOf(type));
    }

    // The content of each request of this type that the server received.
    protected List<JsonObject> requests(int type) {
        List<JsonObject> contents = new ArrayList<>();
        for (JsonObject request : server.received()) {
            // Every server request carries a numeric type and keeps its fields under content.
            if (request.get("type").getAsInt() == type) {
                contents.add(request.getAsJsonObject("content"));
            }
        }
        return contents;
    }

    // Waits for the first request of this type that the server received.
    protected JsonObject request(int type) {
        idleUntil("request " + type, () -> !requests(type).isEmpty());
        return requests(type).get(0);
    }

    // The slots (placement ids) whose show the server was told of, in order.
    protected List<String> played() {
        List<String> slots = new ArrayList<>();
        for (JsonObject state : requests(DecodeUtils.STATEAD)) {
            // Only start states count as a show.
            if (state.get("ad_play_status_id").getAsString().equals(Constants.AD_START_ID)) {
                slots.add(state.get("placement_id").getAsString());
            }
        }
        return slots;
    }

    // Waits for the close of this kind of ad, and checks the location it carries.
    protected void closed(String type, String location) throws Exception {
        // Takes the first close of this kind; use closedLast when several closes may arrive.
        assertEquals(location, unity(type + "_close").getJSONObject("jsonData").optString("location"));
    }

    // Waits until the latest close of this kind of ad carries the location.
    protected void closedLast(String type, String location) {
        idleUntil(type + " close at " + location, () -> unityTypes().contains(type + "_close") && location.equals(
                unity().get(unityTypes().lastIndexOf(type + "_close")).optJSONObject("jsonData").optString("location")));
    }

    // Waits until the app starts the activity, then builds it as Android would.
    protected static <T extends Activity> T started(Class<T> type) {
        final Intent[] found = new Intent[1];
        idleUntil("start of " + type.getSimpleName(), () -> {
            Intent intent;
            // Drains the started-activity queue, so intents for other classes are dropped and
            // later calls will not see them.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // Built from the started intent so its extras reach the activity.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    // The launcher signs the player in and opens the Unity activity.
    protected YTHLActivity signIn() {
        // The splash runs setup itself; sign-in ends when it starts YTHLActivity.
        Robolectric.buildActivity(SplashGame001Activity.class).setup();
        return started(YTHLActivity.class);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // The project's singletons and caches live in static fields; each test starts without them.
    private static void resetSingletons() throws Exception {
        // UnityPlayer lies outside com/sollavio, so its field is cleared by hand.
        UnityPlayer.currentActivity = null;
        // A relative path: tests must run from the project root, with classes compiled to
        // target/classes.
        Path classes = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(classes.resolve("com/sollavio"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(file).toString();
                // Stub classes keep their statics.
                if (!name.endsWith(".class") || name.startsWith("com/sollavio/stubs")) {
                    continue;
                }
                // Class.forName runs the static initialisers of classes not yet loaded.
                Class<?> type = Class.forName(name.replace(File.separatorChar, '.').replace(".class", ""));
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Only static, non-final reference fields are nulled; static primitives and
                    // finals keep their values.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }
}
