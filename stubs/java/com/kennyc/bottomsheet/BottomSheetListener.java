// Stand-in for the kennyc BottomSheet library's BottomSheetListener: callbacks of a BottomSheet.
package com.kennyc.bottomsheet;

import android.view.MenuItem;

public interface BottomSheetListener {

    int DISMISS_EVENT_MANUAL = -1;
    int DISMISS_EVENT_ITEM_SELECTED = -2;

    void onSheetShown(BottomSheet bottomSheet, Object object);

    void onSheetItemSelected(BottomSheet bottomSheet, MenuItem item, Object object);

    void onSheetDismissed(BottomSheet bottomSheet, Object object, int dismissEvent);
}
