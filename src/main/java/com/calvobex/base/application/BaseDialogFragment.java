/*
 * Dialog fragment base with two additions. It shows a confirm dialog only on a live host activity,
 * and it replaces show() with a version that commits while allowing state loss. That override sets
 * DialogFragment's private mDismissed and mShownByMe fields by reflection and then adds itself in
 * a transaction.
 */
package com.calvobex.base.application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvobex.base.views.dialog.SingleButtonDialog;

import java.lang.reflect.Field;

/**
 * 弹窗  Fragment
 */
public class BaseDialogFragment extends DialogFragment {

    public void showConfirmDialogIfActive(String title, String content, String confirmText, SingleButtonDialog.SingleButtonListener listener) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            SingleButtonDialog.create(getActivity())
                    .withContentText(content)
                    .withTitle(title)
                    .withConfirmText(confirmText)
                    .withListener(listener).show();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // If the fragment is already added, a second show is ignored rather than adding it twice.
        if (isAdded()) {
            return;
        }
        try {
            Class<?> clazz = DialogFragment.class;
            Field dismissField = clazz.getDeclaredField("mDismissed");
            dismissField.setAccessible(true);
            dismissField.set(this, false);

            Field shownByMeField = clazz.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
            // If reflection fails with an Exception, it falls back to the stock show() and
            // returns.
            super.show(manager, tag);
            return;
        } catch (Throwable e) {
            // 出现错误时仍提交事务，再抛出
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
            throw e;
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the dialog be added after the host's state is saved, where
        // a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }
}
