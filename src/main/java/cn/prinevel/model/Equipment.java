/*
 * Holds one equipment record as a mutable bean with private fields and a public getter and setter
 * for each field. There is no validation, conversion or other logic between them: values go in
 * only through setters and come out only through getters. Any caller therefore reads back exactly
 * what was last stored. Accessor names keep the field spelling, underscores included, so base_Id
 * is reached through getBase_Id and setBase_Id. Fields typed as Object accept a value of any type,
 * while the int fields can never be null and read as 0 until set.
 */
package cn.prinevel.model;

/**
 * Declares no constructor, so only the implicit no-argument one exists and every field starts at
 * null or 0. It also has no equals, hashCode or toString of its own, so two records holding
 * identical values are unequal under equals.
 */
public class Equipment {
	
    /**
     * A String, so an unset id reads as null, whereas the int audit_Id reads as 0 when unset.
     */
    private String base_Id;                 // 设备id

	public String getBase_Id() {
		return base_Id;
	}

	/**
	 * Stores the reference exactly as passed, with no trimming or null check, so setBase_Id(null)
	 * clears the id.
	 */
	public void setBase_Id(String base_Id) {
		this.base_Id = base_Id;
	}

	/**
	 * Primitive int, so a record whose audit_Id was never set cannot be told apart from one set to
	 * 0.
	 */
	private int audit_Id;

    /**
     * Typed as Object, so the getter hands back whatever was stored and a caller must cast it; a
     * cast to the wrong type fails at the caller with ClassCastException, not here.
     */
    private Object audit_Opinion;

    /**
     * Like the other int fields, starts at 0 and accepts any int, negative values included, since
     * the setter checks nothing.
     */
    private int audit_Status;

    private Object audit_Time;

    /**
     * Time values here are plain Object, so a String and a Date are both accepted and stored side
     * by side without conversion.
     */
    private Object base_CreateTime;                 // 创建时间

    private String base_Name;                       // 设备名称

    private Object base_Note;

    private Object base_UpdateTime;                 // 最近更新时间

    private Object buyTime;

    private Object city;

    private Object classify;

    private Object contacts;

    private Object countryOfOrigin;

    /**
     * An int, so an unset creator and a creator of 0 read the same.
     */
    private int creator;

    private Object district;

    private Object englishName;

    private Object entrust;

    private Object gongNeng;

    private String imgHead;                         // 照片

    private Object incomeForeign;

    private Object incomeLast;

    private Object isShow;

    /**
     * No set of allowed values is enforced; setLeaseState(-5) is stored as -5.
     */
    private int leaseState;

    private Object mail;

    private Object manufacturer;

    private Object manufacturerPhone;

    private Object model;

    private Object nowState;

    /**
     * Whole numbers only, within the int range of -2147483648 to 2147483647. A price with a
     * fractional part must be rounded or scaled by the caller before setOriginalPrice, since the
     * parameter is int.
     */
    private int originalPrice;

    private Object phone;

    private Object productionTime;

    private Object province;

    private Object reformCompany;

    private Object reformDetail;

    private Object reformTime;

    private Object runTime;

    private Object runTimeForeign;

    private Object runTimeLast;

    private Object sharedProvisions;

    /**
     * Starts at 0, so records that never had sortNo set all share the same value 0.
     */
    private int sortNo;

    private Object technicalIndex;

    /**
     * Accessors repeat this exact spelling (getTestCountForeignt and setTestCountForeignt), so
     * renaming the field without renaming them breaks every caller that uses them.
     */
    private Object testCountForeignt;

    private Object testCountLast;

    /**
     * One of the few String-typed fields besides base_Id, base_Name, imgHead and purpose; the rest
     * of the non-int fields are Object.
     */
    private String tollStandard;

    private Object verificationStatus;

    /**
     * Its accessors sit at the end of the class, apart from the other fields' pairs, but behave
     * the same way.
     */
    private String purpose;
    
    public int getAudit_Id() {
        return audit_Id;
    }

    public void setAudit_Id(int audit_Id) {
        this.audit_Id = audit_Id;
    }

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

    public Object getAudit_Time() {
        return audit_Time;
    }

