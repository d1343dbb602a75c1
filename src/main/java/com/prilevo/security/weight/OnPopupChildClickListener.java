/*
 * Callback receiving a clicked popup child view with an accompanying string.
 */
package com.prilevo.security.weight;

import android.view.View;

public interface OnPopupChildClickListener {
    void onChildClick(View v, String str);
}
