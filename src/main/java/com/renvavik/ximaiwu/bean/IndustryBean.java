/*
 * Industry option for a picker: getPickerViewText shows industryName, while id identifies the
 * chosen entry.
 */
package com.renvavik.ximaiwu.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 行业
 */
public class IndustryBean implements IPickerViewData {
    private String id;
    private String industryName;

    public String getId() {
        return id;
    }

    public String getIndustryName() {
        return industryName;
    }

    @Override
    public String getPickerViewText() {
        return industryName;
    }
}
