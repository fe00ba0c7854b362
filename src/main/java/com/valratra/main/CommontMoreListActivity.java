/*
 * Shows a pull-to-refresh, paged list of the comments left for one courier, whose CourierLocation
 * arrives in the intent extras. setupList binds a CommentAdapter and enables pull refresh, pull
 * load and automatic load. The base class then calls loadData for each page, passing the order and
 * the start index. loadData posts a session-checked query and turns each returned CommentItem into
 * a ContentItem for the adapter.
 */
package com.valratra.main;

import android.os.Bundle;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.valratra.bean.CommentItem;
import com.valratra.bean.CommentListResult;
import com.valratra.bean.ContentItem;
import com.valratra.bean.CourierLocation;
import com.valratra.bean.KditemsQequest;
import com.valratra.main.adapter.CommentAdapter;
import com.valratra.main.base.BasePullListViewActivity;
import com.valratra.main.common.Constants;
import com.valratra.main.common.StringUtils;
import com.valratra.main.request.RequestHelper;
import com.lidroid.xutils.http.ResponseStream;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

public class CommontMoreListActivity extends BasePullListViewActivity {
	CourierLocation courierLocation;
	CommentAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setAbContentView(R.layout.common_pulltorefresh_listview);
        Bundle bundle = getIntent().getExtras();
        // Assumes the extras carry "courierLocation"; its id and UUID key every request in
        // loadData.
        courierLocation=(CourierLocation)bundle.getSerializable("courierLocation");
        
    	AbTitleBar mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText(getString(R.string.comment_more_time));

        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
        mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
        mAbTitleBar.getTitleTextButton().setTextColor(this.getResources().getColor(R.color.white));
        mAbTitleBar.setLogoLine(R.drawable.line);
        
        setupList();
    }

    public void setupList() {
    	setRefreshMode(RefreshMode.PULLTOREFRESHCLEAR);
    	
    	adapter = new CommentAdapter(context);
    	bindAdapter(adapter);
    	
    	listView.setPullLoadEnable(true);
    	listView.setPullRefreshEnable(true);
    	listView.setAutoPullLoadEnable(true);
    	
    	statusView.setEmptyMessage(getString(R.string.not_found_comment_more));
    }
    
	@Override
	public List<ContentItem> loadData(String order, int pageStartIndex)
			throws Exception {
		
		List<ContentItem> datas = new ArrayList<ContentItem>();
		KditemsQequest request = new KditemsQequest(order,
				String.valueOf(pageStartIndex), String.valueOf(pageSize), courierLocation.getCourierId());
		request.courierUUID = courierLocation.UUID;
		
		ResponseStream response = RequestHelper.postCheckSession(request, Constants.FIND_USER_ESTIMATE_URL);
		int status = response.getStatusCode();
		if (status == HttpStatus.SC_OK) {
			String result = StringUtils.decodeResponse(response.readString());
			CommentListResult query = (CommentListResult) AbJsonUtil.fromJson(result,CommentListResult.class);

			// Only a numeric status of "0" counts as success. Other numeric statuses go to the
			// application's error handler with the server's reason, and a missing or non-numeric
			// status is dropped silently.
			if (query != null && AbStrUtil.isNumber(query.status) && query.status.equals("0")) {
				List<CommentItem> results = query.results;
				for (int i = 0; i < results.size(); i++) {
					CommentItem item = results.get(i);
					datas.add(new ContentItem(item.created, item));
				}
			}else {
				if(query != null && AbStrUtil.isNumber(query.status)){
					application.handleError(Integer.parseInt(query.status), query.reason);
				}
				
			}
		} else {

			// Non-200 HTTP replies are reported with the HTTP code and an empty reason; every
			// failure path returns the empty list.
			application.handleError(status, "");
		}
		return datas;
	}
    
}
