package com.alnomex.util.dialogs;

import android.content.DialogInterface;

import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.util.BaseDialogHelper;

/**
 * The prompt of a browse-only sales area: its menus can be viewed but not ordered from.
 */
public class BrowseDialogHelper {

    public static void showBrowseDialog(BaseActivity activity, DialogInterface.OnClickListener onBrowseClicked) {
        BaseDialogHelper.openDialog(activity, "Mobile Ordering is currently unavailable",
                String.format("You can't order from %s on the app right now, but you can still browse the menus.", Accessor.getCurrent().getCurrentVenue().getName()),
                "Cancel", (dialog, which) -> dialog.dismiss(), "Browse Menus", onBrowseClicked, true);
    }
}
