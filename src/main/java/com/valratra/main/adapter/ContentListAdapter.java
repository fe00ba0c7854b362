package com.valratra.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 列表适配器的基类.<br/>
 * 该Adapter实现了ListAdapter,并对ListView内容的一些基本操作进行了实现.<br/>
 * 子类需要进一步实现{@link BaseAdapter#getView(int, View, android.view.ViewGroup)}方法.<br/>
 * 
 */
public abstract class ContentListAdapter<T> extends BaseAdapter{

	/** 列表项保存容器. */
	private ArrayList<T> items = new ArrayList<T>();
	protected Context context;
    protected ListView listView;
	/**
	 * Instantiates a new list adapter.
	 * 
	 * @param context
	 *            the context
	 */
	public ContentListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public T getItem(int position) {
		// Returns null only for an empty list. Otherwise an out-of-range position throws from
		// ArrayList.get.
		return (items != null && items.size() != 0) ? items.get(position)
				: null;
	}

	/**
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// The id is the position, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * 设置新的列表内容.
	 * 
	 * @param items
	 *            新列表内容
	 */
	public synchronized void setItems(ArrayList<T> items) {
		// Keeps the caller's list object itself. A null list makes getCount return 0.
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * 在列表中加入一项.
	 * 
	 * @param item
	 *            T
	 */
	public synchronized void addItem(T item) {
		if (this.items != null) {
			this.items.add(item);
			notifyDataSetChanged();
		}
	}

	/**
	 * 在列表中加入一组项目.
	 * 
	 * @param items
	 *            ArrayList<T>
	 */
	public synchronized void addItems(ArrayList<T> items) {
		if (this.items != null) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 在列表中删除一项.
	 * 
	 * @param position
	 *            删除项的索引
	 */
	public synchronized void removeItem(int position) {
		// Positions at or past the end are ignored. A negative position reaches
		// ArrayList.remove and throws.
		if (items != null && position < items.size()) {
			items.remove(position);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 清空列表
	 */
	public synchronized void clear() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置一项的内容.
	 * 
	 * @param position
	 * @param t
	 */
	public synchronized void setItem(int position, T t) {
		if (items != null && position < items.size()) {
			items.set(position, t);
			notifyDataSetChanged();
		}
	}

	/**
	 * 在一个指定位置插入项目.
	 * 
	 * @param position
	 *            插入位置
	 * @param item
	 *            T
	 */
	public synchronized void insertItem(int position, T item) {
		if (this.items != null) {
			// A position equal to the size appends. Larger positions throw from ArrayList.add.
			this.items.add(position, item);
			notifyDataSetChanged();
		}
	}

	/**
	 * Gets the items.
	 *
	 * @return the items
	 */
	public ArrayList<T> getItems() {
		// Returns the live list. Changes made through it show only after notifyDataSetChanged.
		return items;
	}

	/**
	 * 设置新的列表内容.
	 * 
	 * @param items
	 *            新列表内容
	 */
	@SuppressWarnings("unchecked")
	public synchronized void setItemArray(T[] items) {
		// Elements go into a new list, so later writes to the array do not reach the adapter. A
		// null array throws here.
		ArrayList<T> list = new ArrayList<T>(items.length);
		for (final T item : items) {
			list.add(item);
		}
		setItems(list);
	}
	
	/**
	 * 获取列表ListView对象
	 * @return the listView
	 */
	public ListView getListView() {
		return listView;
	}

	/**
	 * 设置列表ListView对象
	 * @param listView the listView to set
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	abstract public View getView(int position, View convertView,
			ViewGroup parent);
}
