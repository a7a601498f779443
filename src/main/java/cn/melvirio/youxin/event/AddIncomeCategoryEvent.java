package cn.melvirio.youxin.event;

/**
 * Posted when a custom category has been added; the category picker reloads.
 */
public class AddIncomeCategoryEvent {
    /**
     * The flag is carried unchanged to every subscriber of this event.
     */
    public boolean isCallBack;

    public AddIncomeCategoryEvent(boolean isCallBack) {
        this.isCallBack = isCallBack;
    }
}
