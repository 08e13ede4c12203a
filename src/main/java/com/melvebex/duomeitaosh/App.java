/*
 * Sets up the process-wide objects that the rest of the app reads through public static fields,
 * all created once in onCreate when the process starts. The shared pieces are the user holder, the
 * input method service, an HTTP client that keeps its cookies in a preferences-backed store, a
 * BitmapUtils with default placeholder images, and the universal image loader. The push service is
 * started last. Because every field stays null until onCreate has run, static access only works
 * once the Application has been created.
 */
package com.melvebex.duomeitaosh;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.melvebex.duomeitaosh.clazz.User;
import com.melvebex.duomeitaosh.utils.BitmapHelp;
import com.melvebex.duomeitaosh.utils.CrashHandler;

import java.io.File;

public class App extends Application {

	/**
	 * Set in onCreate, so getApp returns null before the Application has been created.
	 */
	private static App INSTANCE;
	public static App getApp() {
		return INSTANCE;
	}
	
	/**
	 * These shared fields are null, or unset for the cookie store, until onCreate fills them.
	 */
	public static User userInfo = null;
	public static HttpUtils http = null;
	public static BitmapUtils bitmapUtils = null;
	public static ImageLoader imageLoader = null;
	public static InputMethodManager manager = null;
	public static DisplayImageOptions options = null;
	public static PreferencesCookieStore preferencesCookieStore;
	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		userInfo = new User();
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		http = new HttpUtils();
        // The cookie store is kept in shared preferences, so session cookies survive a process
        // restart and go with every request made through App.http.
        preferencesCookieStore = new PreferencesCookieStore(getApplicationContext());
        http.configCookieStore(preferencesCookieStore);
		bitmapUtils = BitmapHelp.getBitmapUtils(getApplicationContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.loading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.load_fail);
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, which halves bitmap
		// memory.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Passing null makes initImageLoader build the default options from buildImageOptions.
		initImageLoader(this, null);
		JPushInterface.init(this);
		JPushInterface.setDebugMode(BuildConfig.DEBUG);
	}
	/**
	 * 初始化全局Crash处理器
	 */
	@SuppressWarnings("unused")
	private void initCrash() {
		CrashHandler myCrashHandler = CrashHandler.getInstance();
		myCrashHandler.init(getApplicationContext());
		// This only sets the handler for the calling thread, which is the main thread when called
		// from onCreate, not the default for every thread.
		Thread.currentThread().setUncaughtExceptionHandler(myCrashHandler);
	}
	/**
	 * 初始化ImageLoader,未传入显示参数时使用默认的DisplayImageOptions
	 */
	public static void initImageLoader(Context mContext,DisplayImageOptions defaultOptions) {
		if(defaultOptions==null){
			defaultOptions = buildImageOptions(mContext);
		}
		// LIFO means the image requested most recently loads first. The disk cache has no size
		// limit and lives under the external storage root in haoapp/.imagecache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
						.threadPoolSize(5)//同时下载的线程数量
						.defaultDisplayImageOptions(defaultOptions)
						.threadPriority(Thread.NORM_PRIORITY - 2) // 线程优先级
						.denyCacheImageMultipleSizesInMemory()//强制内存里不缓存多个大小的图片
						.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 图片缓存名称
						.tasksProcessingOrder(QueueProcessingType.LIFO) // 后进先出，后加入的图片任务先处理
						.memoryCache(new WeakMemoryCache()) // 缓存策略  WeakMemoryCache 弱引用缓存
						.memoryCacheSize(30 * 1024 * 1024) //设置内存缓存大小
						.discCache(new UnlimitedDiscCache(new File(Environment.getExternalStorageDirectory()+"/haoapp/.imagecache")))     //这个设置的是缓存路径
						.build();
		ImageLoader.getInstance().init(config);
	}
	/**
	 * DisplayImageOptions是用于设置图片显示的类 
	 */
	private static DisplayImageOptions buildImageOptions(Context mContext) {
		// One drawable covers the loading, empty-URI and failed states. EXIF orientation is
		// applied.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_bg)
				.showImageForEmptyUri(R.drawable.default_bg)
				.showImageOnFail(R.drawable.default_bg)
				.considerExifParams(true)
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
				.build();
		return defaultOptions;
	}
}
