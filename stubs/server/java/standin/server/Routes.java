/*
 * Stand-in for the app's REST server, written for this project (the real server can't be had).
 * This file is its route table: every path of the app's Retrofit interfaces
 * (cn.prinevel.interfaces) that the app calls, with the collection it serves and how the request's
 * parameters map to the items' fields. StandInServer reads the table and computes each answer.
 */
package standin.server;

/**
 * One route per line: METHOD path handler collection options...
 * <p>
 * Options (a list parameter that names an item field and is not listed here filters by exact match):
 * <ul>
 * <li>{@code p=f1|f2}: parameter p equals field f1 or f2 (dotted paths reach nested objects)</li>
 * <li>{@code p~f1|f2}: parameter p is a substring of field f1 or f2</li>
 * <li>{@code !f=v}: only items whose field f is v</li>
 * <li>{@code val:p=a>1,b>2}: parameter value a is matched as 1, b as 2 ({@code a>}: a keeps every item)</li>
 * <li>{@code range:p=from|to}: a label like "6个月及以下" / "1000万以上" against the item's numeric range</li>
 * <li>{@code days:p=f}: "1".."4" = the date in field f is within 7, 14, 30 days from now, or later</li>
 * <li>{@code datepart:year=f} / {@code datepart:month=f}: the date in field f is in that year / month (1-12)</li>
 * <li>{@code sort:CODE=f+} / {@code f-}: the parameter "sort" with value CODE orders by f; {@code order=f-} default order</li>
 * <li>{@code limit=N}: at most N items; {@code own}: only the session user's items (field userid)</li>
 * <li>{@code fav=f} / {@code favs=f}: field f is 1/0 (favs: "1"/"0") as the session user has favoured the item</li>
 * <li>{@code count=f}: a detail request adds one to field f (view count)</li>
 * <li>{@code cat=K}: favourite category (see CATEGORIES), else the kind of item that the id names; {@code idp=p}: the parameter holding the item id</li>
 * <li>{@code p>f}: add: parameter p is stored as field f; {@code idf=f}: add: field that gets the new id; {@code reply=list}</li>
 * </ul>
 */
final class Routes {
    private Routes() {
    }

    /** Filters shared by the news lists */
    static final String NEWS = "newstype=m_szNewsType place=m_szPlace department=m_szDepartment province=m_szProvince"
            + " city=m_szCity district=m_szDistrict";

