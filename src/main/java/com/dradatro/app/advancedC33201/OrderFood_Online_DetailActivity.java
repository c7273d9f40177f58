/*
 * Shows the details of one online food order and lets the user start payment for it. onCreate
 * takes the order id from the launching intent or from saved state, styles the header, wires the
 * buttons and asks NetTool for the order details; the NetTaskResultInterface callback then fills
 * the container with text rows and a price total. The pay button requests payment settings for the
 * same order, copies them into static PartnerConfig fields and only then hands off to
 * ZhiFuPaytools. Swipes, the header back button, the cancel button and the back key all close the
 * screen.
 */
package com.dradatro.app.advancedC33201;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.app.advancedC33201.bean.AppColorBean;
import com.dradatro.app.advancedC33201.bean.BaseEntity;
import com.dradatro.app.advancedC33201.bean.GoodsOnlineBean;
import com.dradatro.app.advancedC33201.bean.LeftAppInfoList;
import com.dradatro.app.advancedC33201.bean.OrderFoodOnlineBean;
import com.dradatro.app.advancedC33201.net.NetTaskResultInterface;
import com.dradatro.app.advancedC33201.net.NetTool;
import com.dradatro.app.advancedC33201.parser.Order_Food_Online_detail_Parse;
import com.dradatro.app.advancedC33201.tool.GestureSlideExt;
import com.dradatro.app.advancedC33201.tool.Info;
import com.dradatro.app.advancedC33201.tool.Logg;
import com.dradatro.app.advancedC33201.tool.UtilsTool;
import com.dradatro.app.advancedC33201.tool.ZhiFuPaytools;
import com.dradatro.app.advancedC33201.view.MyProgressDialog;
import com.dradatro.shopping.bean.UpdatePayOrderBean;
import com.dradatro.shopping.interface_back.HttpResponse;
import com.dradatro.shopping.network.Network;
import com.dradatro.shopping.parser.Update_pay_order_Parse;
import com.dradatro.shopping.pay.PartnerConfig;

/***
 * 在线点餐订单详情
 */
public class OrderFood_Online_DetailActivity extends ParentActivity{
    private GestureDetector gestureDetector;
    private TextView tv_count, tv_allmoney;
    private Button btn_cancell, btn_now_pay;
    private LinearLayout linear_contaier, linear_all;
    /**
     * Seeded from the intent or saved state, then replaced in initData by the sum of the loaded
     * item prices.
     */
    private double allmoney;
    private int allcount;
    /**
     * Key for both the detail request and the payment request; saved across recreation so both
     * still work afterwards.
     */
    private String OrderId;
    private SharedPreferences sp;
    private String userId;
    /**
     * 进度框
     */
    private MyProgressDialog myProgressDialog;
    /**
     * Starts as null and is not reassigned here; it is passed to ZhiFuPaytools and dismissed in
     * onDestroy.
     */
    private ProgressDialog mProgress = null;

    /**
     * Receives the detail response and casts it to OrderFoodOnlineBean. It renders only when both
     * the goods list and the reserve info list are non-empty; otherwise it shows a toast. The
     * loading dialog is closed in every case, even for a null response.
     */
    public NetTaskResultInterface back = new NetTaskResultInterface() {
        @SuppressWarnings("unused")
        @Override
        public void netTaskResultInterface(BaseEntity myBaseEntity) {
            if(null!=myBaseEntity){
                OrderFoodOnlineBean bean = (OrderFoodOnlineBean) myBaseEntity;
                if(bean.getList_Goods() != null && bean.getList_Goods().size() > 0
                        && bean.getList_ReserveInfo() != null && bean.getList_ReserveInfo().size() > 0){
                    initData(bean);
                }else{
                    Toast.makeText(OrderFood_Online_DetailActivity.this, "亲！暂无订单详情！", Toast.LENGTH_SHORT).show();
                }
            }
            myProgressDialog.closeProgressDialog();
        }
    };

