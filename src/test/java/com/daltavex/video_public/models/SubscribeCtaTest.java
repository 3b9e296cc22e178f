/*
 * Checks that Gson maps the server's subscribe call-to-action, including its nested click_action
 * object, onto SubscribeCta. It also checks ClickAction's value equality, its copy method and its
 * null-tolerant copy constructor.
 */
package com.daltavex.video_public.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscribeCtaTest {

    @Test
    public void readsTheCtaWithItsClickActionAsTheServerSendsIt() {
        String body = "{\"text\":\"Subscribe\",\"link\":\"https://news.example/plans\","
                + "\"click_action\":{\"type\":\"OPEN_PLAN\",\"entity_id\":\"plan-7\",\"entity_url\":null}}";

        // Gson reads click_action, entity_id and entity_url from the snake_case keys onto the
        // model's fields.
        SubscribeCta cta = new Gson().fromJson(body, SubscribeCta.class);

        assertEquals("Subscribe", cta.getText());
        assertEquals("https://news.example/plans", cta.getLink());
        // Compared with equals, so ClickAction must compare its four fields by value; the JSON
        // null entity_url and the absent message are both null here.
        assertEquals(new ClickAction("OPEN_PLAN", "plan-7", null, null), cta.getClickAction());
    }

    @Test
    public void copyingAnActionKeepsUnchangedFieldsAndNullSourceGivesEmpty() {
        ClickAction open = new ClickAction("OPEN_PLAN", "plan-7", "https://news.example/p/7", "Go");

        // Only the entity id changes, so the unequal result below comes from that one field.
        ClickAction other = open.copy("OPEN_PLAN", "plan-8", open.getEntityUrl(), open.getEntityMessage());

        assertEquals("https://news.example/p/7", other.getEntityUrl());
        assertNotEquals(open, other);
        // A copy made from null yields an action whose type is null, not a NullPointerException.
        assertNull(new ClickAction((ClickAction) null).getType());
    }
}
