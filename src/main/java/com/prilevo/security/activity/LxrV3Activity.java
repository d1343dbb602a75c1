/*
 * Shows a contact list held in the application-wide list
 * SecurityApplication.allLxrRecordsEntities, with keyword search and pull-to-refresh. onStart, the
 * search button and a pull all end in CustomerInfoLinkmanRecords, which asks the base class
 * manager for records using seachText. handlerMessage regroups the returned records by label and
 * appends them to the shared list. lxrNotifyAdapter then redraws the list and switches between the
 * empty and content views. Each reload clears the shared list first, because the response handler
 * only appends.
 */
package com.prilevo.security.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.LxrListAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.Page;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.statusbar.StatusBarCompat;
import com.prilevo.security.weight.UserMainListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.leaf.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人页面
 */
@SuppressLint("HandlerLeak")
public class LxrV3Activity extends MainBaseActivity implements View.OnClickListener {

    /**
     * Static handle to the latest instance, assigned in onCreate, so other code can reach this
     * screen.
     */
    public static LxrV3Activity class_this;

    private EditText et_search;
    private ImageView iv_search, iv_search_del;

    /**
     * Keyword sent with every request; it starts empty, is set only by the search button and is
     * reset by the delete button.
     */
    private String  seachText = "";
    private RelativeLayout rel1,rel2;

    /**
     * Mutually exclusive views: lxrNotifyAdapter shows exactly one, depending on whether the
     * shared list has records.
     */
    private View lxr_fl_empty, lxr_ll_content;
    /**
     * Created lazily on first lxrNotifyAdapter call and bound to the shared list object itself,
     * not a copy.
     */
    private LxrListAdapter lxr_lv_Adp;
    private UserMainListView lxr_list0;
    private LinearLayout top_layout;
    //下拉刷新
    private PullToRefreshScrollView pull_refresh_scrollview;

