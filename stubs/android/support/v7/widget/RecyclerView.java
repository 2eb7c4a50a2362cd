/*
 * Stand-in for the Android support library's RecyclerView, which no reachable registry serves: a
 * GridView that creates and binds the adapter's holders, in the layout manager's number of
 * columns, with the item decorations' offsets as each cell's padding.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView
{
	private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();

	public RecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The hint is ignored in this stub; RecyclerView uses it to skip re-measuring itself on
	 * adapter changes.
	 */
	public void setHasFixedSize(boolean hasFixedSize)
	{
	}

	public void setLayoutManager(LayoutManager layout)
	{
		setNumColumns(layout.spanCount);
	}

	public void addItemDecoration(ItemDecoration decoration)
	{
		decorations.add(decoration);
	}

	public void setAdapter(final Adapter adapter)
	{
		setAdapter(new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return adapter.getItemCount();
			}

			@Override
			public Object getItem(int position)
			{
				return null;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ViewHolder holder = convertView == null ? adapter.onCreateViewHolder(parent, 0) : (ViewHolder) convertView.getTag();
				holder.itemView.setTag(holder);
				holder.position = position;
				adapter.onBindViewHolder(holder, position);
				Rect offsets = new Rect();
				for (ItemDecoration decoration : decorations)
				{
					decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this);
					// Each decoration's offsets replace the previous ones as padding, so only the
					// last decoration counts here; RecyclerView adds up the offsets of all of
					// them.
					holder.itemView.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
				}
				return holder.itemView;
			}
		});
	}

	public abstract static class Adapter
	{
		public abstract int getItemCount();

		public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(ViewHolder holder, int position);
	}

	public static class ViewHolder
	{
		public final View itemView;
		int position = -1;

		public ViewHolder(View itemView)
		{
			this.itemView = itemView;
		}

		public final int getAdapterPosition()
		{
			return position;
		}
	}

	public abstract static class LayoutManager
	{
		int spanCount = 1;
	}

	public abstract static class ItemDecoration
	{
		public abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent);
	}
}
