/*
 * Same id and value shape as IssueDecorateBean but a separate type: the picker shows value, and id
 * identifies the choice.
 */
package com.renvavik.ximaiwu.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 出租形式 / 档次 / 配套
 */
public class IssueRendTypeBean implements IPickerViewData {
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
