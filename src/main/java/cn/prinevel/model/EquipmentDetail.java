/*
 * Holds one equipment record as a plain serializable bean. The outer class keeps scalar fields
 * plus references to six static nested beans: three with area_ fields (city, district, province)
 * and three with code_ fields (classify, nowState, verificationStatus). Every method is a bare
 * getter or setter with no validation, conversion or derived value, so a read returns exactly what
 * was last written, or the Java default (null, 0 or false) if nothing was. No constructor is
 * declared, so instances start empty through the implicit no-argument constructor and are filled
 * through setters in any order. Nested beans are held by reference, so a bean shared between
 * records is changed for all of them when mutated.
 */
package cn.prinevel.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that value for the class involved, and previously serialized
 * instances then fail to deserialize. Serializing an instance also needs every non-null field
 * value to be Serializable. The nested classes meet this by declaring it, while the Object-typed
 * fields meet it only if whatever was stored in them does. No equals or hashCode is overridden, so
 * two records with identical field values are still unequal unless they are the same instance.
 */
public class EquipmentDetail implements Serializable{

    /**
     * Primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0. The
     * same holds for audit_Id, audit_Status, creator and sortNo.
     */
    private int isCollection;
    public int getIsCollection() {
        return isCollection;
    }

    /**
     * Accepts any int without a range check, so callers that read this field as a flag must
     * themselves keep it to the values they test for.
     */
    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * The nested beans each carry a separate base_Id of their own, so this field and, for example,
     * getCity().getBase_Id() hold different values and must not be mixed up when copying data.
     */
    private String base_Id;
    private int audit_Id;
    /**
     * Declared as Object, so any value type can be stored here and readers must check the type and
     * cast before use. Serializing the record works only if the stored value is itself
     * Serializable.
     */
    private Object audit_Opinion;
    private int audit_Status;
    /**
     * Times in this class are plain Strings, including buyTime, base_CreateTime, productionTime
     * and reformTime. Nothing parses or checks them, so their format is whatever the setter
     * received. Comparing them as strings orders them correctly only if they all share one
     * fixed-width layout.
     */
    private String audit_Time;
    private String base_CreateTime;
    private String base_Name;
    private Object base_Note;
    /**
     * Typed Object while base_CreateTime is a String, so the two timestamps cannot be formatted or
     * compared the same way without a cast or toString.
     */
    private Object base_UpdateTime;
    private String buyTime;
    /**
     * Every nested bean field starts as null. For example, getCity().getBase_Name() on a record
     * whose city was never set throws NullPointerException, so callers must null-check each linked
     * bean before reaching into it.
     */
    private CityBean city;
    /**
     * Holds a bean with code_ fields, like nowState and verificationStatus. City, district and
     * province instead hold beans with area_ fields.
     */
    private ClassifyBean classify;
    private String contacts;
    private String countryOfOrigin;
    private int creator;
    private DistrictBean district;
    private String englishName;
    private String entrust;
    private String gongNeng;
    private String imgHead;
    /**
     * Like incomeLast, runTime, runTimeLast, testCountLast and num, this is stored as text.
     * Numeric use needs parsing first, and Integer.parseInt throws NumberFormatException on null,
     * empty or non-digit text.
     */
    private String incomeForeign;
    private String incomeLast;
    /**
     * A String, while isCollection is an int, so this flag must be compared as text. Calling
     * equals on the constant rather than on this field gives false instead of a
     * NullPointerException when the field is null.
     */
    private String isShow;
    private String leaseState;
    private String mail;
    private String manufacturer;
    private String manufacturerPhone;
    private String model;
    private NowStateBean nowState;
    /**
     * A boxed Integer, unlike the int fields, so it can be null when unset. Assigning
     * getOriginalPrice() to an int unboxes it and throws NullPointerException if it is null.
     */
    private Integer originalPrice;
    private String phone;
    /**
     * 制造时间
     */
    private String productionTime;
    /**
     * Uses ProvinceBean, whose field types differ from the CityBean and DistrictBean held in city
     * and district. Code handling all three area levels must allow for those differences.
     */
    private ProvinceBean province;
    private String reformCompany;
    private String reformDetail;
    private String reformTime;
    private String runTime;
    private String runTimeForeign;
    private String runTimeLast;
    private String sharedProvisions;
    private int sortNo;
    private String technicalIndex;
    /**
     * The accessors getTestCountForeignt and setTestCountForeignt use this exact spelling. Any
     * code that finds properties by accessor name must use the same spelling.
     */
    private String testCountForeignt;
    private String testCountLast;
    private String tollStandard;
    private VerificationStatusBean verificationStatus;
    private String purpose;
    private String service;
    private String num;

    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    public int getAudit_Id() {
        return audit_Id;
    }