    /**
     * 初始化
     */
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.new_select_lxr_main );
        class_this = this;
        // Registers this activity in the application's activity list, alongside the static handle
        // above.
        SecurityApplication.activitys.add( this );
        initView();

        // The gradient is applied through MainV3Activity's static instance, so it is skipped when
        // that reference is not set.
        if (MainV3Activity.class_this != null) {
            StatusBarUtil.setGradientColor(MainV3Activity.class_this, top_layout);
        }
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Reapplied on every resume, again only when MainV3Activity's static instance exists.
        if ( MainV3Activity.class_this != null ) {
            StatusBarCompat.setStatusBarColor( MainV3Activity.class_this, ContextCompat.getColor( this, R.color.mainColor ) );
        }
    }

    @Override
    protected void onRestart () {
        super.onRestart();
    }

    /**
     * 初始化控件
     */
    private void initView () {
        rel1 = (RelativeLayout) findViewById( R.id.rel1 );
        rel1.setOnClickListener( this );
        rel2 = (RelativeLayout) findViewById( R.id.rel2 );
        rel2.setOnClickListener( this );

        top_layout = (LinearLayout) findViewById(R.id.Top_layout);
        lxr_fl_empty = findViewById( R.id.lxr_fl_empty );
        lxr_ll_content = findViewById( R.id.lxr_ll_content );

        lxr_list0 = (UserMainListView) findViewById( R.id.lxr_list0 );
        et_search = (EditText) findViewById( R.id.et_search );
        iv_search = (ImageView) findViewById( R.id.iv_search );
        iv_search.setOnClickListener( this );
        iv_search_del = (ImageView) findViewById( R.id.iv_search_del );
        iv_search_del.setOnClickListener( this );
        et_search.addTextChangedListener( new TextWatcher() {
            @Override
            public void onTextChanged ( CharSequence s, int start, int before, int count ) {
                Log.i( "Seachal:", "变化:" + s + ";" + start + ";" + before + ";" + count );
            }

            @Override
            public void beforeTextChanged ( CharSequence s, int start, int count, int after ) {
                Log.i( "Seachal:", "变化前:" + s + ";" + start + ";" + count + ";" + after );
            }

            @Override
            public void afterTextChanged ( Editable s ) {
                Log.i( "Seachal:", "变化后:" + s + ";" );
                // Whitespace counts as empty: typing "  " hides the delete icon, since the trimmed
                // length is 0.
                if ( s.toString().trim() == null || s.toString().trim().length() == 0 ) {
                    iv_search_del.setVisibility( View.GONE );
                } else {
                    iv_search_del.setVisibility( View.VISIBLE );
                }
            }
        } );


        // 获取 可以下拉刷新的 ScrollView
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById( R.id.pull_refresh_scrollview );
        // 设置模式为下拉刷新
        pull_refresh_scrollview.setMode( PullToRefreshBase.Mode.PULL_FROM_START );

        // 设置 下拉刷新的监听
        pull_refresh_scrollview
                .setOnRefreshListener( new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh ( PullToRefreshBase<ScrollView> refreshView ) {
                        // Clearing and redrawing before the request empties the list at once;
                        // without the clear, the response would append a second copy of every
                        // record.
                        SecurityApplication.allLxrRecordsEntities.clear();
                        lxrNotifyAdapter();
                        CustomerInfoLinkmanRecords();
                    }
                } );

    }

    @Override
    protected void onStart () {
        super.onStart();
        // Fetches only when the shared cache is empty; otherwise cached records from earlier are
        // shown without a new request.
        if ( SecurityApplication.allLxrRecordsEntities == null || SecurityApplication.allLxrRecordsEntities.size() == 0 ) {
            CustomerInfoLinkmanRecords();
        } else {
            lxrNotifyAdapter();
        }

    }

    /**
     * Sends the request through the base class manager; the result arrives in handlerMessage with
     * what PROCESS_SUCCEED_CUSTOMER_INFO_LINKMAN_ECORDS_DATA.
     */
    private void CustomerInfoLinkmanRecords () {
        manager.CustomerInfoLinkmanRecords( seachText );
    }


    @Override
    protected void onDestroy () {
        super.onDestroy();

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard ( View v ) {
        InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
        // Uses the given view's window token; any view attached to this window works, here the
        // search icon.
        imm.hideSoftInputFromWindow( v.getWindowToken(), 0 );
    }

    @Override
    public void handlerMessage ( Message msg ) {
        super.handlerMessage( msg );
        // Dismissed for every message, before checking its type.
        if ( LoadDialog != null ) {
            LoadDialog.dismiss();
        }
        switch ( msg.what ) {
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_LINKMAN_ECORDS_DATA:
                // Stops the refresh spinner before parsing, so it also stops when parsing throws
                // and only the toast below is shown.
                pull_refresh_scrollview.onRefreshComplete();
                ParsingLabelContentEntity pclxrlist = (ParsingLabelContentEntity) msg.obj;
                try {
                    // A non-numeric retCode throws NumberFormatException, which is caught below
                    // and shown as a parse-failure toast; 2000 means success, and any other code
                    // shows the server's message.
                    switch ( Integer.parseInt( pclxrlist.getRetCode() ) ) {
                        case 2000:
                            if ( pclxrlist.getRetDataObject() != null ) {
                                Page page = (Page) pclxrlist.getRetDataObject();
                                List<JSONObject> data = page.getRecords();
                                if ( data != null ) {
                                    // 按 label 分组：1、2、3 依次在前，0 与其他值排在最后
                                    List<JSONObject> AList = new ArrayList<JSONObject>();
                                    List<JSONObject> BList = new ArrayList<JSONObject>();
                                    List<JSONObject> CList = new ArrayList<JSONObject>();
                                    List<JSONObject> DList = new ArrayList<JSONObject>();
                                    String type = "";
                                    // Example: labels 0, 2, 1, 5, 3 give A=[1], B=[2], C=[3],
                                    // D=[0, 5], so the final order is 1, 2, 3, 0, 5; order inside
                                    // each group stays as received. A record without "label"
                                    // throws, and because nothing is added until after the loop,
                                    // the shared list stays unchanged.
                                    for ( JSONObject jsonObject : data ) {
                                        type = jsonObject.get( "label" ).toString();
                                        switch ( type ) {
                                            case "0":
                                                DList.add( jsonObject );
                                                break;
                                            case "1":
                                                AList.add( jsonObject );
                                                break;
                                            case "2":
                                                BList.add( jsonObject );
                                                break;
                                            case "3":
                                                CList.add( jsonObject );
                                                break;
                                            default:
                                                DList.add( jsonObject );
                                                break;
                                        }
                                    }
                                    // Appends rather than replaces, which is why every caller
                                    // clears the shared list before requesting.
                                    SecurityApplication.allLxrRecordsEntities.addAll( AList );
                                    SecurityApplication.allLxrRecordsEntities.addAll( BList );
                                    SecurityApplication.allLxrRecordsEntities.addAll( CList );
                                    SecurityApplication.allLxrRecordsEntities.addAll( DList );
                                    lxrNotifyAdapter();
                                }
                            }
                            break;
                        default:
                            AppToast.showToast( pclxrlist.getRetMsg(), Toast.LENGTH_SHORT );
                            break;
                    }
                } catch ( Exception e ) {
                    AppToast.showToast( "获取列表信息失败，数据解析异常！", Toast.LENGTH_SHORT );
                }
                break;
        }
    }


    /**
     * Because the adapter holds the same list object that clear and addAll change,
     * notifyDataSetChanged is enough; assigning a new list object to the application field would
     * leave the adapter showing the old one.
     */
    public void lxrNotifyAdapter(){
        if ( lxr_lv_Adp == null ) {
            lxr_lv_Adp = new LxrListAdapter( SecurityApplication.allLxrRecordsEntities, LxrV3Activity.this );
            lxr_list0.setAdapter( lxr_lv_Adp );
            lxr_lv_Adp.notifyDataSetChanged();
        } else {
            lxr_lv_Adp.notifyDataSetChanged();
        }
        // Size 0, such as right after a clear, shows the empty view until the response arrives.
        if ( SecurityApplication.allLxrRecordsEntities.size() > 0 ) {
            lxr_fl_empty.setVisibility( View.GONE );
            lxr_ll_content.setVisibility( View.VISIBLE );
        } else {
            lxr_fl_empty.setVisibility( View.VISIBLE );
            lxr_ll_content.setVisibility( View.GONE );
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick ( View v ) {

        switch ( v.getId() ) {
            case R.id.rel1:
                // Moves MainV3Activity to item 0 through its static instance, which must be set
                // when this is clicked.
                MainV3Activity.class_this.setVpCurrentItem( 0 );
                break;
            case R.id.iv_search: {
                // Steps run as clear, redraw, hide keyboard, read the trimmed keyword, then
                // request, so the old results vanish before the new keyword is sent.
                SecurityApplication.allLxrRecordsEntities.clear();
                lxrNotifyAdapter();
                hideKeyBoard( iv_search );
                seachText = et_search.getText().toString().trim();
                CustomerInfoLinkmanRecords();
                break;
            }
            case R.id.iv_search_del:
                // setText("") also fires afterTextChanged, which hides the icon too; no request is
                // made, so the last search results stay until the next search or pull.
                et_search.setText( "" );
                seachText = "";
                iv_search_del.setVisibility( View.GONE );
                break;
        }
    }

}
