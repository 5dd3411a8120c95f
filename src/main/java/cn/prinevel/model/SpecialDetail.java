/*
 * Holds one detail record as a plain mutable bean: the top-level class has private fields with
 * public get/set pairs, and static nested beans hold city, district, province, a field code and a
 * creator, the creator in turn holding an ImsInfoBean. No method computes anything: each getter
 * returns its field unchanged and each setter overwrites it, so data moves only when a caller
 * fills an instance through setters and reads it back. Nested beans are stored by reference, so
 * changing a CityBean after setCity shows through getCity. Calls may come in any order; until set,
 * references read as null, ints as 0 and booleans as false.
 */
package cn.prinevel.model;

/**
 * There is no explicit constructor, so the implicit no-argument one leaves every field at its
 * default. No field is final and no method is synchronized, so an instance shared between threads
 * needs locking outside this class. A few fields (m_nIsCollection, mExpertField, idCreator, image,
 * spaceCase) are declared further down, next to their accessors. Java resolves fields whatever
 * their position in the class body, so moving those declarations changes nothing.
 */
public class SpecialDetail {

    /**
     * Kept as text. The matching setter does no format or emptiness check, so whatever string the
     * caller passes, including null, is stored as given.
     */
    private String base_Id;
    /**
     * The int fields here start at 0 on a new instance, so a 0 read back cannot be told apart from
     * a 0 that was explicitly set.
     */
    private int anHui_AuditId;
    private int anHui_AuditState;
    /**
     * Typed as Object, while the similar audit_Time below is a String. A caller reading it must
     * check its runtime type before casting, because a wrong cast throws ClassCastException.
     */
    private Object anHui_AuditTime;
    private String anHui_AuthOpinion;
    private String apply_Time;
    private int audit_Id;
    private int audit_State;
    private String audit_Time;
    /**
     * auth_Mode and auth_Opinion are Object. auth_Step and authorize_Category below are int, so a
     * new instance reads null for the first pair and 0 for the second.
     */
    private Object auth_Mode;
    private Object auth_Opinion;
    private int auth_Step;
    private int authorize_Category;
    private Object authSpace;
    private String base_CreateTime;
    private String base_Name;
    private Object base_Note;
    private Object base_UpdateTime;
    /**
     * city, district and province hold the nested bean types declared at the bottom of this class.
     * Each stays null until its setter runs.
     */
    private CityBean city;
    /**
     * Age is kept as a String, so any ordering done on it is textual unless the caller parses it
     * first. For example, "9".compareTo("10") is positive, which places 9 after 10.
     */
    private String corAge;
    private Object corField;
    /**
     * corFieldCode is a typed CorFieldCodeBean, while corField just below is a plain Object. The
     * two are independent fields, and setting one never changes the other.
     */
    private CorFieldCodeBean corFieldCode;
    private String corGender;
    private String corIdCard;
    private String corImageHead;
    private String corJobPerformance;
    private String corJob;
    private String corProfessionalDescription;
    private String corPhone;
    private String corServiceForm;
    private String corSpecialty;
    private String corTitle;
    private String corUnit;
    private int createUser;
    /**
     * creator is a CreatorBean reference, separate from the int createUser above and the int
     * idCreator declared later. No setter keeps these three in step.
     */
    private CreatorBean creator;
    private DistrictBean district;
    private Object exp_Brief;
    private Object exp_HonoraryCertificate;
    private Object exp_IdentityCard;
    private Object exp_MainWorkUnit;
    private Object exp_ProfessionalTitle;
    private Object exp_ProfessionStudied;
    private Object exp_ProfessionWorking;
    /**
     * The exp_Secreted* flags default to false. They are only stored: no getter in this class
     * consults them before returning the exp_* values they sit beside.
     */
    private boolean exp_SecretedHonoraryCertificate;
    private boolean exp_SecretedProfessionStudied;
    private boolean exp_SecretedProfessionWorking;
    private Object exp_UnitPost;
    private String forid;
    private Object investMode;
    /**
     * investSacle_bak and investScale are separate Object fields. setInvestScale does not copy
     * into investSacle_bak, and the reverse holds too.
     */
    private Object investSacle_bak;
    private Object investScale;
    private Object investType;
    /**
     * is_AnHui is an int, so it can carry any int value. is_Ticket just below is a boolean and can
     * only be true or false.
     */
    private int is_AnHui;
    private boolean is_Ticket;
    /**
     * The link_* contact fields are all Object. The caller decides what runtime type to put in and
     * must check that type when reading back.
     */
    private Object link_Address;
    private Object link_Email;
    private Object link_Mobile;
    private Object link_Name;
    private Object link_Phone;
    private Object org_BusinessDuration;
    private Object org_CodeCorporate;
    private Object org_CreditCode;
    private Object org_DateEstablish;
    /**
     * These two org_ flags default to false on a new instance.
     */
    private boolean org_IsCertificateReady;
    private boolean org_IsUpdate;
    private Object org_LegalAdress;
    private Object org_LegalPerson;
    private Object org_RegisteredCapital;
    private Object org_ScopeBussiness;
    private Object org_StockType;
    private Object org_WebsSite;
    private Object originId;
    private Object postCode;
    private ProvinceBean province;
    private Object remark;
    /**
     * The secreted_* flags default to false. No getter here masks the link_* fields based on them;
     * for instance, getLink_Phone returns link_Phone unchanged even when secreted_Phone is true.
     */
    private boolean secreted_Address;
    private boolean secreted_Email;
    private boolean secreted_Mobile;
    private boolean secreted_Name;
    private boolean secreted_Phone;
    private Object serviceSpace;
    private Object trainSpace;
    private Object universityName;

