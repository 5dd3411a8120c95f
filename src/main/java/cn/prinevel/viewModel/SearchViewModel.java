/*
 * Builds the category rows for a search screen: GetSearchModel takes one of the integer type codes
 * declared below and appends a fixed set of SearchModel entries to the caller's list, using one
 * private builder per handled code. Each entry carries a label that starts with 找 and ends with a
 * colon, a bare keyword, a main icon and a second icon, all taken from R.mipmap resources. The
 * global builder reads three parallel static arrays by index, while the other builders set their
 * entries one block at a time. Nothing is cached or cleared; each handled call adds new objects,
 * so the caller owns the list and decides when to reset it.
 */
package cn.prinevel.viewModel;

import cn.prinevel.R;
import cn.prinevel.model.SearchModel;

import java.util.List;

/**
 * Holds only static members and no instance state, so the arrays below are shared by every caller.
 */
public class SearchViewModel {
    /**
     * These are the values GetSearchModel accepts as nType; they run 0 to 14 and only select a
     * branch, they are not indexes into the arrays below.
     */
    public static final int SearchAll = 0;//全局搜索
    public static final int SearchPolicy = 1;//选择政策搜索
    public static final int SearchTechnology = 2;//选择技术搜索
    public static final int SearchContacts = 3;//选择联系人搜索
    public static final int AddContacts = 4;//创建群组搜索
    public static final int SearchMeeting = 5;//选择会议搜索
    public static final int SearchServer = 6;//服务搜索
    public static final int SearchDaylisten = 7;//每日一听搜索
    public static final int SearchServerOrg = 8;//服务机构搜索
    public static final int SearchOrgManager = 9;//机构管理搜索
    public static final int SearchOrgNotice = 10;//机构公告搜索
    public static final int SearchCYT = 11;//双创通搜索
    public static final int SearchZixun = 12;//资讯搜索
    public static final int SearchRencai = 13;//人才搜索
    public static final int SearchJinrong = 14;//金融搜索
    /**
     * Keyword names for the global list; index i here pairs with index i in m_allKeyImage and
     * m_allImage, so all three arrays must keep the same length and order. For example index 4 is
     * 服务机构 with icon_searches_organization and icon_search_organization.
     */
    private static String[] m_allName = {"好友", "群组", "专家", "企业", "服务机构", "政策资讯", "政策解读", "每日一听", "技术供应", "技术需求", "会议", "空间", "慕课", "融资项目", "投资机构(人)"};
    /**
     * Feeds m_nRemindImage in the global list with the icon_searches_ resources, while m_allImage
     * holds the icon_search_ resources used for m_nImage.
     */
    private static int[] m_allKeyImage = {R.mipmap.icon_searches_friend, R.mipmap.icon_searches_group, R.mipmap.icon_searches_expert, R.mipmap.icon_searches_company, R.mipmap.icon_searches_organization, R.mipmap.icon_searches_ask, R.mipmap.icon_searches_interpretation, R.mipmap.icon_searches_listen, R.mipmap.icon_searches_supply, R.mipmap.icon_searches_require, R.mipmap.icon_searches_meeting, R.mipmap.icon_searches_space, R.mipmap.icon_searches_mooc, R.mipmap.icon_searches_financing, R.mipmap.icon_searches_invest};//所有关键字图片
    private static int[] m_allImage = {R.mipmap.icon_search_friend, R.mipmap.icon_search_group, R.mipmap.icon_search_expert, R.mipmap.icon_search_company, R.mipmap.icon_search_organization, R.mipmap.icon_search_ask, R.mipmap.icon_search_interpretation, R.mipmap.icon_search_listen, R.mipmap.icon_search_supply, R.mipmap.icon_search_require, R.mipmap.icon_search_meeting, R.mipmap.icon_search_space, R.mipmap.icon_search_mooc, R.mipmap.icon_search_financing, R.mipmap.icon_search_invest};//所有图片

