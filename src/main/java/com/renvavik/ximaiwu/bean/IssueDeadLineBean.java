/*
 * Validity period option: the picker shows periodName, while periodValue is the number read back
 * through its getter.
 */
package com.renvavik.ximaiwu.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 信息有效期
 */
public class IssueDeadLineBean implements IPickerViewData {
    private String periodName;
    private int periodValue;

    public int getPeriodValue() {
        return periodValue;
    }

    @Override
    public String getPickerViewText() {
        return periodName;
    }
}
