/*
 * Holds one record as a flat set of private fields, each reached only through a getter and setter
 * that store or return the value as given, with no validation, conversion or logic linking one
 * field to another. The fields mix String, int, boolean and Object types, so callers cast the
 * Object-typed values themselves. No call order is needed: any setter can run any number of times
 * and the last call wins. Instances are mutable and unsynchronized, so an instance shared across
 * threads needs outside locking.
 */
package cn.prinevel.model;

/**
 * Relies on the implicit no-argument constructor, so a fresh instance has every reference field
 * null, every int 0 and every boolean false; new Special().getAudit_State() gives 0 and getCity()
 * gives null until the matching setter runs.
 */
public class Special {
    /**
     * A String, unlike most fields here that hold free-form values as Object; getBase_Id hands
     * back the very reference last passed to setBase_Id.
     */
    private String base_Id;//专家basdId
    private int anHui_AuditId;
    private int anHui_AuditState;
    /**
     * Typed Object, so it takes a value of any class; a caller that expects one type must test
     * with instanceof before casting, since a wrong cast fails at the cast site, not in the
     * setter.
     */
    private Object anHui_AuditTime;
    private Object anHui_AuthOpinion;
    /**
     * Like the other time fields in this class it is held as Object rather than a date type, so no
     * parsing or format check happens when it is set.
     */
    private Object apply_Time;
    /**
     * A primitive int cannot be null, so an audit_Id that was never set and one set to 0 read the
     * same.
     */
    private int audit_Id;
    /**
     * A separate slot from creator and idCreator declared further down; setting any one of the
     * three leaves the other two unchanged.
     */
    private int createUser;
    private int audit_State;
    private Object audit_Time;
    private Object auth_Mode;
    private Object auth_Opinion;
    /**
     * Any int is stored as given, negative values included; nothing here limits the range.
     */
    private int auth_Step;
    private int authorize_Category;
    private Object authSpace;
    private Object base_CreateTime;
    private String base_Name;
    private Object base_Note;
    private Object base_UpdateTime;
    private Object city;
    /**
     * Kept as an int rather than a boolean, so values other than 0 and 1 are stored unchanged.
     */
    private int m_nIsCollection;
    private Object mExpertField;

    /**
     * Under JavaBeans naming the get prefix is stripped and the first letter lowercased, so this
     * pair maps to a property m_nIsCollection, the same as the field name.
     */
    public int getM_nIsCollection() {
        return m_nIsCollection;
    }

    public void setM_nIsCollection(int m_nIsCollection) {
        this.m_nIsCollection = m_nIsCollection;
    }

    /**
     * Under JavaBeans naming a name whose first two letters are both capitals keeps its case, so
     * this pair maps to a property MExpertField, not mExpertField; tools that bind by accessor see
     * the capitalised form.
     */
    public Object getMExpertField() {
        return mExpertField;
    }

    public void setMExpertField(Object mExpertField) {
        this.mExpertField = mExpertField;
    }

    public String getBase_Id() {
        return base_Id;
    }

    /**
     * Accepts null, in which case getBase_Id later returns null.
     */
    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    /**
     * The same mapping rule turns AnHui_AuditId into the property anHui_AuditId, matching the
     * field.
     */
    public int getAnHui_AuditId() {
        return anHui_AuditId;
    }

    public void setAnHui_AuditId(int anHui_AuditId) {
        this.anHui_AuditId = anHui_AuditId;
    }

    public int getAnHui_AuditState() {
        return anHui_AuditState;
    }

    public void setAnHui_AuditState(int anHui_AuditState) {
        this.anHui_AuditState = anHui_AuditState;
    }

    public Object getAnHui_AuditTime() {
        return anHui_AuditTime;
    }

    public void setAnHui_AuditTime(Object anHui_AuditTime) {
        this.anHui_AuditTime = anHui_AuditTime;
    }

    public Object getAnHui_AuthOpinion() {
        return anHui_AuthOpinion;
    }

    public void setAnHui_AuthOpinion(Object anHui_AuthOpinion) {
        this.anHui_AuthOpinion = anHui_AuthOpinion;
    }

    public Object getApply_Time() {
        return apply_Time;
    }

    /**
     * The parameter is Object, so a String, a number or a date object all compile here; the getter
     * later returns whichever one was stored, uncast.
     */
    public void setApply_Time(Object apply_Time) {
        this.apply_Time = apply_Time;
    }

    public int getAudit_Id() {
        return audit_Id;
    }

    public void setAudit_Id(int audit_Id) {
        this.audit_Id = audit_Id;
    }

