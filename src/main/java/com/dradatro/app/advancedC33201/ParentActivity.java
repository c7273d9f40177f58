/*
 * Abstract base activity that gives subclasses ready-made helpers: toasts and tagged logging,
 * navigation that carries one Serializable or one String array under fixed extra keys, FinalDb
 * entity storage, FinalBitmap image loading, and intents for SMS, email, dialing and browsing. The
 * database and bitmap helpers are created on first use and belong to each activity instance, while
 * the SharedPreferences object, its Editor and the SD-card probe result are static and shared by
 * every subclass in the process. onCreate fills the SD-card result, so isSdSupport should only be
 * read after some subclass has passed through onCreate. onDestroy dismisses any configured HTTP
 * dialogs before the activity is torn down.
 */
package com.dradatro.app.advancedC33201;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

/**
 * 万用父级Activity, 提供了许多方法给子类使用
 */
public abstract class ParentActivity extends FragmentActivity {
    
    private static final String APP_NAME = "mylog";
    /**
     * Shared by every subclass, so all screens read and write the same database file.
     */
    private static final String DB_NAME = APP_NAME + "_db";
    private static final String IMG_TAIL = ".imgcaches";
    
    /**
     * Computed once when the class loads, from the external storage root at that moment.
     */
    private static String IMG_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + APP_NAME + "/imgche/";
    
    /**
     * Extra key written by startActivity(Class, Serializable) and read back by getIntentValue.
     */
    private static final String INTENT_VALUE = "INTENT_VALUE";
    /**
     * Extra key written by startActivity(Class, String[]) and read back by getIntentValues.
     */
    private static final String INTENT_VALUES = "INTENT_VALUES";
    
    private HashMap imageUrlRefs;
    
    /**
     * Alias of this, used by hideSoftKeyboard to find the focused view.
     */
    protected ParentActivity This = this;
    private boolean created = false;
    
    /**
     * dm belongs to each screen. The statics below are shared by every subclass instance in the
     * process and are filled lazily by whichever activity asks first.
     */
    private DisplayMetrics dm = null;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static Boolean sdSupport = null;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    private Handler imgHandler = new Handler();

    private FinalDb finalDb = null;
    private FinalBitmap finalBit = null;
    
    private Dialog httpDialog;
    private Dialog httpResendDialog;
    private Bitmap httpBitmap;
    private BitmapDrawable httpDrawable;
    private boolean autoDismiss;
    
    public ParentActivity() {
        imageUrlRefs = new HashMap();
        // Dialogs configured for HTTP work default to dismissing themselves.
        autoDismiss = true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // created stays true only from onCreate until the first onResume, so isCreated reports
        // whether the screen has not yet been resumed.
        created = true;
        // Probed only once per process, by whichever subclass is created first; later activities
        // reuse the stored result.
        if (sdSupport == null)
            sdSupport = isSDcardAvailability();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (created)
            created = false;
    }

    /**
     * 显示信息，同Toast.
     */
    public void showText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 以Toast显示整数
     */
    public void showText(int text) {
        showText(text + "");
    }
    
    /**
     * 显示信息，同Log.i. 当信息为null、空字符串时也能显示相应提示
     */
    public void showLog(String title, String text) {
        // null and empty text are turned into visible markers so they can be told apart in the
        // log, e.g. showLog("name", "") logs name: "".
        if (text == null) {
            text = "null";
        } else if (text.equals("")) {
            text = "\"\"";
        }
        Log.i(APP_NAME, title + ": " + text);
    }
    
    /**
     * 以整数为标题显示信息
     */
    public void showLog(int title, String text) {
        showLog(title + "", text);
    }
    
    /**
     * 显示错误信息
     * @param e
     */
    public void showError(Throwable e) {
        Log.e(APP_NAME, e.getMessage(), e);
    }
    
    /**
     * 显示整数信息
     */
    public void showLog(String title, int text) {
        showLog(title, text + "");
    }
    
