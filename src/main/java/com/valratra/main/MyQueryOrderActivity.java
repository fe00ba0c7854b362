/*
 * Shows the user's query records in a pull-to-refresh list driven by BasePullListViewActivity,
 * which calls loadData with a load type and page index. loadData posts a MyQueryListRequest to
 * KDITEMS_URL and parses the JSON into ExpressList. It wraps each DeliveryModel in a ContentItem
 * keyed by its time for QueryAdapter. A more button opens a popup whose entries add a query by
 * hand or by scan.
 */
package com.valratra.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.valratra.bean.ContentItem;
import com.valratra.bean.DeliveryModel;
import com.valratra.bean.ExpressList;
import com.valratra.bean.MyQueryListRequest;
import com.valratra.main.adapter.QueryAdapter;
import com.valratra.main.base.BasePullListViewActivity;
import com.valratra.main.common.Constants;
import com.valratra.main.common.StringUtils;
import com.valratra.main.request.RequestHelper;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.util.LogUtils;

import org.apache.http.HttpStatus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyQueryOrderActivity extends BasePullListViewActivity {
    AbTitleBar titleBar;
    QueryAdapter queryAdapter;
    /**
     * Stays false until the first onPause, so the first resume after onCreate does not request
     * again. It is never reset, so every later resume reloads page 1.
     */
    boolean needRefresh = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.common_pulltorefresh_listview);
        titleBar=getTitleBar();
        titleBar.setTitleText(getString(R.string.my_query_title));
        titleBar.setLogo(R.drawable.button_selector_back);
        titleBar.setTitleBarBackground(R.drawable.top_bg);
        titleBar.setTitleTextMargin(10, 0, 0, 0);
        titleBar.getTitleTextButton().setTextColor(
                getResources().getColor(R.color.white));
        titleBar.setLogoLine(R.drawable.line);
        addRightMoreButton();
        queryAdapter = new QueryAdapter(activity);
        setRefreshMode(RefreshMode.PULLTOREFRESHCLEAR);
        bindAdapter(queryAdapter);
        statusView.setEmptyMessage(getString(R.string.not_found_query));
        // Paging by pulling up is off; only pull-to-refresh fetches data.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setAutoPullLoadEnable(false);
        listView.setOnItemClickListener(new QueryOrderItemClickListener(this));
    }

    @Override
    public List<ContentItem> loadData(String loadType, int pageIndex) throws  Exception{
        List<ContentItem> lstData = new ArrayList<ContentItem>();
        // Page index and page size are sent as strings. The call returns the response stream
        // directly, and loadData declares Exception so failures reach the base class.
        ResponseStream response = RequestHelper.postCheckSession(new MyQueryListRequest(loadType, pageIndex+"", pageSize+""), Constants.KDITEMS_URL);
        int rCode = response.getStatusCode();
        if(rCode == HttpStatus.SC_OK){
            String strJson = StringUtils.decodeResponse(response.readString());
            LogUtils.e("result=======================" + strJson);

            ExpressList itemlist = (ExpressList) AbJsonUtil.fromJson(strJson,
                    ExpressList.class);
            // Success needs a numeric status equal to "0". A non-zero numeric status goes to
            // handleError with the server reason. A missing or non-numeric status adds nothing and
            // reports nothing. In every failure case the list comes back empty.
            if (itemlist != null && AbStrUtil.isNumber(itemlist.status) && itemlist.status.equals("0")) {
                List<DeliveryModel> lst = itemlist.lstResult;
                for(DeliveryModel m : lst){
                    // Remarks arrive URL-encoded and are decoded as UTF-8 before display.
                    m.setRemark(URLDecoder.decode(m.getRemark(), "utf-8"));
                    ContentItem item = new ContentItem(m.getTime(), m);
                    lstData.add(item);
                }
            }else if(itemlist != null && AbStrUtil.isNumber(itemlist.status)){
                application.handleError(Integer.parseInt(itemlist.status), itemlist.reason);
            }
        }else{
            // A non-200 HTTP code is reported through handleError with an empty reason.
            application.handleError(rCode, "");
        }
        return lstData;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            requestPage(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        needRefresh = true;
    }

    public void addRightMoreButton() {
        titleBar.clearRightView();

        TextView moreButton = new TextView(activity);
        moreButton.setBackgroundResource(R.drawable.btn_selector_more);
        final int id = 1007;
        moreButton.setId(id);
        moreButton.setGravity(Gravity.CENTER);
        moreButton.setTextColor(getResources().getColor(R.color.white));
        titleBar.addRightView(moreButton);

        View moreView = mInflater.inflate(R.layout.query_more_layout, null);
        // The popup view is inflated once here and reused on every tap of the more button.
        moreButton.setOnClickListener(new QueryOrderPopupClickListener(this, moreButton, moreView));
        moreView.findViewById(R.id.handadd_btn).setOnClickListener(new QueryByHandClickListener(this));
        moreView.findViewById(R.id.scanadd_btn).setOnClickListener(new QueryByScanClickListener(this));
    }

}
