/*
 * Top-level Gson target for a search reply; datas wraps the result page.
 */
package cn.prinevel.model;

/**
 * 全文检索(Search/SearchService)的回复: { datas: { datas: [ ... ] } }。
 */
public class ImsNewsWeb {
    public ImsNewsWebContent datas;

    public ImsNewsWeb() {
    }
}
