package cn.melvirio.youxin.event;

/**
 * Posted when allowances, deductions or month amounts changed; the statistics reload.
 */
public class WorkStatisticsEvent {
    /**
     * Carried to subscribers unchanged; its value is chosen by the poster.
     */
    public int type;

    public WorkStatisticsEvent(int type) {
        this.type = type;
    }
}