    /**
     * Appends the chosen type's entries to searchModelList without clearing it, so calling twice
     * with the same list yields every entry twice. The switch has no default: SearchMeeting,
     * SearchDaylisten, SearchServerOrg, SearchOrgManager, SearchOrgNotice and any value outside 0
     * to 14 leave the list unchanged. A null list throws NullPointerException at the first add,
     * but only when a branch is taken.
     */
    public static void GetSearchModel(int nType, List<SearchModel> searchModelList) {
        switch (nType) {
            case SearchAll://全局
                GetAllSearch(searchModelList);
                break;
            case SearchPolicy://政策
                GetPolicySearch(searchModelList);
                break;
            case SearchTechnology://技术
                GetTechnologySearch(searchModelList);
                break;
            case SearchContacts://联系人
                GetContactsSearch(searchModelList);
                break;
            case AddContacts://添加联系人
                GetAddContactsSearch(searchModelList);
                break;
            case SearchServer://服务搜索
                GetServerSearch(searchModelList);
                break;
            case SearchCYT://双创通
                GetServerCyt(searchModelList);
                break;
            case SearchZixun://资讯
                GetServerZiXun(searchModelList);
                break;
            case SearchRencai://人才
                GetServerRencai(searchModelList);
                break;
            case SearchJinrong://金融
                GetServerJinrong(searchModelList);
                break;
        }
    }

    //获取全局搜索
    private static void GetAllSearch(List<SearchModel> searchModelList) {
        // The loop bound comes from m_allName alone; if either image array were shorter,
        // m_allImage[i] or m_allKeyImage[i] would throw ArrayIndexOutOfBoundsException. With the
        // current 15 names this adds 15 entries.
        for (int i = 0; i < m_allName.length; i++) {
            // A fresh SearchModel per index, so no two list slots share one object.
            SearchModel searchModel = new SearchModel();
            searchModel.m_nImage = m_allImage[i];
            // The label wraps the name: index 0 gives 找好友: while m_szRemindContent stays 好友, and
            // index 14 gives 找投资机构(人):.
            searchModel.m_szType = "找" + m_allName[i] + ":";
            searchModel.m_szRemindContent = m_allName[i];
            searchModel.m_nRemindImage = m_allKeyImage[i];
            searchModelList.add(searchModel);
        }
    }

    //获得政策搜索列表
    private static void GetPolicySearch(List<SearchModel> searchModelList) {
        // Three fixed entries in this order: 申报快讯, 最新政策, 政策解读.
        SearchModel searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_declare;
        searchModel.m_szType = "找申报快讯:";
        searchModel.m_szRemindContent = "申报快讯";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_declare;
        searchModelList.add(searchModel);

        // The local variable is pointed at a new SearchModel before each block, so each add stores
        // a distinct object; setting fields without the new would change the entry already added
        // and add the same object again.
        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_policy;
        searchModel.m_szType = "找最新政策:";
        searchModel.m_szRemindContent = "最新政策";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_policy;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_interpretation;
        searchModel.m_szType = "找政策解读:";
        searchModel.m_szRemindContent = "政策解读";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_interpretation;
        searchModelList.add(searchModel);
    }

    //获取技术搜索
    private static void GetTechnologySearch(List<SearchModel> searchModelList) {
        // The third entry uses a different icon family: its main icon is icon_info_search_science
        // and its second icon the matching _gray resource, unlike the icon_search_ and
        // icon_searches_ pair of the first two.
        SearchModel searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_supply;
        searchModel.m_szType = "找技术供应:";
        searchModel.m_szRemindContent = "技术供应";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_supply;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_require;
        searchModel.m_szType = "找技术需求:";
        searchModel.m_szRemindContent = "技术需求";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_require;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_info_search_science;
        searchModel.m_szType = "找技术成果展示:";
        searchModel.m_szRemindContent = "技术成果展示";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_science_gray;
        searchModelList.add(searchModel);
    }

