/*
 * A DialogFragment subclass that adds no members or behavior.
 */
package com.rallalio.manicure.dialog;

import androidx.fragment.app.DialogFragment;

public class NoVipItemDialog extends DialogFragment {
}
