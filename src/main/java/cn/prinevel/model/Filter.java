/*
 * Mutable record of seven string attributes and an int sort value, each exposed by a plain getter
 * and setter with no validation or conversion, and no defaults beyond Java's null and 0.
 */
package cn.prinevel.model;

/**
 * 筛选
 */
public class Filter {
    private String base_Id;
    /**
     * Create and update times are kept as raw strings; nothing here parses them or checks their
     * format.
     */
    private String base_CreateTime;
    private String base_Name;
    private String base_UpdateTime;
    /**
     * The three code fields are independent; setting one never changes or checks the others.
     */
    private String code_No;
    private String code_TypeNo;
    private String code_Type;
    /**
     * Defaults to 0 until set; this class only stores the value and never sorts or compares by it.
     */
    private int sort;

    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    public String getBase_CreateTime() {
        return base_CreateTime;
    }

    public void setBase_CreateTime(String base_CreateTime) {
        this.base_CreateTime = base_CreateTime;
    }

    public String getBase_Name() {
        return base_Name;
    }

    public void setBase_Name(String base_Name) {
        this.base_Name = base_Name;
    }

    public String getBase_UpdateTime() {
        return base_UpdateTime;
    }

    public void setBase_UpdateTime(String base_UpdateTime) {
        this.base_UpdateTime = base_UpdateTime;
    }

    public String getCode_No() {
        return code_No;
    }

    public void setCode_No(String code_No) {
        this.code_No = code_No;
    }

    public String getCode_TypeNo() {
        return code_TypeNo;
    }

    public void setCode_TypeNo(String code_TypeNo) {
        this.code_TypeNo = code_TypeNo;
    }

    public String getCode_Type() {
        return code_Type;
    }

    public void setCode_Type(String code_Type) {
        this.code_Type = code_Type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
