/*
 * Builds a launcher home page of six focusable blocks, sizes and places them at fixed scaled
 * positions, loads each block's background image, and moves focus between blocks in response to
 * key presses. The constructor creates the blocks and their hidden shadow ImageViews, registers
 * them as child infos, and posts an "init_background_image" message to _handlerImg. That message
 * loads a per-country image from the app's files directory, or a bundled drawable when no such
 * file exists. UpdateBlockUI posts further typed messages carrying a block index into the same
 * handler. onKeyDown moves _curChild along the NextFocusChild links, and ScaleBlockView then runs
 * the unfocus, focus-move and focus animations before recording _lastChild.
 */
package com.garveren.mylauncher3.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.garveren.mylauncher3.BaseLauncher;
import com.garveren.mylauncher3.R;
import com.garveren.mylauncher3.animation.ScaleAnimEffect;
import com.garveren.mylauncher3.business.DataManager;
import com.garveren.mylauncher3.business.IEDataManager;
import com.garveren.mylauncher3.model.AppItem;
import com.garveren.mylauncher3.model.iedata.IEDataJson;
import com.garveren.mylauncher3.utils.GlideApp;
import com.garveren.mylauncher3.utils.SystemInfoUtil;
import com.garveren.mylauncher3.view.poster.AliAppPoster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Description: 首页视图页，显示六个应用块
 */

public class HomeViewPage extends BaseViewPage {
    /**
     * Passed to the base constructor as the grid size; getCellLeft and getCellTop also use
     * MaxCellX as the column count, wrapping or dividing indices by 11.
     */
    static final int MaxCellX = 11;
    static final int MaxCellY = 2;
    private static final String TAG = "HomeViewPage";

    public static final String TIMESTAMP = "postertimestamp";

    /** 各应用块的默认背景图 */
    private static int[] drawableArray = {R.drawable.block01, R.drawable.block02, R.drawable.block03,
            R.drawable.block04, R.drawable.block05, R.drawable.block06};

    /** 自定义应用的数目 */
    int _customPageCellNum = 6;

    /** 起始位置左边距 */
    private final int _PagerPaddingLeft = (int) (50 * BaseLauncher.g_fscale);
    /** 起始位置上边距 */
    private final int _PagerPaddingTop = (int) (20 * BaseLauncher.g_fscale);

    private String _szDate = "";
    private boolean _isWritableConfig = false;
    /** 历史应用图片 */
    Bitmap _historyImgDrawable = null;
    /** 收藏应用图片 */
    Bitmap _collectImgDrawable = null;
    /** 搜索图片 */
    Bitmap _searchImgDrawable = null;
    /** 直播 */
    Bitmap _liveImgDrawable = null;
    /** 电影 */
    Bitmap _filmImgDrawable = null;
    /** 电视剧 */
    Bitmap _teleplayImgDrawable = null;
    /** 动漫 */
    Bitmap _comicImgDrawable = null;
    /** 应用商店 */
    Bitmap _appstoreImgDrawable = null;
    /** 聚划算 */
    Bitmap _juhuasuanImgDrawable = null;
    /** 天猫 */
    Bitmap _tianmaoImgDrawable = null;
    /** 推荐1 */
    Bitmap _recommendOneImgDrawable = null;
    /** 推荐2 */
    Bitmap _recommendTwoImgDrawable = null;

    private boolean _isHomePage = false;

    /**
     * Starts as block 0's unscaled size and is handed to setCellSize in the constructor. onMeasure
     * overwrites it once per block, so after the first measure it holds block 5's size (297 x 168
     * at g_fscale 1.0). onLayout and ChangeFocus read that value.
     */
    private int mCellWidth = 359;
    private int mCellHeight = 467;

    Bitmap bitmap = null;
    Bitmap downloadbitmap = null;
    BaseLauncher mContext = null;

    /**
     * Two-letter region code used to pick image file names: read from preferences, forced to "JP"
     * for Japanese, and "TW" when nothing is stored.
     */
    private String country = "";
    /**
     * Rebuilt by getFileDir on each update_background_image message; it holds only names
     * containing an underscore.
     */
    private List<String> items = null;
    /**
     * Refreshed from the IEDataManager singleton each time a display_banner message arrives.
     */
    private List<IEDataJson> mIEDataJsonList;

    private final int _focusOffsetX = 1;
    private final int _focusOffsetY = 1;
    /**
     * Set in onLayout from mCellWidth and mCellHeight when block 0 is laid out.
     */
    private int _scaleX = 0;
    private int _scaleY = 0;

    /**
     * Internal files directory of the app, fixed in the constructor; update_background_image looks
     * for block images here.
     */
    private String IMAGE_PATH;

