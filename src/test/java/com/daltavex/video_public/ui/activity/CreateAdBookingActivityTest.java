package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.BookingTemplateGroups;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import app.media.TemplateChosenEvent;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateAdBookingActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    private static final String GROUPS = "{\"groups\":[{\"id\":\"g1\",\"name\":\"Shops\",\"templates\":[{\"id\":\"t1\",\"label\":\"Shop sale\","
            + "\"fields_v2\":[{\"id\":\"headline\",\"label\":\"Headline\",\"type\":\"TEXT\",\"rank\":0,\"compulsory\":true,\"editable\":true}]}]}]}";

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void aFilledInTemplateIsSentAsTheAdCreativeAndLeadsToTheBookingForm() throws Exception {
        app.answers.put("/v1/public/ad/creative", "{\"id\":\"bk-1\"}");
        // As CreateAdActivity.onTemplateSelected opens it: the chosen group travels as a sticky event.
        EventBus.getDefault().postSticky(new TemplateChosenEvent(new Gson().fromJson(GROUPS, BookingTemplateGroups.class).getGroups(), 0));
        Intent intent = new Intent(MainApplication.getInstance(), CreateAdBookingActivity.class);
        intent.putExtra("AD_TYPE_ID", "ASTON");
        intent.putExtra("AD_TYPE_NAME", "Aston band");
        intent.putExtra("ACTION", "EDIT");
        CreateAdBookingActivity screen = Robolectric.buildActivity(CreateAdBookingActivity.class, intent).setup().get();

        RecyclerView templates = screen.findViewById(R.id.template_recycler_view);
        await(() -> templates.getAdapter().getItemCount() > 0);
        layout(templates);
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(screen.findViewById(R.id.create_ad_view_recycler_view));
        EditText headline = screen.findViewById(R.id.text_editText);

        // The headline is compulsory: nothing is sent without it.
        screen.findViewById(R.id.save_bt).performClick();
        assertNull(app.server.takeRequest(300, TimeUnit.MILLISECONDS));

        headline.setText("Diwali sale");
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.save_bt).performClick();
        RecordedRequest creative = app.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /v1/public/ad/creative", creative.getMethod() + " " + creative.getPath());
        String body = creative.getBody().readUtf8();
        assertTrue(body, body.contains("\"ad_template_id\":\"t1\"") && body.contains("Diwali sale") && body.contains("\"service\":\"ASTON\""));

        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent booking = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateBookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("CREATE", booking.getStringExtra("ACTION"));
        assertEquals("bk-1", booking.getStringExtra("BOOKING_ID"));
        assertEquals("ASTON", booking.getStringExtra("AD_TYPE_ID"));
        assertTrue(screen.isFinishing());
    }
}