    public void setAudit_Id(int audit_Id) {
        this.audit_Id = audit_Id;
    }

    /**
     * Returns the stored Object unchanged. A cast to a specific type throws ClassCastException if
     * a value of another type was set.
     */
    public Object getAudit_Opinion() {
        return audit_Opinion;
    }

    public void setAudit_Opinion(Object audit_Opinion) {
        this.audit_Opinion = audit_Opinion;
    }

    public int getAudit_Status() {
        return audit_Status;
    }

    public void setAudit_Status(int audit_Status) {
        this.audit_Status = audit_Status;
    }

    public String getAudit_Time() {
        return audit_Time;
    }

    public void setAudit_Time(String audit_Time) {
        this.audit_Time = audit_Time;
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

    public Object getBase_Note() {
        return base_Note;
    }

    public void setBase_Note(Object base_Note) {
        this.base_Note = base_Note;
    }

    /**
     * Returns Object, so unlike getBase_CreateTime the result needs a type check before it can be
     * used as text.
     */
    public Object getBase_UpdateTime() {
        return base_UpdateTime;
    }

    public void setBase_UpdateTime(Object base_UpdateTime) {
        this.base_UpdateTime = base_UpdateTime;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    /**
     * Returns the held CityBean itself, not a copy, so setters called on the result change this
     * record's city too.
     */
    public CityBean getCity() {
        return city;
    }

    /**
     * Stores the given reference as is. Passing null clears the link, and passing one bean to
     * several records makes them share it.
     */
    public void setCity(CityBean city) {
        this.city = city;
    }

    public ClassifyBean getClassify() {
        return classify;
    }

    public void setClassify(ClassifyBean classify) {
        this.classify = classify;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public void setCountryOfOrigin(String countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    /**
     * Returns the same DistrictBean instance that was set, or null if none was. Changes made
     * through it are visible through this record.
     */
    public DistrictBean getDistrict() {
        return district;
    }

    public void setDistrict(DistrictBean district) {
        this.district = district;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getEntrust() {
        return entrust;
    }

    public void setEntrust(String entrust) {
        this.entrust = entrust;
    }

    public String getGongNeng() {
        return gongNeng;
    }

    public void setGongNeng(String gongNeng) {
        this.gongNeng = gongNeng;
    }

    public String getImgHead() {
        return imgHead;
    }

    public void setImgHead(String imgHead) {
        this.imgHead = imgHead;
    }

    public String getIncomeForeign() {
        return incomeForeign;
    }

    public void setIncomeForeign(String incomeForeign) {
        this.incomeForeign = incomeForeign;
    }

    public String getIncomeLast() {
        return incomeLast;
    }

    public void setIncomeLast(String incomeLast) {
        this.incomeLast = incomeLast;
    }

    public String getIsShow() {
        return isShow;
    }

    /**
     * Stores the text unchanged. No trimming or value check happens, so " 1" and "1" stay
     * distinct.
     */
    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getLeaseState() {
        return leaseState;
    }

    public void setLeaseState(String leaseState) {
        this.leaseState = leaseState;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufacturerPhone() {
        return manufacturerPhone;
    }

    public void setManufacturerPhone(String manufacturerPhone) {
        this.manufacturerPhone = manufacturerPhone;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Returns null until setNowState is called, so callers must check before reading code_ fields
     * from the result.
     */
    public NowStateBean getNowState() {
        return nowState;
    }

    public void setNowState(NowStateBean nowState) {
        this.nowState = nowState;
    }

    public Integer getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Accepts null as well as any int value. No bound is enforced, so negative prices are stored
     * as given.
     */
    public void setOriginalPrice(Integer originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProductionTime() {
        return productionTime;
    }

    public void setProductionTime(String productionTime) {
        this.productionTime = productionTime;
    }

    /**
     * Returns the shared ProvinceBean reference. Its sort is a primitive int, unlike the Object
     * sort of the other nested beans.
     */
    public ProvinceBean getProvince() {
        return province;
    }

    public void setProvince(ProvinceBean province) {
        this.province = province;
    }

    public String getReformCompany() {
        return reformCompany;
    }

    public void setReformCompany(String reformCompany) {
        this.reformCompany = reformCompany;
    }

    public String getReformDetail() {
        return reformDetail;
    }

    public void setReformDetail(String reformDetail) {
        this.reformDetail = reformDetail;
    }

    public String getReformTime() {
        return reformTime;
    }

    public void setReformTime(String reformTime) {
        this.reformTime = reformTime;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getRunTimeForeign() {
        return runTimeForeign;
    }

    public void setRunTimeForeign(String runTimeForeign) {
        this.runTimeForeign = runTimeForeign;
    }

    public String getRunTimeLast() {
        return runTimeLast;
    }

    public void setRunTimeLast(String runTimeLast) {
        this.runTimeLast = runTimeLast;
    }

    public String getSharedProvisions() {
        return sharedProvisions;
    }

    public void setSharedProvisions(String sharedProvisions) {
        this.sharedProvisions = sharedProvisions;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getTechnicalIndex() {
        return technicalIndex;
    }

    public void setTechnicalIndex(String technicalIndex) {
        this.technicalIndex = technicalIndex;
    }

    public String getTestCountForeignt() {
        return testCountForeignt;
    }

    public void setTestCountForeignt(String testCountForeignt) {
        this.testCountForeignt = testCountForeignt;
    }

    public String getTestCountLast() {
        return testCountLast;
    }

    public void setTestCountLast(String testCountLast) {
        this.testCountLast = testCountLast;
    }

    public String getTollStandard() {
        return tollStandard;
    }

    public void setTollStandard(String tollStandard) {
        this.tollStandard = tollStandard;
    }

    /**
     * Returns the VerificationStatusBean held by reference. Several of its fields are
     * Object-typed, so values read from it usually need casts.
     */
    public VerificationStatusBean getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(VerificationStatusBean verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getNum() {
        return num;
    }

    /**
     * Stores text unchanged with no digit check. A value such as " 12" keeps its leading space and
     * will fail Integer.parseInt until trimmed.
     */
    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Static, so it holds no hidden reference to an enclosing EquipmentDetail and can be created
     * alone with new EquipmentDetail.CityBean(). Its fields and their types match DistrictBean one
     * for one. The two share no supertype, though, so one cannot be passed where the other is
     * expected, and any field change must be made in both.
     */
    public static class CityBean implements Serializable{

        private String base_Id;
        private String area_Code;
        /**
         * A primitive boolean, so an unset value reads as false. Its getter is named
         * isArea_IsShow, following the JavaBeans convention of an is prefix for boolean
         * properties.
         */
        private boolean area_IsShow;
        /**
         * A primitive int, so a bean whose level was never set reads as 0.
         */
        private int area_Level;
        private String area_No;
        private String area_ParentNo;
        private String area_PhoneCode;
        /**
         * Typed Object here and in DistrictBean and ProvinceBean, while area_PhoneCode in this
         * class is a String. Values read from it need a type check before use.
         */
        private Object area_PostalCode;
        private String area_TypeNo;
        private String base_CreateTime;
        private String base_Name;
        private Object base_Note;
        /**
         * A String here and in DistrictBean, but Object in ProvinceBean and the code_ beans. Code
         * reading parent ids across nested beans cannot treat them uniformly without a cast or
         * toString.
         */
        private String base_ParentId;
        private Object base_UpdateTime;
        /**
         * Typed Object, so an unset sort reads as null, whereas ProvinceBean's int sort reads as
         * 0. Sorting mixed area beans must handle both cases.
         */
        private Object sort;

        public String getBase_Id() {
            return base_Id;
        }

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getArea_Code() {
            return area_Code;
        }

        public void setArea_Code(String area_Code) {
            this.area_Code = area_Code;
        }

        public boolean isArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        public int getArea_Level() {
            return area_Level;
        }

        public void setArea_Level(int area_Level) {
            this.area_Level = area_Level;
        }

        public String getArea_No() {
            return area_No;
        }

        public void setArea_No(String area_No) {
            this.area_No = area_No;
        }

        public String getArea_ParentNo() {
            return area_ParentNo;
        }

        public void setArea_ParentNo(String area_ParentNo) {
            this.area_ParentNo = area_ParentNo;
        }

        public String getArea_PhoneCode() {
            return area_PhoneCode;
        }

        public void setArea_PhoneCode(String area_PhoneCode) {
            this.area_PhoneCode = area_PhoneCode;
        }

        public Object getArea_PostalCode() {
            return area_PostalCode;
        }

        public void setArea_PostalCode(Object area_PostalCode) {
            this.area_PostalCode = area_PostalCode;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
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

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

        public String getBase_ParentId() {
            return base_ParentId;
        }

        public void setBase_ParentId(String base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

        public Object getBase_UpdateTime() {
            return base_UpdateTime;
        }

        public void setBase_UpdateTime(Object base_UpdateTime) {
            this.base_UpdateTime = base_UpdateTime;
        }

        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }
    }

    /**
     * Has the same fields and types as NowStateBean. VerificationStatusBean uses the same names
     * but widens several of them to Object, so the three types cannot be swapped for one another,
     * and shared logic must be written against each.
     */
    public static class ClassifyBean implements Serializable{

        private String base_Id;
        private String base_CreateTime;
        private String base_Name;
        private Object base_Note;
        private Object base_ParentId;
        private String base_UpdateTime;
        /**
         * code_ID is Object while code_No and code_TypeNo are Strings, so only the latter two can
         * be compared with text directly.
         */
        private Object code_ID;
        private String code_No;
        private String code_ParentNo;
        private String code_Type;
        private String code_TypeNo;
        private Object sort;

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

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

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

        public Object getCode_ID() {
            return code_ID;
        }

        public void setCode_ID(Object code_ID) {
            this.code_ID = code_ID;
        }

        public String getCode_No() {
            return code_No;
        }

        public void setCode_No(String code_No) {
            this.code_No = code_No;
        }

        public String getCode_ParentNo() {
            return code_ParentNo;
        }

        public void setCode_ParentNo(String code_ParentNo) {
            this.code_ParentNo = code_ParentNo;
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

        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }
    }

    /**
     * Field for field the same as CityBean, including String area_PhoneCode and base_ParentId,
     * which ProvinceBean types as Object. Code that copies between area beans must allow for that
     * difference.
     */
    public static class DistrictBean implements Serializable{

        private String base_Id;
        private String area_Code;
        private boolean area_IsShow;
        private int area_Level;
        private String area_No;
        private String area_ParentNo;
        private String area_PhoneCode;
        private Object area_PostalCode;
        private String area_TypeNo;
        private String base_CreateTime;
        private String base_Name;
        private Object base_Note;
        private String base_ParentId;
        private Object base_UpdateTime;
        private Object sort;

        public String getBase_Id() {
            return base_Id;
        }

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getArea_Code() {
            return area_Code;
        }

        public void setArea_Code(String area_Code) {
            this.area_Code = area_Code;
        }

        public boolean isArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        public int getArea_Level() {
            return area_Level;
        }

        public void setArea_Level(int area_Level) {
            this.area_Level = area_Level;
        }

        public String getArea_No() {
            return area_No;
        }

        public void setArea_No(String area_No) {
            this.area_No = area_No;
        }

        public String getArea_ParentNo() {
            return area_ParentNo;
        }

        public void setArea_ParentNo(String area_ParentNo) {
            this.area_ParentNo = area_ParentNo;
        }

        public String getArea_PhoneCode() {
            return area_PhoneCode;
        }

        public void setArea_PhoneCode(String area_PhoneCode) {
            this.area_PhoneCode = area_PhoneCode;
        }

        public Object getArea_PostalCode() {
            return area_PostalCode;
        }

        public void setArea_PostalCode(Object area_PostalCode) {
            this.area_PostalCode = area_PostalCode;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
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

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

        public String getBase_ParentId() {
            return base_ParentId;
        }

        public void setBase_ParentId(String base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

        public Object getBase_UpdateTime() {
            return base_UpdateTime;
        }

        public void setBase_UpdateTime(Object base_UpdateTime) {
            this.base_UpdateTime = base_UpdateTime;
        }

        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }
    }

    /**
     * Mirrors ClassifyBean exactly and is reached through the outer nowState field. Like every
     * nested bean, it is null on a fresh record until set.
     */
    public static class NowStateBean implements Serializable{

        private String base_Id;
        private String base_CreateTime;
        private String base_Name;
        private Object base_Note;
        private Object base_ParentId;
        private String base_UpdateTime;
        private Object code_ID;
        private String code_No;
        private String code_ParentNo;
        private String code_Type;
        private String code_TypeNo;
        private Object sort;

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

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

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

        public Object getCode_ID() {
            return code_ID;
        }

        public void setCode_ID(Object code_ID) {
            this.code_ID = code_ID;
        }

        public String getCode_No() {
            return code_No;
        }

        public void setCode_No(String code_No) {
            this.code_No = code_No;
        }

        public String getCode_ParentNo() {
            return code_ParentNo;
        }

        public void setCode_ParentNo(String code_ParentNo) {
            this.code_ParentNo = code_ParentNo;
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

        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }
    }

    /**
     * Differs from CityBean and DistrictBean in three types: area_PhoneCode and base_ParentId are
     * Object, and sort is a primitive int. A value copied from a CityBean's String area_PhoneCode
     * fits here, but the reverse needs a cast.
     */
    public static class ProvinceBean implements Serializable{

        private String base_Id;
        private String area_Code;
        private boolean area_IsShow;
        private int area_Level;
        private String area_No;
        private String area_ParentNo;
        /**
         * Typed Object here, although CityBean and DistrictBean declare the same field as String.
         */
        private Object area_PhoneCode;
        private Object area_PostalCode;
        private String area_TypeNo;
        private String base_CreateTime;
        private String base_Name;
        private Object base_Note;
        private Object base_ParentId;
        private Object base_UpdateTime;
        /**
         * A primitive int, so an unset sort reads as 0, and 0 cannot be told apart from an
         * explicit 0.
         */
        private int sort;

        public String getBase_Id() {
            return base_Id;
        }

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getArea_Code() {
            return area_Code;
        }

        public void setArea_Code(String area_Code) {
            this.area_Code = area_Code;
        }

        public boolean isArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        public int getArea_Level() {
            return area_Level;
        }

        public void setArea_Level(int area_Level) {
            this.area_Level = area_Level;
        }

        public String getArea_No() {
            return area_No;
        }

        public void setArea_No(String area_No) {
            this.area_No = area_No;
        }

        public String getArea_ParentNo() {
            return area_ParentNo;
        }

        public void setArea_ParentNo(String area_ParentNo) {
            this.area_ParentNo = area_ParentNo;
        }

        public Object getArea_PhoneCode() {
            return area_PhoneCode;
        }

        public void setArea_PhoneCode(Object area_PhoneCode) {
            this.area_PhoneCode = area_PhoneCode;
        }

        public Object getArea_PostalCode() {
            return area_PostalCode;
        }

        public void setArea_PostalCode(Object area_PostalCode) {
            this.area_PostalCode = area_PostalCode;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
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

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

        public Object getBase_ParentId() {
            return base_ParentId;
        }

        public void setBase_ParentId(Object base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

        public Object getBase_UpdateTime() {
            return base_UpdateTime;
        }

        public void setBase_UpdateTime(Object base_UpdateTime) {
            this.base_UpdateTime = base_UpdateTime;
        }

        /**
         * Returns int, so unlike CityBean.getSort() it never returns null and needs no cast. It
         * does return 0 when the field was never set.
         */
        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Same field names as ClassifyBean and NowStateBean, but base_CreateTime, code_No and
     * code_Type are Object instead of String. Reads of those three need a type check or cast, and
     * their setters accept values of any type.
     */
    public static class VerificationStatusBean implements Serializable{

        private String base_Id;
        /**
         * Typed Object, unlike the String base_CreateTime in the other code_ beans and in the
         * outer record.
         */
        private Object base_CreateTime;
        private String base_Name;
        private Object base_Note;
        private Object base_ParentId;
        private Object base_UpdateTime;
        private Object code_ID;
        private Object code_No;
        private String code_ParentNo;
        private Object code_Type;
        private String code_TypeNo;
        private Object sort;

        public String getBase_Id() {
            return base_Id;
        }

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public Object getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_CreateTime(Object base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

        public Object getBase_ParentId() {
            return base_ParentId;
        }

        public void setBase_ParentId(Object base_ParentId) {
            this.base_ParentId = base_ParentId;
        }

        public Object getBase_UpdateTime() {
            return base_UpdateTime;
        }

        public void setBase_UpdateTime(Object base_UpdateTime) {
            this.base_UpdateTime = base_UpdateTime;
        }

        public Object getCode_ID() {
            return code_ID;
        }

        public void setCode_ID(Object code_ID) {
            this.code_ID = code_ID;
        }

        /**
         * Returns Object. Comparing it with a String code via Objects.equals or the String's
         * equals avoids ClassCastException when a non-String value was stored.
         */
        public Object getCode_No() {
            return code_No;
        }

        public void setCode_No(Object code_No) {
            this.code_No = code_No;
        }

        public String getCode_ParentNo() {
            return code_ParentNo;
        }

        public void setCode_ParentNo(String code_ParentNo) {
            this.code_ParentNo = code_ParentNo;
        }

        public String getCode_TypeNo() {
            return code_TypeNo;
        }

        public void setCode_TypeNo(String code_TypeNo) {
            this.code_TypeNo = code_TypeNo;
        }

        public Object getCode_Type() {
            return code_Type;
        }

        /**
         * Accepts any object, so nothing stops a non-Serializable value from being stored here.
         * Serializing the enclosing record would then throw NotSerializableException.
         */
        public void setCode_Type(Object code_Type) {
            this.code_Type = code_Type;
        }

        public Object getSort() {
            return sort;
        }

        /**
         * Accepts null or any object, so code that reads sort across the code_ beans must handle
         * both a missing value and an unexpected type.
         */
        public void setSort(Object sort) {
            this.sort = sort;
        }
    }
}
