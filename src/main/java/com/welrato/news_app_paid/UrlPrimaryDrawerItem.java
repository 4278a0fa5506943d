package com.welrato.news_app_paid;

import android.widget.ImageView;

import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.model.BaseViewHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

/**
 * Drawer item whose icons are given as URLs instead of resources. The bound icon view is kept in
 * imageView.
 */
public class UrlPrimaryDrawerItem extends PrimaryDrawerItem {

    public ImageView imageView;

    @Override //access to the viewHolder
    protected void bindViewHelper(BaseViewHolder viewHolder) {
        super.bindViewHelper(viewHolder);
        // imageView stays null until the item has been bound to a view.
        imageView = viewHolder.itemView.findViewById(R.id.material_drawer_icon); //extract the imageview from the layout
        ImageHolder.applyToOrSetGone(icon, imageView, "customUrlItem"); //the url goes through the DrawerImageLoader
    }

    //we return "this" to make it possible to chain methods when creating the drawerItem
    public UrlPrimaryDrawerItem withIcon(String url) {
        this.icon = new ImageHolder(url);
        return this;
    }

    public UrlPrimaryDrawerItem withSelectedIcon(String url) {
        this.selectedIcon = new ImageHolder(url);
        return this;
    }

}
