/*
 * Fills BaseActivity's hooks. getContentView supplies the layout, TitleClick wires the header's
 * first button and title, and init turns the result extra into success or failure text. A missing
 * extra defaults to ORDER_PAY_FAIL, so only an explicit success reads as paid.
 */
package com.pelrenor.walt_disney.utils.order;

import android.view.View;
import android.widget.TextView;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.utils.SystemContent;

/**
 * Shows the outcome passed as int extra "intent_pay_result" (ORDER_PAY_SUCCESS or ORDER_PAY_FAIL).
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("支付结果");
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.pay_result_main, null);
	}

	@Override
	public void init() {
		int result = getIntent().getIntExtra(SystemContent.INTENT_PAY_RESULT, SystemContent.ORDER_PAY_FAIL);
		((TextView) findViewById(R.id.tv_payResult))
				.setText(result == SystemContent.ORDER_PAY_SUCCESS ? "支付成功" : "支付失败");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_first) {
			finish();
		}
	}
}
