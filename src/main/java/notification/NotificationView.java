package notification;

/**
 * The notifications tab as its presenter sees it.
 */
public interface NotificationView {
}