    /**
     * Returns the int field declared just below the setter. Its value is 0 until
     * setM_nIsCollection is called.
     */
    public int getM_nIsCollection() {
        return m_nIsCollection;
    }

    public void setM_nIsCollection(int m_nIsCollection) {
        this.m_nIsCollection = m_nIsCollection;
    }

    //是否收藏信息
    private int m_nIsCollection;

    /**
     * The accessor names spell the field with a capital M (getMExpertField for mExpertField), so a
     * text search by the exact field name will not find this pair.
     */
    public Object getMExpertField() {
        return mExpertField;
    }

    public void setMExpertField(Object mExpertField) {
        this.mExpertField = mExpertField;
    }

    /**
     * Declared after its accessors; Java accepts that order. It is an Object and is kept apart
     * from corField and corFieldCode; no setter copies between them.
     */
    private Object mExpertField;

    /**
     * Returns the String reference as stored, so the result is null until setBase_Id runs.
     */
    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    /**
     * Returns the stored int directly, so a fresh instance yields 0.
     */
    public int getAnHui_AuditId() {
        return anHui_AuditId;
    }

    public void setAnHui_AuditId(int anHui_AuditId) {
        this.anHui_AuditId = anHui_AuditId;
    }

    /**
     * A fresh instance returns 0 here. The same happens after setAnHui_AuditState(0), and the two
     * cases look identical to a caller.
     */
    public int getAnHui_AuditState() {
        return anHui_AuditState;
    }

    public void setAnHui_AuditState(int anHui_AuditState) {
        this.anHui_AuditState = anHui_AuditState;
    }

    /**
     * The result is an Object, so a caller expecting text has to test instanceof String first.
     */
    public Object getAnHui_AuditTime() {
        return anHui_AuditTime;
    }

    public void setAnHui_AuditTime(Object anHui_AuditTime) {
        this.anHui_AuditTime = anHui_AuditTime;
    }

    /**
     * Returns the String as stored; this getter never substitutes an empty string for null.
     */
    public String getAnHui_AuthOpinion() {
        return anHui_AuthOpinion;
    }

    public void setAnHui_AuthOpinion(String anHui_AuthOpinion) {
        this.anHui_AuthOpinion = anHui_AuthOpinion;
    }

    /**
     * Returns the raw String. Nothing in this class parses it or checks it against audit_Time or
     * base_CreateTime.
     */
    public String getApply_Time() {
        return apply_Time;
    }

    public void setApply_Time(String apply_Time) {
        this.apply_Time = apply_Time;
    }

    /**
     * A new instance reports 0 for audit_Id.
     */
    public int getAudit_Id() {
        return audit_Id;
    }

    public void setAudit_Id(int audit_Id) {
        this.audit_Id = audit_Id;
    }

    /**
     * The value comes only from setCreateUser. setCreator does not update it, so
     * getCreator().getUserid() may differ from it.
     */
    public int getCreateUser() {
        return createUser;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    /**
     * Returns the int as set. No range is enforced, so negative or very large values come back
     * unchanged.
     */
    public int getAudit_State() {
        return audit_State;
    }

    public void setAudit_State(int audit_State) {
        this.audit_State = audit_State;
    }

    /**
     * A String, unlike the Object-typed anHui_AuditTime; callers comparing the two times must
     * convert them to a common type first.
     */
    public String getAudit_Time() {
        return audit_Time;
    }

    public void setAudit_Time(String audit_Time) {
        this.audit_Time = audit_Time;
    }

    /**
     * Returns an Object that is null until setAuth_Mode runs.
     */
    public Object getAuth_Mode() {
        return auth_Mode;
    }

    public void setAuth_Mode(Object auth_Mode) {
        this.auth_Mode = auth_Mode;
    }

    public Object getAuth_Opinion() {
        return auth_Opinion;
    }

    public void setAuth_Opinion(Object auth_Opinion) {
        this.auth_Opinion = auth_Opinion;
    }

    /**
     * Any int passed to setAuth_Step is returned unchanged; no step sequence is enforced here.
     */
    public int getAuth_Step() {
        return auth_Step;
    }

    public void setAuth_Step(int auth_Step) {
        this.auth_Step = auth_Step;
    }

    /**
     * Returns 0 on a new instance.
     */
    public int getAuthorize_Category() {
        return authorize_Category;
    }

    public void setAuthorize_Category(int authorize_Category) {
        this.authorize_Category = authorize_Category;
    }

    public Object getAuthSpace() {
        return authSpace;
    }

    public void setAuthSpace(Object authSpace) {
        this.authSpace = authSpace;
    }

    /**
     * Returned as text exactly as stored, with no date handling in this class.
     */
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

    /**
     * base_Note is Object here and also Object in the nested area beans.
     */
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

    /**
     * Returns the stored CityBean reference, or null if setCity was never called. Chaining such as
     * getCity().getBase_Name() therefore throws NullPointerException on a fresh instance.
     */
    public CityBean getCity() {
        return city;
    }

    /**
     * Keeps the caller's object itself, not a copy, so later setter calls on that CityBean are
     * visible through getCity.
     */
    public void setCity(CityBean city) {
        this.city = city;
    }

    /**
     * Returns null until setCreator runs; reading getCreator().getImsInfo() needs two null checks.
     */
    public CreatorBean getCreator() {
        return creator;
    }

    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }

