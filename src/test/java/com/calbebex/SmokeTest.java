package com.calbebex;

import android.content.Intent;
import android.widget.GridView;

import com.calbebex.activity.home.PopularityListActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class SmokeTest extends ShopTest {
    @Test
    public void hotList() {
        PopularityListActivity a = start(PopularityListActivity.class, new Intent().putExtra("select", 0));
        GridView grid = (GridView) a.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter().getCount() > 0);
    }
}
