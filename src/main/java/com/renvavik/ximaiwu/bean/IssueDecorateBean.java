/*
 * Decoration or layout option: the picker shows value, and id identifies the choice.
 */
package com.renvavik.ximaiwu.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 装修 / 户型
 */
public class IssueDecorateBean implements IPickerViewData {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String getPickerViewText() {
        return value;
    }
}
