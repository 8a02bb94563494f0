/*
 * Call screen on the default layout whose three hooks are empty: the base class still wakes the
 * device and sets the volume, but nothing rings or is shown.
 */
package cn.com.zalvorio.flagecall.view.calling;

import android.os.Bundle;

import cn.com.zalvorio.flagecall.R;

public class SecondCallViewActivity extends AbstractCallViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_call_view_layout);
	}

	@Override
	protected void startCall() {
		
	}

	@Override
	protected void answerCall() {
		
	}

	@Override
	protected void setCallRecord() {
		
		
	}
}