    //获取联系人搜索
    private static void GetContactsSearch(List<SearchModel> searchModelList) {
        // Two entries, 好友 then 群组; GetAddContactsSearch starts with the same two.
        SearchModel searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_friend;
        searchModel.m_szType = "找好友:";
        searchModel.m_szRemindContent = "好友";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_friend;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_group;
        searchModel.m_szType = "找群组:";
        searchModel.m_szRemindContent = "群组";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_group;
        searchModelList.add(searchModel);
    }

    //获取添加联系人搜索
    private static void GetAddContactsSearch(List<SearchModel> searchModelList) {
        // Repeats the two contact entries of GetContactsSearch with identical fields, then appends
        // 专家, 服务机构 and 企业, five in total; editing the friend or group rows here does not change
        // the plain contacts list.
        SearchModel searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_friend;
        searchModel.m_szType = "找好友:";
        searchModel.m_szRemindContent = "好友";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_friend;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_group;
        searchModel.m_szType = "找群组:";
        searchModel.m_szRemindContent = "群组";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_group;
        searchModelList.add(searchModel);


        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_expert;
        searchModel.m_szType = "找专家:";
        searchModel.m_szRemindContent = "专家";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_expert;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_organization;
        searchModel.m_szType = "找服务机构:";
        searchModel.m_szRemindContent = "服务机构";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_organization;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_company;
        searchModel.m_szType = "找企业:";
        searchModel.m_szRemindContent = "企业";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_company;
        searchModelList.add(searchModel);
    }

    //获取服务搜索
    private static void GetServerSearch(List<SearchModel> searchModelList) {
        // Seven entries; 重点产业, 科技前沿, 双创载体, 双创环境 and 大型仪器 use icon_info_search_ images with _gray
        // second icons, while 服务机构 and 服务产品 use the icon_search_ and icon_searches_ pair.
        SearchModel searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_server;
        searchModel.m_szType = "找重点产业:";
        searchModel.m_szRemindContent = "重点产业";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_industry_gray;
        searchModel.m_nImage = R.mipmap.icon_info_search_industry;
        searchModelList.add(searchModel);

        // From here several blocks set m_nImage after the other fields; field order inside a block
        // makes no difference because nothing reads the object before it is added.
        searchModel = new SearchModel();
        searchModel.m_szType = "找科技前沿:";
        searchModel.m_szRemindContent = "科技前沿";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_qianyan_gray;
        searchModel.m_nImage = R.mipmap.icon_info_search_qianyan;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_szType = "找双创载体:";
        searchModel.m_szRemindContent = "双创载体";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_carrier_gray;
        searchModel.m_nImage = R.mipmap.icon_info_search_carrier;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_szType = "找双创环境:";
        searchModel.m_szRemindContent = "双创环境";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_environment_gray;
        searchModel.m_nImage = R.mipmap.icon_info_search_environment;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_szType = "找服务机构:";
        searchModel.m_szRemindContent = "服务机构";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_organization;
        searchModel.m_nImage = R.mipmap.icon_search_organization;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_server;
        searchModel.m_szType = "找服务产品:";
        searchModel.m_szRemindContent = "服务产品";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_server;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_info_search_equipment;
        searchModel.m_szType = "找大型仪器:";
        searchModel.m_szRemindContent = "大型仪器";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_equipment_gray;
        searchModelList.add(searchModel);
    }