    static final String[] TABLE = {
            // ICollectResource
            "GET v1/collect collect -",
            "DELETE v1/collect favdel -",
            "DELETE v1/collect/all favclear -",
            // IEntrepreneurResource
            "GET v1/entrepreneur/finance list finance key~title fav=isCollection",
            "GET v1/entrepreneur/space list spaces fav=isCollection",
            "GET v1/entrepreneur/kindtype list kindtypes codeId=code_Type",
            "GET v1/entrepreneur/mooc list moocs costId=typeCost key~title",
            "GET v1/entrepreneur/finance/{id} get finance fav=isCollection",
            "GET v1/entrepreneur/finance/{id}/image images finance",
            "POST v1/entrepreneur/favorite favadd - idp=id",
            "DELETE v1/entrepreneur/favorite/{id} favdel -",
            "GET v1/entrepreneur/space/{id} get spaces",
            "GET v1/entrepreneur/mooc/{id} get moocs",
            // IEquipmentResourse
            "GET v1/equipment list equipment classify=classify.base_Id nowState=nowState.base_Id province=province.base_Name"
                    + " city=city.base_Name district=district.base_Name title~base_Name",
            "GET v1/equipment/{baseId} get equipment fav=isCollection",
            // IHomeResource
            "GET v1/home/mainshow first mainshow appid=appId",
            "GET v1/home/ad list banners",
            // IJrProductResource
            "GET v1/jrproduct list jrproducts guaranteeType~guaranteeType range:loanDeadline=loanDeadlineFrom|loanDeadlineTo"
                    + " range:loanAmount=loanAmountFrom|loanAmountTo",
            "GET v1/jrproduct/{id} get jrproducts",
            // ILivePlaying
            "GET v1/live packets lives",
            // IMeetingResource
            "GET v1/meeting list meetings val:price=免费>1,收费>2 price=ticketPriceType days:time=ticketOvertime",
            "GET v1/meeting/{id} get meetings",
            "GET v1/mymeeting related meetings rel=tickets:meetingBaseId=base_Id order=startTime-",
            "GET v1/mymeeting/ticket list tickets own order=startTime-",
            // ICalendar, IDownFile
            "GET v1/calendar/meeting list meetings datepart:year=startTime datepart:month=startTime order=startTime+",
            "GET v1/cloud/file list cloudfiles own order=m_ulTime-",
            // INewsResource
            "GET v1/news/typenews list news $NEWS field=m_szField fav=m_ulIsCollection",
            "GET v1/news/typenews/zcrelation list news $NEWS field=m_szField subordinateType=m_szSubordinateType"
                    + " title~m_szTitle fav=m_ulIsCollection",
            "GET v1/news/top list news $NEWS fav=m_ulIsCollection",
            "GET v1/news/mainpage list news order=m_ulTime- limit=5",
            "GET v1/news/{id} get news fav=m_ulIsCollection count=m_nViewCount",
            "GET v2/news/search list news key~m_szTitle newstype=m_szNewsType val:newstype=政策资讯>,最新政策>政策快讯",
            "GET v2/news/searchInterpretation list news !m_szNewsType=政策解读 key~m_szTitle newstype=m_szNewsType",
            "GET v2/userSearch packets hotwords order=count- limit=8",
            "GET v1/zcnews list zcnews newstype=newsType",
            "GET v1/zcnews/{id} get zcnews count=newsViewcount",
            "GET v1/newsalert list newsalerts own",
            "POST v1/newsalert add newsalerts own idf=m_szAlertID reply=list type>m_strType place>m_strPlace"
                    + " department>m_strDepartment province>m_strProvince city>m_strCity district>m_strDistrict",
            "POST v1/newsalert/add add newsalerts own idf=m_szAlertID reply=list type>m_strType place>m_strPlace"
                    + " department>m_strDepartment province>m_strProvince city>m_strCity district>m_strDistrict",
            "POST v1/news/favorite/read favadd - cat=read idp=newsid",
            "POST v1/news/favorite favadd - cat=news idp=newsid",
            "DELETE v1/favorite/{ulFavouriteID} favdel -",
            "DELETE v1/sysFavorite/{id} favdel -",
            "POST Search/SearchService search -",
            "POST v1/favoriteinterpretation favadd - cat=read idp=newsid",
            // IOrgResource
            "GET v1/org/manager/search list users !m_usRole=2 key~m_szRealName|m_szNickName|m_szUserName|m_szCompany",
            "GET v1/org/notice/search list orgnotices own key~m_szMsgTitle|m_szMsgIntro order=m_ulMsgTime-",
            // IScEnvironmentResource, IScRcTalentResource, IScShowResource
            "GET v1/scenvironment/list list scenvironments",
            "GET v1/scenvironment/{id} get scenvironments",
            "GET v1/rctalent list rctalents",
            "GET v1/rctalent/{id} get rctalents",
            "GET v1/scshow list scshows",
            "GET v1/scshow/{id} get scshows",
            // IServerResource
            "GET v1/fwt/service list services kind1=kindFirst.base_Id kind2=kindSecond.base_Id key~base_Name city~city"
                    + " agencyId=authentication_Id sort:3=rank+ sort:4=rank- sort:5=dockCount+ sort:6=dockCount-"
                    + " sort:7=favCount- sort:8=viewCount- favs=isCollection",
            "GET v1/fwt/agency list agencies province=m_szProvince city~m_szCity district=m_szDistrict key~base_Name"
                    + " sort:8=viewCount- favs=m_nIsCollection",
            "GET v1/fwt/demand packets demands kind1=kind1Id kind2=kind2Id key~title",
            "GET v1/fwt/servicekind list servicekinds",
            "GET v1/fwt/service/{id} get services favs=isCollection count=viewCount",
            "POST v1/fwt/favorite favadd - idp=id",
            "DELETE v1/fwt/favorite/{id} favdel -",
            "POST v1/fwt/order/evaluate evaluate orders",
            "GET v1/fwt/order/{orderId}/evaluation evaluation orders",
            "GET v1/fwt/agency/{id} get agencies favs=m_nIsCollection count=viewCount",
            "GET v1/fwt/service/{id}/evaluation svcevals orders",
            "GET v1/fwt/message list servermsgs own order=time-",
            "POST v1/fwt/message sendmsg servermsgs own idf=base_Id",
            // ISpecialResource
            "GET v1/special/filter list filters code=code_TypeNo parentId=base_ParentId",
            // ITechnologyResource
            "GET v1/technology/supply list technologies type=m_szType region=m_szIndustry experttype=m_szSubtype"
                    + " key~m_szTitle field=m_szField fav=m_ulIsCollection",
            "GET v1/technology/supply/{id} get technologies !m_szType=cg count=m_ulViewCount fav=m_ulIsCollection",
            "GET v1/technology/demand/{id} get technologies !m_szType=xq count=m_ulViewCount fav=m_ulIsCollection",
            "POST v1/technology/supply/favorite favadd - cat=cg idp=technologyid",
            "POST v1/technology/demand/favorite favadd - cat=xq idp=technologyid",
            "DELETE v1/technology/supply/favorite/{technologyid} favdel -",
            "DELETE v1/technology/demand/favorite/{technologyid} favdel -",
            "GET v1/expert list experts field=m_strField1|m_strField2 key~m_strExpertName"
                    + " professionaltitle=m_strProfessionaltitle type=m_strExpertType province=m_strProvince"
                    + " city=m_strCity district=m_strDistrict fav=m_ulIsCollection",
            "GET v1/company packets companies key~corpname",
            "POST v1/expert/favorite favadd - cat=expert idp=expertid",
            "DELETE v1/expert/favorite/{expertid} favdel -",
            "GET v1/expert/{expertid} get experts",
            "GET v1/expert/user/{userid} get experts by=m_ulUserID",
            "GET v1/company/{userid} get companies by=userid packet",
            // IContactsResource, IGroupResource, IDayListenResource, IToDoResource (related: items the user is
            // linked to in the rel collection; link: stores such a record)
            "GET v1/contacts/friend related users rel=friends:friendid=m_ulUserID",
            "GET v1/contacts/friend/search related users rel=friends:friendid=m_ulUserID key~m_szNickName|m_szRealName|m_szUserName",
            "GET v1/contacts/user/search list users notself key~m_szNickName|m_szRealName|m_szUserName|m_szMobile",
            "POST v1/contacts/friend link invitations userid>friendid target=users:m_ulUserID check=friends,invitations",
            "GET v1/group/search related groups rel=groupmembers:groupid=m_ulGroupID key~m_szGroupName",
            "GET v1/group/search/new related groups rel=groupmembers:groupid=m_ulGroupID not key~m_szGroupName",
            "POST v1/group/member link groupmembers groupid>groupid target=groups:m_ulGroupID check=groupmembers",
            "GET v1/daylisten/search list daylistens key~title",
            "POST v1/notice notice -",
            // IUserResource
            "POST v1/user/login login users",
            "POST v1/user/card card users",
    };

