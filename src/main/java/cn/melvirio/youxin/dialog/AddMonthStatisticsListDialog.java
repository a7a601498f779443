/*
 * Text-entry dialog for adding or renaming a custom item. showAddMonthStatisticsListDialog chooses
 * a title from the category and from whether a name was given, fills in the field and shows the
 * dialog. Confirm rejects an empty title. Otherwise it passes the mode, the id and the entered
 * text to the callback and dismisses.
 */
package cn.melvirio.youxin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;

public class AddMonthStatisticsListDialog extends BaseDialog {

	private TextView tv_hint_cancel, tv_hint_confirm, tv_title;
	private EditText et_name;

	private int type;
	private String id;

	public AddMonthStatisticsListDialog(Context context,
			OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_add_month_statistics_list, null);

		et_name = view.findViewById(R.id.et_name);
		tv_title = view.findViewById(R.id.tv_title);
		tv_hint_cancel = view.findViewById(R.id.tv_hint_cancel);
		tv_hint_confirm = view.findViewById(R.id.tv_hint_confirm);

		tv_hint_cancel.setOnClickListener(this);
		tv_hint_confirm.setOnClickListener(this);
		return initCenterToastDialog(view, context);
	}

	public void showAddMonthStatisticsListDialog(int type, String id, String name) {
		// The mode field is 1 (new) when name is empty and 2 (edit) otherwise. The parameter type
		// is a separate category: 1 gives the subsidy titles and 2 gives the deduction titles. Any
		// other category leaves whatever title was shown before.
		this.type =  TextUtils.isEmpty(name) ? 1: 2;
		this.id = id;

		if (type == 1) {
			if (this.type == 1) {
				tv_title.setText("自定义补贴项目");
			} else {
				tv_title.setText("修改自定义补贴项目");
			}
		} else if (type == 2) {
			if (this.type == 1) {
				tv_title.setText("自定义扣款项目");
			} else {
				tv_title.setText("修改自定义扣款项目");
			}
		}
		et_name.setText(name);
		// Puts the cursor after the prefilled name so the user can keep typing.
		et_name.setSelection(et_name.getText().length());
		showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hint_confirm:
			if (AtyUtils.isTextEmpty(et_name)) {
				AtyUtils.showShort(context, "标题不可为空", true);
				// Breaking here skips the dismiss below, so the dialog stays open for another try
				// after the toast.
				break;
			}
			if (onCallbackListener != null) {
				onCallbackListener.onCallback(type, id, AtyUtils.getText(et_name));
			}
		// With no break above, a successful confirm falls through to this dismiss. Cancel and any
		// other view land here directly.
		default:
			dismissDialog();
			break;
		}
	}
}
