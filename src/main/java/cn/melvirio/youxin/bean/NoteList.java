/*
 * Serializable memo entry: date text, a long recordDate, one image plus an image list, content,
 * and two importance flags using 1 and 2.
 */
package cn.melvirio.youxin.bean;

import java.io.Serializable;
import java.util.List;

public class NoteList implements Serializable {

    public String id;

    public String date;

    public long recordDate;
    public String image;
    public List<String> images;

    public String content;

    public String createDate;

    public String add_time;

    public String important;//1表示重要备忘录,2表示不重要备忘录
    public String isImportant;//本地存储备忘录标识1 重要   2 不重要



}
