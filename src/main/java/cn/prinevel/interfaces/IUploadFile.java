package cn.prinevel.interfaces;

/**
 * Retrofit service (UtilHttpRequest.getIUploadFile). No screen calls it yet, so it declares no endpoint.
 */
public interface IUploadFile {
}
