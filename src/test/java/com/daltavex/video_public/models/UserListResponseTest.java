/*
 * Parses the popular-users page with Gson and checks its offset, reload flag and user list. It
 * then sorts the users by their natural order and checks that a body without a reload flag still
 * parses.
 */
package com.daltavex.video_public.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.daltavex.video_public.networks.models.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserListResponseTest {

    /**
     * The users arrive in rank order 3 then 1, so a sort that did nothing would fail the second
     * test.
     */
    private static final String BODY = "{\"offset\":\"u-40\",\"reload_required\":true,\"user_list\":["
            + "{\"id\":\"u-2\",\"user_name\":\"lars\",\"name\":\"Lars\",\"rank\":3},"
            + "{\"id\":\"u-1\",\"user_name\":\"mette\",\"name\":\"Mette\",\"rank\":1}]}";

    @Test
    public void popularUsersPageAsTheServerSendsIt() {
        // Gson binds offset, reload_required and user_list from the server's snake_case keys.
        UserListResponse page = new Gson().fromJson(BODY, UserListResponse.class);

        assertEquals("u-40", page.getOffset());
        assertTrue(page.isReloadRequired());
        assertEquals(2, page.getUserList().size());
        assertEquals("u-2", page.getUserList().get(0).getId());
        assertEquals("Mette", page.getUserList().get(1).getName());
    }

    @Test
    public void usersOrderByRank() {
        UserListResponse page = new Gson().fromJson(BODY, UserListResponse.class);
        // Sorts a copy, which leaves the page's own list in server order.
        List<UserProfile> users = new ArrayList<>(page.getUserList());

        // UserProfile's natural order puts rank 1 ahead of rank 3, moving u-1 first.
        Collections.sort(users);

        assertEquals("u-1", users.get(0).getId());
        assertEquals("u-2", users.get(1).getId());
    }

    @Test
    public void missingReloadFlagIsFalse() {
        // With reload_required absent the flag stays at its false default, and the empty array
        // gives an empty list.
        UserListResponse page = new Gson().fromJson("{\"user_list\":[]}", UserListResponse.class);

        assertFalse(page.isReloadRequired());
        assertTrue(page.getUserList().isEmpty());
    }
}