    /**
     * Same reference semantics as getCity: a null result means setDistrict was never called or was
     * called with null.
     */
    public DistrictBean getDistrict() {
        return district;
    }

    public void setDistrict(DistrictBean district) {
        this.district = district;
    }

    /**
     * Each exp_* getter returns an Object, so the stored runtime type is whatever the setter was
     * last given.
     */
    public Object getExp_Brief() {
        return exp_Brief;
    }

    public void setExp_Brief(Object exp_Brief) {
        this.exp_Brief = exp_Brief;
    }

    public Object getExp_HonoraryCertificate() {
        return exp_HonoraryCertificate;
    }

    public void setExp_HonoraryCertificate(Object exp_HonoraryCertificate) {
        this.exp_HonoraryCertificate = exp_HonoraryCertificate;
    }

    public Object getExp_IdentityCard() {
        return exp_IdentityCard;
    }

    public void setExp_IdentityCard(Object exp_IdentityCard) {
        this.exp_IdentityCard = exp_IdentityCard;
    }

    public Object getExp_MainWorkUnit() {
        return exp_MainWorkUnit;
    }

    public void setExp_MainWorkUnit(Object exp_MainWorkUnit) {
        this.exp_MainWorkUnit = exp_MainWorkUnit;
    }

    public Object getExp_ProfessionalTitle() {
        return exp_ProfessionalTitle;
    }

    public void setExp_ProfessionalTitle(Object exp_ProfessionalTitle) {
        this.exp_ProfessionalTitle = exp_ProfessionalTitle;
    }

    public Object getExp_ProfessionStudied() {
        return exp_ProfessionStudied;
    }

    public void setExp_ProfessionStudied(Object exp_ProfessionStudied) {
        this.exp_ProfessionStudied = exp_ProfessionStudied;
    }

    public Object getExp_ProfessionWorking() {
        return exp_ProfessionWorking;
    }

    public void setExp_ProfessionWorking(Object exp_ProfessionWorking) {
        this.exp_ProfessionWorking = exp_ProfessionWorking;
    }

    /**
     * Boolean getters here use the is prefix rather than get. The name is
     * isExp_SecretedHonoraryCertificate, not getExp_SecretedHonoraryCertificate.
     */
    public boolean isExp_SecretedHonoraryCertificate() {
        return exp_SecretedHonoraryCertificate;
    }

    public void setExp_SecretedHonoraryCertificate(boolean exp_SecretedHonoraryCertificate) {
        this.exp_SecretedHonoraryCertificate = exp_SecretedHonoraryCertificate;
    }

    /**
     * Returns false on a fresh instance.
     */
    public boolean isExp_SecretedProfessionStudied() {
        return exp_SecretedProfessionStudied;
    }

    public void setExp_SecretedProfessionStudied(boolean exp_SecretedProfessionStudied) {
        this.exp_SecretedProfessionStudied = exp_SecretedProfessionStudied;
    }

    public boolean isExp_SecretedProfessionWorking() {
        return exp_SecretedProfessionWorking;
    }

    public void setExp_SecretedProfessionWorking(boolean exp_SecretedProfessionWorking) {
        this.exp_SecretedProfessionWorking = exp_SecretedProfessionWorking;
    }

    public Object getExp_UnitPost() {
        return exp_UnitPost;
    }

    public void setExp_UnitPost(Object exp_UnitPost) {
        this.exp_UnitPost = exp_UnitPost;
    }

    /**
     * forid is a String held with no link to base_Id; setting one leaves the other as it was.
     */
    public String getForid() {
        return forid;
    }

    public void setForid(String forid) {
        this.forid = forid;
    }

    public Object getInvestMode() {
        return investMode;
    }

    public void setInvestMode(Object investMode) {
        this.investMode = investMode;
    }

