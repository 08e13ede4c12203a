/*
 * Declares only a single static Toast field and no methods.
 */
package com.melvebex.duomeitaosh.utils;

import android.widget.Toast;

public class ToastUtil {
	private static Toast mToast;
}
