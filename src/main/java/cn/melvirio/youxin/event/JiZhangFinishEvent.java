package cn.melvirio.youxin.event;

/**
 * Posted when a new ledger record has been saved, or a category deleted.
 */
public class JiZhangFinishEvent {
}
