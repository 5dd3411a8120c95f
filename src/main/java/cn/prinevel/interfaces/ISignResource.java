package cn.prinevel.interfaces;

/**
 * Retrofit service (UtilHttpRequest.getISignResource). No screen calls it yet, so it declares no endpoint.
 */
public interface ISignResource {
}
