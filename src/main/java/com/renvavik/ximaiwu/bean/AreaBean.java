/*
 * Three-level region tree in which provinces hold ChildrenBeanX cities and those hold ChildrenBean
 * districts, each level with a value and a label. Every level implements IPickerViewData by
 * returning its label, so a linked picker can show any level directly.
 */
package com.renvavik.ximaiwu.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省市区（assets/area.json），三级都供选择器显示 label。
 */
public class AreaBean implements IPickerViewData {
    private String value;
    private String label;
    private List<ChildrenBeanX> children;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    @Override
    public String getPickerViewText() {
        // The picker shows the label; it is null if the entry had no label.
        return label;
    }

    /**
     * Second level of the tree; its nested ChildrenBean is the third and last level.
     */
    public static class ChildrenBeanX implements IPickerViewData {
        private String value;
        private String label;
        private List<ChildrenBean> children;

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        @Override
        public String getPickerViewText() {
            return label;
        }

        /**
         * Leaf level: it has no children list, so the tree stops here.
         */
        public static class ChildrenBean implements IPickerViewData {
            private String value;
            private String label;

            public String getValue() {
                return value;
            }

            public String getLabel() {
                return label;
            }

            @Override
            public String getPickerViewText() {
                return label;
            }
        }
    }
}