    /**
     * Favourite categories: the kind of item (the route's cat=, else the first row whose collection
     * holds the id), the category the collect list shows (ImsCollect.category; empty: the list has
     * none for this kind, so it is not listed), and the collection that holds the item.
     */
    static final String[][] CATEGORIES = {
            {"finance", "融资需求", "finance"},
            {"mooc", "在线培训", "moocs"},
            {"jsEquipment", "大型仪器", "equipment"},
            {"service", "服务产品", "services"},
            {"agency", "服务机构", "agencies"},
            {"cg", "技术供应", "technologies"},
            {"xq", "技术需求", "technologies"},
            {"news", "政策", "news"},
            {"read", "解读", "news"},
            {"meeting", "会议", "meetings"},
            {"space", "双创载体", "spaces"},
            {"expert", "", "experts"},
            {"scshow", "", "scshows"},
            {"rctalent", "", "rctalents"},
            {"scenvironment", "", "scenvironments"},
            {"jrproduct", "", "jrproducts"},
    };

    /**
     * The web search (Search/SearchService): type, field, collection, a fixed filter (field=value
     * or ""), and the fields giving BaseId, Name (first non-empty of a|b), UpdateTime and ImagePath.
     * An empty field searches every row of its type.
     */
    static final String[][] SEARCH = {
            {"zhengce", "TZGG", "zcnews", "newsType=通知公告", "base_Id", "newsTitle", "ulTime", "newsHotPicUrl"},
            {"zhengce", "XWZX", "zcnews", "newsType=新闻资讯", "base_Id", "newsTitle", "ulTime", "newsHotPicUrl"},
            {"scfc", "ScPersonage", "scshows", "type=双创人物", "base_Id", "base_Name|title", "ulTime", "pictureUrl"},
            {"scfc", "ScCompany", "scshows", "type=双创企业", "base_Id", "base_Name|title", "ulTime", "pictureUrl"},
            {"scfc", "Experience", "scshows", "type=创业经验", "base_Id", "title|base_Name", "ulTime", "pictureUrl"},
            {"scfc", "Case", "scshows", "type=成功案例", "base_Id", "title|base_Name", "ulTime", "pictureUrl"},
            {"scfc", "TechnologicalAchievements", "scshows", "type=技术成果展示", "base_Id", "title|base_Name", "ulTime", "pictureUrl"},
            {"scfc", "Industrial", "scshows", "type=重点产业", "base_Id", "title|base_Name", "ulTime", "pictureUrl"},
            {"scfc", "Frontier", "scshows", "type=科技前沿", "base_Id", "title|base_Name", "ulTime", "pictureUrl"},
            {"jishu", "JsSupply", "technologies", "m_szType=cg", "m_szTechnologyID", "m_szTitle", "m_ulCreateTime", "m_szPic"},
            {"jishu", "JsDemand", "technologies", "m_szType=xq", "m_szTechnologyID", "m_szTitle", "m_ulCreateTime", "m_szPic"},
            {"jinrong", "JrProduct", "jrproducts", "", "base_Id", "base_Name", "updateTime", "pictureUrl"},
            {"fuwu", "FwService", "services", "", "base_Id", "base_Name", "updateTime", "image"},
            {"fuwu", "FwOrganization", "agencies", "", "base_Id", "base_Name", "updateTime", "image"},
            {"fuwu", "Environment", "scenvironments", "", "base_Id", "base_Name", "ulTime", "pictureUrl"},
            {"fuwu", "JsEquipment", "equipment", "", "base_Id", "base_Name", "base_CreateTime", "imgHead"},
            {"rencai", "ScExpert", "rctalents", "", "base_Id", "base_Name", "ulTime", "pictureUrl"},
            {"rencai", "Mooc", "moocs", "", "base_Id", "title", "startTime", "pics"},
            {"huiyi", "Meeting", "meetings", "", "base_Id", "base_Name", "startTime", "banner"},
            {"jishu", "JsExpert", "experts", "", "m_ulUserID", "m_strExpertName", "", "m_strLogo"},
            {"jishu", "JsCompany", "companies", "", "userid", "corpname", "regtime", ""},
            {"fuwu", "Space", "spaces", "", "m_szSpaceId", "m_szSpaceName", "", "m_szSpacePicture"},
            {"jinrong", "JrFinancing", "finance", "", "base_Id", "title", "", "image"},
            {"jinrong", "JrInvestOrg", "investorgs", "", "base_Id", "base_Name", "ulTime", ""},
    };

    /** Fields that hold an item's id, in the order they are tried */
    static final String[] ID_FIELDS = {"base_Id", "m_szSpaceId", "m_szNewsID", "m_szTechnologyID", "m_strExpertID",
            "needid", "corpid", "id", "m_ulNewsID", "m_ulExpertID"};
}
