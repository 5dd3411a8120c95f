package cn.prinevel.utils;

/**
 * 全局常量: 服务器地址与接口返回码。
 * <p>
 * 服务器地址来自系统属性 "prinevel.server", 默认是本机回环地址 http://127.0.0.1:8080/ 。
 * 三个基础地址都由它得出(同一台服务器, 路径各不相同), 都以 "/" 结尾, 以满足 Retrofit 的要求。
 * 它们是可改写的静态字段: 测试在本进程内启动替身服务器后, 先设好属性(或直接给字段赋值),
 * 再让应用创建 Retrofit 代理。
 */
public class Cmd {
    /** 指定服务器地址的系统属性名 */
    private static final String ServerProperty = "prinevel.server";
    /** 未设置属性时使用的服务器地址(本机) */
    private static final String DefaultServer = "http://127.0.0.1:8080/";

    /** IMS 主服务(RetrofitInstance 的默认实例) */
    public static String HttpUrl = ServerUrl();
    /** 业务接口服务(v1/... 的大多数资源) */
    public static String HttpUrls = ServerUrl();
    /** 网站与全文检索服务(分享链接、Search/SearchService) */
    public static String HttpWebUrl = ServerUrl();

    /** 请求成功但数据集为空时, 视图模型交给 onFailure 的消息(String.valueOf(HttpResultEmpty)) */
    public static final int HttpResultEmpty = 1001;

    /** 在线客服的用户ID(个人中心 "在线客服") */
    public static final long OnlineUserId = 10000L;

    /** 读取服务器地址设置, 保证以 "/" 结尾 */
    private static String ServerUrl() {
        String szUrl = System.getProperty(ServerProperty, DefaultServer).trim();
        if (szUrl.length() == 0) {
            szUrl = DefaultServer;
        }
        return szUrl.endsWith("/") ? szUrl : szUrl + "/";
    }
}
