/*
 * Holds one record of plain fields reached through getters and setters that store and return
 * values unchanged. The time fields here are Strings, unlike in Special, while base_Name,
 * base_Note and base_ParentId are Object and must be cast by callers.
 */
package cn.prinevel.model;

public class SubordinateType {
    private String base_Id;
    private String base_CreateTime;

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

    public Object getBase_Name() {
        return base_Name;
    }

    public void setBase_Name(Object base_Name) {
        this.base_Name = base_Name;
    }

    public Object getBase_Note() {
        return base_Note;
    }

    public void setBase_Note(Object base_Note) {
        this.base_Note = base_Note;
    }

    /**
     * Typed Object and not tied to any base_Id by this class; whatever is set comes back as is,
     * null by default.
     */
    public Object getBase_ParentId() {
        return base_ParentId;
    }

    public void setBase_ParentId(Object base_ParentId) {
        this.base_ParentId = base_ParentId;
    }

    public String getBase_UpdateTime() {
        return base_UpdateTime;
    }

    public void setBase_UpdateTime(String base_UpdateTime) {
        this.base_UpdateTime = base_UpdateTime;
    }

    /**
     * An int read with get, not is; it defaults to 0 and keeps any value, not only 0 or 1.
     */
    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Only stored here; nothing in this class sorts by it.
     */
    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private Object base_Name;
    private Object base_Note;
    private Object base_ParentId;
    private String base_UpdateTime;
    private int isDelete;
    private int orderId;
    private String title;
    private String type;
}
