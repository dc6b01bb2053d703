package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * Plain holder for an account's money view: balance and frozen amounts as doubles,
 * BalanceRecordItem capital entries, and two WithdrawRecordItem lists. Lists are kept and returned
 * by reference, and stay null until set.
 */
public class BalanceRecordData {
    private double balance;//余额
    private List<BalanceRecordItem> capitals;
    private double frozen;//冻结

    private List<WithdrawRecordItem> transfers;//提现记录
    /**
     * Recharge entries use WithdrawRecordItem, the same element type as transfers.
     */
    private List<WithdrawRecordItem> recharges;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public List<BalanceRecordItem> getCapitals() {
        return capitals;
    }

    public void setCapitals(List<BalanceRecordItem> capitals) {
        this.capitals = capitals;
    }

    public void setFrozen(double frozen) {
        this.frozen = frozen;
    }

    public double getFrozen() {
        return frozen;
    }

    public void setTransfers(List<WithdrawRecordItem> transfers) {
        this.transfers = transfers;
    }

    public List<WithdrawRecordItem> getTransfers() {
        return transfers;
    }

    public List<WithdrawRecordItem> getRecharges() {
        return recharges;
    }

    public void setRecharges(List<WithdrawRecordItem> recharges) {
        this.recharges = recharges;
    }
}
