/*
 * Carries a single public int amount, set through its constructor.
 */
package com.selrelix.kongxia.event;

/**
 *
 * 描    述：更新今日收益数值
 */
public class TodayIncomeEvent {
    public int todayIncome;

    public TodayIncomeEvent(int todayIncome) {
        this.todayIncome = todayIncome;
    }
}
