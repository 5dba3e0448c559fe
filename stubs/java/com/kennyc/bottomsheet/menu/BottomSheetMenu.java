// Stand-in for the kennyc BottomSheet library's BottomSheetMenu: a plain Menu, built on
// appcompat's MenuBuilder, that a BottomSheet shows as rows.
package com.kennyc.bottomsheet.menu;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;

public class BottomSheetMenu extends MenuBuilder {

    public BottomSheetMenu(Context context) {
        super(context);
    }
}
