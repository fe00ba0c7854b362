/*
 * Opens ExpressDetialActivity for a tapped order in the query list. It copies the company, number,
 * remark, state and context of that DeliveryModel into extras.
 */
package com.valratra.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valratra.bean.DeliveryModel;
import com.valratra.main.common.CommonUtils;

class QueryOrderItemClickListener implements AdapterView.OnItemClickListener{
    final MyQueryOrderActivity activity;

    QueryOrderItemClickListener(MyQueryOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // List positions run one ahead of queryAdapter item indexes, so position 3 reads item 2.
        final DeliveryModel model = (DeliveryModel) activity.queryAdapter.getItems().get(position - 1).getContent();
        // Items whose content is null open nothing.
        if (model != null) {
            Bundle bundle = new Bundle();
            bundle.putString("com", model.getCom());
            bundle.putString("nu", model.getNu());
            bundle.putString("remark", model.getRemark());
            bundle.putString("state", model.getState());
            bundle.putString("context", model.getContext());
            CommonUtils.startActivityWithExtras(activity, ExpressDetialActivity.class, bundle, false);
        }
    }
}
