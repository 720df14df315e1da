/*
 * Shows a loading indicator from the share_loading layout in the ShareDialog style; touches
 * outside the window do not close it, so the caller has to dismiss it.
 */
package com.calvobex.sharelib.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calvobex.sharelib.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_loading);
    }
}