    /**
     * 保存状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The shared Info.mLeftAppInfoList is saved as well, because inintHeader calls
        // getColorBean on it and would throw if it came back null after the process is recreated.
        outState.putSerializable("MainBean", Info.mLeftAppInfoList);
        outState.putInt("allcount", allcount);
        outState.putDouble("allmoney", allmoney);
        outState.putString("OrderId", OrderId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.order_food_online_detail_layout);
        sp = getSharedPreferences("person_info", MODE_PRIVATE);
        // A missing key yields an empty string, which is still sent with the payment request.
        userId = sp.getString("userId", "");

        // Saved state takes priority over the intent. With neither present, OrderId stays null and
        // the detail request is still issued.
        if(savedInstanceState != null){
            Info.mLeftAppInfoList  = (LeftAppInfoList) savedInstanceState.getSerializable("MainBean");
            OrderId = savedInstanceState.getString("OrderId");
            allmoney = savedInstanceState.getDouble("allmoney");
            allcount = savedInstanceState.getInt("allcount");
        }else{
            if(getIntent().getStringExtra("OrderId")!=null){
                OrderId = getIntent().getStringExtra("OrderId");
                allmoney = getIntent().getIntExtra("allmoney", 0);
                allcount = getIntent().getIntExtra("allcount", 0);
            }
        }
        // All views are looked up before the three init calls because the header, the listeners
        // and the request callback dereference these fields.
        myProgressDialog = new MyProgressDialog(this,getResources().getString(R.string.loading));
        tv_count = (TextView) findViewById(R.id.order_food_online_detail_tv_cout);
        tv_allmoney = (TextView) findViewById(R.id.order_food_online_detail_tv_allmoney);
        linear_contaier = (LinearLayout) findViewById(R.id.order_food_online_detail_linear_contiar);
        linear_all = (LinearLayout) findViewById(R.id.linear_con);
        btn_cancell = (Button) findViewById(R.id.order_food_online_dialog_btn_cancell);
        btn_now_pay = (Button) findViewById(R.id.order_food_online_dialog_btn_sure);
        inintHeader();
        initListener();
        inint();

        // GestureSlideExt builds the detector over linear_all and reports a direction code to the
        // callback.
        gestureDetector = new GestureSlideExt(OrderFood_Online_DetailActivity.this, linear_all, new GestureSlideExt.OnGestureResult() {

            @Override
            public void onGestureResult(int direction) {
                // Logs every reported direction, including the ones that are ignored.
                Logg.showlog(direction+"-----------------");
                // 2: swipe to the right
                if (direction == 2) {
                    OrderFood_Online_DetailActivity.this.finish();
                    OrderFood_Online_DetailActivity.this.overridePendingTransition(R.anim.right_in_translate,R.anim.right_out_translate);
                }
            }
        }).Buile();
        // Touches on the content layout and touches reaching the activity itself both go to the
        // same detector, so a swipe is caught wherever it starts.
        linear_all.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 加载header
     */
    private void inintHeader() {
        AppColorBean mAppColorBean=Info.mLeftAppInfoList.getColorBean();
        LinearLayout liner_top =(LinearLayout)findViewById(R.id.liner);
        liner_top.setBackgroundColor(UtilsTool.change2RGB(mAppColorBean.getMod_top_bg()));
        Button img_left = (Button) findViewById(R.id.img_left);
        Button img_right = (Button) findViewById(R.id.img_right);
        img_left.setBackgroundResource(R.drawable.icon_64_6);
        img_right.setVisibility(View.INVISIBLE);
        TextView conn_tv_title = (TextView)findViewById(R.id.conn_tv_title);
        conn_tv_title.setText("订单详情");
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderFood_Online_DetailActivity.this.finish();
                OrderFood_Online_DetailActivity.this.overridePendingTransition(R.anim.right_in_translate,R.anim.right_out_translate);
            }
        });
        // In the "Vertical" packaging mode both header buttons are hidden, leaving swipe, the
        // cancel button and the back key as the ways out.
        if(DemoApplication.PackWay.equalsIgnoreCase("Vertical")){
            img_left.setVisibility(View.INVISIBLE);
            img_right.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 加载数据
     */
    public void inint(){
        Order_Food_Online_detail_Parse parse = new Order_Food_Online_detail_Parse(OrderId);
        // Runs asynchronously: the result arrives later through back, which closes
        // myProgressDialog.
        NetTool.netWork(back,parse, myProgressDialog, this);
        initListener();
    }
    /**
     * 添加事件
     */
    private void initListener() {
        btn_cancell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OrderFood_Online_DetailActivity.this.finish();
                OrderFood_Online_DetailActivity.this.overridePendingTransition(R.anim.right_in_translate,R.anim.right_out_translate);
            }
        });
        // Each click opens a new dialog and keeps it in the listener's field, so the callback
        // dismisses the one from the latest click.
        btn_now_pay.setOnClickListener(new View.OnClickListener() {
            private ProgressDialog dialog;

            @Override
            public void onClick(View v) {
                dialog = showProgressDialog("正在初始化数据！");
                // Stored statically before the request so that the payment code can read the order
                // id.
                PartnerConfig.ORDERID = OrderId;
                Update_pay_order_Parse parser = new Update_pay_order_Parse(getResources().getString(R.string.app_id), userId, OrderId);
                Network.httppost(OrderFood_Online_DetailActivity.this, parser, new HttpResponse() {

                    @Override
                    public void comeback(BaseEntity response) {
                        // The dialog is dismissed before the response is inspected. A null
                        // response or a ret other than "1" simply ends here, with no message.
                        dialog.dismiss();
                        if (response != null) {
                            UpdatePayOrderBean bean = (UpdatePayOrderBean) response;
                            if (bean != null) {
                                if (bean.getRet() != null) {
                                    if (bean.getRet().equals("1")) {
                                        // Seller account, partner id, key pair, notify URL and
                                        // amount returned by the server become static
                                        // PartnerConfig values, all set before pay() is called.
                                        PartnerConfig.SELLER = bean.getAccount();
                                        PartnerConfig.PARTNER = bean.getParentId();
                                        PartnerConfig.RSA_PRIVATE = bean.getPrivatekey();
                                        PartnerConfig.RSA_ALIPAY_PUBLIC = bean.getPublickey();
                                        PartnerConfig.notify_url = bean.getNotifyurl();
                                        PartnerConfig.payMoney = bean.getPaymoney();
                                        //--------------------------支付信息初始化成功-------------------
                                        ZhiFuPaytools pay = new ZhiFuPaytools(OrderFood_Online_DetailActivity.this, mProgress);
                                        pay.pay();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Rows are appended in this order: order id, creation time, one "field: value" row per reserve
     * entry, then one "count份: title" row per item. Nothing is cleared first, so calling this
     * twice would add the rows twice.
     */
    private void initData(OrderFoodOnlineBean bean) {
        TextView tv_id = getTextView();
        tv_id.setText("订单号："+bean.getOrderId());
        TextView tv_time = getTextView();
        tv_time.setText("下单时间："+bean.getCreateDate());
        linear_contaier.addView(tv_id);
        linear_contaier.addView(tv_time);
        for (int i = 0; i < bean.getList_ReserveInfo().size(); i ++) {
            TextView tv_type = getTextView();
            tv_type.setText(bean.getList_ReserveInfo().get(i).getField() + ": " + bean.getList_ReserveInfo().get(i).getValue());
            linear_contaier.addView(tv_type);
        }
        // Reset so that the intent value is replaced by the sum of the item prices. For example,
        // prices "12.5" and "8" give 20.5, shown as "总价:20.5元". A price that cannot be parsed
        // throws NumberFormatException.
        allmoney = 0;
        for(GoodsOnlineBean mbean : bean.getList_Goods()){
            TextView tv_type = getTextView();
            tv_type.setText(mbean.getCount()+"份: "+mbean.getTitle());
            linear_contaier.addView(tv_type);
            allmoney+=Double.parseDouble(mbean.getPrice());
        }
        // Counts list entries, not portions: two items with counts 3 and 1 show "共计2例菜品".
        tv_count.setText("共计" + bean.getList_Goods().size() + "例菜品  ");
        tv_allmoney.setText("总价:" + allmoney + "元");
    }

    /**
     * Builds a 20sp single-line row capped at 8 ems, so longer text is cut with an ellipsis at the
     * end.
     */
    private TextView getTextView(){
        TextView tv_type = new TextView(this);
        tv_type.setTextSize(20);
        tv_type.setSingleLine(true);
        tv_type.setMaxEms(8);
        tv_type.setEllipsize(TextUtils.TruncateAt.END);
        tv_type.setTextColor(getResources().getColor(R.color.gray_dark));
        return tv_type;
    }

    public DialogInterface.OnCancelListener AlixOnCancelListener(Activity context) {
        return null;
    }
    /**
     * Back finishes the screen without the slide animation used elsewhere. Other keys return false
     * without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            ret = true;
        }
        return ret;
    }
    /**
     * Cancelling a dialog is turned into a back-key press on the given activity. The event passed
     * is null, which this activity's onKeyDown tolerates because it reads only the key code.
     */
    public static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
        Activity mcontext;

        AlixOnCancelListener(Activity context) {
            mcontext = context;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from dismiss, including a NullPointerException while mProgress is still
        // null, is printed and swallowed so destruction continues.
        try{
            mProgress.dismiss();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
