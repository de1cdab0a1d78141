package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stand-in for the support library's PopupMenu, over the framework PopupMenu.
 */
public class ay {

    private final PopupMenu popup;

    public ay(Context context, View anchor) {
        popup = new PopupMenu(context, anchor);
    }

    /** getMenu */
    public Menu a() {
        return popup.getMenu();
    }

    /** getMenuInflater */
    public MenuInflater b() {
        return popup.getMenuInflater();
    }

    /** setOnMenuItemClickListener */
    public void a(final b listener) {
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener.a(item);
            }
        });
    }

    /** show */
    public void c() {
        popup.show();
    }

    /** OnMenuItemClickListener */
    public interface b {
        boolean a(MenuItem item);
    }
}
