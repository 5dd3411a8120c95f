package cn.prinevel.interfaces;

/**
 * Retrofit service (UtilHttpRequest.getIDownFile). No screen calls it yet, so it declares no endpoint.
 */
public interface IDownFile {
}
