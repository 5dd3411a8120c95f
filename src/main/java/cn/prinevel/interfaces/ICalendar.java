package cn.prinevel.interfaces;

/**
 * Retrofit service (UtilHttpRequest.getICalendar). No screen calls it yet, so it declares no endpoint.
 */
public interface ICalendar {
}
