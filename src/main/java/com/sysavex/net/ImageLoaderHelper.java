/*
 * Configures the image loader once and hands out display-option sets for the app's image kinds.
 * init builds the shared loader on first use, and getImageLoader triggers that with the
 * application context if nothing has yet. Each create method builds a fresh options object that
 * differs from the others only in its placeholder drawable.
 */
package com.sysavex.net;

import android.content.Context;

import com.sysavex.MainApplication;
import com.sysavex.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderHelper {

    /**
     * Static so getImageLoader can test it without an instance; it is assigned inside the
     * constructor.
     */
    private static ImageLoader imageLoader;
    private static ImageLoaderHelper instance;

    private ImageLoaderHelper(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // Decoding threads run at NORM_PRIORITY minus 2, that is 5 - 2 = 3, below normal work.
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps one decoded size per image URI in memory instead of several.
        builder.denyCacheImageMultipleSizesInMemory();
        // Disk cache file names are MD5 hashes of the URI.
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        builder.diskCacheSize(50 * 1024 * 1024);
        // Last in, first out: the most recently requested image loads first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.writeDebugLogs();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(builder.build());
    }

    /**
     * Once the instance exists, later calls are ignored, even with a different context.
     */
    public static void init(final Context context) {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper(context);
                }
            }
        }
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Falls back to the application instance when init was never called.
            init(MainApplication.getInstance());
        }
        return imageLoader;
    }

    /**
     * The food placeholder shows while loading, for an empty URI and on failure; images are cached
     * in memory and on disk and rotated by their EXIF orientation.
     */
    public static DisplayImageOptions createFoodImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_defult_food)
                .showImageForEmptyUri(R.drawable.icon_defult_food)
                .showImageOnFail(R.drawable.icon_defult_food)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Same settings as createFoodImageOptions(), with the user-photo placeholder.
     */
    public static DisplayImageOptions createUserPhotoImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.person_heard)
                .showImageForEmptyUri(R.drawable.person_heard)
                .showImageOnFail(R.drawable.person_heard)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Same settings again, with the article placeholder.
     */
    public static DisplayImageOptions createFindArticleImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_find_defult)
                .showImageForEmptyUri(R.drawable.img_find_defult)
                .showImageOnFail(R.drawable.img_find_defult)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Same settings again, with the banner placeholder.
     */
    public static DisplayImageOptions createDialyzeBannerImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_default)
                .showImageForEmptyUri(R.drawable.banner_default)
                .showImageOnFail(R.drawable.banner_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

}
