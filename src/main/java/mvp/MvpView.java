package mvp;

/**
 * The screen of {@link MvpPresenter}, as the presenter sees it.
 */
public interface MvpView {
}
