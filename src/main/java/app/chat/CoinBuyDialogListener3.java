/*
 * Dialog button handler that opens a coin purchase screen from the fragment owning the given send
 * task, whichever button was pressed, picking one of two purchase activities by the store setting
 * read through the list fragment's static context.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;

import app.chat.util.ChatHelper;

import com.ellerex.chat.C1oin2Buy3;
import com.ellerex.chat.CoinBuyOne;

public final class CoinBuyDialogListener3 implements DialogInterface.OnClickListener {
	public final TalkListFragment2.ConsultSendTask target;

	public CoinBuyDialogListener3(TalkListFragment2.ConsultSendTask $target) {
		target = $target;
	}

	@Override
	public final void onClick(DialogInterface di, int btn_id) {
		Intent i;
		// Only the exact store value "one" selects CoinBuyOne; any other value opens C1oin2Buy3.
		if (ChatHelper.getStoreData(TalkListFragment2.activeContext).equals("one"))
			i = new Intent(target.owner.getActivity(), CoinBuyOne.class);
		else
			i = new Intent(target.owner.getActivity(), C1oin2Buy3.class);

		target.owner.startActivity(i);
	}
}
