/*
 * Abstract adapter base whose rows come from either a List or a String array, depending on which
 * constructor ran; the listOrStr marker records that choice, and getCount and getItem branch on
 * it. Subclasses still supply getView.
 */
package cn.com.talrenor.esplatformparent.weight.adapterpacking;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
	public Context context;
	public List<T> list;
	public String str[];
	private String listOrStr = "";
	private int RFiles;
	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		listOrStr = "list";
	}
	public MyBaseAdapter(Context context, String str[]) {
		this.context = context;
		this.str = str;
		listOrStr = "str";
	}
	
	@Override
	public int getCount() {
		int list_num = 0;
		if(listOrStr.equals("list")){
			if (list != null) {
				list_num = list.size();
			}
		}else if(listOrStr.equals("str")){
			if (str != null) {
				list_num = str.length;
			}
		}
		return list_num;
	}
	
	/**
	 * Returns the element at position from whichever source the constructor chose; the array
	 * branch returns the raw String and, without a chosen source, the result is null.
	 */
	public Object getItem(int position) {
		if(listOrStr.equals("list")){
			return list.get(position);
		}else if(listOrStr.equals("str")){
			return str[position];
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
}
