/*
 * Shows a two-button confirmation dialog with optional custom texts and reports the chosen button
 * to a callback. The setters only store strings and onCreateView applies them, so they must be
 * called before the dialog's view is created. Either button calls its callback method and then
 * dismisses the dialog.
 */
package com.rallalio.manicure.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rallalio.manicure.databinding.DialogTipsBinding;

public class TipsDialog extends DialogFragment {
    private final MyDialogInterface myDialogInterface;
    private String tipsContent;
    private String cancelText;
    private String sureText;

    public TipsDialog(MyDialogInterface myDialogInterface) {
        this.myDialogInterface = myDialogInterface;
        // No title bar; theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public void setCancelButton(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogTipsBinding binding = DialogTipsBinding.inflate(inflater, container, false);
        // A null text leaves the label from the layout unchanged.
        if (tipsContent != null) {
            binding.tcContent.setText(tipsContent);
        }
        if (cancelText != null) {
            binding.cancelButton.setText(cancelText);
        }
        if (sureText != null) {
            binding.sureButton.setText(sureText);
        }
        // The callback runs first and dismiss follows; myDialogInterface is not null-checked, so
        // it must be supplied.
        binding.cancelButton.setOnClickListener(v -> {
            myDialogInterface.cancelIsClick();
            dismiss();
        });
        binding.sureButton.setOnClickListener(v -> {
            myDialogInterface.sureIsClick();
            dismiss();
        });
        return binding.getRoot();
    }

    public interface MyDialogInterface {
        void sureIsClick();

        void cancelIsClick();
    }
}
