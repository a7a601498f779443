package cn.melvirio.youxin.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The name an allowance or deduction row shows (month wage breakdown and its item list). */
public class MonthStatisticsListTest {

    @Test
    public void titleNameTakesTitleThenNameThenNothing() {
        MonthStatisticsList item = new MonthStatisticsList();
        // With neither set the name is an empty string, not null; once both are set, title wins
        // over name.
        assertEquals("", item.getTitleName());
        item.name = "餐补";
        assertEquals("餐补", item.getTitleName());
        item.title = "交通补贴";
        assertEquals("交通补贴", item.getTitleName());
    }
}
