package cn.melvirio.youxin.bean;

import java.util.List;

/**
 * A page of calendar data. Equality and the hash depend only on datas.
 */
public class SessionEntity {
    public int position;	//记录加班信息左边日历Pager的listen ID
    public List<WorkCircleCalenderList> datas;	//数据
    public boolean isSelected = false;   //是否选中

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SessionEntity that = (SessionEntity) o;

        // Throws a NullPointerException if datas is null. position and isSelected are ignored
        // here.
        return datas.equals(that.datas);

    }

    @Override
    public int hashCode() {
        return datas != null ? datas.hashCode() : 0;
    }
}
