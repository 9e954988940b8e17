/*
 * A ListView that listens to its own scrolling. onScroll records the index just past the last
 * visible row and the total row count, the footer included. onScrollStateChanged calls
 * ILoadListener.onLoad once the list comes to rest at the bottom. isLoading blocks repeat calls
 * until the owner calls loadComplete. Nothing loads until setInterface has been called.
 */
package model.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sydavan.qishouapp.R;

/**
 * 滑动到底部时加载下一页的ListView
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

	// 底部加载布局
	private View footer;
	// 总条数
	private int totalItemCount;
	// 最后一个可见条目
	private int lastVisibleItem;
	// 是否正在加载
	private boolean isLoading;
	private ILoadListener iLoadListener;

	public LoadListView(Context context) {
		super(context);
		initView(context);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		footer = LayoutInflater.from(context).inflate(R.layout.list_footer_more, null);
		// The footer is added once, with its loading view hidden until a load starts.
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		addFooterView(footer);
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, with the first visible row at 10 and 5 rows visible this is 15. That equals
		// a total of 15 only when the footer itself is on screen.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到最后一条并停止滚动时加载
		if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE
				&& !isLoading && iLoadListener != null) {
			isLoading = true;
			footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
			iLoadListener.onLoad();
		}
	}

	// 加载完毕,隐藏底部布局
	public void loadComplete() {
		isLoading = false;
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
	}

	public void setInterface(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}

	public interface ILoadListener {
		void onLoad();
	}
}