    /**
     * The Handler is built with no Looper argument, so it binds to the Looper of the thread
     * constructing this page, and every message below runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler _handlerImg = new Handler() {
        // The type is carried as the "bundle_message_type" string in the message bundle, and the
        // block index is carried in msg.what (dismiss_banner reads msg.arg1 instead).
        @Override
        public void handleMessage(Message msg) {
            String strPath = null;
            int nText = msg.what;
            String msgType = msg.getData().getString(
                    "bundle_message_type",
                    "bundle_message_type_unknown");
            // A message without a type string is logged and dropped here, before the switch.
            if (msgType.equals("bundle_message_type_unknown")) {
                Log.e(TAG, "handleMessage: msgType should't be UNKNOWN,return!!!!");
                return;
            }

            switch (msgType) {
                case "bundle_message_type_unknown":
                    Log.e(TAG, "handleMessage: BUNDLE_MESSAGE_TYPE_UNKNOWN");
                    break;
                // Reloads the shared data list, then for an index from 0 to 5 looks up that
                // block's view and poster.
                case "display_banner":
                    mIEDataJsonList = IEDataManager.getInstance().getIEDataJsonList();

                    nText = msg.what;
                    Log.e(TAG, "handleMessage=UPDATE_BLOCK_UI_TYPE_BANNER " + nText);
                    // Six blocks exist, so only indices 0 to 5 are accepted; _arrView.get would
                    // throw for a larger index.
                    if ((nText >= 0) && (nText <= 5)) {
                        Log.i(TAG, "#####nTag==" + nText);
                        BaseBlockViewImpl view = _arrView.get(nText);
                        AliAppPoster poster = null;
                        if (view != null) {
                            poster = (AliAppPoster) view.getPoster();
                        }
                    }
                    break;

                // Takes the index from msg.arg1 rather than msg.what; UpdateBlockUI only fills
                // msg.what.
                case "dismiss_banner":
                    nText = msg.arg1;
                    Log.e(TAG, "handleMessage=UPDATE_BLOCK_UI_TYPE_BANNER " + nText);
                    if ((nText >= 0) && (nText <= 5)) {
                        Log.i(TAG, "#####nTag==" + nText);
                        int nPosition = nText;
                        BaseBlockViewImpl view = _arrView.get(nPosition);
                    }
                    break;

                // For blocks 0 to 5 the path is "<filesDir>/<i>_<country>_<clean|normal>.png". For
                // example, country "JP" with the normal build gives ".../2_jp_normal.png" for
                // block 2. An existing file wins; otherwise drawableArray[i] is used.
                case "init_background_image":
                    strPath = mContext.getFilesDir().getPath();

                    // The app's versionCode becomes the Glide cache signature for bundled
                    // drawables, so a new install with different artwork gets a new cache key.
                    final int version = getVersion();
                    Log.i(TAG, "handleMessage: init_background_image");
                    for (int i = 0; i <= 5; i++) {
                        try {
                            final int index = i;
                            final String key = country.toLowerCase() + i;
                            // Blocks without a view are skipped and keep their default_bg
                            // background.
                            final BaseBlockViewImpl tmpView = _arrView.get(i);
                            if (tmpView == null) {
                                continue;
                            }
                            int resurceId = 0;
                            String countryname = "";
                            boolean fileExist = false;
                            // Each listed code maps to its own lower-case form; any other code,
                            // for example "DE", maps to "tw". Every case uses the same bundled
                            // drawable for the block index.
                            switch (country) {
                                case "CN":
                                    //中文
                                    resurceId = drawableArray[index];
                                    countryname =  country.toLowerCase();
                                    break;
                                case "US"://美国
                                    resurceId = drawableArray[index];
                                    countryname =  country.toLowerCase();
                                    break;
                                case "KR"://韩国
                                    resurceId = drawableArray[index];
                                    countryname =  country.toLowerCase();
                                    break;
                                case "JP"://日本
                                    resurceId = drawableArray[index];
                                    countryname =  country.toLowerCase();
                                    break;
                                case "TW"://台湾
                                    resurceId = drawableArray[index];
                                    countryname =  country.toLowerCase();
                                    break;
                                default:
                                    countryname =  "tw";
                                    resurceId = drawableArray[index];
                                    break;
                            }
                            String path = null;
                            // The DataManager build flag picks the "_clean" or "_normal" suffix,
                            // so both variants can sit side by side in the same directory.
                            if (DataManager.getInstance().is_CleanVersion()) {
                                path = strPath + "/" + i + "_"+ countryname + "_clean.png";
                            } else {
                                path = strPath + "/" + i + "_"+ countryname + "_normal.png";
                            }
                            final File tmpFile = new File(path);
                            if (tmpFile.exists()) {
                                fileExist = true;
                            }
                            Log.d(TAG, "handleMessage: strPath ==="+path+ "    fileExist="+fileExist);
                            if (fileExist) {
                                // A file with this name can be replaced by a new download, so
                                // memory and disk caching are both off to keep Glide from showing
                                // the previous image.
                                GlideApp.with(mContext)
                                        .load(tmpFile)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .priority(Priority.IMMEDIATE)
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                Log.d(TAG, "onResourceReady: use dowmload image file");
                                                tmpView.setBackgroundDrawable(resource);
                                            }
                                        });
                            } else {
                                GlideApp.with(mContext)
                                        .load(resurceId)
                                        .signature(new ObjectKey(version))
                                        .priority(Priority.IMMEDIATE)
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                Log.d(TAG, "onResourceReady: use default local file");
                                                tmpView.setBackgroundDrawable(resource);
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            // A failure on one block is only printed, and the loop goes on with
                            // the next index.
                            e.printStackTrace();
                        }
                    }
                    break;

                // Reloads one block's background from IMAGE_PATH, using the same file-name rule as
                // init_background_image. If the file is missing, the current background stays and
                // an error is logged.
                case "update_background_image":
                    nText = msg.what;
                    Log.d(TAG,"handleMessage=BUNDLE_MESSAGE_TYPE_UPDATE_BACKGROUND_IMAGE " + nText);

                    if ((nText >= 0) && (nText <= 5)) {
                        Log.i(TAG, "Updating Block index" + nText + " image!");
                        int nPosition = nText;
                        // Both locals point to the same block; final_view is the copy typed as
                        // View that the Glide callback captures.
                        final BaseBlockViewImpl view = _arrView.get(nPosition);
                        final View final_view = _arrView.get(nPosition);
                        String NameMap;
                        if (view == null) {
                            break;
                        }
                        // Uses the decimal block index as the leading part of the file name, for
                        // example "4".
                        String strnTag = String.valueOf(nText);
                        String strUrl = null;
                        switch (country) {
                            case "CN":
                                //中文
                                NameMap = country.toLowerCase();
                                break;
                            case "US"://美国
                                NameMap = country.toLowerCase();
                                break;
                            case "KR"://韩国
                                NameMap = country.toLowerCase();
                                break;
                            case "JP"://日本
                                NameMap = country.toLowerCase();
                                break;
                            case "TW"://台湾
                                NameMap = country.toLowerCase();
                                break;
                            default:
                                NameMap = "tw";
                                break;
                        }
                        if (!"".equals(strnTag)) {
                            // Refreshes the items list from the directory before the file lookup.
                            getFileDir(IMAGE_PATH);//get all image file in the path

                            if (DataManager.getInstance().is_CleanVersion()) {
                                strUrl = IMAGE_PATH+"/"+strnTag+"_"+NameMap+"_clean.png";
                            } else {
                                strUrl = IMAGE_PATH+"/"+strnTag+"_"+NameMap+"_normal.png";
                            }
                            File path = new File(strUrl);
                            if (path.exists()) {
                                Random random = new Random();
                                final int randomNum = random.nextInt(Integer.MAX_VALUE);
                                Log.d(TAG, "File exist: path=" + strUrl + "randomNum=" + randomNum);

                                // A fresh random signature gives each load a new cache key, so a
                                // file rewritten under the same name is decoded again instead of
                                // being served from cache.
                                GlideApp.with(mContext)
                                        .load(path)
                                        .signature(new ObjectKey(random.nextInt(Integer.MAX_VALUE)))
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                Log.d(TAG, "onResourceReady: on update image");
                                                final_view.setBackgroundDrawable(resource);
                                            }
                                        });

                            } else {
                                Log.e(TAG, "handleMessage: Image File is not exist , Check path="+strUrl);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The order matters. The country is resolved first, then the six blocks are built, and
     * isDataReady is set before addAllView and requestLayout so onMeasure takes the custom path.
     * The background-image message is queued last, so images load on a later handler pass, after
     * the views are attached.
     */
    public HomeViewPage(BaseLauncher context, boolean isHomePage) {
        super(context, isHomePage, MaxCellX, MaxCellY);
        mContext = context;
        _isHomePage = isHomePage;

        // animEffect comes from the base class and is created only when nothing has set it yet.
        if (animEffect == null) {
            animEffect = new ScaleAnimEffect();
        }

        IMAGE_PATH = context.getFilesDir().getPath();//file path
        SharedPreferences preferences=mContext.getSharedPreferences( "com.garveren.mylauncher3.prefs", Context.MODE_PRIVATE);
        country = preferences.getString("key_country", "none");

        String language = SystemInfoUtil.getLanguage(context);
        // A Japanese system language overrides any stored country. Otherwise the stored value is
        // kept, and "none" (key absent) becomes "TW".
        if(language.equals("ja")){
            country = "JP";
        }else if(country.equals("none")){
            country = "TW";
        }

        // Initial cell size before any measure; onMeasure replaces it with scaled per-block sizes.
        setCellSize(mCellWidth, mCellHeight);
        // Each block gets a BaseBlockViewImpl that shares the page's handler and uses the poster
        // from mPosterManager at index 0. It is paired with a hidden ImageView that holds its
        // shadow from _arrayBackId.
        for (int i = 0; i < _customPageCellNum; i++) {
            BaseBlockViewImpl textView = new BaseBlockViewImpl(context,
                    handler, mPosterManager.getAliAppPoster(0,this));

            ImageView imgView = new ImageView(mContext);
            imgView.setVisibility(INVISIBLE);
            _backgroundView.add(imgView);
            _arrView.add(textView);
            imgView.setBackgroundResource(_arrayBackId[i]);
            textView.setBackgroundResource(R.drawable.default_bg);
            textView.setFocusable(true);
            // Ids run from 10 to 15; curBlockAnimation shows titles only for ids 13 to 18, which
            // covers blocks 3 to 5 here.
            textView.setId(10 + i);
            ChildInfo child = createChlidInfo(i);
            // When no ChildInfo is created, the views still sit in _arrView and _backgroundView
            // but not in mChildList, so indices in the two lists may stop matching.
            if (child == null) {
                continue;
            }
            mChildList.add(child);
        }
        isDataReady = true;

        addAllView();
        homeBindNext();
        Log.d(TAG, "HomeViewPage:before requestLayout(");
        requestLayout();
        Log.d(TAG, "HomeViewPage:after requestLayout(");

        // Posted rather than run directly, so background loading happens after the constructor
        // returns.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_message_type", "init_background_image");
        message.setData(bundle);
        _handlerImg.sendMessage(message);
    }

