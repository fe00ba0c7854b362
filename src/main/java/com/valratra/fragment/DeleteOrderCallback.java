package com.valratra.fragment;

// The result of the delete request is not evaluated.
class DeleteOrderCallback extends com.lidroid.xutils.d.a.d<String> {
	final MyOrderListFragment fragment;
	
	DeleteOrderCallback(final MyOrderListFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void a(com.lidroid.xutils.d.e<String> respons) {
    }

	@Override
    public void a(com.lidroid.xutils.c.c error, String msg) {
    }
}
