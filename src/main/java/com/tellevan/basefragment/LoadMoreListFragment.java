/*
 * Runs a paged list. onCreateView builds the ListView once and starts load(1); load calls
 * getDataFromNet on a new thread and posts onLoaded to the main-thread handler Utils.h. onLoaded
 * records the page, decides mHasMore, and replaces or appends the adapter's items. The scroll
 * listener asks for mPage + 1 when the list stops on its last row. mLoading, mPage and mHasMore
 * are the shared state that keeps the scroll path to one load at a time, and subclasses supply the
 * rows, the click handling and the fetch.
 */
package com.tellevan.basefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.palmtrends_utils.R;
import com.tellevan.entity.Data;
import com.tellevan.exceptions.DataException;
import com.tellevan.loadimage.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表：在后台线程加载第一页，滚动到底部时加载下一页，直到某页不满 PAGE_COUNT 条。
 * 列表有一个列表头（getListHeadview），点击和长按的位置都把它算在内。
 */
public abstract class LoadMoreListFragment<T> extends BaseFragment<T> {

	/** 每页条数 */
	public static final int PAGE_COUNT = 10;

	public ListView mListview;
	public LoadMoreAdapter mlistAdapter;
	/** 当前显示的数据 */
	public Data mData;
	/** 列表头图片的布局参数 */
	public RelativeLayout.LayoutParams mHead_Layout;

	/**
	 * The last page that loaded successfully; the next scroll load asks for mPage + 1.
	 */
	private int mPage = 1;
	/**
	 * True when the last page came back full, so more rows may follow.
	 */
	private boolean mHasMore = false;
	/**
	 * Set when a load starts and cleared in onLoaded, on success or failure.
	 */
	private boolean mLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built and loaded only once per fragment instance. On later calls the kept
		// ListView is first removed from its old parent, because a view can have only one parent.
		if (mListview == null) {
			mContext = getActivity();
			findView();
			addListener();
			reFlush();
		} else if (mListview.getParent() != null) {
			((ViewGroup) mListview.getParent()).removeView(mListview);
		}
		return mListview;
	}

	/** 建立列表、列表头和适配器 */
	public void findView() {
		mListview = new ListView(mContext);
		mHead_Layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Headers are added before setAdapter, which older ListView versions require.
		View head = getListHeadview(null, 0);
		if (head != null) {
			mListview.addHeaderView(head);
		}
		mlistAdapter = new LoadMoreAdapter();
		mListview.setAdapter(mlistAdapter);
	}

	/** 点击交给 dealClick，滚动到底部时加载下一页 */
	public void addListener() {
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts header views, and getItemAtPosition returns the header's data
				// (null here) for them, so header clicks are skipped.
				T item = (T) parent.getItemAtPosition(position);
				if (item != null) {
					dealClick(item, position);
				}
			}
		});
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes header views, so this compares against the last row overall;
				// with one header and 10 items the count is 11, and the load fires once position
				// 10 is visible.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
						&& mHasMore && !mLoading) {
					load(mPage + 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/** 重新加载第一页，可在任何线程调用 */
	public void reFlush() {
		load(1);
	}

	private void load(final int page) {
		mLoading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Data data = null;
				Exception error = null;
				try {
					// isfirst is true only for page 1.
					data = getDataFromNet(mUrl, mOldtype, page, PAGE_COUNT, page == 1, mParttype);
				} catch (Exception e) {
					e.printStackTrace();
					error = e;
				}
				final Data result = data;
				final Exception failure = error;
				// Results and errors go to the main thread because onLoaded touches the adapter
				// and shows toasts.
				Utils.h.post(new Runnable() {
					@Override
					public void run() {
						onLoaded(page, result, failure);
					}
				});
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private void onLoaded(int page, Data data, Exception error) {
		mLoading = false;
		// A null result means the fetch failed. A DataException carries the server's message;
		// anything else shows the generic server_error text. Page state is left unchanged, so the
		// same page can be asked for again.
		if (data == null) {
			if (error instanceof DataException) {
				Utils.showToast(error.getMessage());
			} else {
				Utils.showToast(R.string.server_error);
			}
			return;
		}
		mPage = page;
		// A full page means more may exist: 10 items keeps paging on, while 7 or 0 stops it.
		mHasMore = data.list.size() >= PAGE_COUNT;
		// Page 1 replaces both mData and the adapter's items; later pages are appended to
		// mData.list and to the adapter.
		if (page == 1) {
			mData = data;
			mlistAdapter.datas.clear();
		} else {
			mData.list.addAll(data.list);
		}
		mlistAdapter.datas.addAll(data.list);
		mlistAdapter.notifyDataSetChanged();
	}

	/** 点击列表项，position 含列表头 */
	public abstract boolean dealClick(T item, int position);

	public abstract View getListItemview(View view, T item, int position);

	/** 第 page 页（从 1 开始）的数据，在后台线程调用 */
	public abstract Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst,
			String parttype) throws Exception;

	/** 解析接口返回，由需要的子类实现 */
	public Data parseJson(String json) throws Exception {
		// The base fetch never calls this; subclasses that parse JSON override it.
		throw new UnsupportedOperationException();
	}

	/** 列表头，返回 null 时没有列表头 */
	public View getListHeadview(Object obj, int type) {
		return null;
	}

	/** 以条目为内容的列表头，由需要的子类实现 */
	public View getListHeadview(T item) {
		return null;
	}

	public class LoadMoreAdapter extends BaseAdapter {

		public List<T> datas = new ArrayList<T>();

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getListItemview(convertView, datas.get(position), position);
		}
	}
}