    public int getCreateUser() {
        return createUser;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public int getAudit_State() {
        return audit_State;
    }

    /**
     * Stores any int; no check ties audit_State to audit_Id or audit_Time, so a caller that
     * changes one must update the others itself.
     */
    public void setAudit_State(int audit_State) {
        this.audit_State = audit_State;
    }

    public Object getAudit_Time() {
        return audit_Time;
    }

    public void setAudit_Time(Object audit_Time) {
        this.audit_Time = audit_Time;
    }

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
     * Returns the stored int directly; no step counting or incrementing happens in this class, so
     * moving the step forward is the caller's job.
     */
    public int getAuth_Step() {
        return auth_Step;
    }

    public void setAuth_Step(int auth_Step) {
        this.auth_Step = auth_Step;
    }

    public int getAuthorize_Category() {
        return authorize_Category;
    }

    public void setAuthorize_Category(int authorize_Category) {
        this.authorize_Category = authorize_Category;
    }

    /**
     * authSpace, serviceSpace and trainSpace are all Object and stored separately; nothing here
     * keeps them consistent.
     */
    public Object getAuthSpace() {
        return authSpace;
    }

    public void setAuthSpace(Object authSpace) {
        this.authSpace = authSpace;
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

    public Object getCity() {
        return city;
    }

    public void setCity(Object city) {
        this.city = city;
    }

    /**
     * Reads a field declared after all the methods; Java field scope covers the whole class body,
     * so this compiles regardless of where the declaration sits.
     */
    public Object getCreator() {
        return creator;
    }

    public void setCreator(Object creator) {
        this.creator = creator;
    }

    public Object getDistrict() {
        return district;
    }

    public void setDistrict(Object district) {
        this.district = district;
    }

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
     * A boolean getter uses the is prefix, so this maps to the property
     * exp_SecretedHonoraryCertificate; unset it returns false.
     */
    public boolean isExp_SecretedHonoraryCertificate() {
        return exp_SecretedHonoraryCertificate;
    }

    public void setExp_SecretedHonoraryCertificate(boolean exp_SecretedHonoraryCertificate) {
        this.exp_SecretedHonoraryCertificate = exp_SecretedHonoraryCertificate;
    }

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

    public Object getForid() {
        return forid;
    }

    public void setForid(Object forid) {
        this.forid = forid;
    }

    public Object getInvestMode() {
        return investMode;
    }

    public void setInvestMode(Object investMode) {
        this.investMode = investMode;
    }

    public Object getInvestSacle_bak() {
        return investSacle_bak;
    }

    /**
     * Writes only investSacle_bak; investScale is a separate field and keeps its own value.
     */
    public void setInvestSacle_bak(Object investSacle_bak) {
        this.investSacle_bak = investSacle_bak;
    }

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
     * Uses get rather than is because is_AnHui is an int, unlike the boolean is_Ticket, whose
     * accessor below is isIs_Ticket.
     */
    public int getIs_AnHui() {
        return is_AnHui;
    }

    public void setIs_AnHui(int is_AnHui) {
        this.is_AnHui = is_AnHui;
    }

    /**
     * JavaBeans strips the is prefix only once, so isIs_Ticket and setIs_Ticket map to a property
     * is_Ticket.
     */
    public boolean isIs_Ticket() {
        return is_Ticket;
    }

    public void setIs_Ticket(boolean is_Ticket) {
        this.is_Ticket = is_Ticket;
    }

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

    public Object getLink_Phone() {
        return link_Phone;
    }

    public void setLink_Phone(Object link_Phone) {
        this.link_Phone = link_Phone;
    }

    public Object getOrg_BusinessDuration() {
        return org_BusinessDuration;
    }

    public void setOrg_BusinessDuration(Object org_BusinessDuration) {
        this.org_BusinessDuration = org_BusinessDuration;
    }

    /**
     * org_CodeCorporate and org_CreditCode are two separate Object fields; setting one leaves the
     * other as it was.
     */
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
     * Returns false until setOrg_IsCertificateReady(true) is called, since a boolean field
     * defaults to false.
     */
    public boolean isOrg_IsCertificateReady() {
        return org_IsCertificateReady;
    }

    public void setOrg_IsCertificateReady(boolean org_IsCertificateReady) {
        this.org_IsCertificateReady = org_IsCertificateReady;
    }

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

    public Object getOrg_WebsSite() {
        return org_WebsSite;
    }

    public void setOrg_WebsSite(Object org_WebsSite) {
        this.org_WebsSite = org_WebsSite;
    }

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

    public Object getProvince() {
        return province;
    }

    public void setProvince(Object province) {
        this.province = province;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    /**
     * Each of the five secreted_ flags is its own boolean with no link to the matching link_
     * value; setting secreted_Email, for instance, does not change getLink_Email.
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
     * corImageHead is a String, whereas image further down is an Object; code moving a value from
     * getImage into setCorImageHead must cast or convert it first.
     */
    public String getCorImageHead() {
        return corImageHead;
    }

    public void setCorImageHead(String corImageHead) {
        this.corImageHead = corImageHead;
    }

    public Object getCorGender() {
        return corGender;
    }

    public void setCorGender(Object corGender) {
        this.corGender = corGender;
    }

    public Object getCorAge() {
        return corAge;
    }

    public void setCorAge(Object corAge) {
        this.corAge = corAge;
    }

    public Object getCorIdCard() {
        return corIdCard;
    }

    public void setCorIdCard(Object corIdCard) {
        this.corIdCard = corIdCard;
    }

    public Object getCorJob() {
        return corJob;
    }

    public void setCorJob(Object corJob) {
        this.corJob = corJob;
    }

    public String getCorTitle() {
        return corTitle;
    }

    public void setCorTitle(String corTitle) {
        this.corTitle = corTitle;
    }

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

    public Object getCorPhone() {
        return corPhone;
    }

    public void setCorPhone(Object corPhone) {
        this.corPhone = corPhone;
    }

    /**
     * A String, so a caller gets it with no cast, unlike corPhone just above.
     */
    public String getCorServiceForm() {
        return corServiceForm;
    }

    public void setCorServiceForm(String corServiceForm) {
        this.corServiceForm = corServiceForm;
    }

    public Object getCorJobPerformance() {
        return corJobPerformance;
    }

    public void setCorJobPerformance(Object corJobPerformance) {
        this.corJobPerformance = corJobPerformance;
    }

    public Object getCorProfessionalDescription() {
        return corProfessionalDescription;
    }

    public void setCorProfessionalDescription(Object corProfessionalDescription) {
        this.corProfessionalDescription = corProfessionalDescription;
    }

    public Object getCorFieldCode() {
        return corFieldCode;
    }

    public void setCorFieldCode(Object corFieldCode) {
        this.corFieldCode = corFieldCode;
    }

    /**
     * corField is a String but corFieldCode is an Object; the two are stored separately and
     * neither is derived from the other.
     */
    public String getCorField() {
        return corField;
    }

    public void setCorField(String corField) {
        this.corField = corField;
    }

    /**
     * An int, unlike the Object creator; unset it reads 0.
     */
    public int getIdCreator() {
        return idCreator;
    }

    public void setIdCreator(int idCreator) {
        this.idCreator = idCreator;
    }

    public Object getImage() {
        return image;
    }

    /**
     * Accepts any object, null included; the getter returns that same reference.
     */
    public void setImage(Object image) {
        this.image = image;
    }

    public Object getSpaceCase() {
        return spaceCase;
    }

    public void setSpaceCase(Object spaceCase) {
        this.spaceCase = spaceCase;
    }

    /**
     * With no initializers on any field, the order of this declaration block does not affect
     * construction; each field just starts at its type's default.
     */
    private Object creator;
    private Object district;
    private Object exp_Brief;
    private Object exp_HonoraryCertificate;
    private Object exp_IdentityCard;
    private Object exp_MainWorkUnit;
    private Object exp_ProfessionalTitle;
    private Object exp_ProfessionStudied;
    private Object exp_ProfessionWorking;
    /**
     * These three flags start false and are independent of the exp_ values they sit beside.
     */
    private boolean exp_SecretedHonoraryCertificate;
    private boolean exp_SecretedProfessionStudied;
    private boolean exp_SecretedProfessionWorking;
    private Object exp_UnitPost;
    private Object forid;
    private Object investMode;
    private Object investSacle_bak;
    private Object investScale;
    private Object investType;
    /**
     * Any int is kept, so readers can't assume only 0 or 1.
     */
    private int is_AnHui;
    /**
     * A boolean, so unlike is_AnHui it has only two states and defaults to false.
     */
    private boolean is_Ticket;
    private Object link_Address;
    private Object link_Email;
    private Object link_Mobile;
    private Object link_Name;
    private Object link_Phone;
    private Object org_BusinessDuration;
    private Object org_CodeCorporate;
    private Object org_CreditCode;
    private Object org_DateEstablish;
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
    private Object province;
    private Object remark;
    /**
     * All five flags default to false, so a new instance reports every one as unset until a setter
     * runs.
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
     * Several cor fields are String and the rest Object; the mix is fixed by these declarations,
     * so a caller must check the getter's return type before using the value.
     */
    private String corImageHead;
    private Object corGender;
    private Object corAge;
    private Object corIdCard;
    private Object corJob;
    private String corTitle;
    private String corSpecialty;
    private String corUnit;
    private Object corPhone;
    private String corServiceForm;
    private Object corJobPerformance;
    private Object corProfessionalDescription;
    private Object corFieldCode;
    private String corField;
    /**
     * Starts at 0 like every int field; setIdCreator stores any value, negative included.
     */
    private int idCreator;
    private Object image;
    /**
     * Like every Object field here it holds a reference as passed, so a mutable object set here
     * can still be changed by the caller who passed it.
     */
    private Object spaceCase;
}
