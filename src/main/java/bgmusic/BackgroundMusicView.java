package bgmusic;

import app.media.ItemsWithFlag;

/**
 * The background music screen, as its presenter sees it.
 */
public interface BackgroundMusicView {

    void showNoInternetMsg();

    void showList(ItemsWithFlag itemWithFlag);
}
