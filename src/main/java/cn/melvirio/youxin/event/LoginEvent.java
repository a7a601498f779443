package cn.melvirio.youxin.event;

/**
 * Posted after a sign-in.
 */
public class LoginEvent {
    /**
     * Carried to subscribers unchanged; its values are chosen by the poster.
     */
    public int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
