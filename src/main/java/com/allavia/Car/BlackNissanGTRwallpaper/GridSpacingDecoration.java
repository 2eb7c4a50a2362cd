package com.allavia.Car.BlackNissanGTRwallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the grid's cells by the given number of dp, half of it on each side of a cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpacing;

	public GridSpacingDecoration(Context context, float dp)
	{
		// Converts dp to px, then halves and rounds. 8 dp at density 2.0 gives 8 px per side, so
		// neighbours sit 16 px apart.
		halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent)
	{
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
