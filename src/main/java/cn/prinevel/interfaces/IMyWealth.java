package cn.prinevel.interfaces;

/**
 * Retrofit service (UtilHttpRequest.getIMyWealth). No screen calls it yet, so it declares no endpoint.
 */
public interface IMyWealth {
}
