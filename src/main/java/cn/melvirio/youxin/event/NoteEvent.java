package cn.melvirio.youxin.event;

/**
 * Posted when notes changed: after a save type is the saveChange of AddNoteActivity; 3 marked important,
 * 4 unmarked, 5 deleted, with the note id.
 */
public class NoteEvent {
    public int type;
    public String id;

    public NoteEvent(int type) {
        this.type = type;
    }

    /**
     * id is set only by this constructor; after a save it stays null.
     */
    public NoteEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
