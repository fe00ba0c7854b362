/*
 * Handles the reply to a branch search around the user's position for NearActivity. On status "0"
 * with a non-empty list, the list becomes the activity's branchLocations. Each branch gets its
 * straight-line distance from the activity's latitude and longitude, and a marker task for each
 * branch is submitted to the shared thread pool. Page 1 of the list is then requested.
 */
package com.valratra.main;

import android.text.TextUtils;

import com.ab.util.AbJsonUtil;
import com.amap.api.maps2d.model.LatLng;
import com.valratra.EkdApplication;
import com.valratra.bean.BranchLocation;
import com.valratra.bean.SearchBoundBranchResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A callback when querying branches boundary success. */
class BranchSearchCallback extends RequestCallBack<String> {
  final NearActivity activity;

  BranchSearchCallback(NearActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    activity.hideProgress();
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    activity.hideProgress();
    if (!TextUtils.isEmpty(responseInfo.result)) {
      SearchBoundBranchResult bbr = (SearchBoundBranchResult) AbJsonUtil.fromJson(responseInfo.result,
          SearchBoundBranchResult.class);
      if (bbr != null) {
        if ("0".equals(bbr.getStatus())) {
          // branchLocations is replaced even when the result list is null or empty, and in that
          // case no markers or page request follow.
          activity.branchLocations = bbr.getResults();
          if (activity.branchLocations != null && !activity.branchLocations.isEmpty()) {
            for (BranchLocation branch : activity.branchLocations) {
              float distance = branch.calculateLineDistance(new LatLng(activity.latitude,
                  activity.longitude), new LatLng(branch.getLat(), branch.getLng()));
              branch.setDistance(distance);

              NearActivity.BranchMarkerTask task = activity.new BranchMarkerTask();
              task.setBranch(branch);
              EkdApplication.getThreadPool().submit(task);
            }

            activity.requestPage(1);
          }
        }
      }
    }
  }
}
