package cn.melvirio.youxin.bean;

/**
 * A row of the menu on the mine tab.
 */
public class UserMenu {
    /**
     * UserMenuAdapter shows only iconRes and title; id is not displayed.
     */
    public int id;
    public int iconRes;
    public String title;

    public UserMenu(int id, int iconRes, String title) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
    }
}
