package start;

import static androidx.compose.ui.semantics.SemanticsConfigurationKt.getOrNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AppPreferences;
import com.daltavex.video_public.application.TestMainApplication;
import com.daltavex.video_public.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The README's start (build/start.sh): the app as a device runs it from its launcher, on a fresh
 * install, with Robolectric as its host. The host's part is done here: the launcher intent, an
 * activity stack with results, started services, no Play services, permission answers, outside apps'
 * answers from files, pushes, a gallery of media files (Gallery); the user's actions come one a line (stdin or a file) and each screen is
 * printed. It runs in Robolectric's sandbox, as a JUnit class (Session) run from main.
 */
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("start.actions", args[0]);
        String base = "http://127.0.0.1:" + System.getProperty("start.port", "8080") + "/";
        System.setProperty("start.base_url", base);
        System.setProperty("postal.base_url", base);
        System.setProperty("analytics.base_url", base);
        System.setProperty("pelvovik.base_url", base + "pelvovik");
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.out.flush();
        Runtime.getRuntime().halt(result.wasSuccessful() ? 0 : 1);
    }

    /** The manifest's application as the tests run it, set up as this machine's host does before it starts. */
    public static class App extends TestMainApplication {
        @Override
        public void onCreate() {
            Thread.setDefaultUncaughtExceptionHandler(new Death(null));
            // The device's clock tells today's date, as a device's does (Robolectric's starts at 1970).
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            // The one setting the start writes: the app's REST services are this machine's api-server.
            new AppPreferences(this).putStringValue("API_BASE_URL", System.getProperty("start.base_url"));
            // As a device does before the application's onCreate: the manifest's content providers are created.
            try {
                for (ProviderInfo p : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                    @SuppressWarnings("unchecked")
                    Class<ContentProvider> cls = (Class<ContentProvider>) Class.forName(p.name, true, getClassLoader());
                    Robolectric.buildContentProvider(cls).create(p);
                }
            } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }
            // The device's own media provider: its gallery, empty until the user's `gallery FILE`.
            Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
            // As on a device, the connected network names its type (Robolectric's default mobile network has no name).
            org.robolectric.util.ReflectionHelpers.setField(((android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo(), "mTypeName", "MOBILE");
            // As on a device, the battery's state is a sticky broadcast: charged, at a phone's usual 30 °C (this machine has no sensor to read).
            sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 100).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100).putExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, 300));
            super.onCreate();
        }
    }

    /**
     * Services as the app's contexts (the application, an activity) reach them on a device: no Play
     * services here, so a bind to them is refused, as on a device without them; stopService answers
     * whether the service was running (the host runs what is started).
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Services extends ShadowContextImpl {
        @Override
        @Implementation
        protected boolean stopService(Intent service) {
            return super.stopService(service) | (Session.running != null && Session.running.services.containsKey(Session.running.serviceName(service)));
        }

        @Override
        @Implementation
        protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
            return !isPlayServices(service) && super.bindService(service, conn, flags);
        }

        @Override
        @Implementation
        protected boolean bindService(Intent service, int flags, java.util.concurrent.Executor executor, ServiceConnection conn) {
            return !isPlayServices(service) && super.bindService(service, flags, executor, conn);
        }

        @Override
        @Implementation
        protected boolean bindServiceAsUser(Intent service, ServiceConnection conn, int flags, android.os.UserHandle user) {
            return !isPlayServices(service) && super.bindServiceAsUser(service, conn, flags, user);
        }
    }

    /** PendingIntents as a device makes them: FLAG_UPDATE_CURRENT gives the one there already the new intent's extras in place of its own (Robolectric's kept the old ones beside them). */
    @Implements(android.app.PendingIntent.class)
    public static class PendingIntents extends org.robolectric.shadows.ShadowPendingIntent {
        @Implementation
        protected static android.app.PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
            return updated(org.robolectric.shadows.ShadowPendingIntent.getActivity(context, requestCode, intent, flags), intent, flags);
        }

        @Implementation
        protected static android.app.PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
            return updated(org.robolectric.shadows.ShadowPendingIntent.getBroadcast(context, requestCode, intent, flags), intent, flags);
        }

        static android.app.PendingIntent updated(android.app.PendingIntent made, Intent intent, int flags) {
            if (made != null && (flags & android.app.PendingIntent.FLAG_UPDATE_CURRENT) != 0) shadowOf(made).getSavedIntent().replaceExtras(intent);
            return made;
        }
    }

    /**
     * Recreations (night mode recreates every screen) one after the other, as a device's activity thread
     * does them (Robolectric's recreate runs the main looper while it shows the new instance), each with
     * its frames drawn at once: Robolectric's recreate wants the new window laid out before the clock
     * moves, which a paused Choreographer (frames follow the clock) leaves for the next frame. A frame
     * already due comes first (the clock moves to it), so that the new window asks for its own.
     */
    @Implements(Activity.class)
    public static class Recreate extends ShadowActivity {
        static boolean busy;

        @Implementation
        protected void recreate() {
            ActivityController<?> controller = org.robolectric.util.ReflectionHelpers.getField(this, "controller");
            android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (busy) {
                        main.postDelayed(this, 1);
                        return;
                    }
                    busy = true;
                    long due = org.robolectric.shadows.ShadowChoreographer.getNextVsyncTimeNanos();
                    if (due > android.os.SystemClock.uptimeNanos()) { // the frame due comes first
                        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofNanos(due - android.os.SystemClock.uptimeNanos()));
                    }
                    org.robolectric.shadows.ShadowChoreographer.setPaused(false);
                    try {
                        controller.recreate();
                    } finally {
                        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
                        busy = false;
                    }
                }
            });
        }
    }

    /** The app's process as a device counts it: the CPU time it has used (this JVM's; Robolectric answers 0). */
    @Implements(android.os.Process.class)
    public static class Cpu extends org.robolectric.shadows.ShadowProcess {
        @Implementation
        protected static long getElapsedCpuTime() {
            return ((com.sun.management.OperatingSystemMXBean) java.lang.management.ManagementFactory.getOperatingSystemMXBean()).getProcessCpuTime() / 1_000_000;
        }
    }

    /**
     * As on a device, an exception no one catches, on any thread, ends the app: its trace is printed
     * at once, the handlers the app set (Crashlytics) run, then the run ends.
     */
    static class Death implements Thread.UncaughtExceptionHandler {
        static volatile boolean dying;
        final Thread.UncaughtExceptionHandler next;

        Death(Thread.UncaughtExceptionHandler next) {
            this.next = next;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            if (!dying) {
                dying = true;
                System.out.println("Uncaught exception in thread \"" + thread.getName() + "\":");
                e.printStackTrace(System.out);
                System.out.flush();
                Thread end = new Thread(() -> {
                    SystemClock.sleep(5000);
                    Runtime.getRuntime().halt(1);
                });
                end.setDaemon(true);
                end.start();
            }
            if (next != null) next.uncaughtException(thread, e);
            Runtime.getRuntime().halt(1);
        }
    }

    static boolean isPlayServices(Intent intent) {
        String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        String action = intent.getAction() == null ? "" : intent.getAction();
        return "com.google.android.gms".equals(pkg) || "com.android.vending".equals(pkg) || action.startsWith("com.google.android.gms.");
    }

    /** An activity on the stack, and whom it answers when it finishes. */
    static class Screen {
        final ActivityController<? extends Activity> controller;
        Activity activity;
        Activity caller;
        final int requestCode;
        /** The intent it was started with, for the caller's result to reach the fragment that asked. */
        Intent request;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /** An open permission dialog: the activity that asked, its request code, the permissions. */
    static class Asked {
        Activity activity;
        final int requestCode;
        final String[] names;

        Asked(Activity activity, int requestCode, String[] names) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.names = names;
        }
    }

    static class Miss extends RuntimeException {
        Miss(String message) {
            super(message);
        }
    }

    /**
     * RxJava's computation scheduler (its timers: a card's "Upcoming video" countdown is a Flowable.interval)
     * on a looper thread of the device, its time the device's clock, so its timers go as the clock does
     * (on their own executor they waited real seconds while the device's clock ran ahead).
     */
    static final class DeviceScheduler extends io.reactivex.rxjava3.core.Scheduler {
        final io.reactivex.rxjava3.core.Scheduler handler;

        DeviceScheduler(Looper looper) {
            handler = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.from(looper);
        }

        @Override
        public long now(java.util.concurrent.TimeUnit unit) {
            return unit.convert(SystemClock.uptimeMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        @Override
        public Worker createWorker() {
            Worker worker = handler.createWorker();
            return new Worker() {
                @Override
                public io.reactivex.rxjava3.disposables.Disposable schedule(Runnable run, long delay, java.util.concurrent.TimeUnit unit) {
                    return worker.schedule(run, delay, unit);
                }

                @Override
                public long now(java.util.concurrent.TimeUnit unit) {
                    return DeviceScheduler.this.now(unit);
                }

                @Override
                public void dispose() {
                    worker.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }

    /**
     * The runner, with the app's own packages (those of src/main/java's sources, less the stand-ins' in
     * stubs/, which stand for outside code) instrumented beside WorkManager's: Robolectric gives instrumented
     * classes the device's clock (System.currentTimeMillis and nanoTime), so the app, WorkManager and the
     * scheduler read one clock.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws org.junit.runners.model.InitializationError {
            super(test);
        }

        @Override
        protected org.robolectric.internal.bytecode.InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
            org.robolectric.internal.bytecode.InstrumentationConfiguration.Builder b = new org.robolectric.internal.bytecode.InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
            java.util.Set<String> outside = packages("stubs");
            for (String p : packages("src/main/java")) if (!p.isEmpty() && !outside.contains(p)) b.addInstrumentedPackage(p + ".");
            return b.build();
        }

        /** The packages the sources under a folder declare. */
        static java.util.Set<String> packages(String folder) {
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(new File(folder).toPath())) {
                return files.filter(f -> f.toString().endsWith(".java") || f.toString().endsWith(".kt")).map(Runner::packageOf).collect(java.util.stream.Collectors.toSet());
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }

        /** The package a source file declares. */
        static String packageOf(java.nio.file.Path source) {
            try (BufferedReader r = Files.newBufferedReader(source)) {
                for (String line; (line = r.readLine()) != null; ) {
                    line = line.trim();
                    if (line.startsWith("package ")) return line.substring(8).replace(";", "").replace("`", "").trim();
                }
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return "";
        }
    }

    @RunWith(Runner.class)
    @Config(application = App.class, qualifiers = "w360dp-h800dp-xhdpi", shadows = {Decoder.class, Shade.class, Services.class, PendingIntents.class, Cpu.class, Recreate.class}, instrumentedPackages = "androidx.work")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        static final long STEP_MS = 50;
        Application app;
        ShadowPausedLooper looper;
        final List<Screen> stack = new ArrayList<>();
        final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        /** The run underway. */
        static Session running;
        ShadowActivity anyShadow;
        /** An outside app's screen, open for a result: caller, request code, intent. */
        Screen outsideCaller;
        int outsideRequest;
        Intent outsideIntent;
        /** The permission dialogs open, first shown first: the asking activity's request (a device shows one at a time). */
        final List<Asked> asked = new ArrayList<>();
        /** The app's task moved to the back (the home screen in front), its screens stopped. */
        boolean background;
        /** JobScheduler's pending jobs and when each is due (elapsed realtime), and those running in their service. */
        final Map<JobInfo, Long> jobsDue = new IdentityHashMap<>();
        final Map<JobInfo, ServiceController<? extends Service>> jobsRunning = new IdentityHashMap<>();
        int toasts;
        int notifications;
        String lastScreen = "", printedScreen = "";

        @Test
        public void run() throws Exception {
            running = this;
            app = RuntimeEnvironment.getApplication();
            looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
            // Frames follow the clock, as a device's: one is drawn when the clock reaches its vsync, 15 ms after it is asked for
            // (unpaused, Robolectric moved the clock 15 ms for each frame asked for: an animation that never ends, the deck cover's collage, ran it away).
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            ShadowMediaPlayer.setMediaInfoProvider(Session::playable);
            Codecs.install();
            android.os.HandlerThread rx = new android.os.HandlerThread("rx-computation");
            rx.start();
            io.reactivex.rxjava3.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> new DeviceScheduler(rx.getLooper()));
            String file = System.getProperty("start.actions");
            BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(path(file)));
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            launch(launcher, -1);
            settle(0, 10);
            for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                List<String> words = words(line);
                long min = 0;
                int realPerStep = 10;
                try {
                    String what = words.get(0);
                    if (what.equals("quit")) return;
                    else if (what.equals("wait")) {
                        min = (long) (number(arg(words, 1)) * 1000);
                        realPerStep = (int) STEP_MS;
                    } else act(what, words, line);
                } catch (Miss e) {
                    System.out.println("! " + e.getMessage());
                    continue;
                }
                settle(min, realPerStep);
            }
            if (stack.isEmpty()) System.out.println("(the app's last screen closed)");
        }

        void act(String what, List<String> w, String line) throws Exception {
            if (background && List.of("tap", "type", "scroll", "back").contains(what)) throw new Miss("the app is in the background (open N opens a notification)");
            switch (what) {
                case "tap": tap(findOrInText(arg(w, 1))); break;
                case "type": type(find(arg(w, 1)), w.size() > 2 ? w.get(2) : ""); break;
                case "scroll": scroll(find(arg(w, 1)), (int) number(arg(w, 2))); break;
                case "back": back(); break;
                case "grant": case "deny": permission(what.equals("grant")); break;
                case "answer": answer(w.size() > 1 ? path(w.get(1)) : null); break;
                case "push": push(line.substring(4)); break;
                case "gallery": gallery(w); break;
                case "open": open((int) number(arg(w, 1))); break;
                case "location": location(number(arg(w, 1)), number(arg(w, 2))); break;
                case "shot": shot(path(arg(w, 1))); break;
                default: throw new Miss("unknown action " + what + " (tap, type, scroll, back, grant, deny, answer, push, open, location, gallery, wait, shot, quit)");
            }
        }

        static String arg(List<String> words, int i) {
            if (i >= words.size()) throw new Miss("usage: tap ID | tap \"text\" | type ID text | scroll ID N | open N | location LAT LNG | wait SECONDS | shot FILE.png | ...");
            return words.get(i);
        }

        static double number(String s) {
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw new Miss("not a number: " + s);
            }
        }

        static File path(String name) {
            File f = new File(name);
            return f.isAbsolute() ? f : new File(System.getProperty("start.cwd", "."), name);
        }

        static List<String> words(String line) {
            List<String> words = new ArrayList<>();
            Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
            while (m.find()) {
                words.add(m.group(1) != null ? m.group(1) : m.group(2));
                if (words.size() == 2 && (words.get(0).equals("type"))) {
                    String rest = line.substring(m.end()).trim();
                    if (rest.length() > 1 && rest.startsWith("\"") && rest.endsWith("\"")) rest = rest.substring(1, rest.length() - 1);
                    words.add(rest);
                    break;
                }
            }
            return words;
        }

        // ---- running until idle ----

        /**
         * Runs the main looper, the clock going on, until the screen has stayed the same (but for a time
         * shown ticking) for 2 s of the app's time with no other thread running (REST answers come on
         * other threads), at least minMs; 5 s of app time past minMs and 20 s of real time at most.
         */
        void settle(long minMs, int realPerStep) throws Exception {
            long end = System.currentTimeMillis() + Math.max(20_000, minMs * 2);
            long ran = 0, quiet = 0;
            while (true) {
                if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof Death)) {
                    Thread.setDefaultUncaughtExceptionHandler(new Death(Thread.getDefaultUncaughtExceptionHandler()));
                }
                boolean moved = drain();
                // A wait with nothing running goes on to the next thing due (a task, a job) at once.
                long step = ran < minMs && !moved && !othersRunning() ? Math.max(STEP_MS, Math.min(minMs - ran, nothingDue())) : STEP_MS;
                advance(step);
                ran += step;
                moved |= drain() | jobs();
                if (stack.isEmpty()) break;
                if (!background) for (View root : windows()) draw(root);
                // A clock ticking (a playing video's position) is no change a user waits for, nor a list that scrolls itself
                // showing one more or one fewer of the same row (the deck cover's endless collage: a run of like lines).
                String screen = screen().replaceAll("\"(\\d+:)?\\d+:\\d\\d\"", "\"(a time)\"").replaceAll("(?m)^(.*\\n)\\1+", "$1");
                quiet = moved || !screen.equals(lastScreen) ? 0 : quiet + step;
                lastScreen = screen;
                if (ran >= minMs && quiet >= 2000 && !othersRunning()) break;
                // A screen that never stays the same ends the step 5 s past its own time.
                if (ran >= minMs + 5000 && !othersRunning() || System.currentTimeMillis() > end) {
                    System.out.println("(still busy after " + (ran / 1000) + " s of app time)");
                    break;
                }
                Thread.sleep(realPerStep);
            }
            news();
            if (!stack.isEmpty()) print(screen());
        }

        /**
         * A device draws a window when something in it changed (a view invalidated), frame by frame: drawn
         * here at each step, so what the app does as it is drawn happens (a MotionLayout moves its transition
         * on, a switch sets itself up to take touches).
         */
        void draw(View root) {
            if (drawn.contains(root) && !root.isDirty()) return;
            drawn.add(root);
            android.graphics.Picture frame = new android.graphics.Picture();
            root.draw(frame.beginRecording(root.getWidth(), root.getHeight()));
            frame.endRecording();
        }

        final java.util.Set<View> drawn = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

        void print(String screen) {
            System.out.print(screen);
            System.out.flush();
            printedScreen = screen;
        }

        /** Another of the app's threads at work (not waiting): a REST call or a task underway. */
        static boolean othersRunning() {
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                Thread t = e.getKey();
                StackTraceElement[] s = e.getValue();
                if (t == Thread.currentThread() || t.getState() != Thread.State.RUNNABLE || s.length == 0) continue;
                String top = s[0].getClassName() + "." + s[0].getMethodName();
                if (top.contains("accept") || top.contains("EPoll") || top.contains("readBytes") || top.contains("Signal")
                        || t.getName().startsWith("Reference") || t.getName().equals("Signal Dispatcher")
                        || t.getName().startsWith("Attach") || t.getName().startsWith("Common-Cleaner")) continue;
                return true;
            }
            return false;
        }

        /** The device's media player: what it is given prepares at once and plays for its file's length (Debian's ffprobe). */
        static ShadowMediaPlayer.MediaInfo playable(DataSource source) {
            int ms = 0;
            try {
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", String.valueOf(path.get(source))).start();
                ms = (int) (Double.parseDouble(new String(p.getInputStream().readAllBytes()).trim()) * 1000);
            } catch (Exception e) {
                // not a file ffprobe reads: it still prepares, with no length
            }
            return new ShadowMediaPlayer.MediaInfo(ms, 0);
        }

        /**
         * The device's clock goes on by ms as a device's does, never past a task due on one of the app's
         * other looper threads (ExoPlayer's playback loop every 10 ms, its codec's callbacks): the clock
         * stops there, and each of those threads does what is due before it goes on (up to 20 ms of real
         * time), as on a device, where they run while the clock moves. The main looper runs what falls
         * due. (Moved 50 ms at a time, ExoPlayer decoded about one frame a step, so a video's frames fell
         * ever later than its position: a 4 s video ended after 8 s, or was still playing at 16 s.)
         */
        void advance(long ms) {
            long end = SystemClock.uptimeMillis() + ms;
            for (long now; (now = SystemClock.uptimeMillis()) < end; ) {
                looper.idleFor(Duration.ofMillis(Math.min(end, Math.max(now + 10, othersDue())) - now));
                long until = System.nanoTime() + 20_000_000;
                for (Looper other : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
                    if (other == Looper.getMainLooper()) continue;
                    while (!caughtUp(other) && System.nanoTime() < until) java.util.concurrent.locks.LockSupport.parkNanos(100_000);
                }
            }
        }

        /** When the next task is due (uptime ms) on the app's other looper threads. */
        static long othersDue() {
            long due = Long.MAX_VALUE;
            for (Looper other : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
                if (other == Looper.getMainLooper()) continue;
                android.os.MessageQueue queue = other.getQueue();
                synchronized (queue) {
                    android.os.Message next = org.robolectric.util.ReflectionHelpers.getField(queue, "mMessages");
                    if (next != null) due = Math.min(due, next.getWhen());
                }
            }
            return due;
        }

        /** A looper thread with nothing due left to do: waiting for its next task, or blocked in the one it runs. */
        static boolean caughtUp(Looper other) {
            if (org.robolectric.util.ReflectionHelpers.getField(shadowOf(other), "looperControlService") == null) return false; // listed by Robolectric before its shadow is set up: still being made
            return other.getQueue().isIdle() && (shadowOf(other).isIdle() || other.getThread().getState() != Thread.State.RUNNABLE);
        }

        /** How long (ms) nothing is due on the main looper or in JobScheduler. */
        long nothingDue() {
            Duration next = looper.getNextScheduledTaskTime();
            long span = next.isZero() ? Long.MAX_VALUE : next.toMillis() - SystemClock.uptimeMillis();
            for (long due : jobsDue.values()) span = Math.min(span, due - SystemClock.elapsedRealtime());
            return span;
        }

        /**
         * JobScheduler as a device runs it: each pending job (WorkManager's among them) in its
         * service once its delay (a periodic one's period) has passed and its network is up, then
         * dropped when it finishes, or due again after its period or, asked to, its backoff.
         */
        boolean jobs() {
            JobScheduler scheduler = app.getSystemService(JobScheduler.class);
            long now = SystemClock.elapsedRealtime();
            boolean moved = false;
            for (JobInfo job : new ArrayList<>(jobsRunning.keySet())) {
                ShadowJobService shadow = Shadow.extract(jobsRunning.get(job).get());
                if (!shadow.getIsJobFinished()) continue;
                jobsRunning.remove(job).destroy();
                moved = true;
                if (scheduler.getPendingJob(job.getId()) != job) continue; // scheduled anew while it ran
                if (shadow.getIsRescheduleNeeded() || job.isPeriodic()) jobsDue.put(job, now + (job.isPeriodic() ? job.getIntervalMillis() : job.getInitialBackoffMillis()));
                else scheduler.cancel(job.getId());
            }
            jobsDue.keySet().removeIf(j -> scheduler.getPendingJob(j.getId()) != j); // cancelled or scheduled anew
            android.net.NetworkInfo network = app.getSystemService(android.net.ConnectivityManager.class).getActiveNetworkInfo();
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                if (jobsRunning.containsKey(job)) continue;
                long due = jobsDue.computeIfAbsent(job, j -> now + (j.isPeriodic() ? j.getIntervalMillis() : j.getMinLatencyMillis()));
                if (due > now || (job.getNetworkType() != JobInfo.NETWORK_TYPE_NONE && (network == null || !network.isConnected()))
                        || job.isRequireCharging() || job.isRequireDeviceIdle()) continue;
                jobsDue.remove(job);
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(job.getService().getClassName(), true, app.getClassLoader());
                    ServiceController<? extends Service> c = Robolectric.buildService(cls).create();
                    jobsRunning.put(job, c);
                    System.out.println("-- job " + job.getId() + " run: " + shortName(cls));
                    JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), job.getTransientExtras(), null, 0, false, false, false, null, null, null);
                    if (!((JobService) c.get()).onStartJob(params)) ((JobService) c.get()).jobFinished(params, false);
                } catch (ClassNotFoundException e) {
                    System.out.println("-- a job's service that isn't in the app: " + job.getService().getClassName());
                    scheduler.cancel(job.getId());
                }
                moved = true;
            }
            return moved;
        }

        /** Toasts, notifications and outside apps since the last screen. */
        void news() {
            int shown = ShadowToast.shownToastCount();
            if (shown > toasts) System.out.println("-- toast: " + oneLine(ShadowToast.getTextOfLatestToast()));
            toasts = shown;
            synchronized (Shade.posted) {
                for (; notifications < Shade.posted.size(); notifications++) {
                    System.out.println("-- notification " + (notifications + 1) + ": " + shown(Shade.posted.get(notifications).notification) + "  (open " + (notifications + 1) + ")");
                }
            }
        }

        /** What the shade shows of a notification: the texts of the app's own layout for it when it gives one, else its title and text (those it has). */
        String shown(Notification n) {
            List<String> texts = new ArrayList<>();
            if (n.contentView != null) {
                List<View> views = new ArrayList<>(List.of(n.contentView.apply(app, new android.widget.FrameLayout(app))));
                for (int i = 0; i < views.size(); i++) {
                    View v = views.get(i);
                    if (v instanceof android.view.ViewGroup) for (int c = 0; c < ((android.view.ViewGroup) v).getChildCount(); c++) views.add(((android.view.ViewGroup) v).getChildAt(c));
                    if (v instanceof TextView && ((TextView) v).length() > 0 && v.getVisibility() == View.VISIBLE) texts.add(oneLine(((TextView) v).getText()));
                }
            } else {
                for (String key : new String[] {Notification.EXTRA_TITLE, Notification.EXTRA_TEXT}) {
                    if (n.extras.getCharSequence(key) != null) texts.add(oneLine(n.extras.getCharSequence(key)));
                }
            }
            return String.join(" / ", texts);
        }

        /** A tap on the Nth notification printed, in the shade: its content intent is sent, and an auto-cancel one leaves the shade. */
        void open(int n) throws Exception {
            Shade.Posted p;
            synchronized (Shade.posted) {
                if (n < 1 || n > Shade.posted.size()) throw new Miss("no notification " + n);
                p = Shade.posted.get(n - 1);
            }
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            if (shadowOf(nm).getNotification(p.tag, p.id) != p.notification) throw new Miss("notification " + n + " is no longer shown");
            if (p.notification.contentIntent == null) throw new Miss("notification " + n + " opens nothing");
            if ((p.notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(p.tag, p.id);
            p.notification.contentIntent.send();
        }

        /** A fix from the device's location providers (GPS and network), as its GPS gives one. */
        void location(double latitude, double longitude) {
            LocationManager lm = app.getSystemService(LocationManager.class);
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location fix = new Location(provider);
                fix.setLatitude(latitude);
                fix.setLongitude(longitude);
                fix.setAccuracy(provider.equals(LocationManager.GPS_PROVIDER) ? 5 : 30);
                fix.setTime(org.robolectric.shadows.ShadowSystem.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).simulateLocation(fix);
            }
        }

        // ---- the host: activities, services, results ----

        Screen top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }

        /** Starts what the app asked for since the last look, and closes what finished. */
        boolean drain() throws Exception {
            boolean moved = false;
            // A recreated activity (a configuration change, night mode) keeps its place: the screen is its new instance.
            for (Screen s : stack) {
                Activity now = s.controller.get();
                if (now == s.activity || now.isDestroyed()) continue;
                for (Screen other : stack) if (other.caller == s.activity) other.caller = now;
                for (Asked a : asked) if (a.activity == s.activity) a.activity = now;
                s.activity = now;
                moved = true;
            }
            // Moved to the back (moveTaskToBack): the home screen comes in front, the app's screens stop.
            Screen front = top();
            if (front != null && shadowOf(front.activity).isTaskMovedToBack()) {
                Field back = ShadowActivity.class.getDeclaredField("isTaskMovedToBack");
                back.setAccessible(true);
                back.set(shadowOf(front.activity), false);
                if (!front.stopped) front.controller.pause().stop();
                front.stopped = true;
                background = true;
                moved = true;
            }
            if (anyShadow != null) {
                // Robolectric hands the latest start first: each round launched in the order the app started them (the last on top).
                for (List<ShadowActivity.IntentForResult> started = new ArrayList<>(); ; started.clear()) {
                    for (ShadowActivity.IntentForResult r; (r = anyShadow.getNextStartedActivityForResult()) != null; moved = true) {
                        anyShadow.getNextStartedActivity();
                        started.add(0, r);
                    }
                    if (started.isEmpty()) break;
                    for (ShadowActivity.IntentForResult r : started) launch(r.intent, r.requestCode);
                }
            }
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; moved = true) startService(service);
            for (Intent service; (service = shadowOf(app).getNextStoppedService()) != null; ) {
                ServiceController<? extends Service> c = services.remove(serviceName(service));
                if (c != null) c.destroy();
            }
            services.values().removeIf(c -> shadowOf(c.get()).isStoppedBySelf() && c.destroy() != null);
            // A request for permissions the app holds already is answered at once, with no dialog.
            Asked open = pendingPermission();
            if (open != null && java.util.Arrays.stream(open.names).allMatch(p -> app.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED)) {
                permission(true);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (!s.activity.isFinishing() && !s.activity.isDestroyed()) continue;
                moved = true;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                close(s);
                Screen back = top();
                if (wasTop && back != null && back.stopped) {
                    back.controller.restart();
                    back.stopped = false;
                }
                if (s.requestCode >= 0 && s.caller != null && !s.caller.isDestroyed()) {
                    ShadowActivity shadow = shadowOf(s.activity);
                    result(s.caller, s.request, s.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
                if (wasTop && back != null) back.controller.resume().topActivityResumed(true);
            }
            return moved;
        }

        void close(Screen s) {
            if (!s.stopped) s.controller.pause().stop();
            if (!s.activity.isDestroyed()) s.controller.destroy();
        }

        void launch(Intent intent, int requestCode) throws Exception {
            // A permission request's dialog: answered by the user's grant / deny.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                if (top() != null) asked.add(new Asked(top().activity, requestCode, intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                return;
            }
            background = false; // the app's task comes in front

            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            Screen top = top();
            if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
                if (requestCode >= 0 && top != null) {
                    outsideCaller = top;
                    outsideRequest = requestCode;
                    outsideIntent = intent;
                    System.out.println("-- an outside app is asked for a result: " + intent.toUri(0) + "  (answer FILE, or back)");
                } else {
                    System.out.println("-- opened outside the app: " + intent.toUri(0));
                }
                return;
            }
            ActivityInfo a = info.activityInfo;
            int flags = intent.getFlags();
            boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || a.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
            boolean reuse = a.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || a.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            boolean clearTop = reuse || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            int at = -1;
            for (int i = 0; i < stack.size(); i++) if (stack.get(i).activity.getClass().getName().equals(a.name)) at = i;
            if (clearTop && at >= 0) {
                while (stack.size() > at + 1) close(stack.remove(stack.size() - 1));
                Screen s = stack.get(at);
                if (singleTop || reuse) {
                    if (s.stopped) s.controller.restart();
                    else s.controller.pause(); // resumed on top: paused for its new intent, then resumed, as on a device
                    s.stopped = false;
                    s.controller.newIntent(intent);
                    s.controller.resume();
                    return;
                }
                close(stack.remove(at));
                top = top();
            } else if (singleTop && at >= 0 && at == stack.size() - 1) {
                if (top.stopped) top.controller.restart();
                top.controller.newIntent(intent);
                if (top.stopped) top.controller.resume();
                top.stopped = false;
                return;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(a.name, true, app.getClassLoader());
            if (top != null && !top.stopped) {
                String shown = screen();
                if (!shown.equals(printedScreen)) print(shown);
                top.controller.pause();
            }
            Screen s = new Screen(Robolectric.buildActivity(cls, intent).setup(), top == null ? null : top.activity, requestCode);
            s.request = intent;
            anyShadow = shadowOf(s.activity);
            if (top != null && !top.stopped && !top.activity.isDestroyed()) {
                top.controller.stop();
                top.stopped = true;
            }
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) close(stack.remove(stack.size() - 1));
            }
            stack.add(s);
        }

        String serviceName(Intent intent) {
            if (intent.getComponent() != null) return intent.getComponent().getClassName();
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            return info == null ? null : info.serviceInfo.name;
        }

        void startService(Intent intent) throws Exception {
            String name = serviceName(intent);
            ServiceController<? extends Service> c = name == null ? null : services.get(name);
            if (c == null) {
                Class<?> cls;
                try {
                    cls = Class.forName(name, true, app.getClassLoader());
                    app.getPackageManager().getServiceInfo(new ComponentName(app, name), 0);
                } catch (Exception e) {
                    System.out.println("-- a service that isn't in the app: " + intent.toUri(0));
                    return;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Service> sc = (Class<? extends Service>) cls;
                c = Robolectric.buildService(sc, intent).create();
                services.put(name, c);
            }
            System.out.println("-- service started: " + shortName(c.get().getClass()));
            c.withIntent(intent).startCommand(0, services.size());
        }

        // ---- the user's actions ----

        /** The windows over the top activity, top one first: its own window, then dialogs and popups over it. */
        List<View> windows() {
            List<View> roots = new ArrayList<>();
            try {
                Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
                Field views = global.getClass().getDeclaredField("mViews");
                views.setAccessible(true);
                @SuppressWarnings("unchecked")
                List<View> all = new ArrayList<>((List<View>) views.get(global));
                Screen top = top();
                boolean on = false;
                for (View root : all) {
                    Object owner = owner(root);
                    if (owner instanceof Activity) on = owner == top.activity;
                    if (on && root.isShown() && root.getWindowVisibility() == View.VISIBLE) roots.add(0, root);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            if (roots.isEmpty()) roots.add(top().activity.getWindow().getDecorView());
            return roots;
        }

        /** Whose window a root view is: an Activity, a Dialog, or the view itself (a popup). */
        Object owner(View root) {
            try {
                Field field = root.getClass().getDeclaredField("mWindow");
                field.setAccessible(true);
                Window window = (Window) field.get(root);
                for (Screen s : stack) if (s.activity.getWindow() == window) return s.activity;
                Object callback = window.getCallback();
                while (callback instanceof androidx.appcompat.view.WindowCallbackWrapper) callback = ((androidx.appcompat.view.WindowCallbackWrapper) callback).getWrapped();
                return callback != null ? callback : root;
            } catch (ReflectiveOperationException e) {
                return root;
            }
        }

        /**
         * The first view (or Compose node) in screen order, top window first, with that id (test tag) or text
         * that a finger can reach (no clickable view over its middle: a sheet over the feed); else the first.
         * ID[N] names the Nth view with that id.
         */
        Object find(String name) {
            Matcher nth = Pattern.compile("(\\w+)\\[(\\d+)\\]").matcher(name);
            if (nth.matches()) { // in screen order, top window first (the second of two fields with one id)
                List<View> all = new ArrayList<>();
                for (View root : windows()) findAll(root, nth.group(1), all);
                int n = Integer.parseInt(nth.group(2));
                if (n < 1 || n > all.size()) throw new Miss(all.size() + " views on the screen have the id " + nth.group(1));
                return all.get(n - 1);
            }
            for (boolean reach : new boolean[] {true, false}) {
                for (View root : windows()) {
                    Object found = find(root, name, reach);
                    if (found != null) return found;
                }
            }
            throw new Miss("nothing on the screen named or reading \"" + name + "\"");
        }

        Object find(View v, String name, boolean reach) {
            if (!onScreen(v)) return null;
            if ((name.equals(idName(v)) || name.equalsIgnoreCase(String.valueOf(label(v)).trim())) && (!reach || reachable(v))) return v;
            if (v instanceof RootForTest) return find(v, ((RootForTest) v).getSemanticsOwner().getRootSemanticsNode(), name);
            if (v instanceof ViewGroup) {
                for (View child : ordered((ViewGroup) v)) {
                    Object found = find(child, name, reach);
                    if (found != null) return found;
                }
            }
            return null;
        }

        void findAll(View v, String id, List<View> out) {
            if (!onScreen(v)) return;
            if (id.equals(idName(v))) out.add(v);
            if (v instanceof ViewGroup) for (View child : ordered((ViewGroup) v)) findAll(child, id, out);
        }

        /** Whether a touch at the view's middle comes to it: the top clickable view there is it, inside it or holds it. */
        static boolean reachable(View v) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            View over = clickableAt(v.getRootView(), r.centerX(), r.centerY());
            for (View p = over; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == v) return true;
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == over) return true;
            return over == null;
        }

        /** The top view at a point of the window that takes a touch (clickable, or a list that scrolls), the last drawn child first. */
        static View clickableAt(View v, int x, int y) {
            Rect r = new Rect();
            if (!onScreen(v) || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
            if (v instanceof ViewGroup) {
                for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                    View hit = clickableAt(((ViewGroup) v).getChildAt(i), x, y);
                    if (hit != null) return hit;
                }
            }
            boolean scrolls = v instanceof androidx.recyclerview.widget.RecyclerView || v instanceof android.widget.AbsListView
                    || v instanceof android.widget.ScrollView || v instanceof androidx.core.widget.NestedScrollView;
            return v.isClickable() || v.isLongClickable() || scrolls ? v : null;
        }

        /** The view (node) with that id or text; else the first TextView whose text holds it ("#monsoon" in a title), at that place in the text. */
        Object findOrInText(String name) {
            try {
                return find(name);
            } catch (Miss m) {
                for (View root : windows()) {
                    InText found = findInText(root, name);
                    if (found != null) return found;
                }
                throw m;
            }
        }

        /** A place in a TextView's text: a tap there touches that character, as a finger on a link in it does. */
        static class InText {
            final TextView view;
            final int offset;

            InText(TextView view, int offset) {
                this.view = view;
                this.offset = offset;
            }
        }

        InText findInText(View v, String name) {
            if (!onScreen(v)) return null;
            if (v instanceof TextView && ((TextView) v).getLayout() != null) {
                int i = String.valueOf(((TextView) v).getText()).indexOf(name);
                if (i >= 0) return new InText((TextView) v, i + name.length() / 2);
            }
            if (v instanceof ViewGroup) {
                for (View child : ordered((ViewGroup) v)) {
                    InText found = findInText(child, name);
                    if (found != null) return found;
                }
            }
            return null;
        }

        /** A Compose node on the screen and the view that shows it. */
        static class Node {
            final View host;
            final SemanticsNode node;

            Node(View host, SemanticsNode node) {
                this.host = host;
                this.node = node;
            }
        }

        Node find(View host, SemanticsNode n, String name) {
            if (name.equals(getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getTestTag())) || name.equalsIgnoreCase(String.valueOf(label(n)).trim())) {
                return new Node(host, n);
            }
            for (SemanticsNode child : n.getChildren()) {
                Node found = find(host, child, name);
                if (found != null) return found;
            }
            return null;
        }

        /** A finger's tap at the middle of the view's (node's) visible part. */
        void tap(Object target) {
            View root;
            float x, y;
            if (target instanceof Node) {
                androidx.compose.ui.geometry.Rect r = ((Node) target).node.getBoundsInWindow();
                root = ((Node) target).host.getRootView();
                x = (r.getLeft() + r.getRight()) / 2;
                y = (r.getTop() + r.getBottom()) / 2;
            } else if (target instanceof InText) {
                TextView t = ((InText) target).view;
                android.text.Layout l = t.getLayout();
                int line = l.getLineForOffset(((InText) target).offset);
                int[] at = new int[2];
                t.getLocationInWindow(at);
                root = t.getRootView();
                x = at[0] + t.getTotalPaddingLeft() - t.getScrollX() + l.getPrimaryHorizontal(((InText) target).offset);
                y = at[1] + t.getTotalPaddingTop() - t.getScrollY() + (l.getLineTop(line) + l.getLineBottom(line)) / 2f;
            } else {
                View v = (View) target;
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                root = v.getRootView();
                x = r.exactCenterX();
                y = r.exactCenterY();
            }
            long now = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            looper.idleFor(Duration.ofMillis(60));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
        }

        /** Focuses the field and types the text over what it held, a character at a time, as a keyboard does. */
        void type(Object target, String text) {
            if (target instanceof Node) {
                SemanticsConfiguration c = ((Node) target).node.getConfig();
                if (!c.contains(SemanticsActions.INSTANCE.getSetText())) throw new Miss("not a text field");
                for (int i = 0; i <= text.length(); i++) {
                    c.get(SemanticsActions.INSTANCE.getSetText()).getAction().invoke(new AnnotatedString(text.substring(0, i), new ArrayList<>(), new ArrayList<>()));
                    looper.idle();
                }
                return;
            }
            View v = (View) target;
            if (!(v instanceof EditText)) throw new Miss(idName(v) + " is not a text field");
            v.requestFocus();
            EditText field = (EditText) v;
            field.selectAll();
            if (text.isEmpty()) field.getText().clear();
            for (char c : text.toCharArray()) {
                View focused = v.getRootView().findFocus();
                EditText f = focused instanceof EditText ? (EditText) focused : field;
                int a = Math.max(0, Selection.getSelectionStart(f.getText())), b = Math.max(0, Selection.getSelectionEnd(f.getText()));
                f.getText().replace(Math.min(a, b), Math.max(a, b), String.valueOf(c));
                Selection.setSelection(f.getText(), Math.min(Math.min(a, b) + 1, f.length()));
                looper.idle();
            }
        }

        void scroll(Object target, int item) throws Exception {
            if (target instanceof Node) {
                SemanticsConfiguration c = ((Node) target).node.getConfig();
                if (!c.contains(SemanticsActions.INSTANCE.getScrollToIndex())) throw new Miss("not a list");
                c.get(SemanticsActions.INSTANCE.getScrollToIndex()).getAction().invoke(item);
                return;
            }
            View v = (View) target;
            if (!(v instanceof RecyclerView) && v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 && ((ViewGroup) v).getChildAt(0) instanceof RecyclerView && ((ViewGroup) v).getChildAt(0).getId() == View.NO_ID) v = ((ViewGroup) v).getChildAt(0); // a list added in code, with no id, in the named view
            if (v instanceof RecyclerView) fling((RecyclerView) v, item);
            else if (v instanceof AbsListView) ((AbsListView) v).setSelection(item);
            else if (v instanceof androidx.viewpager.widget.ViewPager) ((androidx.viewpager.widget.ViewPager) v).setCurrentItem(item);
            else if (v instanceof androidx.viewpager2.widget.ViewPager2) ((androidx.viewpager2.widget.ViewPager2) v).setCurrentItem(item);
            else if (v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView) {
                ViewGroup content = (ViewGroup) ((ViewGroup) v).getChildAt(0);
                View child = content.getChildAt(Math.min(item, content.getChildCount() - 1));
                v.scrollTo(child.getLeft(), child.getTop());
            } else throw new Miss(idName(v) + " is not a list");
        }

        /** A finger's scroll to the item: the list dragged (its scroll listeners told), the item at its start, then at rest. */
        void fling(RecyclerView list, int item) throws Exception {
            java.lang.reflect.Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            state.setAccessible(true);
            state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
            RecyclerView.LayoutManager layout = list.getLayoutManager();
            // The item at the list's start, where a finger's swipe leaves it (the home feed snaps a card there and selects it).
            if (layout instanceof androidx.recyclerview.widget.LinearLayoutManager) ((androidx.recyclerview.widget.LinearLayoutManager) layout).scrollToPositionWithOffset(item, 0);
            else layout.scrollToPosition(item);
            looper.idleFor(Duration.ofMillis(STEP_MS)); // laid out at the item
            state.invoke(list, RecyclerView.SCROLL_STATE_SETTLING);
            state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        }


        /** The back key, to the top window; an outside app open for a result is left with nothing chosen. */
        void back() {
            if (outsideIntent != null) {
                answerOutside(Activity.RESULT_CANCELED, null);
                return;
            }
            View root = windows().get(0);
            long now = SystemClock.uptimeMillis();
            root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            root.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        }

        /** The permission dialog shown: the first one asked still open (the framework answers a request made while one is open at once, with none). */
        Asked pendingPermission() {
            asked.removeIf(a -> a.activity.isDestroyed());
            return asked.isEmpty() ? null : asked.get(0);
        }

        /** The dialog's answer, handed back as the framework does (through the activity's result, to its onRequestPermissionsResult). */
        void permission(boolean grant) {
            Asked p = pendingPermission();
            if (p == null) throw new Miss("no permission request is open");
            asked.remove(p);
            int[] results = new int[p.names.length];
            if (grant) shadowOf(app).grantPermissions(p.names);
            else shadowOf(app).denyPermissions(p.names);
            java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            Intent answer = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, p.names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf(p.activity).internalCallDispatchActivityResult("@android:requestPermissions:", p.requestCode, Activity.RESULT_OK, answer);
        }

        /** The outside app's answer: the file, written where the app asked (camera) or handed back as the picked item. */
        void answer(File file) throws Exception {
            if (outsideIntent == null) throw new Miss("no outside app is open");
            if (file == null) {
                answerOutside(Activity.RESULT_CANCELED, null);
                return;
            }
            if (!file.isFile()) throw new Miss("no file " + file);
            Uri output = outsideIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    Files.copy(file.toPath(), out);
                }
                answerOutside(Activity.RESULT_OK, null);
            } else {
                answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            }
        }

        void answerOutside(int resultCode, Intent data) {
            Screen caller = outsideCaller;
            int request = outsideRequest;
            Intent asked = outsideIntent;
            outsideIntent = null;
            outsideCaller = null;
            result(caller.activity, asked, request, resultCode, data);
        }

        /** A result handed back as the framework does: to the fragment that asked (the request's target, its `who`), else to the activity. */
        void result(Activity caller, Intent request, int requestCode, int resultCode, Intent data) {
            try {
                shadowOf(caller).receiveResult(request, resultCode, data);
            } catch (NullPointerException notRecorded) {
                shadowOf(caller).internalCallDispatchActivityResult(null, requestCode, resultCode, data);
            }
        }

        /** Files put into the device's gallery (DCIM/Camera), as a camera or a download would. */
        void gallery(List<String> w) throws Exception {
            if (w.size() < 2) throw new Miss("gallery FILE ...");
            for (String name : w.subList(1, w.size())) {
                File file = path(name);
                if (!file.isFile()) throw new Miss("no file " + file);
                System.out.println("-- in the gallery: " + Gallery.add(file));
            }
        }

        /** A push message, handed to the app's messaging service on a thread of its own, as Firebase does. */
        void push(String pairs) throws Exception {
            Bundle data = new Bundle();
            Matcher m = Pattern.compile("([^\\s=]+)=(\"([^\"]*)\"|\\S*)").matcher(pairs);
            while (m.find()) data.putString(m.group(1), m.group(3) != null ? m.group(3) : m.group(2));
            if (data.isEmpty()) throw new Miss("push key=value ...");
            String name = MyFirebaseMessagingService.class.getName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                c = Robolectric.buildService(MyFirebaseMessagingService.class).create();
                services.put(name, c);
            }
            MyFirebaseMessagingService service = (MyFirebaseMessagingService) c.get();
            RemoteMessage message = new RemoteMessage(data);
            Thread t = new Thread(() -> service.onMessageReceived(message), "Firebase-Messaging-Intent-Handle");
            t.start();
        }

        /** The screen as a picture: the top activity's window and the windows over it. */
        void shot(File file) throws Exception {
            View decor = top().activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View root = roots.get(i);
                ViewGroup.LayoutParams lp = root.getLayoutParams();
                if (i < roots.size() - 1 && lp instanceof WindowManager.LayoutParams
                        && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawARGB((int) (255 * ((WindowManager.LayoutParams) lp).dimAmount), 0, 0, 0);
                }
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("-- " + file + " written (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }

        // ---- the screen ----

        String screen() {
            Screen top = top();
            if (background) return "== (the device's home screen: the app is in the background, " + shortName(top.activity.getClass()) + " stopped)\n";
            StringBuilder out = new StringBuilder("== " + shortName(top.activity.getClass()) + "\n");
            if (top.activity instanceof FragmentActivity) fragments(((FragmentActivity) top.activity).getSupportFragmentManager().getFragments(), out, "  ");
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0; i--) {
                Object owner = owner(roots.get(i));
                if (!(owner instanceof Activity)) {
                    out.append("-- ").append(owner instanceof Dialog ? "dialog " + shortName(owner.getClass()) : "popup").append("\n");
                }
                views(roots.get(i), out, "  ");
            }
            if (pendingPermission() != null) {
                out.append("-- permission request: ").append(String.join(", ", pendingPermission().names)).append("  (grant / deny)\n");
            }
            if (outsideIntent != null) out.append("-- waiting for an outside app: ").append(outsideIntent.getAction()).append("  (answer FILE / back)\n");
            return out.toString();
        }

        static String shortName(Class<?> c) {
            return c.getName().replace("com.daltavex.video_public.", "");
        }

        static void fragments(List<Fragment> list, StringBuilder out, String indent) {
            for (Fragment f : list) {
                boolean dialog = f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
                if (!f.isVisible() && !dialog) continue;
                out.append(indent).append("fragment ").append(shortName(f.getClass())).append("\n");
                fragments(f.getChildFragmentManager().getFragments(), out, indent + "  ");
            }
        }

        static List<View> ordered(ViewGroup g) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++) children.add(g.getChildAt(i));
            children.sort((a, b) -> a.getTop() != b.getTop() ? Integer.compare(a.getTop(), b.getTop()) : Integer.compare(a.getLeft(), b.getLeft()));
            return children;
        }

        void views(View v, StringBuilder out, String indent) {
            if (!onScreen(v)) return;
            String id = idName(v);
            CharSequence label = label(v);
            if (id != null || label != null || v instanceof RootForTest) {
                out.append(indent).append(id == null ? "-" : id).append("  ").append(v.getClass().getSimpleName());
                if (label != null) out.append("  \"").append(oneLine(label)).append("\"");
                if (v instanceof EditText && ((EditText) v).getText().length() == 0 && ((EditText) v).getHint() != null) {
                    out.append("  hint \"").append(oneLine(((EditText) v).getHint())).append("\"");
                }
                if (v instanceof Checkable) out.append(((Checkable) v).isChecked() ? "  [x]" : "  [ ]");
                if (!v.isEnabled()) out.append("  (disabled)");
                out.append("\n");
                indent += "  ";
            }
            if (v instanceof RootForTest) semantics(((RootForTest) v).getSemanticsOwner().getRootSemanticsNode(), out, indent);
            if (v instanceof ViewGroup) for (View child : ordered((ViewGroup) v)) views(child, out, indent);
        }

        /** A Compose screen's nodes: test tag, role, text. */
        static void semantics(SemanticsNode n, StringBuilder out, String indent) {
            SemanticsConfiguration c = n.getConfig();
            String tag = getOrNull(c, SemanticsProperties.INSTANCE.getTestTag());
            CharSequence label = label(n);
            boolean field = c.contains(SemanticsActions.INSTANCE.getSetText()), click = c.contains(SemanticsActions.INSTANCE.getOnClick());
            if (tag != null || label != null || field || click) {
                out.append(indent).append(tag == null ? "-" : tag).append(field ? "  (text field)" : click ? "  (button)" : "  (text)");
                if (label != null) out.append("  \"").append(oneLine(label)).append("\"");
                if (c.contains(SemanticsProperties.INSTANCE.getDisabled())) out.append("  (disabled)");
                out.append("\n");
                indent += "  ";
            }
            for (SemanticsNode child : n.getChildren()) semantics(child, out, indent);
        }

        static CharSequence label(SemanticsNode n) {
            SemanticsConfiguration c = n.getConfig();
            AnnotatedString edit = getOrNull(c, SemanticsProperties.INSTANCE.getEditableText());
            if (edit != null && edit.length() > 0) return edit.getText();
            List<AnnotatedString> text = getOrNull(c, SemanticsProperties.INSTANCE.getText());
            if (text != null && !text.isEmpty()) return String.join(" ", text);
            List<String> desc = getOrNull(c, SemanticsProperties.INSTANCE.getContentDescription());
            return desc != null && !desc.isEmpty() ? String.join(" ", desc) : null;
        }

        /** Shown, and some of it within its window (not scrolled or paged out of sight). */
        static boolean onScreen(View v) {
            return v.isShown() && v.getGlobalVisibleRect(new Rect());
        }

        static String idName(View v) {
            int id = v.getId();
            if (id == View.NO_ID || (id >>> 24) == 0x01 || (id >>> 24) == 0) return null;
            try {
                return v.getResources().getResourceEntryName(id);
            } catch (Exception e) {
                return null;
            }
        }

        static CharSequence label(View v) {
            CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
            if (text != null && text.length() > 0) return text;
            if (v instanceof TextView && ((TextView) v).getHint() != null && !(v instanceof EditText)) return ((TextView) v).getHint();
            CharSequence desc = v.getContentDescription();
            return desc != null && desc.length() > 0 ? desc : null;
        }

        static String oneLine(CharSequence s) {
            String t = String.valueOf(s).replaceAll("\\s+", " ").trim();
            return t.length() > 100 ? t.substring(0, 97) + "..." : t;
        }
    }
}
