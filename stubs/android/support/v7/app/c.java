/*
 * Stand-in for the Android support library's alert dialog under its shortened names, which no
 * reachable registry serves: c is the dialog, c.a its builder, with b(message), a(positive
 * listener), b(negative listener) and a() to create, handed on to the framework's AlertDialog.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog
{
	c(Context context)
	{
		super(context);
	}

	public static class a
	{
		private final c dialog;

		public a(Context context)
		{
			dialog = new c(context);
		}

		public a b(CharSequence message)
		{
			dialog.setMessage(message);
			return this;
		}

		public a a(DialogInterface.OnClickListener listener)
		{
			dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(android.R.string.ok), listener);
			return this;
		}

		public a b(DialogInterface.OnClickListener listener)
		{
			dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(android.R.string.cancel), listener);
			return this;
		}

		public c a()
		{
			return dialog;
		}
	}
}
