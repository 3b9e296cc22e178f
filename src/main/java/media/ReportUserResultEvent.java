package media;

/**
 * Posted by ReportUserTask with the outcome of a user report.
 */
public class ReportUserResultEvent {
    private final boolean success;

    public ReportUserResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
