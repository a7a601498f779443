package cn.melvirio.youxin.event;

/**
 * Posted when an icon template is tapped in the add-category screen.
 */
public class CategoryClickEvent {
    /**
     * These are the cover, title and id of the tapped template.
     */
    public String Cover;
    public String Title;
    public String SelectedId;

    public CategoryClickEvent(String cover, String title, String selectedId) {
        Cover = cover;
        Title = title;
        SelectedId = selectedId;
    }
}
