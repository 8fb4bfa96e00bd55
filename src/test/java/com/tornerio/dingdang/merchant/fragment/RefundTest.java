/*
 * Tests the refund list, the "right" child of the "order" fragment, reached by pressing rb_right
 * in MainActivity. The tests check folding each refund's details, the empty message, and paging
 * that stops after a short page.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tornerio.dingdang.merchant.AppTestBase;
import com.tornerio.dingdang.merchant.MainActivity;
import com.tornerio.dingdang.merchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RefundTest extends AppTestBase {

    private Fragment open() throws Exception {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each idle lets the fragment work posted by the previous step run before any view is
        // looked up.
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.rb_right).performClick();
        shadowOf(activity.getMainLooper()).idle();
        Fragment orders = activity.getSupportFragmentManager().findFragmentByTag("order");
        // The new-order child being hidden confirms that the tab switch took effect.
        assertEquals(false, orders.getChildFragmentManager().findFragmentByTag("left").isVisible());
        return orders.getChildFragmentManager().findFragmentByTag("right");
    }

    @Test
    public void listsRefundsAndFoldsTheirDetails() throws Exception {
        RecyclerView list = listOf(open().getView(), 3);
        View row = row(list, 0);
        assertEquals("DD1012", text(row, R.id.textView20));
        assertEquals("商品破损", text(row, R.id.textView23));
        assertEquals(View.GONE, row.findViewById(R.id.show_or_hidden).getVisibility());
        // The same view toggles the details: the first click shows them and the second hides them
        // again.
        row.findViewById(R.id.textView18).performClick();
        row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.show_or_hidden).getVisibility());
        row.findViewById(R.id.textView18).performClick();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.show_or_hidden).getVisibility());
    }

    @Test
    public void saysSoWhenThereAreNone() throws Exception {
        // With no refunded orders in the loaded data, the list shows one row with the empty
        // message.
        server.load(withStatus(serverData(), "refunded", "cancelled"));
        RecyclerView list = listOf(open().getView(), 1);
        assertEquals("暂无退款记录", text(row(list, 0), R.id.textView4));
    }

    @Test
    public void pagesUntilAShortPage() throws Exception {
        // The assertions expect twelve refunds: ten on the first page, then a short page of two
        // once row 9 is shown, with DD1014 last.
        server.load(withMore(serverData(), "refunded", 9));
        Fragment fragment = open();
        RecyclerView list = listOf(fragment.getView(), 10);
        list.scrollToPosition(9);
        listOf(fragment.getView(), 12);
        assertEquals("DD1014", text(row(list, 11), R.id.textView20));
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
