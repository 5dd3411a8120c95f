package cn.prinevel.interfaces;

/**
 * 通用回调: 列表行、弹出窗口、地图等把一次用户操作交还给所在界面。
 * type 区分操作(如 0 打开, 1 分享收藏, 2/3 联系), obj 是操作的对象, position 是行号或附加值。
 */
public interface ICustomListener {
    void onCustomListener(int type, Object obj, int position);
}
