package butterknife.internal;

/**
 * ButterKnife ignores clicks until a runnable it posts to the main looper runs; Robolectric drops
 * the looper's queue between tests, so a test that ends right after a click leaves clicks off for
 * the tests after it. Tests that click call this first.
 */
public final class ClickDebounce {
    private ClickDebounce() {
    }

    public static void reset() {
        DebouncingOnClickListener.enabled = true;
    }
}