    /**
     * Setting the audit time does not touch audit_Status or audit_Opinion; the class keeps no rule
     * tying the audit fields together, so callers must update them consistently themselves.
     */
    public void setAudit_Time(Object audit_Time) {
        this.audit_Time = audit_Time;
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

    public Object getBase_UpdateTime() {
        return base_UpdateTime;
    }

    public void setBase_UpdateTime(Object base_UpdateTime) {
        this.base_UpdateTime = base_UpdateTime;
    }

    public Object getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(Object buyTime) {
        this.buyTime = buyTime;
    }

    public Object getCity() {
        return city;
    }

    public void setCity(Object city) {
        this.city = city;
    }

    public Object getClassify() {
        return classify;
    }

    public void setClassify(Object classify) {
        this.classify = classify;
    }

    public Object getContacts() {
        return contacts;
    }

    public void setContacts(Object contacts) {
        this.contacts = contacts;
    }

    public Object getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public void setCountryOfOrigin(Object countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public Object getDistrict() {
        return district;
    }

    public void setDistrict(Object district) {
        this.district = district;
    }

    /**
     * Returns the stored reference itself, so a mutable object placed here can be changed by
     * anyone holding it.
     */
    public Object getEnglishName() {
        return englishName;
    }

    public void setEnglishName(Object englishName) {
        this.englishName = englishName;
    }

    public Object getEntrust() {
        return entrust;
    }

    public void setEntrust(Object entrust) {
        this.entrust = entrust;
    }

    public Object getGongNeng() {
        return gongNeng;
    }

    public void setGongNeng(Object gongNeng) {
        this.gongNeng = gongNeng;
    }

    public String getImgHead() {
        return imgHead;
    }

    public void setImgHead(String imgHead) {
        this.imgHead = imgHead;
    }

    public Object getIncomeForeign() {
        return incomeForeign;
    }

    public void setIncomeForeign(Object incomeForeign) {
        this.incomeForeign = incomeForeign;
    }

    public Object getIncomeLast() {
        return incomeLast;
    }

    public void setIncomeLast(Object incomeLast) {
        this.incomeLast = incomeLast;
    }

    public Object getIsShow() {
        return isShow;
    }

    public void setIsShow(Object isShow) {
        this.isShow = isShow;
    }

    public int getLeaseState() {
        return leaseState;
    }

    public void setLeaseState(int leaseState) {
        this.leaseState = leaseState;
    }

    public Object getMail() {
        return mail;
    }

    public void setMail(Object mail) {
        this.mail = mail;
    }

    public Object getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(Object manufacturer) {
        this.manufacturer = manufacturer;
    }

    public Object getManufacturerPhone() {
        return manufacturerPhone;
    }

    public void setManufacturerPhone(Object manufacturerPhone) {
        this.manufacturerPhone = manufacturerPhone;
    }

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public Object getNowState() {
        return nowState;
    }

    public void setNowState(Object nowState) {
        this.nowState = nowState;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Accepts negative prices unchanged, since nothing is checked before the assignment.
     */
    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Object getPhone() {
        return phone;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public Object getProductionTime() {
        return productionTime;
    }

    public void setProductionTime(Object productionTime) {
        this.productionTime = productionTime;
    }

    public Object getProvince() {
        return province;
    }

    public void setProvince(Object province) {
        this.province = province;
    }

    public Object getReformCompany() {
        return reformCompany;
    }

    public void setReformCompany(Object reformCompany) {
        this.reformCompany = reformCompany;
    }

    public Object getReformDetail() {
        return reformDetail;
    }

    public void setReformDetail(Object reformDetail) {
        this.reformDetail = reformDetail;
    }

    public Object getReformTime() {
        return reformTime;
    }

    public void setReformTime(Object reformTime) {
        this.reformTime = reformTime;
    }

    public Object getRunTime() {
        return runTime;
    }

    public void setRunTime(Object runTime) {
        this.runTime = runTime;
    }

    public Object getRunTimeForeign() {
        return runTimeForeign;
    }

    public void setRunTimeForeign(Object runTimeForeign) {
        this.runTimeForeign = runTimeForeign;
    }

    public Object getRunTimeLast() {
        return runTimeLast;
    }

    public void setRunTimeLast(Object runTimeLast) {
        this.runTimeLast = runTimeLast;
    }

    public Object getSharedProvisions() {
        return sharedProvisions;
    }

    public void setSharedProvisions(Object sharedProvisions) {
        this.sharedProvisions = sharedProvisions;
    }

    /**
     * Returns 0 for a freshly constructed record.
     */
    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public Object getTechnicalIndex() {
        return technicalIndex;
    }

    public void setTechnicalIndex(Object technicalIndex) {
        this.technicalIndex = technicalIndex;
    }

    public Object getTestCountForeignt() {
        return testCountForeignt;
    }

    public void setTestCountForeignt(Object testCountForeignt) {
        this.testCountForeignt = testCountForeignt;
    }

    public Object getTestCountLast() {
        return testCountLast;
    }

    public void setTestCountLast(Object testCountLast) {
        this.testCountLast = testCountLast;
    }

    public String getTollStandard() {
        return tollStandard;
    }

    public void setTollStandard(String tollStandard) {
        this.tollStandard = tollStandard;
    }

    public Object getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(Object verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

	/**
	 * Returns null until setPurpose has been called.
	 */
	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	
    
}
