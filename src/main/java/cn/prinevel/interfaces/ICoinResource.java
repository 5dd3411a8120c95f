package cn.prinevel.interfaces;

/**
 * Retrofit service (UtilHttpRequest.getICoinResource). No screen calls it yet, so it declares no endpoint.
 */
public interface ICoinResource {
}
