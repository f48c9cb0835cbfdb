/*
 * Exercises FakerActivity under Robolectric in the way the game's native hook uses it. Each test
 * starts the activity through launch(), then calls onTranslate or onJniCall. It checks the
 * returned text, the eng11 file in the app's files directory, or the messages logged under the
 * MobAssist tag. Game events are checked both before and after the main looper is idled, because
 * the activity queues them for the main thread.
 */
package com.telsara.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FakerActivityTest {

    /** Launches FakerActivity as Android does, through the package's launcher intent. */
    private static ActivityController<FakerActivity> launch() {
        // The assertion fails if the manifest's launcher entry names another class, and setup()
        // runs create, start and resume so onCreate is done before any test calls in.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(FakerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FakerActivity.class, intent).setup();
    }

    private static List<String> mobAssistLog() {
        // Keeps only the message text in log order, so each assertion compares an exact sequence
        // of ad and level calls.
        return ShadowLog.getLogsForTag("MobAssist").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startsFromLauncherIntent() {
        FakerActivity activity = launch().get();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(new File(activity.getFilesDir(), "eng11").exists());
    }

    @Test
    public void translatesGameText() {
        FakerActivity activity = launch().get();

        assertEquals("开始教程", activity.onTranslate("START TUTORIAL"));
        assertEquals("对手杀了", activity.onTranslate("Opponents Killed"));
        assertEquals("第十", activity.onTranslate("10th"));
        // Text wrapped in markup and plain "Shop" come back empty, while "Shop now" comes back
        // unchanged, so unmatched text is not always blanked.
        assertEquals("", activity.onTranslate("<color=#FF5151>开始</color>"));
        assertEquals("", activity.onTranslate("Shop"));
        assertEquals("Shop now", activity.onTranslate("Shop now"));
        assertEquals("", activity.onTranslate(""));
    }

    @Test
    public void recordsGameStringsAcrossLaunches() throws Exception {
        ActivityController<FakerActivity> first = launch();
        first.get().onTranslate("START TUTORIAL");
        first.get().onTranslate("Shop now");
        // Each launch is paused before the file is read, and the expected lines span both launches
        // in call order.
        first.pause().resume();
        ActivityController<FakerActivity> second = launch();
        second.get().onTranslate("Extra Time");
        second.pause().resume();

        File file = new File(second.get().getFilesDir(), "eng11");
        assertEquals(Arrays.asList("START TUTORIAL", "Shop now", "Extra Time"), Files.readAllLines(file.toPath()));
    }

    @Test
    public void routesGameEventsOnMainThread() throws Exception {
        FakerActivity activity = launch().get();
        Thread gameThread = new Thread(() -> {
            activity.onJniCall("dialog_202");
            activity.onJniCall("inter_163");
            activity.onJniCall("level_12");
            activity.onJniCall("shop_open");
        });
        gameThread.start();
        gameThread.join();
        // Nothing is logged while only the game thread has run, and after idling, shop_open adds
        // no log line.
        assertEquals(List.of(), mobAssistLog());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("showSNSNative 202", "showSNSInsertDelay 163 1000", "uploadLevel 12"), mobAssistLog());
    }

    @Test
    public void levelEventWithoutNumberFailsOnMainThread() {
        FakerActivity activity = launch().get();
        // The call returns normally on the test thread, and the parse failure surfaces only when
        // the looper runs the queued event.
        activity.onJniCall("level_x");

        assertThrows(NumberFormatException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}
