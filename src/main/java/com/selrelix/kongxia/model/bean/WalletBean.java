package com.selrelix.kongxia.model.bean;

public class WalletBean extends BaseBean {
    private WalletData data;

    public WalletData getData() {
        return data;
    }

    public static class WalletData {
        private String balance;
        private String frozen;

        public String getBalance() {
            return balance;
        }

        public String getFrozen() {
            return frozen;
        }
    }
}
