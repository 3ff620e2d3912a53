/*
 * Handles a block-list row's unblock button by showing a confirm dialog on the fragment's
 * activity, whose positive button starts the unblock through ConfirmUnblockListener and whose
 * negative button does nothing. The row's adapter and user are kept so the confirm step can reach
 * both.
 */
package app.chat;

import android.app.AlertDialog;
import android.view.View;

import com.ellerex.R;

import model.UserItem;

public final class UnblockClickListener implements View.OnClickListener
{
	public final BlockListFragment.BlockListAdapter adapter;
	public final UserItem user;
	
	public UnblockClickListener(BlockListFragment.BlockListAdapter adapter, UserItem user)
	{
		this.adapter = adapter;
		this.user = user;
	}
	
	@Override
	public void onClick(View view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.fragment.getActivity());
		builder.setTitle("확인");
		builder.setMessage("선택하신 회원을 차단해제 할까요?");
		builder.setPositiveButton(R.string.confirm, new ConfirmUnblockListener(this)).setNegativeButton(R.string.cancel, new CancelUnblockListener());
		builder.show();
	}
}
