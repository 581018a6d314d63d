/*
 * Shows one static code card for the list entry passed in the "data" intent extra, and can save
 * the card to the gallery as a JPEG. initView reads that entry and sets the title, and
 * initListener sends a fetch built from the entry through HealthCodeController. setData fills the
 * card from the response: it picks the background skin and loads the code image and avatar with
 * Glide. The save text only appears there when getAllowDW is true. Tapping it draws mFlView into a
 * Bitmap with getBitmap and writes that through MediaStore in saveBitmap2Gallery.
 */
package com.midanor.dthealthcode.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ApplyStaticCodeListInfo;
import com.midanor.dtdataengine.bean.ApplyStaticCodeShowInfo;
import com.midanor.dtdataengine.body.ApplyStaticCodeShowBody;
import com.midanor.dtdataengine.resp.ApplyStaticCodeShowResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.controller.HealthCodeController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class QDStaticCodeShowActivity extends BaseActivity implements View.OnClickListener {

    private RequestManager mRequestManager;
    private ImageView mIvStaticCode;
    private FrameLayout mFlView;
    private TextView mTvRight;
    private ImageView mIvBgView;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvIdCard;
    private TextView mTvDate;
    private HealthCodeController mHealthCodeController;
    public static final String PIC_DIR_NAME = "爱山东青e办";
    /**
     * Read from the intent in initView; initListener and setData both read it, so it must be set
     * before either runs.
     */
    ApplyStaticCodeListInfo.SendInfo.InsideListInfo sendInfo;

    @Override
    protected int initLayout() {
        return R.layout.activity_static_code_show;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mTvRight = findViewById(R.id.tv_right);
        mFlView = findViewById(R.id.fl_content);
        mIvStaticCode = findViewById(R.id.iv_static_code);
        mIvBgView = findViewById(R.id.iv_bg_img);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvIdCard = findViewById(R.id.tv_id_card);
        mTvDate = findViewById(R.id.tv_date);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRequestManager = Glide.with(this);
        // QDStaticCodeSkinSelectActivity sends this extra after setting its skin number;
        // getAllowDW here chooses between the two titles.
        sendInfo = (ApplyStaticCodeListInfo.SendInfo.InsideListInfo) getIntent().getSerializableExtra("data");
        if (sendInfo.getAllowDW()){
            setTitle("静态码下载");
        }else {
            setTitle("静态码出示");
        }
        mTvRight.setText("保存");
        mTvRight.setTextColor(getResources().getColor(R.color.black_333));
    }

    @Override
    protected void initListener() {
        mHealthCodeController = new HealthCodeController(this);
        mTvRight.setOnClickListener(this);
        if (sendInfo != null) {
            // The request carries only the entry's apply type, card number, name and uid; the
            // response is expected to come back through setData.
            ApplyStaticCodeShowBody body = new ApplyStaticCodeShowBody();
            body.setApplyType(sendInfo.getApplyType());
            body.setCardCode(sendInfo.getCardNo());
            body.setName(sendInfo.getName());
            body.setUid(sendInfo.getUid());
            mHealthCodeController.fetchStaticCodeAndShow(body);
        }
    }

    /**
     * Reveals the card container and fills it from a show response. The save button is turned
     * visible only when the entry allows download, so on other entries the save path in onClick
     * cannot be reached.
     */
    public void setData(ApplyStaticCodeShowResp qdStaticCodeShowData) {
        mFlView.setVisibility(View.VISIBLE);
        if (sendInfo.getAllowDW()){
            mTvRight.setVisibility(View.VISIBLE);
        }
        ApplyStaticCodeShowInfo.UserInfo userInfo = qdStaticCodeShowData.getData().getUserInfo();
        int skinNumber = sendInfo.getSkinNumber();
        // Skin numbers 0 to 5 map to skin1 to skin6, so 3 gives skin4; any other value falls back
        // to skin1.
        switch (skinNumber){
            case 0:
                mIvBgView.setImageResource(R.drawable.static_code_skin1);
                break;
            case 1:
                mIvBgView.setImageResource(R.drawable.static_code_skin2);
                break;
            case 2:
                mIvBgView.setImageResource(R.drawable.static_code_skin3);
                break;
            case 3:
                mIvBgView.setImageResource(R.drawable.static_code_skin4);
                break;
            case 4:
                mIvBgView.setImageResource(R.drawable.static_code_skin5);
                break;
            case 5:
                mIvBgView.setImageResource(R.drawable.static_code_skin6);
                break;
            default:
                mIvBgView.setImageResource(R.drawable.static_code_skin1);
                break;
        }
        // Memory and disk caching are both skipped, so each show loads the code image fresh
        // instead of reusing a cached copy.
        mRequestManager.load(qdStaticCodeShowData.getData().getSendInfo().getQdmCode())
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(mIvStaticCode);
        // RoundedCorners takes its radius in pixels, so the avatar corners are 8 px at every
        // screen density.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8));
        mRequestManager.load(userInfo.getPhoto()).apply(options).into(mIvAvatar);
        mTvName.setText(userInfo.getSecretName());
        mTvIdCard.setText(userInfo.getCardNo());
        String validity = userInfo.getValidity();
        try {
            // Drops the last nine characters of the validity text, so a 19-character value keeps
            // its first 10. A null value, or one shorter than nine characters, throws, and the
            // catch leaves only the label.
            String dateStr = "有效期至：" + validity.substring(0, validity.length()-9);
            mTvDate.setText(dateStr);
        }catch (Exception e){
            mTvDate.setText("有效期至：");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_right) {
            // The dialog is closed inside saveBitmap2Gallery. The current time in milliseconds
            // becomes the file name, so each save gets a new name.
            showDialog("正在保存...");
            Bitmap bitmap = getBitmap(mFlView);
            //保存图片到本地
            saveBitmap2Gallery(String.valueOf(new Date().getTime()),bitmap);
        }
    }

    /**
     * Renders the view into a new bitmap the size of its current layout bounds, following the View
     * drawing-cache rules. A view counts as opaque if it has a non-zero cache background or
     * isOpaque returns true; it then gets RGB_565 with no alpha, and any other view gets
     * ARGB_8888. Before layout the width or height is 0, and createBitmap then throws
     * IllegalArgumentException.
     */
    public Bitmap getBitmap(View v) {
        if (null == v) {
            return null;
        }

        int width = v.getRight() - v.getLeft();
        int height = v.getBottom() - v.getTop();

        boolean opaque = v.getDrawingCacheBackgroundColor() != 0 ||
                v.isOpaque();
        Bitmap.Config quality;
        if (!opaque) {
            switch (v.getDrawingCacheQuality()) {
                case View.DRAWING_CACHE_QUALITY_AUTO:
                case View.DRAWING_CACHE_QUALITY_LOW:
                case View.DRAWING_CACHE_QUALITY_HIGH:
                    quality = Bitmap.Config.ARGB_8888;
                    break;
                default:
                    quality = Bitmap.Config.ARGB_8888;
                    break;
            }
        } else {
            quality = Bitmap.Config.RGB_565;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics, width, height, quality);
        bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        if (opaque)
            bitmap.setHasAlpha(false);
        // A non-zero cache background colour is painted first, so the view draws over that colour
        // and not over transparent pixels.
        boolean clear = v.getDrawingCacheBackgroundColor() != 0;
        Canvas canvas = new Canvas(bitmap);
        if (clear) {
            bitmap.eraseColor(v.getDrawingCacheBackgroundColor());
        }
        // The canvas is shifted by the negative scroll offsets, so the visible scrolled content
        // lands at the bitmap origin; save and restoreToCount undo that shift after drawing.
        v.computeScroll();
        final int restoreCount = canvas.save();
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        canvas.restoreToCount(restoreCount);
        // Detaches the bitmap from the canvas before it is returned to the caller.
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * 保存bitmap到本地
     */
    public void saveBitmap2Gallery(String filename, Bitmap bitmap) {
        String[] strings = null;
        String[] singleString = null;//路径一定要写成数组的形式
        OutputStream out = null;
        String mPicPath = null;
        try {
            // mkdirs also returns false when the folder already exists, so its result is only
            // logged and never stops the save.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    PIC_DIR_NAME);
            boolean isMk = file.mkdirs();// 创建文件夹
            Log.d("ImageUtils ", "isMk = " + isMk);

            File appDir = new File(file, filename + ".jpg");
            out = null;
            mPicPath = appDir.getAbsolutePath();
            Log.d("ImageUtils ", "mPicPath = " + mPicPath);

            // The path and MIME arrays are kept for the MediaScannerConnection.scanFile call in
            // the finally block, after the stream is closed.
            singleString = new String[]{appDir.getAbsolutePath()};

            strings = new String[]{"image/jpeg"};

            //图片名字
            String DISPLAY_NAME = filename;
            //图片类型
            String MIME_TYPE = "image/jpeg";
            //拍摄时间
            long DATE_TAKEN = System.currentTimeMillis();

            //创建保存图片时的数据，并指定INSERT到哪个路径
            ContentResolver localContentResolver = getApplicationContext().getContentResolver();
            ContentValues localContentValues = new ContentValues();
            // The file goes into the named folder; the bytes are written through the URI the insert returns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q the folder is given as a relative path under Pictures; older
                // versions take the absolute file path in the DATA column.
                localContentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + PIC_DIR_NAME);
            } else {
                localContentValues.put(MediaStore.MediaColumns.DATA, mPicPath);
            }
            localContentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, DISPLAY_NAME);
            localContentValues.put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPE);
            // DATE_TAKEN is the current time in milliseconds, stored as text.
            localContentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, DATE_TAKEN + "");
            //向MediaStore.Images.Media.EXTERNAL_CONTENT_URI+""中插入数据
            Uri localUri = localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
            // The progress dialog is closed before compression starts; the catch and finally
            // blocks close it again, so it is dismissed on every exit path.
            dismissDialog();
            //查询到了这个uri，打开了这个文件的输出流,将图片数据填入
            if (localUri != null) {
                // If insert returns null, nothing is written, no toast is shown and no scan
                // follows, because out stays null.
                out = localContentResolver.openOutputStream(localUri);
                // JPEG at quality 100; a false result shows the failure toast, while an exception
                // reaches the catch, which shows the same toast.
                boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                if (result) {
                    Tools.showToast("保存成功！");
                } else {
                    Tools.showToast("保存失败！");
                }
                Log.d("ImageUtils ", "compress");
            }
        } catch (Exception e) {
            dismissDialog();
            Tools.showToast("保存失败！");
            e.printStackTrace();
        } finally {
            dismissDialog();
            // The scan runs only when an output stream was opened, after it has been flushed and
            // closed so the scanner reads the finished file.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                    Log.d("ImageUtils", "finally close");
                    // 通知系统图库扫描(已扫描新增图片)
                    MediaScannerConnection.scanFile(getApplicationContext(), singleString,
                            strings,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                    Log.d("ImageUtils", "onScanCompleted  s->" + s);
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
