package cn.com.talrenor.esplatformparent;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import cn.com.talrenor.esplatformparent.bean.httpbean.SmsLoginBean;
import cn.com.talrenor.esplatformparent.content.HttpContent;
import cn.com.talrenor.esplatformparent.helper.ESLitePalHelper;
import cn.com.talrenor.esplatformparent.litepal.SelectStudentBean;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.SchoolServer;

/**
 * Starts the stand-in school server for each test, with its seed data, and points the app's fixed host names at
 * it through the JVM's proxy properties.
 */
public abstract class AppTestBase {
    public static final String MAIN_PARENT = "13800000001";
    public static final String MAIN_PASSWORD = "123456";

    protected SchoolServer server;
    private static final Logger HTTP_LOG = Logger.getLogger("com.sun.net.httpserver");
    private Handler logHandler;

    @Before
    public void startServer() throws IOException {
        // one storage folder for every test, emptied first: AppContent keeps its paths in static constants
        File storage = new File("target/external-storage").getAbsoluteFile();
        if (storage.exists()) {
            // Deepest paths go first, so each folder is empty when it is deleted. The storage
            // folder itself goes too, hence mkdirs below.
            Files.walk(storage.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // The port is read back from the server, not chosen here.
        server = SchoolServer.start(0, null);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
        // Logger.removeHandler ignores null, so a test that never called serverLog ends without
        // error.
        HTTP_LOG.removeHandler(logHandler);
    }

    /** From now on, the lines (request lines among them) that the JDK server under the stand-in writes to its log. */
    protected List<String> serverLog() {
        List<String> lines = new CopyOnWriteArrayList<>();
        logHandler = new Handler() {
            public void publish(LogRecord record) {
                // formatMessage fills in the record's parameters and leaves out level and time.
                lines.add(new SimpleFormatter().formatMessage(record));
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The request lines are published at FINE, so the level is lowered for them to reach the
        // handler.
        HTTP_LOG.setLevel(Level.FINE);
        HTTP_LOG.addHandler(logHandler);
        return lines;
    }

    /**
     * Starts the stand-in server again from its seed with n copies of a table's first row added (ids 9001 up, each a
     * second older than createdTime): a run can bring its own data. Log in again after.
     */
    protected void restartServerWithCopies(String table, int n, long createdTime) throws IOException {
        restartServer(seed -> {
            JsonArray rows = seed.getAsJsonArray(table);
            for (int i = 1; i <= n; i++) {
                // A deep copy keeps the new rows from sharing objects with row 0; the table needs
                // at least one row.
                JsonObject row = rows.get(0).getAsJsonObject().deepCopy();
                row.addProperty("id", 9000 + i);
                // E.g. n = 3 and createdTime T give ids 9001 to 9003, created at T−1000, T−2000
                // and T−3000 ms.
                row.addProperty("createdTime", createdTime - i * 1000);
                rows.add(row);
            }
        });
    }

    /** Starts the server again with the default seed as the test changes it. */
    protected void restartServer(Consumer<JsonObject> change) throws IOException {
        // The default seed is read fresh each time, so changes from an earlier restart are not
        // carried over.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SchoolServer.DEFAULT_SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = SchoolServer.start(0, file.getPath());
        // The new server gets a different port, so the proxy follows it; proxyHost stays as set.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Touches {@code view} at the first height, moves through the others, a second apart, and lets go at the last. */
    protected static void drag(View view, int... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // E.g. (100, 200, 800, 800) gives DOWN 100, MOVE 200, MOVE 800 and UP 800. A single
            // height is only pressed, never let go.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x stays at 300 throughout; only the event times move forward, not the clock.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000L * i, action, 300, ys[i], 0));
        }
    }

    /** Gives replies still on their way the time to come in. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(500);
        // Callbacks posted while sleeping run now.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds: the app's replies come back from other threads. */
    public static void waitFor(BooleanSupplier done) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs once more, for callbacks queued together with the one that met the condition.
        ShadowLooper.idleMainLooper();
    }

    /** Logs in with the app's own login call and keeps the preferences the login screen keeps. */
    public static SmsLoginBean.ResultEntity login(String mobile, String password) {
        SmsLoginBean.ResultEntity me = new Retrofit.Builder().baseUrl(HttpContent.HTTP_HEAD)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
                .create(ESHttpService.class).login(mobile, password)
                .map(new ApiFunction<SmsLoginBean.ResultEntity>()).blockingFirst();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefString(context, "accessToken", me.getAccessToken());
        PreferenceUtils.setPrefString(context, "person_userId", "" + me.getId());
        PreferenceUtils.setPrefString(context, "person_name", "" + me.getName());
        PreferenceUtils.setPrefString(context, "person_companyname", "" + me.getCompanyName());
        PreferenceUtils.setPrefString(context, "person_companyid", "" + me.getCompanyId());
        PreferenceUtils.setPrefString(context, "person_userface", me.getUserFace() == null ? "" : me.getUserFace());
        PreferenceUtils.setPrefString(context, "person_username", mobile);
        PreferenceUtils.setPrefBoolean(context, "is_can_intent_login", true);
        // With is_first_open false, the login screen goes straight to the main screen
        // (aLoggedInUserGoesStraightToTheMainScreen).
        PreferenceUtils.setPrefBoolean(context, "is_first_open", false);
        return me;
    }

    /** Logs in as the main parent and keeps 王小明 (class 201) as the chosen child, as the home tab keeps it. */
    public static SelectStudentBean loginWithChild() {
        login(MAIN_PARENT, MAIN_PASSWORD);
        SelectStudentBean child = new SelectStudentBean("王小明").setStudentId(501).setCompanyId(1001).setCompanyName("东城实验小学");
        child.setClassId(201);
        // The child is saved locally only; nothing is asked of the server.
        ESLitePalHelper.getInstance().saveCurrentStudent(child);
        return child;
    }
}