    /**
     * Replaces items with the names in filePath that contain "_". listFiles returns null for a
     * missing or unreadable directory, and the list then stays empty.
     */
    public void getFileDir(String filePath){
        try {
            items = new ArrayList<String>();
            File f = new File(filePath);
            File[] files = f.listFiles();// 列出所有文件
            // 将文件名含"_"的文件存入list中
            if (files != null) {
                int count = files.length;// 文件个数
                for (int i = 0; i < count; i++) {
                    File file = files[i];
                    if (file.getName().contains("_")	) {
                        items.add(file.getName());
                    }

                }

            }
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    /**
     * Finds a drawable id by reflecting on the R.drawable field with the given name and decodes
     * it. If the lookup fails, value stays 0 and that id is passed to decodeResource.
     */
    private Bitmap getBitmapByName(String name)
    {
        int value = 0;
        try
        {
            Field field = R.drawable.class.getDeclaredField(name); // 这里指定的name为res/drawable目录下的文件名
            value = field.getInt(null); // 获取id
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        return BitmapFactory.decodeResource(getResources(), value); // 获取bitmap
    }

    /**
     * Shadow drawables by block position: blocks 0 and 1 share one, blocks 2 and 3 share another,
     * and blocks 4 and 5 each have their own. The constructor reads entries 0 to 5 in the same
     * order.
     */
    @Override
    public void initBackgroundId() {
        _arrayBackId[0] = R.drawable.shadow_big_top;
        _arrayBackId[1] = R.drawable.shadow_big_top;
        _arrayBackId[2] = R.drawable.shadow_bottom_center_old;
        _arrayBackId[3] = R.drawable.shadow_bottom_center_old;
        _arrayBackId[4] = R.drawable.shadow_right_top;
        _arrayBackId[5] = R.drawable.shadow_right_bottom_a;
    }



    /**
     * Does nothing for a null or empty url; otherwise appends the download result, which is null
     * on failure, so arrDr can receive null entries.
     */
    void addBitmapFromNet(String url, ArrayList<Bitmap> arrDr, String imgName) {
        if (url == null || url.equals("")) {
            return;
        }
        Bitmap cachedImage = loadImageFromUrl(url, imgName);
        arrDr.add(cachedImage);
    }

    /**
     * Blocking HTTP download; Android rejects network calls on the main thread, so callers must
     * run it on a worker thread. A Content-Length of -1 yields null with no file written.
     * Otherwise the body is copied in 512-byte reads both into imgData for decoding and into the
     * private app file imgName. For example, a length of 2048 takes four full reads.
     */
    public Bitmap loadImageFromUrl(String imgurl,String imgName) {
        Bitmap bt = null;
        URL url = null;
        try {
            url = new URL(imgurl);
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream outputStream = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Connect timeout is 10 seconds and read timeout is 20 seconds; a timeout surfaces
                // as an IOException and the method returns null.
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(20 * 1000);
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                // The byte array is sized from the server's declared length, so the decode relies
                // on the body matching that header.
                int length = (int) conn.getContentLength();
                if (length != -1) {
                    byte[] imgData = new byte[length];
                    byte[] buffer = new byte[512];
                    int readLen = 0;
                    int destPos = 0;

                    outputStream = mContext.openFileOutput(imgName,
                            Context.MODE_PRIVATE);

                    while ((readLen = is.read(buffer)) > 0) {
                        System.arraycopy(buffer, 0, imgData, destPos, readLen);
                        destPos += readLen;
                        outputStream.write(buffer, 0, readLen);
                    }
                    // decodeByteArray returns null for data it cannot decode, and that null is
                    // returned to the caller.
                    bt = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    try {
                        outputStream.close();
                        is.close();
                    } catch (Exception ex) {
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes both streams and disconnects on every path, including
                // when the early close above already ran or an IOException was thrown.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException ex) {
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ex) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bt;
    }

    /**
     * Returns the last path segment without its extension, or "" for null input.
     */
    String parseUrltoName(String url) {
        String filename = "";
        int index = 0;
        if (url != null) {
            // For example, "a/b/banner01.png" becomes "banner01.png" here.
            filename = url.substring(url.lastIndexOf("/") + 1);
            index = filename.lastIndexOf(".");
            index -= 1;
            // The dot index minus one must be positive. "banner01.png" has its dot at 8, giving 7,
            // so "banner01" is returned. "x.png" gives 0, and a name with no dot gives -2; both
            // return "".
            if (index > 0) {
                filename = filename.substring(0, filename.lastIndexOf("."));
            } else {
                filename = "";
                Log.d(TAG, "pareUrlname err!");
                return filename;
            }
        } else {
            filename = "";
            Log.d(TAG, "pareUrlname err!");
            return filename;
        }
        return filename;
    }

    /**
     * Returns this package's versionCode, or 0 when the lookup throws.
     */
    public int getVersion() {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Requires index < mChildList.size(). The app item is stored in the ChildInfo and also set as
     * the view's tag, and the shared click listener is attached only when one exists.
     */
    @Override
    void bindViewData(AppItem appItem, int index) {
        ChildInfo info = mChildList.get(index);
        mChildList.get(index).appItemInfo = appItem;

        BaseBlockViewImpl view = info.getView();
        if (view == null) {
            Log.d(TAG, "bindViewData Err!!!");
            return;
        }
        info.getView().setTag(appItem);
        if (_clickListener != null) {
            view.setOnClickListener((OnClickListener) _clickListener);
        }
    }

    /**
     * Intentionally empty override of the base hook.
     */
    @Override
    void initFactors() {
    }

    /**
     * After the first full measure, later passes only take the parent's size and skip re-measuring
     * the children.
     */
    boolean _isMeasure = false;
    float _scaleSize = 1.1f;
    /**
     * Until isDataReady is set, measuring is left to the base class. The first full pass gives
     * each block an EXACTLY spec scaled by g_fscale: 359x467, 505x294, 250x168 (twice), 297x294
     * and 297x168. For example, at g_fscale 1.5 block 1 becomes 757x441 after truncation. Each
     * shadow ImageView gets the same spec as its block.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i(TAG, "onMeasure:  widthMeasureSpec="+widthMeasureSpec);
        Log.i(TAG, "onMeasure:  heightMeasureSpec="+heightMeasureSpec);
        if (isDataReady == false) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (_isMeasure) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(widthSize, heightSize);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Reset to block 0's size; the switch below overwrites it per index, and indices above 5
        // would keep the previous block's size.
        mCellWidth = (int) (359 * BaseLauncher.g_fscale);
        mCellHeight = (int) (467 * BaseLauncher.g_fscale);
        int nCount = mChildList.size();
        for (int i = 0; i < nCount; i++) {
            ChildInfo childInfo = mChildList.get(i);
            View childView = childInfo.getView();
            ImageView imgView = childInfo.backgroundView;
            int childWidthSpec = 0;
            int childHeightSpec = 0;
            if (childInfo != null) {
                switch (i) {
                    case 0:
                        mCellWidth = (int) (359 * BaseLauncher.g_fscale);
                        mCellHeight = (int) (467 * BaseLauncher.g_fscale);
                        break;
                    case 1:
                        mCellWidth = (int) (505 * BaseLauncher.g_fscale);
                        mCellHeight = (int) (294 * BaseLauncher.g_fscale);
                        break;
                    case 2:
                        mCellWidth = (int) (250 * BaseLauncher.g_fscale);
                        mCellHeight = (int) (168 * BaseLauncher.g_fscale);
                        break;
                    case 3:
                        mCellWidth = (int) (250 * BaseLauncher.g_fscale);
                        mCellHeight = (int) (168 * BaseLauncher.g_fscale);
                        break;
                    case 4:
                        mCellWidth = (int) (297 * BaseLauncher.g_fscale);
                        mCellHeight = (int) (294 * BaseLauncher.g_fscale);
                        break;
                    case 5:
                        mCellWidth = (int) (297 * BaseLauncher.g_fscale);
                        mCellHeight = (int) (168 * BaseLauncher.g_fscale);
                        break;
                }
                childWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
                childHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
            }
            if (i == 0) {
                MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
                MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
            }
            childView.measure(childWidthSpec, childHeightSpec);
            if (imgView != null) {
                imgView.measure(childWidthSpec, childHeightSpec);
            }
        }
        // The page always takes the full size offered by its parent.
        setMeasuredDimension(widthSize, heightSize);
        _isMeasure = true;
    }

    /**
     * Runs its body only once, because _isLayoutAndAddView stays true afterwards. Relative to
     * _PagerPaddingLeft plus padding, the x offsets are 0 for block 0, 364 for blocks 1 and 2, 619
     * for block 3 and 878 for blocks 4 and 5. Blocks 2, 3 and 5 sit 299 lower than the others, all
     * scaled by g_fscale.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.i(TAG, "onLayout: "+changed);
        if (_isLayoutAndAddView) {
            return;
        }
        int nCount = mChildList.size();
        for (int i = 0; i < nCount; i++) {
            ChildInfo childInfo = mChildList.get(i);
            View childView = childInfo.getView();
            ImageView imgView = childInfo.backgroundView;
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // Block 0 is laid out 2 pixels below the padding top but still ends at top plus
            // measured height, so its laid-out height is 2 less than measured.
            if (i == 0) {
                childView.layout(
                        (_PagerPaddingLeft + getPaddingLeft()),
                        (_PagerPaddingTop + 2),
                        (_PagerPaddingLeft + getPaddingLeft() + childWidth),
                        (_PagerPaddingTop + childHeight));

                // These take mCellWidth and mCellHeight as onMeasure left them, which is block 5's
                // size rather than block 0's.
                _scaleX = mCellWidth;
                _scaleY = mCellHeight;

                if (imgView != null) {
                    imgView.layout(
                            (int) (_PagerPaddingLeft + getPaddingLeft() - (130 * BaseLauncher.g_fscale)),
                            _PagerPaddingTop,
                            (int) (_PagerPaddingLeft + getPaddingLeft() + childWidth + (100 * BaseLauncher.g_fscale)),
                            (int) (_PagerPaddingTop + childHeight + (10 * BaseLauncher.g_fscale)));
                }
                _isLayout = true;
                // initBlockSize runs only for the instance created as the home page.
                if (_isHomePage) {
                    initBlockSize();
                }
            } else {
                int left = 0;
                int top = 0;

                // Example with g_fscale 1.0 and no view padding: _PagerPaddingLeft is 50 and
                // _PagerPaddingTop is 20, so block 3 gets left = 669 and top = 319. Each shadow
                // ImageView is stretched past its block by position-specific margins.
                switch (i) {
                    case 1:
                        left = (int) (_PagerPaddingLeft + getPaddingLeft() + 364 * BaseLauncher.g_fscale);
                        top = _PagerPaddingTop;
                        if (imgView != null) {
                            imgView.layout(
                                    (int) (left - (200 * BaseLauncher.g_fscale)),
                                    top,
                                    (int) (left + childWidth + (200 * BaseLauncher.g_fscale)),
                                    (int) (top + childHeight + (200 * BaseLauncher.g_fscale)));
                        }
                        break;
                    case 2:
                        left = (int) (_PagerPaddingLeft + getPaddingLeft() + 364 * BaseLauncher.g_fscale);
                        top = (int) (_PagerPaddingTop + 299 * BaseLauncher.g_fscale);
                        if (imgView != null) {
                            imgView.layout(
                                    (int) (left - (190 * BaseLauncher.g_fscale)),
                                    (int) (top - (150 * BaseLauncher.g_fscale)),
                                    (int) (left + childWidth + (190 * BaseLauncher.g_fscale)),
                                    (int) (top + childHeight + (107 * BaseLauncher.g_fscale)));
                        }
                        break;
                    case 3:
                        left = (int) (_PagerPaddingLeft + getPaddingLeft() + 619 * BaseLauncher.g_fscale);
                        top = (int) (_PagerPaddingTop + 299 * BaseLauncher.g_fscale);
                        if (imgView != null) {
                            imgView.layout(
                                    (int) (left - (190 * BaseLauncher.g_fscale)),
                                    (int) (top - (150 * BaseLauncher.g_fscale)),
                                    (int) (left + childWidth + (190 * BaseLauncher.g_fscale)),
                                    (int) (top + childHeight + (107 * BaseLauncher.g_fscale)));
                        }
                        break;
                    case 4:
                        left = (int) (_PagerPaddingLeft + getPaddingLeft() + 878 * BaseLauncher.g_fscale);
                        top = _PagerPaddingTop;
                        if (imgView != null) {
                            imgView.layout(
                                    (int) (left - (148 * BaseLauncher.g_fscale)),
                                    top,
                                    (int) (left + childWidth),
                                    (int) (top + childHeight + (150 * BaseLauncher.g_fscale)));
                        }
                        break;
                    case 5:
                        left = (int) (_PagerPaddingLeft + getPaddingLeft() + 878 * BaseLauncher.g_fscale);
                        top = (int) (_PagerPaddingTop + 299 * BaseLauncher.g_fscale);
                        if (imgView != null) {
                            imgView.layout(
                                    (int) (left - (165 * BaseLauncher.g_fscale)),
                                    (int) (top - (140 * BaseLauncher.g_fscale)),
                                    (int) (left + childWidth + (120 * BaseLauncher.g_fscale)),
                                    (int) (top + childHeight + (101 * BaseLauncher.g_fscale)));
                        }
                        break;
                }
                // As with block 0, the block starts 2 pixels lower and ends at top plus measured
                // height.
                childView.layout(left, top + 2, left + childWidth, top + childHeight);

            }
        }

        // Later layout passes return at once, so blocks keep these positions even if the parent
        // size changes.
        _isLayoutAndAddView = true;
        changeInAnimationStatus(false);
    }

    /**
     * Grid formula for an 11-column layout; indices of 11 or more are shifted back by one row
     * width. Example with index 3, mCellWidth 297, no padding and g_fscale 1.0: 3*297 + 50 + 4*2 =
     * 949.
     */
    private int getCellLeft(int cellIndex) {
        int cellInScreen = MaxCellX;
        if (cellIndex >= cellInScreen) {
            cellIndex -= cellInScreen;
        }
        int nX = cellIndex % cellInScreen;
        return (cellIndex * mCellWidth) + getPaddingLeft() + _PagerPaddingLeft
                + (nX + 1) * singleOffsetx;
    }

    /**
     * Row is index / 11, so indices 0 to 10 give row 0 and index 12 gives row 1, which yields
     * mCellHeight + paddingTop + _PagerPaddingTop + 5.
     */
    private int getCellTop(int cellIndex) {
        int nTop = cellIndex / MaxCellX;
        int nY = cellIndex / MaxCellX;
        return (nTop * mCellHeight) + getPaddingTop() + _PagerPaddingTop + (nY)
                * singleOffsety;
    }

    /**
     * Every key is consumed while an animation runs, and keys not listed below are consumed
     * without moving focus. A neighbour found through NextFocusChild becomes _curChild, and
     * ScaleBlockView animates the move. With no neighbour, left and right hand off to _pagerMove,
     * while up, down and Menu do so only in MOVE status.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (_isInAnimationStatus) {
            return true;
        }

        // The first key with nothing focused selects block 0 and makes it both current and last;
        // ChangeFocus then returns early because the two are the same.
        if (_curChild == null) {
            if (mChildList.size() > 0) {
                _curChild = mChildList.get(0);
                _lastChild = _curChild;
            } else {
                Log.e(TAG, "onKeyDown Err");
                return false;
            }
        } else {
            NextFocusChild nextChild = _curChild.getNextFocusChild();
            ChildInfo downView = nextChild.getToDownView();
            ChildInfo upView = nextChild.getToUpView();
            ChildInfo leftView = nextChild.getToLeftView();
            ChildInfo rightView = nextChild.getToRightView();

            // Takes focus visuals off the current block without choosing a new one.
            if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT) {
                ImageView lastBgview = _curChild.backgroundView;
                lastBgview.setVisibility(INVISIBLE);

                BaseBlockViewImpl baseView = _curChild.view;
                lastBlockAnimation(baseView);
                startScaleAnimation();
                return true;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_HOME:
                    if (_pagerMove != null) {
                        _pagerMove.comebackHomePage();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (leftView != null) {
                        _curChild = leftView;
                    } else {
                        if (_pagerMove != null) {
                            ImageView lastBackgroundView = _lastChild.backgroundView;
                            lastBackgroundView.setVisibility(INVISIBLE);
                            BaseBlockViewImpl childView = _curChild.view;
                            lastBlockAnimation(childView);
                            startScaleAnimation();
                            // In INSERT status the page change carries the current block along;
                            // otherwise it only switches page.
                            if (_blockStatus != BLOCKSTATUS.INSERT) {
                                _pagerMove.movePre();
                            } else {
                                _pagerMove.moveAndSwitchDataPre(_curChild);
                            }
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (rightView != null) {
                        _curChild = rightView;
                    } else {
                        if (_pagerMove != null) {
                            startScaleAnimation();

                            ImageView lastBackgroundView = _lastChild.backgroundView;
                            lastBackgroundView.setVisibility(INVISIBLE);
                            BaseBlockViewImpl childView = _curChild.view;
                            lastBlockAnimation(childView);
                            if (_blockStatus != BLOCKSTATUS.INSERT) {
                                _pagerMove.moveNext();
                            } else {
                                _pagerMove.moveAndSwitchDataNext(_curChild);
                            }
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (upView != null) {
                        _curChild = upView;
                    } else {
                        if (_pagerMove != null) {
                            if (_blockStatus == BLOCKSTATUS.MOVE) {
                                ImageView lastBackgroundView = _lastChild.backgroundView;
                                lastBackgroundView.setVisibility(INVISIBLE);
                                BaseBlockViewImpl childView = _curChild.view;
                                lastBlockAnimation(childView);
                                startScaleAnimation();
                                _pagerMove.moveUp();
                            }
                        }
                        return true;
                    }
                    break;
                // All four confirm keys trigger callOK on the focused block.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_BUTTON_X:

                    if (_curChild != null) {
                        callOK();
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (downView != null) {
                        _curChild = downView;
                    } else {
                        if (_pagerMove != null) {
                            if (_blockStatus == BLOCKSTATUS.MOVE) {
                                ImageView lastBackgroundView = _curChild.backgroundView;
                                lastBackgroundView.setVisibility(INVISIBLE);
                                BaseBlockViewImpl childView = _curChild.view;
                                lastBlockAnimation(childView);
                                startScaleAnimation();
                                _pagerMove.moveDown();
                            }
                        }
                        return true;
                    }
                    break;
                // After the DELETE or INSERT action, execution breaks to ScaleBlockView, which
                // replays the focus animation on the same block.
                case KeyEvent.KEYCODE_BACK:
                    if (_blockStatus == BLOCKSTATUS.DELETE) {
                        callShark(true);
                    } else if (_blockStatus == BLOCKSTATUS.INSERT) {
                        callInsert();
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if (_pagerMove != null && _blockStatus == BLOCKSTATUS.MOVE) {
                        ImageView lastBackgroundView = _lastChild.backgroundView;
                        lastBackgroundView.setVisibility(INVISIBLE);
                        BaseBlockViewImpl childView = _curChild.view;
                        lastBlockAnimation(childView);
                        startScaleAnimation();
                        _pagerMove.moveDown();
                        return true;
                    }
                    break;
                // Same unfocus sequence as the no-neighbour case, but with no page move.
                case KeyEvent.KEYCODE_ALT_LEFT: {
                    ImageView lastBackgroundView = _lastChild.backgroundView;
                    lastBackgroundView.setVisibility(INVISIBLE);
                    BaseBlockViewImpl childView = _curChild.view;
                    lastBlockAnimation(childView);
                    startScaleAnimation();
                    return true;
                }
                case KeyEvent.KEYCODE_SHIFT_RIGHT:
                    stopAnimation();
                    return true;
                // ALT_RIGHT re-runs initBlockSize on demand.
                case KeyEvent.KEYCODE_ALT_RIGHT:
                    initBlockSize();
                    return true;
                default:
                    return true;
            }
        }
        // Reached only by a break: a focus change inside the page, Back, or the Menu and OK keys
        // when their conditions fail.
        ScaleBlockView();
        return true;
    }

    int offetPos = 30;

    /**
     * Gaps in pixels added per column and per row by getCellLeft and getCellTop.
     */
    int singleOffsetx = 2;
    int singleOffsety = 5;
    boolean _isLayout = false;
    boolean _isLayoutAndAddView = false;

    /**
     * Expects _lastChild to be set, since showFoucs is called on it without a null check. In
     * INSERT status the last and current blocks swap places through switchView. In other statuses
     * the block's move or delete icon is hidden according to _isInsertMove, and the block shrinks
     * from 1.1 back to 1 over 150 ms.
     */
    @Override
    void lastBlockAnimation(BaseBlockViewImpl childView) {
        if ((_lastChild != null) && (_lastChild.getView() != null)) {
            _lastChild.getView().showTitle(false);
        }
        _lastChild.getView().showFoucs(false);

        if (_blockStatus == BLOCKSTATUS.INSERT) {
            if ((_lastChild != null) && (_lastChild.getView() != null)) {
                _lastChild.getView().showMoveIcon(false);
            }
            switchView(_lastChild, _curChild);
        } else {
            if (_isInsertMove) {
                if ((_lastChild != null) && (_lastChild.getView() != null)) {
                    _lastChild.getView().showMoveIcon(false);
                }
            } else {
                if ((_lastChild != null) && (_lastChild.getView() != null)) {
                    _lastChild.getView().showDeleteIcon(false);
                }
            }

            if (_lastChild != null) {
                ScaleAnimation scale1 = new ScaleAnimation(1.1f, 1, 1.1f, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scale1.setInterpolator(new AccelerateInterpolator(1.0f));
                scale1.setDuration(150);
                scale1.setFillAfter(true);
                _lastChild.getView().startAnimation(scale1);
            }
            // Brings the given view to the top of the drawing order, ahead of the 1.1 scale-up in
            // curBlockAnimation, so the enlarged block covers its neighbours.
            bringChildToFront(childView);
        }
    }

    AnimationSet _lastAnimationSet = null;
    /**
     * ChangeFocus writes these according to the block status: 1 with no offset in INSERT, 1.05 in
     * DELETE, and _allScaleSize otherwise.
     */
    float _focusScaleSize = 1.0f;
    int _focusX = 0;
    int _focusY = 0;
    float _allScaleSize = 1.1f;

    /**
     * INSERT shows the move icon. DELETE starts the shake and shows the move or delete icon
     * according to _isInsertMove. In the normal status the block grows from 1 to 1.1 about its
     * centre in 150 ms, which matches the 1.1 start of the shrink in lastBlockAnimation, so the
     * two must change together.
     */
    @Override
    @SuppressLint("ResourceType")
    void curBlockAnimation(final BaseBlockViewImpl childView) {
        // Titles appear only for views with ids 13 to 18; the constructor assigns ids 10 to 15.
        if (childView != null && childView.getId() >= 13 && childView.getId() <= 18) {
            childView.showTitle(true);
        }
        if (_blockStatus == BLOCKSTATUS.INSERT) {
            if ((_curChild != null) && (_curChild.getView() != null)) {
                _curChild.getView().showMoveIcon(true);
            }
        } else if (_blockStatus == BLOCKSTATUS.DELETE) {
            ViewPageAnimation.getInstance().shakeAnimation(childView);

            if (_isInsertMove) {
                if ((_curChild != null) && (_curChild.getView() != null)) {
                    _curChild.getView().showMoveIcon(true);
                }
            } else {
                if ((_curChild != null) && (_curChild.getView() != null)) {
                    _curChild.getView().showDeleteIcon(true);
                }
            }
        } else {
            ScaleAnimation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setInterpolator(new AccelerateInterpolator(1.0f));
            scale.setDuration(150);
            scale.setFillAfter(true);

            scale.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Uses _curChild as it is when the animation ends, which can differ from
                    // childView if focus moved during the 150 ms.
                    _curChild.backgroundView.startAnimation(animEffect.alphaAnimation(0, 1, 150, 0));

                    _curChild.backgroundView.setVisibility(VISIBLE);

                    _curChild.getView().showFoucs(true);

                }
            });
            childView.startAnimation(scale);
        }
    }

    /**
     * The order matters: the old shadow is hidden, the new shadow is brought forward, the old
     * block is unfocused, the focus move is computed, the new block is focused, and only then does
     * _lastChild advance, because every earlier step reads the old value. Both _lastChild and
     * _curChild must be non-null.
     */
    @Override
    void ScaleBlockView() {
        if (_curChild == null) {
            return;
        }
        BaseBlockViewImpl childView = _curChild.view;
        if (childView == null) {
            return;
        }
        ImageView lastBackgroundView = _lastChild.backgroundView;
        ImageView curBackgroundView = _curChild.backgroundView;
        lastBackgroundView.setVisibility(INVISIBLE);
        bringChildToFront(curBackgroundView);

        lastBlockAnimation(childView);
        ChangeFocus(_lastChild, _curChild);
        curBlockAnimation(childView);
        _lastChild = _curChild;
    }

    /**
     * Wraps the type string and block index (in msg.what) into a message for _handlerImg.
     * Handler.sendMessage can be called from any thread, and the work then runs on the handler's
     * thread.
     */
    @Override
    public void UpdateBlockUI(String message, int blockIndex) {
        Message msg = new Message();
        msg.what = blockIndex;
        Bundle bundle = new Bundle();
        bundle.putString("bundle_message_type", message);
        msg.setData(bundle);
        _handlerImg.sendMessage(msg);
    }

    /**
     * Returns early when either side is null or both are the same block.
     */
    @Override
    void ChangeFocus(ChildInfo fromView, ChildInfo toView) {
        if (toView == null) {
            return;
        }
        if (fromView == null) {
            return;
        }
        if (toView == fromView) {
            return;
        }

        if (_blockStatus == BLOCKSTATUS.INSERT) {
            _focusScaleSize = 1;
            _focusX = 0;
            _focusY = 0;
        } else if (_blockStatus == BLOCKSTATUS.DELETE) {
            // In DELETE status the offsets are the full width and height of the block being left.
            _focusScaleSize = 1.05f;
            _focusX = (int)((float)fromView.getView().getWidth());
            _focusY = (int)((float)fromView.getView().getHeight());
        } else {
            _focusScaleSize = _allScaleSize;
            // The offsets are the growth of a cell at the focus scale. With mCellWidth 297 and
            // scale 1.1, this gives 326.7 - 297 = 29.7, truncated to 29; the height of 168 gives
            // 16.
            _focusX = (int) ((_focusScaleSize) * mCellWidth - mCellWidth);
            _focusY = (int) ((_focusScaleSize) * mCellHeight - mCellHeight);
        }
        // Both sets keep their end state through setFillAfter; _lastAnimationSet receives the same
        // move and scale animations as set, but not the fade.
        _lastAnimationSet = new AnimationSet(true);
        _lastAnimationSet.setFillAfter(true);

        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);

        // The size factors are block size times focus scale, relative to a 175x140 base scaled by
        // g_fscale. For example, block 0 at g_fscale 1.0 is 359 wide and 465 high after layout,
        // giving about 2.257 and 3.654.
        float fromSizeX = (fromView.getView().getWidth() * _focusScaleSize)
                / (175 * BaseLauncher.g_fscale);
        float fromSizeY = (fromView.getView().getHeight() * _focusScaleSize)
                / (140 * BaseLauncher.g_fscale);

        float toSizeX = (toView.getView().getWidth() * _focusScaleSize)
                / (175 * BaseLauncher.g_fscale);
        float toSizeY = (toView.getView().getHeight() * _focusScaleSize)
                / (140 * BaseLauncher.g_fscale);

        int fromX = fromView.getView().getLeft();
        int fromY = fromView.getView().getTop()
                - (int) ((_focusY) * fromSizeY);

        int toX = toView.getView().getLeft()
                - (int) ((_focusX) * toSizeX);
        int toY = toView.getView().getTop()
                - (int) ((_focusY) * toSizeY);

        // Pixel positions are divided by the size factors to express them in the scaled frame. A
        // left of 50 with a factor of 2.257 becomes 22.
        int _lastX = (int) (fromX / fromSizeX);
        int _lastY = (int) (fromY / fromSizeY);

        // The target gets a further nudge of 10 by 12, scaled by g_fscale, after conversion.
        int _lastMoveX = (int) (toX / toSizeX + 10* BaseLauncher.g_fscale);
        int _lastMoveY = (int) (toY / toSizeY + 12 * BaseLauncher.g_fscale);

        set.addAnimation(ViewPageAnimation.getInstance().getMoveFocusAnimation(
                _lastX, _lastMoveX, _lastY, _lastMoveY));

        _lastAnimationSet.addAnimation(ViewPageAnimation.getInstance()
                .getMoveFocusAnimation(_lastX, _lastMoveX, _lastY, _lastMoveY));

        ScaleAnimation scaleAnimation = new ScaleAnimation(fromSizeX, toSizeX,
                fromSizeY, toSizeY);
        scaleAnimation.setFillAfter(true);
        set.addAnimation(scaleAnimation);
        _lastAnimationSet.addAnimation(scaleAnimation);
        // The set runs for _switchAnimationTime; the alpha animation fades from 1 to 0 over the
        // same time.
        set.setDuration(_switchAnimationTime);
        AlphaAnimation al= new AlphaAnimation(1,0);
        al.setFillAfter(true);
        al.setDuration(_switchAnimationTime);
        set.addAnimation(al);
    }

}
