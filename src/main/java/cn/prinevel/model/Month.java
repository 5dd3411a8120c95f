/*
 * One selectable month entry: the label is fixed at construction, and the checked flag is the only
 * mutable state, changed through setChecked.
 */
package cn.prinevel.model;

/**
 * 月份选择的一项。
 */
public class Month {
    private String month;       // 显示文字, 如 "1月"
    private boolean checked;    // 是否选中

    public Month(String month, boolean checked) {
        this.month = month;
        this.checked = checked;
    }

    public String getMonth() {
        return month;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
