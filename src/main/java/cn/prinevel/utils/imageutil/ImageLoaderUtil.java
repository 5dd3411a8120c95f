/*
 * Shows images from URLs in ImageViews through the shared Universal-Image-Loader singleton.
 * Display options are built around one placeholder resource, used while loading, for empty URLs
 * and on failure. Every display path first obtains the loader from GetImageLoader, so callers
 * never have to initialize it. The avatar methods skip loading and set a fixed resource.
 */
package cn.prinevel.utils.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import cn.prinevel.R;
import cn.prinevel.model.ImsUserInfo;
import cn.prinevel.utils.CMTool;

/**
 * 图片加载(Universal-Image-Loader): 加载中、地址为空和加载失败时显示默认图。
 * ImageLoader 未初始化时用应用的 Context 按默认配置初始化。
 */
public class ImageLoaderUtil {

    private static ImageLoader GetImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The first display initializes the singleton with the default configuration from
        // CMTool.GetAppContext; later calls reuse it.
        if (!imageLoader.isInited()) {
            Context context = CMTool.GetAppContext();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
        return imageLoader;
    }

    /**
     * Images are cached in memory and on disk, rotated by their EXIF data, scaled exactly to the
     * target size and decoded as RGB_565, which uses two bytes per pixel instead of four. A new
     * options object is built on every call.
     */
    private static DisplayImageOptions Options(int nDefaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(nDefaultImage)
                .showImageForEmptyUri(nDefaultImage)
                .showImageOnFail(nDefaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** 按调用方给的选项显示图片 */
    public static void displayImage(ImageView imageView, DisplayImageOptions options, String szUrl) {
        GetImageLoader().displayImage(szUrl, imageView, options);
    }

    /** 显示图片, 默认图为 image_load */
    public static void defaultImage(ImageView imageView, String szUrl) {
        defaultImage(imageView, szUrl, R.mipmap.image_load);
    }

    /** 显示图片, 默认图由调用方指定 */
    public static void defaultImage(ImageView imageView, String szUrl, int nDefaultImage) {
        GetImageLoader().displayImage(szUrl, imageView, Options(nDefaultImage));
    }

    /** 显示阅读列表(资讯、案例)中的图片, 同 defaultImage */
    public static void defaultImageRead(ImageView imageView, String szUrl, int nDefaultImage) {
        defaultImage(imageView, szUrl, nDefaultImage);
    }

    /**
     * 用户头像。头像编号指向即时通讯模块的头像库, 本应用不含该模块, 显示默认头像。
     */
    public static void setHeader(ImageView imageView, long ulUserHeader) {
        // Cancelling first keeps a load queued earlier for this view, for example a recycled list
        // row, from replacing the default avatar when it finishes.
        GetImageLoader().cancelDisplayTask(imageView);
        imageView.setImageResource(R.mipmap.mine_head);
    }

    /** 用户头像(见 setHeader(ImageView, long)) */
    public static void setHeader(ImageView imageView, ImsUserInfo userInfo) {
        setHeader(imageView, userInfo == null ? 0 : userInfo.m_ulUserHeader);
    }
}
