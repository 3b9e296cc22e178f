/*
 * Runs the inbox SDK against a MockWebServer whose dispatcher answers by path prefix: MQTT
 * registration, an inbox listing with one thread, and message posting with a status the test can
 * set. setUp points the SDK at the server through a system property, builds it with an analytics
 * client that records event names and attributes, and initializes it as user u1. Work runs on
 * background threads, so tests poll with await, which idles the main looper between checks, and
 * read LiveData through observe. tearDown closes the database and stops the server so the next
 * test starts over.
 */
package com.taptap.postal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.test.core.app.ApplicationProvider;

import com.taptap.postal.analytics.AnalyticsClient;
import com.taptap.postal.db.InboxDatabase;
import com.taptap.postal.db.entities.InboxMessage;
import com.taptap.postal.db.entities.MessageEntity;
import com.taptap.postal.tasks.commons.FetchInboxOffsetFromDB;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import inbox.InboxRepository;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    /**
     * One thread, t1, holding one message from f1 to u1. With u1 as the signed-in user, f1 is the
     * friend.
     */
    private static final String THREAD = "{\"threadId\":\"t1\",\"minOffset\":\"o1\",\"maxOffset\":\"o2\",\"messages\":[{"
            + "\"id\":\"s1\",\"message\":\"hello there\",\"createdAt\":1000,\"senderId\":\"f1\",\"receiverId\":\"u1\",\"threadId\":\"t1\","
            + "\"sender\":{\"id\":\"f1\",\"name\":\"Friend\",\"userName\":\"friend1\",\"photoUrl\":\"p\",\"blocked\":false},"
            + "\"receiver\":{\"id\":\"u1\",\"name\":\"Me\",\"userName\":\"me\",\"photoUrl\":\"q\",\"blocked\":false}}]}";

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final List<Bundle> eventProps = new ArrayList<>();
    /**
     * Shared with the server's dispatch thread, so every read and write holds its lock.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * volatile because the test thread writes it and the dispatch thread reads it.
     */
    private volatile int postCode = 200;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                synchronized (paths) {
                    // Recorded with the x-user-id header, so an inbox request made as u1 appears
                    // as "/v1/inbox user=u1".
                    paths.add(path + " user=" + request.getHeader("x-user-id"));
                }
                if (path.startsWith("/v1/mqtt/register")) {
                    return new MockResponse().setBody("{\"token\":\"mt\",\"subscribe\":[\"topic/u1\"]}");
                }
                if (path.startsWith("/v1/inbox")) {
                    return new MockResponse().setBody("[" + THREAD + "]");
                }
                if (path.startsWith("/v1/messages")) {
                    // Answers with postCode, which is 200 unless a test changes it, and a message
                    // with server id s9 in thread t9, sent from u1 to f2.
                    return new MockResponse().setResponseCode(postCode).setBody("{\"id\":\"s9\",\"message\":\"hi back\",\"createdAt\":2000,"
                            + "\"senderId\":\"u1\",\"receiverId\":\"f2\",\"threadId\":\"t9\","
                            + "\"sender\":{\"id\":\"u1\",\"name\":\"Me\"},\"receiver\":{\"id\":\"f2\",\"name\":\"Other\",\"userName\":\"other\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Set before build and initialize so that the SDK's requests reach this server.
        System.setProperty("postal.base_url", server.url("/").toString());
        Application application = ApplicationProvider.getApplicationContext();
        PostalSdk.getINSTANCE().build(application, new AnalyticsClient() {
            @Override
            public void trackEvent(String name, Bundle attributes, boolean batchLock) {
                synchronized (events) {
                    events.add(name);
                    eventProps.add(attributes);
                }
            }

            @Override
            public void openUserProfile(Context context, String userId, String userName) {
            }

            @Override
            public void blockUser(String userId, boolean block, listeners.ActionListener callback) {
            }
        });
        PostalSdk.getINSTANCE().initialize("u1", "", "d1", "token", "auth");
    }

    @After
    public void tearDown() throws Exception {
        InboxDatabase.getINSTANCE().close();
        server.shutdown();
        System.clearProperty("postal.base_url");
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Waits up to 10000 ms. After each failed check it idles the main looper so posted
        // callbacks and LiveData updates run, then sleeps 20 ms for background threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static <T> T observe(LiveData<T> liveData) throws Exception {
        final List<T> values = new ArrayList<>();
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onChanged(T value) {
                values.add(value);
            }
        };
        liveData.observeForever(observer);
        // Waits for at least one value, then returns the newest one seen. Removing the observer
        // afterwards keeps it from outliving the call.
        await(() -> !values.isEmpty());
        liveData.removeObserver(observer);
        return values.get(values.size() - 1);
    }

    @Test
    public void refreshedInboxIsStoredAndListedAsUnread() throws Exception {
        InboxRepository repository = InboxRepository.getInstance();
        repository.refreshInbox(FetchInboxOffsetFromDB.DIRECTION.FORWARD);
        // The refresh runs asynchronously, so the test waits until the thread row exists before
        // reading LiveData.
        await(() -> !InboxDatabase.getINSTANCE().threadDao().loadThreadByThreadId("t1").isEmpty());

        List<InboxMessage> threads = observe(repository.getThreads());
        assertEquals(1, threads.size());
        assertEquals("hello there", threads.get(0).getText());
        assertEquals("f1", threads.get(0).getFriendId());
        // read holds a status string rather than a boolean.
        assertEquals("unread", threads.get(0).getRead());
        assertEquals(Integer.valueOf(1), observe(repository.getCountUnread()));
        synchronized (paths) {
            assertTrue(paths.toString(), paths.contains("/v1/inbox user=u1"));
        }
        synchronized (events) {
            // The first NETWORK_REQUEST event's attributes carry the HTTP status under "code". The
            // same index finds its Bundle because both lists grow together under one lock.
            int index = events.indexOf("NETWORK_REQUEST");
            assertTrue(events.toString(), index >= 0);
            assertEquals(200, eventProps.get(index).getInt("code"));
        }
        // The MQTT registration that initialize fetched was stored.
        await(() -> "topic/u1".equals(PostalSdk.getINSTANCE().getAppComponent().getPreferenceManager().getMqttData().getTopic()));
    }

    @Test
    public void inboxScreenListsTheRefreshedThreads() throws Exception {
        // commitNow adds the fragment at once, so its views exist for findViewById.
        androidx.appcompat.app.AppCompatActivity activity = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, com.taptap.postal.ui.InboxFragment.newInstance()).commitNow();
        com.stfalcon.chatkit.dialogs.DialogsList list = activity.findViewById(R.id.dialogsList);

        // Resuming the screen refreshes the inbox, and the stored thread reaches the list.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        com.stfalcon.chatkit.dialogs.DialogsListAdapter<?> adapter = (com.stfalcon.chatkit.dialogs.DialogsListAdapter<?>) list.getAdapter();
        // The dialog is built from the stored thread: its id, the sender's name, one unread
        // message, and that message's text.
        models.Dialog dialog = (models.Dialog) adapter.getItems().get(0);
        assertEquals("t1", dialog.getId());
        assertEquals("Friend", dialog.getDialogName());
        assertEquals(1, dialog.getUnreadCount());
        assertEquals("hello there", dialog.getLastMessage().getText());
    }

    @Test
    public void readingAThreadMarksItRead() throws Exception {
        InboxRepository repository = InboxRepository.getInstance();
        repository.refreshInbox(FetchInboxOffsetFromDB.DIRECTION.FORWARD);
        await(() -> !InboxDatabase.getINSTANCE().threadDao().loadThreadByThreadId("t1").isEmpty());

        repository.markThreadAsRead("t1");
        // Polls the stored row until its status string becomes "read".
        await(() -> "read".equals(InboxDatabase.getINSTANCE().threadDao().loadThreadByThreadId("t1").get(0).getRead()));
        // The thread leaves the unread set right after its row is updated.
        await(() -> PostalSdk.getINSTANCE().getAppComponent().getPreferenceManager().getInboxUnreadManager().getUnreadCount() == 0);
        // The LiveData count agrees with the unread manager at 0.
        assertEquals(Integer.valueOf(0), observe(repository.getCountUnread()));
    }

    @Test
    public void sentMessageIsStoredWithTheServersThread() throws Exception {
        InboxRepository repository = InboxRepository.getInstance();
        repository.postMessageToFriend("hi back", "u1", "f2", "Other", "photo", "me", null);
        // No row for s9 exists until the server's reply is stored, so the wait targets that server
        // id.
        await(() -> !InboxDatabase.getINSTANCE().messageDao().loadMessageByServerId("s9").isEmpty());

        MessageEntity sent = InboxDatabase.getINSTANCE().messageDao().loadMessageByServerId("s9").get(0);
        // The stored row takes the server's thread t9 and a done status, and a count of 1 shows
        // the reply did not add a second row beside the pending one.
        assertEquals("done", sent.getSendStatus());
        assertEquals("t9", sent.getThreadId());
        assertEquals(1, InboxDatabase.getINSTANCE().messageDao().count());
        // The new conversation's thread id reaches the friend's live holder.
        await(() -> "t9".equals(repository.getThreadIdLive("f2", null).getValue()));
    }

    @Test
    public void failedFirstMessageIsDeleted() throws Exception {
        // Every post now gets a 500 response, so the first message to f3 fails.
        postCode = 500;
        InboxRepository repository = InboxRepository.getInstance();
        repository.postMessageToFriend("lost", "u1", "f3", "Nobody", "photo", "me", null);
        // Waits until the post has reached the server before checking the table.
        await(() -> {
            synchronized (paths) {
                return paths.stream().anyMatch(p -> p.startsWith("/v1/messages"));
            }
        });
        // The pending row goes once the send has failed.
        await(() -> InboxDatabase.getINSTANCE().messageDao().count() == 0);
    }
}
