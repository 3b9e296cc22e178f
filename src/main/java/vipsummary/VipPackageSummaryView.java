package vipsummary;

/**
 * The VIP package summary screen, as its presenter sees it.
 */
public interface VipPackageSummaryView {
}
