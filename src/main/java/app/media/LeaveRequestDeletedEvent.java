/*
 * Carries one boolean flag, fixed at construction, with no getter.
 */
package app.media;

public class LeaveRequestDeletedEvent {
    boolean flag;

    public LeaveRequestDeletedEvent(boolean flag) {
        this.flag = flag;
    }

}