    /**
     * Reads only investSacle_bak. A value set through setInvestScale does not appear here.
     */
    public Object getInvestSacle_bak() {
        return investSacle_bak;
    }

    public void setInvestSacle_bak(Object investSacle_bak) {
        this.investSacle_bak = investSacle_bak;
    }

    /**
     * Returns the Object last passed to setInvestScale, or null.
     */
    public Object getInvestScale() {
        return investScale;
    }

    public void setInvestScale(Object investScale) {
        this.investScale = investScale;
    }

    public Object getInvestType() {
        return investType;
    }

    public void setInvestType(Object investType) {
        this.investType = investType;
    }

    /**
     * Returns an int, so callers test it against a number rather than as a boolean.
     */
    public int getIs_AnHui() {
        return is_AnHui;
    }

    public void setIs_AnHui(int is_AnHui) {
        this.is_AnHui = is_AnHui;
    }

    /**
     * The boolean field is named is_Ticket, so the is-prefixed getter becomes isIs_Ticket.
     */
    public boolean isIs_Ticket() {
        return is_Ticket;
    }

    public void setIs_Ticket(boolean is_Ticket) {
        this.is_Ticket = is_Ticket;
    }

    /**
     * Returns the address Object unchanged; secreted_Address has no effect on it.
     */
    public Object getLink_Address() {
        return link_Address;
    }

    public void setLink_Address(Object link_Address) {
        this.link_Address = link_Address;
    }

    public Object getLink_Email() {
        return link_Email;
    }

    public void setLink_Email(Object link_Email) {
        this.link_Email = link_Email;
    }

    /**
     * The mobile contact is an Object here, while CreatorBean keeps mobile as a String.
     */
    public Object getLink_Mobile() {
        return link_Mobile;
    }

    public void setLink_Mobile(Object link_Mobile) {
        this.link_Mobile = link_Mobile;
    }

    public Object getLink_Name() {
        return link_Name;
    }

    public void setLink_Name(Object link_Name) {
        this.link_Name = link_Name;
    }

    /**
     * Returns link_Phone whether or not secreted_Phone is true.
     */
    public Object getLink_Phone() {
        return link_Phone;
    }

    public void setLink_Phone(Object link_Phone) {
        this.link_Phone = link_Phone;
    }

    /**
     * The org_* getters return Object references as stored, null until set.
     */
    public Object getOrg_BusinessDuration() {
        return org_BusinessDuration;
    }

    public void setOrg_BusinessDuration(Object org_BusinessDuration) {
        this.org_BusinessDuration = org_BusinessDuration;
    }

    public Object getOrg_CodeCorporate() {
        return org_CodeCorporate;
    }

    public void setOrg_CodeCorporate(Object org_CodeCorporate) {
        this.org_CodeCorporate = org_CodeCorporate;
    }

    public Object getOrg_CreditCode() {
        return org_CreditCode;
    }

    public void setOrg_CreditCode(Object org_CreditCode) {
        this.org_CreditCode = org_CreditCode;
    }

    public Object getOrg_DateEstablish() {
        return org_DateEstablish;
    }

    public void setOrg_DateEstablish(Object org_DateEstablish) {
        this.org_DateEstablish = org_DateEstablish;
    }

    /**
     * Defaults to false, so an unset instance and one set to false read the same.
     */
    public boolean isOrg_IsCertificateReady() {
        return org_IsCertificateReady;
    }

    public void setOrg_IsCertificateReady(boolean org_IsCertificateReady) {
        this.org_IsCertificateReady = org_IsCertificateReady;
    }

    /**
     * Defaults to false on a new instance.
     */
    public boolean isOrg_IsUpdate() {
        return org_IsUpdate;
    }

    public void setOrg_IsUpdate(boolean org_IsUpdate) {
        this.org_IsUpdate = org_IsUpdate;
    }

    public Object getOrg_LegalAdress() {
        return org_LegalAdress;
    }

    public void setOrg_LegalAdress(Object org_LegalAdress) {
        this.org_LegalAdress = org_LegalAdress;
    }

    public Object getOrg_LegalPerson() {
        return org_LegalPerson;
    }

    public void setOrg_LegalPerson(Object org_LegalPerson) {
        this.org_LegalPerson = org_LegalPerson;
    }

    public Object getOrg_RegisteredCapital() {
        return org_RegisteredCapital;
    }

    public void setOrg_RegisteredCapital(Object org_RegisteredCapital) {
        this.org_RegisteredCapital = org_RegisteredCapital;
    }

    public Object getOrg_ScopeBussiness() {
        return org_ScopeBussiness;
    }

    public void setOrg_ScopeBussiness(Object org_ScopeBussiness) {
        this.org_ScopeBussiness = org_ScopeBussiness;
    }

    public Object getOrg_StockType() {
        return org_StockType;
    }

    public void setOrg_StockType(Object org_StockType) {
        this.org_StockType = org_StockType;
    }

    /**
     * Returns whatever Object was stored, with no URL or format handling.
     */
    public Object getOrg_WebsSite() {
        return org_WebsSite;
    }

