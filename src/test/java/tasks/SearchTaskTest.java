package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltavex.video_public.models.SearchRequest;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.customviews.GlobalSearchResults;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One search page as the discover search runs it, into the results the search view keeps. */
@RunWith(RobolectricTestRunner.class)
public class SearchTaskTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    private static final String ANSWER = "{\"tags_response\":{\"tags\":[{\"tag\":\"rain\",\"rank\":1}]},"
            + "\"groups_response\":{\"groups\":[{\"group_id\":\"g1\",\"name\":\"Rain watchers\",\"rank\":1}]},"
            + "\"cards_response\":{\"cards\":[{\"id\":\"c1\",\"name\":\"Heavy rain\",\"rank\":1}]}}";

    /** A search for groups alone lists the groups found, and no tags. */
    @Test
    public void groupSearchListsTheGroupsFound() {
        app.answers.put("/v1/search/tag", "{\"tags_response\":{\"tags\":[{\"tag\":\"rain\",\"rank\":1}]}}");
        app.answers.put("/v1/search", ANSWER);
        GlobalSearchResults results = new GlobalSearchResults();

        assertTrue(new SearchTask("s1", new SearchRequest("rain", false, false, true, false), results, false).runInBackground());

        assertEquals("Rain watchers", results.getTagResults().getList().get(0).getName());
        assertEquals(0, results.getHashTags().size());
    }

    /** A search for videos alone (the Videos tab's next page) lists the videos found, and no tags. */
    @Test
    public void videoSearchListsTheVideosFound() {
        app.answers.put("/v1/search/tag", "{\"tags_response\":{\"tags\":[{\"tag\":\"rain\",\"rank\":1}]}}");
        app.answers.put("/v1/search", ANSWER);
        GlobalSearchResults results = new GlobalSearchResults();

        assertTrue(new SearchTask("s1", new SearchRequest("rain", false, false, false, true), results, false).runInBackground());

        assertEquals("Heavy rain", results.getVideoResults().getList().get(0).getName());
        assertEquals(0, results.getHashTags().size());
    }
}
