package cn.melvirio.youxin.event;

/**
 * Posted to ask for an image of the user's own as background (type 1).
 */
public class UploadImgEvent {
    /**
     * Only type 1 is described here; subscribers decide what other values mean.
     */
    public int type;

    public UploadImgEvent(int type) {
        this.type = type;
    }
}
