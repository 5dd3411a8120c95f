/*
 * Hands out Retrofit service proxies, one per getter, each created lazily on first call, kept in a
 * static field and reused on later calls. Most getters build their proxy from a Retrofit that
 * RetrofitInstance returns: its no-argument instance, one for Cmd.HttpUrls or Cmd.HttpWebUrl, or
 * one for a url the caller passes in. getIMyWealth is the only getter that builds its own
 * Retrofit. Several interfaces have more than one getter, each with its own field and base
 * address, so callers pick the server by picking the getter. Only the url-taking getIUploadFile
 * replaces a proxy it has already cached.
 */
package cn.prinevel.common.http;

import cn.prinevel.interfaces.ICalendar;
import cn.prinevel.interfaces.ICoinResource;
import cn.prinevel.interfaces.ICollectResource;
import cn.prinevel.interfaces.IContactsResource;
import cn.prinevel.interfaces.IDayListenResource;
import cn.prinevel.interfaces.IDownFile;
import cn.prinevel.interfaces.IEntrepreneurResource;
import cn.prinevel.interfaces.IEquipmentResourse;
import cn.prinevel.interfaces.IGroupResource;
import cn.prinevel.interfaces.IHomeResource;
import cn.prinevel.interfaces.IJrProductResource;
import cn.prinevel.interfaces.ILivePlaying;
import cn.prinevel.interfaces.IMeetingResource;
import cn.prinevel.interfaces.IMyWealth;
import cn.prinevel.interfaces.INewsResource;
import cn.prinevel.interfaces.IOrgResource;
import cn.prinevel.interfaces.IRedbagResource;
import cn.prinevel.interfaces.IScEnvironmentResource;
import cn.prinevel.interfaces.IScRcTalentResource;
import cn.prinevel.interfaces.IScShowResource;
import cn.prinevel.interfaces.IServerResource;
import cn.prinevel.interfaces.ISignResource;
import cn.prinevel.interfaces.ISpecialResource;
import cn.prinevel.interfaces.ITechnologyResource;
import cn.prinevel.interfaces.IToDoResource;
import cn.prinevel.interfaces.IUploadFile;
import cn.prinevel.interfaces.IUserResource;
import cn.prinevel.utils.Cmd;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UtilHttpRequest {
    /**
     * Each field holds the proxy its getter creates on first call, and null means it has not been
     * built yet; the fields are private and nothing here resets them, so a proxy lives as long as
     * the class stays loaded.
     */
    private static ICalendar newsICalendar;
    private static IDayListenResource newsIDayListenResource;
    /**
     * Both fields hold IMeetingResource proxies but for different Retrofit instances: the first
     * for the no-argument one, the second for Cmd.HttpUrls.
     */
    private static IMeetingResource newsIMeetingResource, newsIMeetingResources;
    private static IMyWealth newsIMyWealth;
    /**
     * Three proxies of one interface: newsINewsResource on the no-argument instance,
     * newsINewsResources on Cmd.HttpUrls, and newsINewsResourcess on Cmd.HttpWebUrl through
     * GetRetrofitInstanceWeb.
     */
    private static INewsResource newsINewsResource, newsINewsResources, newsINewsResourcess;
    private static ITechnologyResource newsITechnologyResource, newsITechnologyResources;
    private static IRedbagResource newsIRedbagResource;
    private static IUserResource newsIUserResource;
    /**
     * newsIServerResource is built on Cmd.HttpUrls and newsIServerResources on Cmd.HttpWebUrl.
     */
    private static IServerResource newsIServerResource, newsIServerResources;
    private static ICoinResource newsICoinResource;
    private static IGroupResource newsIGroupResource;
    private static ILivePlaying newsILiving;
    private static IJrProductResource jrProductResource;
    private static IEquipmentResourse equipmentResource;
    private static ICollectResource newsICollectResource;
    private static IScShowResource scShowResource;
    private static IScEnvironmentResource scEnvironmentResource;
    private static IScRcTalentResource rcTalentResource;
    private static IDownFile downFile;
    private static IEntrepreneurResource entrepreneurResource;
    /**
     * newsIUploadFile never changes once built, while newsIUploadFileWithUrl is swapped whenever a
     * different url is requested.
     */
    private static IUploadFile newsIUploadFile, newsIUploadFileWithUrl;
    /**
     * The url newsIUploadFileWithUrl was built for; it is set only together with that proxy, so
     * the two always match.
     */
    private static String newsIUploadFileUrl;
    private static IOrgResource newsIOrgResource;
    private static IHomeResource newsIHomeResource;
    private static ISignResource newsISignResource;
    private static IContactsResource contactsResource;
    private static IToDoResource toDoResource;
    private static ISpecialResource specialResource;

    public static ICalendar getICalendar() {
        // The null check makes creation happen once; every later call returns the same instance.
        if (null == newsICalendar) {
            // Retrofit.create returns a proxy whose interface methods are turned into HTTP
            // requests against that Retrofit's base url.
            newsICalendar = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (ICalendar.class);
        }
        return newsICalendar;
    }

    public static IDayListenResource getIDayListenResource() {
        if (null == newsIDayListenResource) {
            newsIDayListenResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (IDayListenResource.class);
        }
        return newsIDayListenResource;
    }

    public static IMeetingResource getIMeetingResource() {
        if (null == newsIMeetingResource) {
            // Uses the no-argument RetrofitInstance, unlike getIMeetingResources below, which asks
            // for Cmd.HttpUrls.
            newsIMeetingResource = RetrofitInstance.GetRetrofitInstance().create
                    (IMeetingResource.class);
        }
        return newsIMeetingResource;
    }

    public static IMeetingResource getIMeetingResources() {
        if (null == newsIMeetingResources) {
            newsIMeetingResources = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (IMeetingResource.class);
        }
        return newsIMeetingResources;
    }

    public static IMyWealth getIMyWealth() {
        // Unlike every other getter, this one builds its own Retrofit on Cmd.HttpUrl (not
        // Cmd.HttpUrls), with a Gson converter so that response bodies are parsed into the
        // interface's return types.
        if (null == newsIMyWealth) {
            //设置Retrofit对象
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Cmd.HttpUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            newsIMyWealth = retrofit.create(IMyWealth.class);
        }
        return newsIMyWealth;
    }

    public static INewsResource getINewsResource() {
        if (null == newsINewsResource) {
            newsINewsResource = RetrofitInstance.GetRetrofitInstance().create
                    (INewsResource.class);
        }
        return newsINewsResource;
    }

    public static INewsResource getINewsResourcess() {
        if (null == newsINewsResourcess) {
            // This is the only getter that goes through GetRetrofitInstanceWeb.
            newsINewsResourcess = RetrofitInstance.GetRetrofitInstanceWeb(Cmd.HttpWebUrl).create
                    (INewsResource.class);
        }
        return newsINewsResourcess;
    }

    public static INewsResource getINewsResources() {
        if (null == newsINewsResources) {
            newsINewsResources = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (INewsResource.class);
        }
        return newsINewsResources;
    }

    public static IScShowResource getIScShowResources() {
        if (null == scShowResource) {
            scShowResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (IScShowResource.class);
        }
        return scShowResource;
    }

    public static IScEnvironmentResource getIScEnvironmentResources() {
        if (null == scEnvironmentResource) {
            scEnvironmentResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (IScEnvironmentResource.class);
        }
        return scEnvironmentResource;
    }

    public static IJrProductResource getIJrProductResources() {
        if (null == jrProductResource) {
            jrProductResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (IJrProductResource.class);
        }
        return jrProductResource;
    }

    public static IScRcTalentResource getIScRcTalentResources() {
        if (null == rcTalentResource) {
            rcTalentResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (IScRcTalentResource.class);
        }
        return rcTalentResource;
    }

    //技术创新
    public static ITechnologyResource getITechnologyResource() {
        if (null == newsITechnologyResource) {
            // The no-argument instance; getITechnologyResources gives the same interface on
            // Cmd.HttpUrls.
            newsITechnologyResource = RetrofitInstance.GetRetrofitInstance().create
                    (ITechnologyResource.class);
        }
        return newsITechnologyResource;
    }

    public static ITechnologyResource getITechnologyResources() {
        if (null == newsITechnologyResources) {
            newsITechnologyResources = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (ITechnologyResource.class);
        }
        return newsITechnologyResources;
    }

    public static IUploadFile getIUploadFile() {
        if (newsIUploadFile == null) {
            // Shares no state with the url-taking overload below; each keeps its own cached proxy.
            newsIUploadFile = RetrofitInstance.GetRetrofitInstance().create(IUploadFile.class);
        }
        return newsIUploadFile;
    }

    /**
     * Only the latest url is cached: calls with "a", "a", "b" build two proxies, reuse the first
     * on the second call, and drop it on the third. The url field is read only after the proxy
     * null check has failed, that is once a proxy and its url have been stored.
     */
    public static IUploadFile getIUploadFile(String url) {
        // The proxy is rebuilt whenever the url differs from the one the cached proxy was built for.
        if (newsIUploadFileWithUrl == null || !newsIUploadFileUrl.equals(url)) {
            // This is the only getter that goes through GetRetrofitInstanceImage.
            newsIUploadFileWithUrl = RetrofitInstance.GetRetrofitInstanceImage(url).create
                    (IUploadFile.class);
            // Recorded after the proxy is built, so the next call compares against the url this
            // proxy uses.
            newsIUploadFileUrl = url;
        }
        return newsIUploadFileWithUrl;
    }

    //常用联系人
    public static IContactsResource getIContactsResource() {
        if (contactsResource == null) {
            contactsResource = RetrofitInstance.GetRetrofitInstance().create(IContactsResource
                    .class);
        }
        return contactsResource;
    }

    //to do
    public static IToDoResource getIToDoResource() {
        if (toDoResource == null) {
            toDoResource = RetrofitInstance.GetRetrofitInstance().create(IToDoResource
                    .class);
        }
        return toDoResource;
    }

    //服务APP
    public static IServerResource getIServerResource() {
        if (null == newsIServerResource) {
            newsIServerResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (IServerResource.class);
        }
        return newsIServerResource;
    }

    public static IServerResource getIServerResources() {
        if (null == newsIServerResources) {
            // Cmd.HttpWebUrl is passed to GetRetrofitInstance here, not to GetRetrofitInstanceWeb
            // as in getINewsResourcess.
            newsIServerResources = RetrofitInstance.GetRetrofitInstance(Cmd.HttpWebUrl).create
                    (IServerResource.class);
        }
        return newsIServerResources;
    }

    public static IHomeResource getIHomeResource() {
        if (null == newsIHomeResource) {
            newsIHomeResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (IHomeResource.class);
        }
        return newsIHomeResource;
    }

    public static ICoinResource getICoinResource() {
        if (null == newsICoinResource) {
            // The no-argument instance, the same one the contacts, to-do, org, user and group
            // proxies use.
            newsICoinResource = RetrofitInstance.GetRetrofitInstance().create(ICoinResource
                    .class);
        }
        return newsICoinResource;
    }

    public static IOrgResource getIOrgResource() {
        if (null == newsIOrgResource) {
            newsIOrgResource = RetrofitInstance.GetRetrofitInstance().create(IOrgResource
                    .class);
        }
        return newsIOrgResource;
    }

    public static IDownFile getIDownFile() {
        if (downFile == null) {
            // Built on the no-argument instance, the same one getIUploadFile() uses.
            downFile = RetrofitInstance.GetRetrofitInstance().create(IDownFile.class);
        }
        return downFile;
    }

    public static IRedbagResource getIRedbagResource() {
        if (null == newsIRedbagResource) {
            newsIRedbagResource = RetrofitInstance.GetRetrofitInstance().create(IRedbagResource
                    .class);
        }
        return newsIRedbagResource;
    }

    public static IUserResource getIUserResource() {
        if (null == newsIUserResource) {
            newsIUserResource = RetrofitInstance.GetRetrofitInstance().create(IUserResource
                    .class);
        }
        return newsIUserResource;
    }

    public static IEntrepreneurResource getIEntrepreneurResource() {
        // Built on the Cmd.HttpUrls instance.
        if (null == entrepreneurResource) {
            entrepreneurResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (IEntrepreneurResource.class);
        }
        return entrepreneurResource;
    }

    public static IGroupResource getIGroupResource() {
        if (null == newsIGroupResource) {
            newsIGroupResource = RetrofitInstance.GetRetrofitInstance().create(IGroupResource
                    .class);
        }
        return newsIGroupResource;
    }

    public static ILivePlaying getILiveing() {
        // Cached in newsILiving; the getter and field names differ from the interface name.
        if (null == newsILiving) {
            newsILiving = RetrofitInstance.GetRetrofitInstance().create(ILivePlaying.class);
        }
        return newsILiving;
    }

    public static ISignResource getISignResource() {
        if (null == newsISignResource) {
            // Built on the Cmd.HttpUrls instance, like the home, special, equipment and collect
            // getters.
            newsISignResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (ISignResource.class);
        }
        return newsISignResource;
    }

    public static ISpecialResource getISpecialResources() {
        if (null == specialResource) {
            specialResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (ISpecialResource.class);
        }
        return specialResource;
    }

    public static IEquipmentResourse getIEquipmentResources() {
        if (null == equipmentResource) {
            equipmentResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (IEquipmentResourse.class);
        }
        return equipmentResource;
    }

    public static ICollectResource getICollectResource() {
        // The same lazy pattern as the other getters, on the Cmd.HttpUrls instance.
        if (null == newsICollectResource) {
            newsICollectResource = RetrofitInstance.GetRetrofitInstance(Cmd.HttpUrls).create
                    (ICollectResource.class);
        }
        return newsICollectResource;
    }
}
