// Stand-in for the kennyc BottomSheet library's BottomSheet: a dialog at the bottom of the
// screen with one row (icon and title) per visible menu item.
package com.kennyc.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomSheet extends Dialog {

    private final BottomSheetListener listener;
    private int dismissEvent = BottomSheetListener.DISMISS_EVENT_MANUAL;

    private BottomSheet(Context context, Menu menu, BottomSheetListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The real library passes the object set through its Builder's setObject as
                    // the last argument; this stub's Builder has no setObject, so every callback
                    // gets null.
                    BottomSheet.this.listener.onSheetItemSelected(BottomSheet.this, item, null);
                    dismissEvent = BottomSheetListener.DISMISS_EVENT_ITEM_SELECTED;
                    dismiss();
                }
            });
            list.addView(row);
        }
        setContentView(list);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheet.this.listener.onSheetShown(BottomSheet.this, null);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BottomSheet.this.listener.onSheetDismissed(BottomSheet.this, null, dismissEvent);
            }
        });
    }

    public static class Builder {

        private final Context context;
        private Menu menu;
        private BottomSheetListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMenu(Menu menu) {
            this.menu = menu;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet show() {
            BottomSheet sheet = new BottomSheet(context, menu, listener);
            sheet.show();
            return sheet;
        }
    }
}
