package cn.melvirio.youxin.event;

/**
 * Posted when an existing ledger record has been saved.
 */
public class JiZhangEditFinishEvent {
}
