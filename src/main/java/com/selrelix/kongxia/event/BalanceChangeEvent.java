/*
 * Reports a balance and its change; the constructor takes the current balance before the change
 * amount.
 */
package com.selrelix.kongxia.event;

public class BalanceChangeEvent {
    public double changeAmount;//余额变化
    public double currentBalance;

    public BalanceChangeEvent(double currentBalance, double changeAmount) {
        this.currentBalance = currentBalance;
        this.changeAmount = changeAmount;
    }
}
