package cn.melvirio.youxin.event;

/**
 * Posted when wage settings changed: type 1 the cycle was saved from the wage screen, 2 the background changed.
 */
public class SaveWagesEvent {
    /**
     * Either 1 or 2, as described above; subscribers branch on it.
     */
    public int type;

    public SaveWagesEvent(int type) {
        this.type = type;
    }
}
