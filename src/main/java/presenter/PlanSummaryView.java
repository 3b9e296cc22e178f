package presenter;

/**
 * The screen of {@link PlanSummaryPresenter}, as the presenter sees it.
 */
public interface PlanSummaryView {
}
