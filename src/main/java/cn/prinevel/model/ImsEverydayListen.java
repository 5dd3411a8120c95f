package cn.prinevel.model;

/**
 * 每日一听。
 */
public class ImsEverydayListen {
    public String base_Id;
    public String title;
    public int isPlaying;   // 1 播放中, 0 暂停, 其他 未播放

    public ImsEverydayListen() {
    }
}
