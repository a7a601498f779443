package cn.melvirio.youxin.event;

/**
 * Posted when a ledger record or a custom category has been deleted.
 */
public class DeleteDetailEvent {
}