    //获得双创通搜索
    private static void GetServerCyt(List<SearchModel> searchModelList) {
        // Seven entries drawn from other categories: 空间, 慕课, 融资项目, 投资机构(人), 会议, a policy entry and
        // 服务机构, each with its icon_search_ and icon_searches_ pair.
        SearchModel searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_space;
        searchModel.m_szType = "找空间:";
        searchModel.m_szRemindContent = "空间";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_space;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_mooc;
        searchModel.m_szType = "找慕课:";
        searchModel.m_szRemindContent = "慕课";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_mooc;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_financing;
        searchModel.m_szType = "找融资项目:";
        searchModel.m_szRemindContent = "融资项目";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_financing;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_invest;
        searchModel.m_szType = "找投资机构(人):";
        searchModel.m_szRemindContent = "投资机构(人)";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_invest;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_meeting;
        searchModel.m_szType = "找会议:";
        searchModel.m_szRemindContent = "会议";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_meeting;
        searchModelList.add(searchModel);

        // Here label and keyword differ: the label reads 找政策: but m_szRemindContent is 政策资讯, the
        // keyword the global list pairs with the same ask icons, so neither field can be rebuilt
        // from the other.
        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_ask;
        searchModel.m_szType = "找政策:";
        searchModel.m_szRemindContent = "政策资讯";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_ask;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_organization;
        searchModel.m_szType = "找服务机构:";
        searchModel.m_szRemindContent = "服务机构";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_organization;
        searchModelList.add(searchModel);
    }

    //获得资讯搜索
    private static void GetServerZiXun(List<SearchModel> searchModelList) {
        // Six entries; 会议服务 reuses the meeting icons of the global list, while the other five use
        // icon_info_search_ images with _gray second icons.
        SearchModel searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_info_search_notice;
        searchModel.m_szType = "找通知公告:";
        searchModel.m_szRemindContent = "通知公告";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_notice_gray;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_info_search_news;
        searchModel.m_szType = "找新闻资讯:";
        searchModel.m_szRemindContent = "新闻资讯";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_news_gray;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_info_search_dongtai;
        searchModel.m_szType = "找科技动态:";
        searchModel.m_szRemindContent = "科技动态";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_dongtai_gray;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_meeting;
        searchModel.m_szType = "找会议服务:";
        searchModel.m_szRemindContent = "会议服务";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_meeting;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_info_search_scrw;
        searchModel.m_szType = "找双创人物:";
        searchModel.m_szRemindContent = "双创人物";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_scrw_gray;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_info_search_qiye;
        searchModel.m_szType = "找双创企业:";
        searchModel.m_szRemindContent = "双创企业";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_qiye_gray;
        searchModelList.add(searchModel);
    }

    //获得人才搜索
    private static void GetServerRencai(List<SearchModel> searchModelList) {
        // Four entries; 在线课堂 reuses the mooc icons that 慕课 uses in the global and 双创通 lists, under
        // a different keyword.
        SearchModel searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_info_search_scrc;
        searchModel.m_szType = "找双创人才:";
        searchModel.m_szRemindContent = "双创人才";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_scrc_gray;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_expert;
        searchModel.m_szType = "找专家:";
        searchModel.m_szRemindContent = "专家";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_expert;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_mooc;
        searchModel.m_szType = "找在线课堂:";
        searchModel.m_szRemindContent = "在线课堂";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_mooc;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_info_search_experience;
        searchModel.m_szType = "找创业经验分享:";
        searchModel.m_szRemindContent = "创业经验分享";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_experience_gray;
        searchModelList.add(searchModel);
    }

    //获得金融搜索
    private static void GetServerJinrong(List<SearchModel> searchModelList) {
        // Three entries; 融资需求 reuses the financing icons that the global and 双创通 lists pair with
        // 融资项目, so an icon alone does not identify the keyword.
        SearchModel searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_search_financing;
        searchModel.m_szType = "找融资需求:";
        searchModel.m_szRemindContent = "融资需求";
        searchModel.m_nRemindImage = R.mipmap.icon_searches_financing;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_info_search_case;
        searchModel.m_szType = "找成功案例:";
        searchModel.m_szRemindContent = "成功案例";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_case_gray;
        searchModelList.add(searchModel);

        searchModel = new SearchModel();
        searchModel.m_nImage = R.mipmap.icon_info_search_jinrong;
        searchModel.m_szType = "找金融产品:";
        searchModel.m_szRemindContent = "金融产品";
        searchModel.m_nRemindImage = R.mipmap.icon_info_search_jinrong_gray;
        searchModelList.add(searchModel);
    }
}