    public void setOrg_WebsSite(Object org_WebsSite) {
        this.org_WebsSite = org_WebsSite;
    }

    /**
     * originId is an Object, unlike the String base_Id; comparing them needs a type check first.
     */
    public Object getOriginId() {
        return originId;
    }

    public void setOriginId(Object originId) {
        this.originId = originId;
    }

    public Object getPostCode() {
        return postCode;
    }

    public void setPostCode(Object postCode) {
        this.postCode = postCode;
    }

    /**
     * Returns the ProvinceBean reference or null. Its sort is an int, so getProvince().getSort()
     * yields 0 when unset, whereas a CityBean's sort yields null.
     */
    public ProvinceBean getProvince() {
        return province;
    }

    public void setProvince(ProvinceBean province) {
        this.province = province;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    /**
     * The secreted_* getters each return their own flag only.
     */
    public boolean isSecreted_Address() {
        return secreted_Address;
    }

    public void setSecreted_Address(boolean secreted_Address) {
        this.secreted_Address = secreted_Address;
    }

    public boolean isSecreted_Email() {
        return secreted_Email;
    }

    public void setSecreted_Email(boolean secreted_Email) {
        this.secreted_Email = secreted_Email;
    }

    public boolean isSecreted_Mobile() {
        return secreted_Mobile;
    }

    public void setSecreted_Mobile(boolean secreted_Mobile) {
        this.secreted_Mobile = secreted_Mobile;
    }

    public boolean isSecreted_Name() {
        return secreted_Name;
    }

    public void setSecreted_Name(boolean secreted_Name) {
        this.secreted_Name = secreted_Name;
    }

    public boolean isSecreted_Phone() {
        return secreted_Phone;
    }

    public void setSecreted_Phone(boolean secreted_Phone) {
        this.secreted_Phone = secreted_Phone;
    }

    /**
     * serviceSpace, trainSpace and authSpace are independent Object fields.
     */
    public Object getServiceSpace() {
        return serviceSpace;
    }

    public void setServiceSpace(Object serviceSpace) {
        this.serviceSpace = serviceSpace;
    }

    public Object getTrainSpace() {
        return trainSpace;
    }

    public void setTrainSpace(Object trainSpace) {
        this.trainSpace = trainSpace;
    }

    public Object getUniversityName() {
        return universityName;
    }

    public void setUniversityName(Object universityName) {
        this.universityName = universityName;
    }

    /**
     * Returns the String as stored; nothing here checks it against the Object-typed image field
     * below.
     */
    public String getCorImageHead() {
        return corImageHead;
    }

    public void setCorImageHead(String corImageHead) {
        this.corImageHead = corImageHead;
    }

    /**
     * Gender is a String here, while CreatorBean keeps gender as an int; the two are never
     * converted into each other.
     */
    public String getCorGender() {
        return corGender;
    }

    public void setCorGender(String corGender) {
        this.corGender = corGender;
    }

    /**
     * Returns the age text unparsed; any numeric check on it is left to the caller.
     */
    public String getCorAge() {
        return corAge;
    }

    public void setCorAge(String corAge) {
        this.corAge = corAge;
    }

    /**
     * Returns the stored String without masking or validation.
     */
    public String getCorIdCard() {
        return corIdCard;
    }

    public void setCorIdCard(String corIdCard) {
        this.corIdCard = corIdCard;
    }

    public String getCorJob() {
        return corJob;
    }

    public void setCorJob(String corJob) {
        this.corJob = corJob;
    }

    public String getCorTitle() {
        return corTitle;
    }

    public void setCorTitle(String corTitle) {
        this.corTitle = corTitle;
    }

    /**
     * The cor* getters from here to getCorProfessionalDescription each return their String field
     * directly, or null if it was never set.
     */
    public String getCorSpecialty() {
        return corSpecialty;
    }

    public void setCorSpecialty(String corSpecialty) {
        this.corSpecialty = corSpecialty;
    }

    public String getCorUnit() {
        return corUnit;
    }

    public void setCorUnit(String corUnit) {
        this.corUnit = corUnit;
    }

    public String getCorPhone() {
        return corPhone;
    }

    public void setCorPhone(String corPhone) {
        this.corPhone = corPhone;
    }

    public String getCorServiceForm() {
        return corServiceForm;
    }

    public void setCorServiceForm(String corServiceForm) {
        this.corServiceForm = corServiceForm;
    }

    public String getCorJobPerformance() {
        return corJobPerformance;
    }

    public void setCorJobPerformance(String corJobPerformance) {
        this.corJobPerformance = corJobPerformance;
    }

    public String getCorProfessionalDescription() {
        return corProfessionalDescription;
    }

    public void setCorProfessionalDescription(String corProfessionalDescription) {
        this.corProfessionalDescription = corProfessionalDescription;
    }

    /**
     * Returns the CorFieldCodeBean reference or null; getCorFieldCode().getSort() needs a null
     * check on the bean first.
     */
    public CorFieldCodeBean getCorFieldCode() {
        return corFieldCode;
    }

    public void setCorFieldCode(CorFieldCodeBean corFieldCode) {
        this.corFieldCode = corFieldCode;
    }

    /**
     * Returns the untyped corField, which is independent of getCorFieldCode.
     */
    public Object getCorField() {
        return corField;
    }

    public void setCorField(Object corField) {
        this.corField = corField;
    }

    /**
     * Returns 0 until setIdCreator runs; it is separate from createUser and from creator's userid.
     */
    public int getIdCreator() {
        return idCreator;
    }

    public void setIdCreator(int idCreator) {
        this.idCreator = idCreator;
    }

    /**
     * The image is an Object, while corImageHead is a String; they are set independently.
     */
    public Object getImage() {
        return image;
    }

    public void setImage(Object image) {
        this.image = image;
    }

    /**
     * Declared after their accessors, which is legal because fields are visible throughout the
     * class body.
     */
    private int idCreator;
    private Object image;

    /**
     * Returns the Object last stored, or null.
     */
    public Object getSpaceCase() {
        return spaceCase;
    }

    public void setSpaceCase(Object spaceCase) {
        this.spaceCase = spaceCase;
    }

    private Object spaceCase;



    /**
     * A static nested class, so an instance is created without an outer object as new
     * SpecialDetail.CityBean(). It has the same field names and types as DistrictBean.
     * ProvinceBean differs from both: it types area_PhoneCode and base_ParentId as Object and sort
     * as int.
     */
    public static class CityBean {

        /**
         * Each area bean has two parent links: base_ParentId alongside base_Id, and area_ParentNo
         * alongside area_No. Nothing here checks that the two links agree.
         */
        private String base_Id;
        private String area_Code;
        private boolean area_IsShow;
        /**
         * Starts at 0 and accepts any int through setArea_Level.
         */
        private int area_Level;
        private String area_No;
        private String area_ParentNo;
        private String area_PhoneCode;
        private String base_CreateTime;
        /**
         * The postal code is an Object, while area_PhoneCode is a String in this class.
         */
        private Object area_PostalCode;
        private String base_Name;
        private String area_TypeNo;
        private Object base_Note;
        private String base_ParentId;
        private Object base_UpdateTime;
        /**
         * Here sort is an Object, so it reads null when unset; in ProvinceBean and
         * CorFieldCodeBean it is an int and reads 0.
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

        /**
         * Defaults to false, so a freshly built CityBean reports itself as not shown.
         */
        public boolean isArea_IsShow() {
            return area_IsShow;
        }

        public void setArea_IsShow(boolean area_IsShow) {
            this.area_IsShow = area_IsShow;
        }

        /**
         * Returns the stored level. No bound is enforced, so any int round-trips.
         */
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

        public String getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_CreateTime(String base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public Object getArea_PostalCode() {
            return area_PostalCode;
        }

        public void setArea_PostalCode(Object area_PostalCode) {
            this.area_PostalCode = area_PostalCode;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
        }

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

        /**
         * A String here, but an Object in ProvinceBean.
         */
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

        /**
         * Returns an Object, so numeric ordering needs a cast after an instanceof check.
         */
        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }
    }

    /**
     * A static nested class built as new SpecialDetail.CorFieldCodeBean(). Its base_UpdateTime is
     * a String, while in the area beans it is an Object, and its sort is an int.
     */
    public static class CorFieldCodeBean {

        private String base_Id;
        private String base_CreateTime;
        private String base_Name;
        private Object base_Note;
        private Object base_ParentId;
        private String base_UpdateTime;
        /**
         * code_ID is an Object, separate from the String base_Id and code_No; no setter keeps them
         * consistent.
         */
        private Object code_ID;
        private String code_No;
        private String code_ParentNo;
        private String code_TypeNo;
        private String code_Type;
        /**
         * An int sort, so an unset bean sorts as 0.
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

        /**
         * Returns the stored parent number as text; nothing here verifies that a matching code_No
         * exists.
         */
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

        /**
         * Returns 0 when setSort was never called.
         */
        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Instantiated as new SpecialDetail.CreatorBean(). Its location fields (city, cityid,
     * province, provinceId, region, regionid) are plain Objects, not the CityBean and ProvinceBean
     * types used by the outer class.
     */
    public static class CreatorBean {

        /**
         * userid here and userid in ImsInfoBean are separate ints; setting one leaves the other at
         * its own value.
         */
        private int userid;
        private Object address;
        private int auth;
        private Object authOpinion;
        private int belongid;
        private Object birthday;
        private Object city;
        private Object cityid;
        private Object code_Corporate;
        private Object country;
        private Object creditCode;
        private Object email;
        /**
         * An int, while the outer class keeps corGender as a String.
         */
        private int gender;
        private int headerphoto;
        /**
         * Null until setImsInfo is called.
         */
        private ImsInfoBean imsInfo;
        private Object logo;
        private String mobile;
        private String nickname;
        private Object noteword;
        private String password;
        private Object postalcode;
        private Object province;
        private Object provinceId;
        private Object realname;
        private Object region;
        private Object regionid;
        /**
         * Accepts any int through setRegtime; no unit or range is checked here.
         */
        private int regtime;
        private int role;
        private Object site;
        private Object source;
        /**
         * This status is independent of ImsInfoBean's status; neither setter touches the other.
         */
        private int status;
        private int subuser;
        private Object telephone;
        private Object theme;
        private int userheader;
        private String username;

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        /**
         * Returns 0 on a new CreatorBean.
         */
        public int getAuth() {
            return auth;
        }

        public void setAuth(int auth) {
            this.auth = auth;
        }

        public Object getAuthOpinion() {
            return authOpinion;
        }

        public void setAuthOpinion(Object authOpinion) {
            this.authOpinion = authOpinion;
        }

        public int getBelongid() {
            return belongid;
        }

        public void setBelongid(int belongid) {
            this.belongid = belongid;
        }

        public Object getBirthday() {
            return birthday;
        }

        public void setBirthday(Object birthday) {
            this.birthday = birthday;
        }

        public Object getCity() {
            return city;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public Object getCityid() {
            return cityid;
        }

        public void setCityid(Object cityid) {
            this.cityid = cityid;
        }

        public Object getCode_Corporate() {
            return code_Corporate;
        }

        public void setCode_Corporate(Object code_Corporate) {
            this.code_Corporate = code_Corporate;
        }

        public Object getCountry() {
            return country;
        }

        public void setCountry(Object country) {
            this.country = country;
        }

        public Object getCreditCode() {
            return creditCode;
        }

        public void setCreditCode(Object creditCode) {
            this.creditCode = creditCode;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getHeaderphoto() {
            return headerphoto;
        }

        public void setHeaderphoto(int headerphoto) {
            this.headerphoto = headerphoto;
        }

        /**
         * Returns the stored ImsInfoBean or null; callers must test for null before reading, for
         * example, getFileused.
         */
        public ImsInfoBean getImsInfo() {
            return imsInfo;
        }

        public void setImsInfo(ImsInfoBean imsInfo) {
            this.imsInfo = imsInfo;
        }

        public Object getLogo() {
            return logo;
        }

        public void setLogo(Object logo) {
            this.logo = logo;
        }

        /**
         * Returns the mobile String, while getTelephone below returns an Object.
         */
        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public Object getNoteword() {
            return noteword;
        }

        public void setNoteword(Object noteword) {
            this.noteword = noteword;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public Object getPostalcode() {
            return postalcode;
        }

        public void setPostalcode(Object postalcode) {
            this.postalcode = postalcode;
        }

        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public Object getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(Object provinceId) {
            this.provinceId = provinceId;
        }

        public Object getRealname() {
            return realname;
        }

        public void setRealname(Object realname) {
            this.realname = realname;
        }

        public Object getRegion() {
            return region;
        }

        public void setRegion(Object region) {
            this.region = region;
        }

        public Object getRegionid() {
            return regionid;
        }

        public void setRegionid(Object regionid) {
            this.regionid = regionid;
        }

        public int getRegtime() {
            return regtime;
        }

        public void setRegtime(int regtime) {
            this.regtime = regtime;
        }

        /**
         * Returns the stored int; no set of allowed roles is enforced here.
         */
        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public Object getSite() {
            return site;
        }

        public void setSite(Object site) {
            this.site = site;
        }

        public Object getSource() {
            return source;
        }

        public void setSource(Object source) {
            this.source = source;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSubuser() {
            return subuser;
        }

        public void setSubuser(int subuser) {
            this.subuser = subuser;
        }

        public Object getTelephone() {
            return telephone;
        }

        public void setTelephone(Object telephone) {
            this.telephone = telephone;
        }

        public Object getTheme() {
            return theme;
        }

        public void setTheme(Object theme) {
            this.theme = theme;
        }

        public int getUserheader() {
            return userheader;
        }

        public void setUserheader(int userheader) {
            this.userheader = userheader;
        }

        /**
         * Returns the stored String; it is kept apart from nickname and realname.
         */
        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Nested two levels deep and static at each level, so it is built as new
         * SpecialDetail.CreatorBean.ImsInfoBean() without any outer instance.
         */
        public static class ImsInfoBean {

            private int userid;
            private Object client;
            private String date;
            /**
             * filespace and fileused are independent ints with no range check, so fileused may
             * exceed filespace. For example, with 100 and 150 stored, a caller computing filespace
             * - fileused gets -50.
             */
            private int filespace;
            private int fileused;
            private Object lscity;
            /**
             * Latitude and longitude are Objects, so arithmetic on them needs a runtime type check
             * and cast by the caller.
             */
            private Object lslatitude;
            private Object lslongitude;
            private Object lsprovince;
            /**
             * Both online counters start at 0 and accept any int.
             */
            private int onlinedays;
            private int onlinetimetoday;
            private String session;
            private int status;
            private Object version;

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public Object getClient() {
                return client;
            }

            public void setClient(Object client) {
                this.client = client;
            }

            /**
             * The date is returned as raw text.
             */
            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            /**
             * Returns the stored capacity int, 0 when unset.
             */
            public int getFilespace() {
                return filespace;
            }

            public void setFilespace(int filespace) {
                this.filespace = filespace;
            }

            /**
             * Returns the stored usage int without comparing it to filespace.
             */
            public int getFileused() {
                return fileused;
            }

            public void setFileused(int fileused) {
                this.fileused = fileused;
            }

            public Object getLscity() {
                return lscity;
            }

            public void setLscity(Object lscity) {
                this.lscity = lscity;
            }

            /**
             * Returns whatever Object was stored, or null.
             */
            public Object getLslatitude() {
                return lslatitude;
            }

            public void setLslatitude(Object lslatitude) {
                this.lslatitude = lslatitude;
            }

            public Object getLslongitude() {
                return lslongitude;
            }

            public void setLslongitude(Object lslongitude) {
                this.lslongitude = lslongitude;
            }

            public Object getLsprovince() {
                return lsprovince;
            }

            public void setLsprovince(Object lsprovince) {
                this.lsprovince = lsprovince;
            }

            public int getOnlinedays() {
                return onlinedays;
            }

            public void setOnlinedays(int onlinedays) {
                this.onlinedays = onlinedays;
            }

            public int getOnlinetimetoday() {
                return onlinetimetoday;
            }

            public void setOnlinetimetoday(int onlinetimetoday) {
                this.onlinetimetoday = onlinetimetoday;
            }

            /**
             * Returns the stored session String exactly as set.
             */
            public String getSession() {
                return session;
            }

            public void setSession(String session) {
                this.session = session;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public Object getVersion() {
                return version;
            }

            public void setVersion(Object version) {
                this.version = version;
            }
        }
    }

    /**
     * A distinct class with the same fields and types as CityBean. A CityBean still cannot be
     * passed to setDistrict, so converting between them needs a field-by-field copy.
     */
    public static class DistrictBean {

        private String base_Id;
        private String area_Code;
        private boolean area_IsShow;
        private int area_Level;
        private String area_No;
        private String area_ParentNo;
        private String area_PhoneCode;
        private String base_CreateTime;
        private Object area_PostalCode;
        private String base_Name;
        private String area_TypeNo;
        private Object base_Note;
        private String base_ParentId;
        private Object base_UpdateTime;
        /**
         * An Object sort, reading null when unset, the same as in CityBean.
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

        /**
         * Defaults to false on a new DistrictBean.
         */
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

        public String getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_CreateTime(String base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public Object getArea_PostalCode() {
            return area_PostalCode;
        }

        public void setArea_PostalCode(Object area_PostalCode) {
            this.area_PostalCode = area_PostalCode;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
        }

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

        /**
         * A String parent id, the same as in CityBean and unlike ProvinceBean.
         */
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
     * Built as new SpecialDetail.ProvinceBean(). Compared with CityBean and DistrictBean, three
     * fields change type: area_PhoneCode and base_ParentId become Object, and sort becomes int.
     */
    public static class ProvinceBean {

        private String base_Id;
        private String area_Code;
        private boolean area_IsShow;
        private int area_Level;
        private String area_No;
        private String area_ParentNo;
        /**
         * Object-typed here, although CityBean and DistrictBean hold area_PhoneCode as a String.
         */
        private Object area_PhoneCode;
        private String base_CreateTime;
        private Object area_PostalCode;
        private String base_Name;
        private String area_TypeNo;
        private Object base_Note;
        /**
         * An Object, so it reads null when unset and needs a type check before use as text.
         */
        private Object base_ParentId;
        private Object base_UpdateTime;
        /**
         * An int sort that defaults to 0.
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

        /**
         * Returns an Object; code written for CityBean's String getter needs a cast here.
         */
        public Object getArea_PhoneCode() {
            return area_PhoneCode;
        }

        public void setArea_PhoneCode(Object area_PhoneCode) {
            this.area_PhoneCode = area_PhoneCode;
        }

        public String getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_CreateTime(String base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public Object getArea_PostalCode() {
            return area_PostalCode;
        }

        public void setArea_PostalCode(Object area_PostalCode) {
            this.area_PostalCode = area_PostalCode;
        }

        public String getBase_Name() {
            return base_Name;
        }

        public void setBase_Name(String base_Name) {
            this.base_Name = base_Name;
        }

        public String getArea_TypeNo() {
            return area_TypeNo;
        }

        public void setArea_TypeNo(String area_TypeNo) {
            this.area_TypeNo = area_TypeNo;
        }

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

        /**
         * Returns an Object, unlike the String-returning getters in CityBean and DistrictBean.
         */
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
         * Returns 0 for a province whose sort was never set.
         */
        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