    /**
     * 以默认标题显示整数信息
     * @param text
     */
    public void showLog(int text) {
        showLog("default", text + "");
    }
    
    /**
     * 以默认标题显示信息
     * @param text
     */
    public void showLog(String text) {
        showLog("default", text);
    }
    
    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
        // Hiding the keyboard needs the window token of a focused view; with no focused view
        // nothing is hidden.
        if (imm.isActive()) {
            showLog("imm.isActive()", "true");
            View focus = This.getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0); 
            }
        } else {
            showLog("imm.isActive()", "false");
        }
    }
    
    /**
     * 页面跳转
     * @param target 转后到的页面
     */
    public void startActivity(Class<?> target) {
        // No extras are attached; use the overloads below to pass data to the target.
        Intent intent = new Intent();
        intent.setClass(this, target);
        startActivity(intent);
    }

    /**
     * 页面跳转，并传递数据
     * @param target 跳转后到的页面
     * @param data 要传递的数据
     */
    public void startActivity(Class<?> target, Serializable data) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        // The target reads this back through getIntentValue and casts it to the type it expects.
        intent.putExtra(INTENT_VALUE, data);
        super.startActivity(intent);
    }

    /**
     * 页面跳转，并传递数据
     * @param target 跳转后到的页面
     * @param data 要传递的数据
     */
    public void startActivity(Class<?> target, String[] data) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        // The target reads this back through getIntentValues.
        intent.putExtra(INTENT_VALUES, data);
        super.startActivity(intent);
    }
    
    /**
     * 页面跳转，并将值返回第一页
     * @param target 跳转到的page
     * @param requestCode 请求码
     */
    public void startActivityForResult(Class target,int requestCode){ 
        // The result arrives in this activity's onActivityResult with the same requestCode.
        Intent i = new Intent(); 
        i.setClass(this,target); 
        super.startActivityForResult(i,requestCode); 
    } 
    
    /**
     * 显示进度条
     */
    public ProgressDialog showProgressDialog() {
        return showProgressDialog("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd...");
    }
    
    /**
     * 显示进度条
     */
    public ProgressDialog showProgressDialog(String title) {
        // Cancelable, so the back key can close it; the caller holds the returned dialog and must
        // dismiss it when work ends.
        ProgressDialog dialog = ProgressDialog.show(ParentActivity.this, "", title);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * 插入一条数据，自动创建 database, table, column. 若column名字不存在则默认为varchar(255),
     * 若有指定数据类型，或为数字，需在项目assets文件夹中添加database.xml文件，具体可见API文档
     * @param information
     */
    public void dbSave(Object information) {
        // Each db helper creates the FinalDb on first use, so no setup call is needed before the
        // first query.
        if (finalDb == null) {
            setFinalDb();
        }
        finalDb.save(information);
    }

    /**
     * 插入多条数据，自动创建 database, table, column. 若column名字不存在则默认为varchar(255),
     * 若有指定数据类型，或为数字，需在项目assets文件夹中添加database.xml文件，具体可见API文档
     * @param list 一个装着entity的list
     */
    public void dbSaveAll(List list) {
        if (finalDb == null) {
            setFinalDb();
        }
        
        // Entities are saved one call at a time; an exception from one save stops the loop and
        // leaves the rest of the list unsaved.
        for (Object object : list) {
            finalDb.save(object);
        }
    }

    /**
     * 删除一条数据。
     * @param information 某条数据本身(即entity object)
     */
    public void dbDelete(Object information) {
        if (finalDb == null) {
            setFinalDb();
        }

        finalDb.delete(information);
    }

    /**
     * 删除多条数据
     * @param list 一个装着要删除的entity的list
     */
    public void dbDelete(List list) {
        if (finalDb == null) {
            setFinalDb();
        }

        // Deletes one entity per call, stopping at the first exception.
        for (Object object : list) {
            finalDb.delete(object);
        }
    }

    /**
     * 删除一个表单中指定id的数据
     * @param tableClass_T_num.class
     * @param id 若id为字符串则要加'' 如"'测试网站'"
     */
    public void dbDeleteById(Class classTableName_T_num, Object id) {
        if (finalDb == null) {
            setFinalDb();
        }

        finalDb.deleteById(classTableName_T_num, id);
    }

    /**
     * 删除一个表单中的所有数据
     * @param table_T_num.class
     */
    public void dbDeleteAll(Class table_T_num) {
        if (finalDb == null) {
            setFinalDb();
        }

        finalDb.deleteByWhere(table_T_num, "");
    }

    /**
     * 删除一个表单中指定条件的数据
     * @param table_T_num.class
     * @param strWhere 如 col=val   若为字符串则要加''   如 col2='测试数据'
     */
    public void dbDeleteByWhere(Class table_T_num, String strWhere) {
        if (finalDb == null) {
            setFinalDb();
        }

        finalDb.deleteByWhere(table_T_num, strWhere);
    }

    /**
     * 查询表单中指定id的数据
     * @param id
     * @param table_T_num.class
     * @return 一条entity object ，可直接强制转换，如 test.class testnewclass = (test.class) dbFindById(2, test.class);
     */
    public Object dbFindById(Object id, Class table_T_num) {
        if (finalDb == null) {
            setFinalDb();
        }

        return finalDb.findById(id, table_T_num);
    }

    /**
     * 查询一个表单中的所有数据
     * @param table_T_num.class
     * @return 装有entity的list
     */
    public List dbFindAll(Class table_T_num) {
        if (finalDb == null) {
            setFinalDb();
        }

        return finalDb.findAll(table_T_num);
    }

    /**
     * 查询一个表单中的所有数据并排序
     * @param table_T_num.class
     * @param orderBy 排序字符串，如 order id
     * @return 装有entity的list
     */
    public List dbFindAll(Class table_T_num, String orderBy) {
        if (finalDb == null) {
            setFinalDb();
        }

        return finalDb.findAll(table_T_num, orderBy);
    }

    /**
     * 查询一个表单中的指定数据
     * @param table_T_num.class
     * @param where 如 col=val  字符串为 col2='测试数据'
     * @return 装有entity的list
     */
    public List dbFindAllByWhere(Class table_T_num, String where) {
        if (finalDb == null) {
            setFinalDb();
        }

        return finalDb.findAllByWhere(table_T_num, where);
    }

    /**
     * 查询一个表单中的指定数据并排序
     * @param table_T_num.class
     * @param where 如 col=val  字符串为 col2='测试数据'
     * @param orderBy 排序字符串，如 order id
     * @param asc
     * @return 装有entity的list
     */
    public List dbFindAllByWhere(Class table_T_num, String where,
            String orderBy, boolean asc) {
        if (finalDb == null) {
            setFinalDb();
        }

        // asc keeps orderBy as given; otherwise " desc" is appended, so orderBy "id" with asc
        // false sorts by "id desc".
        return finalDb.findAllByWhere(table_T_num, where, asc ? orderBy : orderBy + " desc");
    }

    /**
     * 更新某一个entity 指定列的数据
     * @param obj entity object类如  test newentity = (test) dbFindById(2, test.class);  newentity.remark = "测试更新";
     */
    public void dbUpdate(Object obj) {
        if (finalDb == null) {
            setFinalDb();
        }

        finalDb.update(obj);
    }

    /**
     * 按条件更新某一个entity 指定列的数据
     * @param obj entity object类如  test newentity = (test) dbFindById(2, test.class);  newentity.remark = "测试更新";
     * @param strWhere 如 col = val     字符串为 col2 = '测试字符串'
     */
    public void dbUpdate(Object obj, String strWhere) {
        if (finalDb == null) {
            setFinalDb();
        }

        finalDb.update(obj, strWhere);
    }
    
    private void setFinalDb() {
        // Opens or creates the shared database named by DB_NAME with this activity as context.
        finalDb = FinalDb.create(this, DB_NAME);
    }
    

    /**
     * 加载网络图片到ImageView
     * @param image 目标ImageView
     * @param imgUrl 图片地址
     */
    public void imageLoad(ImageView image, String imgUrl) {
        if (finalBit == null) {
            // Created on first use and kept for the life of this activity.
            finalBit = FinalBitmap.create(this);
        }
        finalBit.display(image, imgUrl);
    }

    /**
     * 配置http访问时的默认Drawable对象
     * @param defaultDrawable 默认Drawable
     */
    public void configHttpDefaultDrawable(Drawable defaultDrawable) {
        // 获取Drawble所代表的bitmap图片
        httpDrawable = (BitmapDrawable) defaultDrawable;
        if (defaultDrawable != null) {
            // The cast above runs before the null check, so the drawable must be a BitmapDrawable
            // or null; any other Drawable fails with ClassCastException.
            httpBitmap = httpDrawable.getBitmap();
        } else {
            httpBitmap = null;
        }
    }

    /**
     * 配置Http请求时的ProgressDialog对话框
     * @param dialog ProgressDialog对象
     */
    public void configHttpProgressDialog(Dialog dialog) {
        if (httpDialog != null) {
            // The previous dialog is dismissed before being replaced so it is not left on screen
            // with no reference; onDestroy dismisses the current one.
            httpDialog.dismiss();
        }
        this.httpDialog = dialog;
    }
    
    /**
     * 配置Http请求时的ProgressDialog对话框自动消失功能
     * @param yes
     */
    public void configHttpDialogAutoDismiss(boolean yes) {
        this.autoDismiss = yes;
    }

    /**
     * 发送短信息
     * @param msgString 内容
     */
    public void sendMsg(String msgString) {
        // 启动SMS应用
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.putExtra("sms_body", msgString);
        it.setType("vnd.android-dir/mms-sms");
        this.startActivity(it);
    }

    /**
     * 发送邮件
     * @param target 目标邮箱
     * @param title 标题
     * @param content 内容
     */
    public void sendEmail(String target, String title, String content) {
        Intent it = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses, so the single target is wrapped in one.
        String user[] = { target };
        it.putExtra(Intent.EXTRA_EMAIL, user); // 收件人
        it.putExtra(Intent.EXTRA_TEXT, content); // 邮件内容
        it.putExtra(Intent.EXTRA_SUBJECT, title); // 标题
        it.setType("text/plain");
        // A chooser lets the user pick which mail app handles the send.
        startActivity(Intent.createChooser(it, "Choose Email Client"));
    }
    
    /**
     * 拨打电话
     * @param tel 手机号码
     */
    public void sendTel(String tel) {
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        intent.setAction(Intent.ACTION_DIAL);
        // The scheme is added only when the text does not already contain "tel", e.g. "12345"
        // becomes "tel:12345".
        if (!tel.contains("tel")) {
            tel = "tel:" + tel;
        }
        try {
            intent.setData(Uri.parse(tel));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "\ufffd\u7ef0\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd !", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 跳转到浏览器
     * @param url 网址
     */
    public void sendUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        try {
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this,
                    "\u00fb\ufffd\u0435\ufffd\u05b7\ufffd\ufffd\ufffd\u05b7\ufffd\ufffd\ufffd\ufffd\u0237 !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 群发短信
     * @param content 内容
     * @param phoneList 电话号码
     * @return 成功与否
     */
    public boolean sendSMS(String content, List phoneList) {
        try {
            // The same broadcast PendingIntent is attached to every message as its sent
            // notification.
            PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
            SmsManager smsManager = SmsManager.getDefault();
            // Each element is cast to String; a non-String element throws inside the try and the
            // method returns false.
            for (Object phone : phoneList) {
                smsManager.sendTextMessage((String) phone, null, content, sentIntent, null);
            }
            return true;
        } catch (Exception e) {
            // Any exception ends the loop and returns false, but messages already handed to
            // SmsManager are not undone.
            return false;
        }
    }

    /**
     * 群发短信
     * @param content   短信内容
     * @param phoneList 接收号码
     * @return 成功与否
     */
    public boolean sendSMS(String content, String[] phoneList) {
        try {
            PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
            SmsManager smsManager = SmsManager.getDefault();
            for (String phone : phoneList) {
                smsManager.sendTextMessage(phone, null, content, sentIntent, null);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断sdcard是否支持
     * @return
     */
    public final boolean isSdSupport() {
        // Unboxes the static result that onCreate stored from isSDcardAvailability.
        return sdSupport;
    }

    /**
     * 是否实例化
     * @return true or false
     */
    public final boolean isCreated() {
        return created;
    }

    /**
     * 判断SD卡是否可用
     * @return 是否可用
     */
    private synchronized boolean isSDcardAvailability() {
        try {
            long time = System.currentTimeMillis();
            // The current time in milliseconds gives the probe file a name unlikely to clash with
            // an existing file.
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + time + ".test";
            showLog(path);
            File testFile = new File(path);
            // createNewFile returns false if the file already exists, so a clash also counts as
            // unavailable.
            boolean isSuccess = testFile.createNewFile();
            testFile.delete();
            return isSuccess;
        } catch (Exception e) {
            showError(e);
            // Any exception while probing is logged and treated as no SD card.
            return false;
        }
    }
    
    /**
     * 取得目标类对应的bean
     * @param target
     * @return
     */
    public Serializable getIntentValue(Class target) {
        // Returns the Serializable stored under INTENT_VALUE; the caller casts it to the expected
        // type.
        return getIntent().getSerializableExtra(INTENT_VALUE);
    }
    
    public String[] getIntentValues() {
        return getIntent().getStringArrayExtra(INTENT_VALUES);
    }
    
    /**
     * 虚拟像素转换为实际像素
     * @param dp
     * @return
     */
    public int getPxs(int dp) {
        // dp is scaled by screen density and truncated, e.g. 10 dp at density 1.5 gives 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,dp,this.getResources().getDisplayMetrics()); 
    }
    
    /**
     * 实际像素转换为虚拟像素
     * @param px
     * @return
     */
    public int getDps(int px) {
        // Divides by density and truncates, e.g. 16 px at density 1.5 gives 10.67, returned as 10.
        return (int) (px / this.getResources().getDisplayMetrics().density); 
    }
    
    /**
     * 获取屏幕宽度
     * @return 宽度
     */
    public int getScreenWidth() {
        // Reads the cached metrics, so the width is the one measured on the first call for this
        // screen.
        return getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     * @return 高度
     */
    public int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕信息
     * @return 屏幕信息
     */
    public DisplayMetrics getDisplayMetrics() {
        // Measured once per screen; a rotation recreates the screen and so measures again.
        if (dm == null) {
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }
    
    /**
     * 获取配置信息对象
     * @return
     */
    public SharedPreferences getPrefs() {
        if (prefs == null) {
            // Static, so the first activity to ask creates the object and every later screen
            // reuses it.
            prefs = getSharedPreferences(APP_NAME, MODE_PRIVATE);
        }
        return prefs;
    }
    
    /**
     * 获取配置信息编辑对象
     * @return
     */
    public SharedPreferences.Editor getEditor() {
        if (editor == null) {
            // One Editor is shared by all screens; edits from any caller accumulate until someone
            // commits or applies them.
            editor = getPrefs().edit();
        }
        return editor;
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing when the activity is destroyed would leak its window, so they are
        // dismissed before super.onDestroy.
        if (httpDialog != null) {
            httpDialog.dismiss();
        }
        if (httpResendDialog != null) {
            httpResendDialog.dismiss();
        }
        super.onDestroy();
    }
    
    /**
     * A unit of work returning an int result, the same type ThreadCallback.callback receives.
     */
    public interface ThreadWork {
        int run();
    }
    
    public interface ThreadCallback {
        void callback(int result);
    }
}
