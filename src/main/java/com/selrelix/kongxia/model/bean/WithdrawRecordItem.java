package com.selrelix.kongxia.model.bean;

import java.io.Serializable;

public class WithdrawRecordItem implements Serializable {
}
