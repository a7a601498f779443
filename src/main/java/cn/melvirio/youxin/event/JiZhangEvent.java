package cn.melvirio.youxin.event;

/**
 * Posted when the ledger changed: type 1 new record, 2 edited, 3 deleted.
 */
public class JiZhangEvent {
    /**
     * Subscribers tell new, edited and deleted records apart only by this value.
     */
    public int type;

    public JiZhangEvent(int type) {
        this.type = type;
    }
}
